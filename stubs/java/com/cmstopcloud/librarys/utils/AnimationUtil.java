// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import com.cj.yun.yunshangzaoyang.R;

/** The transition of a screen that opens or closes. */
public class AnimationUtil {

    /**
     * Type 0: a screen opens, coming in from the right; 1: a screen closes, leaving to the right;
     * 7: a screen opens from the bottom over the one below. Call right after startActivity or
     * finish. Other types, or a context that is no activity, leave the system's transition.
     */
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        switch (type) {
            case 0:
                activity.overridePendingTransition(R.anim.lib_push_left_in, R.anim.lib_push_left_out);
                break;
            case 1:
                activity.overridePendingTransition(R.anim.lib_push_right_in, R.anim.lib_push_right_out);
                break;
            case 7:
                activity.overridePendingTransition(R.anim.lib_push_bottom_in, 0);
                break;
            default:
                break;
        }
    }
}
