/*
 * Static data-binding adapters that layout XML can call through the imageColor and
 * loginButtonEnable attributes.
 */
package com.drabetro.cloud.mvvm.binding;

import android.graphics.PorterDuff;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.drabetro.cloud.helper.ButtonEnableUtils;

public class ViewBindingAdapters {


    @BindingAdapter("imageColor")
    public static void setImageColor(ImageView imageView, int color){
        // SRC_IN keeps the image's alpha but replaces every visible pixel with the given color, so
        // the icon becomes a flat tint.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @BindingAdapter("loginButtonEnable")
    public static void setLoginButtonEnable(Button button, boolean enable){
        // The button's own context is passed through, so no separate context has to be bound.
        ButtonEnableUtils.setLoginButtonEnable(button.getContext(), button, enable);
    }

}
