/*
 * Sets the status bar colour and toggles the light-status-bar flag, which gives dark icons, while
 * keeping the decor view's other UI flags.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and picks dark or light icons on it.
 */
public class StatusBarHelper {

    public static void setStatusBar(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Read-modify-write, so only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
