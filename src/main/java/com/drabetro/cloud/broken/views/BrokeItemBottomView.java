/*
 * Fills a tip-off row's footer from one item: bindInfo writes the reporter and time line, and
 * bindData decides whether the status chip shows and has BrokeStatusStyler style it. bindInfo is
 * static and takes any TextView, so it needs no instance of this view.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.BrokeStatusStyler;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.calnolor.cj_yun.R;

/**
 * The foot of a tip-off row: reporter (or "anonymous"), time and the status chip. The chip shows
 * in the member's own list, and in the public lists when the settings ask for it.
 */
public class BrokeItemBottomView extends LinearLayout {

    private final TextView infoView;
    private final TextView statusView;

    public BrokeItemBottomView(Context context) {
        this(context, null);
    }

    public BrokeItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoView.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
        // Zero width with weight 1 gives the info text all the room the chip leaves.
        addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int padding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_3D5P);
        // The horizontal padding is twice the step and the vertical padding half of it, rounded
        // down, e.g. a 7 px step gives 14 px and 3 px.
        statusView.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(BrokeItem item, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
        bindInfo(infoView, item);
        // The member's own list always shows the chip; a public list shows it only with settings
        // whose show_status is 1, and null settings hide it.
        if (isMyBroke || (settingItem != null && settingItem.getShow_status() == 1)) {
            statusView.setVisibility(VISIBLE);
            // The last argument is true for public lists and false for the member's own.
            BrokeStatusStyler.applyStatusStyle(getContext(), item.getStatus(), statusView, !isMyBroke);
        } else {
            statusView.setVisibility(GONE);
        }
    }

    /** "reporter  time": the nickname, or "anonymous" for an anonymous tip-off. */
    static void bindInfo(TextView view, BrokeItem item) {
        Context context = view.getContext();
        // An anonymous flag of 1, a null nickname and an empty nickname all give the anonymous
        // label.
        String reporter = item.getAnonymous() == 1 || item.getNickname() == null || item.getNickname().isEmpty()
                ? context.getString(R.string.broke_anonymous) : item.getNickname();
        // The 1000L makes the product a long, so seconds such as 1700000000 become 1700000000000
        // ms without int overflow.
        view.setText(reporter + "  " + TimerUtils.friendly_time_comment(context, item.getCreated() * 1000L));
    }
}
