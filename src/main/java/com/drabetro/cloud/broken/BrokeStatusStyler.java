package com.drabetro.cloud.broken;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.zt.player.R;

/**
 * 爆料状态样式工具。
 */
public class BrokeStatusStyler {
    public static void applyStatusStyle(Context context, int status, TextView view, boolean showStickChip) {
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int smallRadius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P);

        // These defaults (unknown text, grey) stay for any status outside 0–5.
        int strId = com.calnolor.cj_yun.R.string.unknow_status;
        int colorId = R.color.color_999999;
        // Status map: 0 stick, 1 not passed, 2 or 3 in process, 4 processed, 5 under review.
        if (status == 0) {
            strId = com.calnolor.cj_yun.R.string.stick;
            colorId = com.calnolor.cj_yun.R.color.color_d83a3a;
        } else if (status == 1) {
            strId = com.calnolor.cj_yun.R.string.not_pass;
            colorId = com.calnolor.cj_yun.R.color.color_a9a9a9;
        } else if (status == 2 || status == 3) {
            strId = com.calnolor.cj_yun.R.string.in_process;
            colorId = com.calnolor.cj_yun.R.color.color_d83a3a;
        } else if (status == 4) {
            strId = com.calnolor.cj_yun.R.string.already_processed;
            colorId = com.calnolor.cj_yun.R.color.color_34d95e;
        } else if (status == 5) {
            strId = com.calnolor.cj_yun.R.string.under_review;
            colorId = com.calnolor.cj_yun.R.color.color_f5a623;
        }

        // The same colorId drives the text color and the border, so both always match.
        int color = context.getResources().getColor(colorId);
        view.setText(strId);
        view.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorId));
        // Rounded white chip with a strokeWidth border in the status color and smallRadius
        // corners.
        view.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(strokeWidth, color, Color.WHITE, smallRadius));
    }
}
