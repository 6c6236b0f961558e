/*
 * Binds the member's notices as rows with a coloured dot, the title and the time. How a row looks
 * depends on the notice's read flag. Only read == 1 counts as read and gives a grey title and a
 * grey dot; any other value gives the dark title and a red dot.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.askpoliticsaccount.entity.MsgEntity;
import com.drabetro.cloud.base.ShapeUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The member's notices: a dot, the title and the date; notices already read are grey.
 */
public class MyMsgAdapter extends BaseRecyclerViewAdapter<MsgEntity> {

    /**
     * One formatter shared by every row, using the device's default time zone.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public MyMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_msg_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        MsgEntity msg = mList.get(position);
        TextView title = holder.itemView.findViewById(R.id.ask_msg_title);
        View indicator = holder.itemView.findViewById(R.id.ask_news_indicator);
        title.setText(msg.notify_title);
        ((TextView) holder.itemView.findViewById(R.id.ask_msg_time)).setText(DATE.format(new Date(msg.created * 1000)));
        boolean read = msg.read == 1;
        title.setTextColor(read ? Color.parseColor("#999999") : mContext.getResources().getColor(R.color.color_333333));
        int dot = read ? Color.GRAY : Color.parseColor("#EB5A5A");
        // A new 6 by 6 circle drawable is made on every bind, with both gradient colours equal so
        // the dot has a single colour.
        indicator.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{dot, dot}, GradientDrawable.Orientation.LEFT_RIGHT));
    }
}
