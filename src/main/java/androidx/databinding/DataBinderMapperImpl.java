package androidx.databinding;

import android.view.View;

import com.calnolor.cj_yun.R;
import com.calnolor.cj_yun.binding.LoginBindingImpl;

/**
 * The layout-to-binding map the data-binding compiler makes for the app: the one bound layout,
 * aty_qrcode_bind_login_layout, gets LoginBindingImpl.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.aty_qrcode_bind_login_layout) {
            Object tag = view.getTag();
            if ("layout/aty_qrcode_bind_login_layout_0".equals(tag)) {
                return new LoginBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for aty_qrcode_bind_login_layout is invalid. Received: " + tag);
        }
        return null;
    }
}
