/*
 * Builds the consult list row and fills it from one of two sources: a question (ConsultNewsItem)
 * or a ranked department (NewBrokeItem). Each bind method turns its item into three strings, a
 * title, a detail line and a picture address, and hands them to ItemViewHolder.bind, which does
 * all the view work. The bind methods cast the holder to ItemViewHolder, so the holder must come
 * from createViewHolder.
 */
package com.drabetro.cloud.consult.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The consult list row: a title, a line of details and a picture (hidden without one); it shows a
 * question (its date) or a ranked department (questions and replies).
 */
public class ConsultNewsItemBinder {

    /**
     * Inflates with a null root, so the row's own layout_ attributes are not applied. The returned
     * view is not attached anywhere.
     */
    public static View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.consult_news_item, null);
    }

    /**
     * Inflating against the parent with attachToRoot false keeps the row's layout params; the
     * RecyclerView attaches the view itself.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_news_item, parent, false));
    }

    /**
     * Throws ClassCastException if the holder was not made by createViewHolder.
     */
    public static void bindNewsItem(RecyclerViewWithHeaderFooter.BaseViewHolder holder, ConsultNewsItem item) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // published is in seconds, and the long product turns it into milliseconds for Date. A
        // published value of 0 or below gives an empty detail line instead of a date.
        viewHolder.bind(item.getTitle(), item.getPublished() > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getPublished() * 1000)) : "", item.getThumb());
    }

    public static void bindBrokeItem(RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewBrokeItem item) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Context context = holder.itemView.getContext();
        // Each format string takes one count, for questions and for replies. The two results are
        // joined by two spaces into the single detail line.
        viewHolder.bind(item.getName(), String.format(context.getString(R.string.problem_num), item.getTotal()) + "  "
                + String.format(context.getString(R.string.reply_num), item.getReplynumber()), item.getThumb());
    }

    public static class ItemViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private final TextView titleText;
        private final TextView infoText;
        private final ImageView thumbView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.consult_item_title);
            infoText = itemView.findViewById(R.id.consult_item_info);
            thumbView = itemView.findViewById(R.id.consult_item_thumb);
        }

        /**
         * Holders are recycled, so visibility is set on both branches. Without the VISIBLE call, a
         * row reused after a picture-less item would keep its picture hidden. A null or empty
         * thumb hides the picture.
         */
        void bind(String title, String info, String thumb) {
            titleText.setText(title);
            infoText.setText(info);
            if (TextUtils.isEmpty(thumb)) {
                thumbView.setVisibility(View.GONE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                ImageLoader2.displayImage(thumb, thumbView, ImageOptionsUtils.getListOptions(1));
            }
        }
    }
}
