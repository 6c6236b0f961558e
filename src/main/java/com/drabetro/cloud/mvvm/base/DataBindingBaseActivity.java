/*
 * Base activity that inflates its layout through data binding. It hands view-model setup to
 * subclasses. Subclasses supply the layout id and bindViewModel, and the data-init step calls
 * bindViewModel.
 */
package com.drabetro.cloud.mvvm.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabetro.cloud.base.BaseActivity;

public abstract class DataBindingBaseActivity<T extends ViewDataBinding> extends BaseActivity {

    /**
     * Null until setContentView runs. bindViewModel implementations read it, so inflation has to
     * come before initData.
     */
    protected T binding;

    @Override
    protected void setContentView() {
        binding = DataBindingUtil.setContentView(this,getLayoutId());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindViewModel();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View view) {

    }

    public abstract void bindViewModel();
}
