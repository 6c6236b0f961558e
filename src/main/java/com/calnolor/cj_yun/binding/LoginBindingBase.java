/*
 * Declares the binding's view-model property so callers can set a QrCodeBindLoginViewModel without
 * knowing which generated subclass updates the views.
 */
package com.calnolor.cj_yun.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabetro.cloud.mvvm.viewmodel.QrCodeBindLoginViewModel;

public abstract class LoginBindingBase extends ViewDataBinding {

    /**
     * Read by the subclass on each binding pass; it stays null until setViewModel assigns it.
     */
    @Bindable
    protected QrCodeBindLoginViewModel viewModel;

    protected LoginBindingBase(DataBindingComponent bindingComponent, View root0, int localFieldCount
            ) {
        super(bindingComponent, root0, localFieldCount);
    }
    public abstract void setViewModel(@Nullable QrCodeBindLoginViewModel viewModel);

}
