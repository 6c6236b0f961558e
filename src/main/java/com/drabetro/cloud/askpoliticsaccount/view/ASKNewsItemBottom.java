/*
 * A footer view for a row that inflates its own layout; bindData fills in a status label and a
 * publish time from a ConsultNewsItem.
 */
package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The bottom bar of a question row: its status (waiting, accepted, answered) and its date.
 */
public class ASKNewsItemBottom extends LinearLayout {

    /**
     * Indexed by status: 0 waiting, 1 accepted, 2 answered.
     */
    private static final int[] STATUS = {R.string.ask_status_waiting, R.string.ask_status_accepted, R.string.ask_status_answered};

    private final TextView statusText;
    private final TextView timeText;

    public ASKNewsItemBottom(Context context) {
        this(context, null);
    }

    public ASKNewsItemBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ask_news_item_bottom, this, true);
        statusText = findViewById(R.id.ask_bottom_status);
        timeText = findViewById(R.id.ask_bottom_time);
    }

    public void bindData(Context context, ConsultNewsItem item, RecyclerViewWithHeaderFooter.BaseViewHolder holder) {
        int status = item.getStatus();
        // A status outside 0 to 2, such as -1 or 3, leaves the label empty instead of failing on
        // the array.
        statusText.setText(status >= 0 && status < STATUS.length ? context.getString(STATUS[status]) : "");
        // published is in seconds. A value of 0 or less shows no time; otherwise it is multiplied
        // by 1000 to give milliseconds and formatted in the default time zone.
        timeText.setText(item.getPublished() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getPublished() * 1000)) : "");
    }
}
