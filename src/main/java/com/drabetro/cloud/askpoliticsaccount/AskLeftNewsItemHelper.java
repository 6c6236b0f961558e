/*
 * Creates and binds list rows for ConsultNewsItem from the ask_view_left layout: a title view, a
 * picture view and a bottom bar inside a RelativeLayout. createViewHolder and bindViewHolder work
 * as a pair, because bindViewHolder casts the holder it is given to the type createViewHolder
 * builds. bind fills the three views and then places the bottom bar. With no thumbnail the bar
 * goes under the title. With a thumbnail the bar's place is decided only after the title has been
 * laid out, based on how many lines it wraps to.
 */
package com.drabetro.cloud.askpoliticsaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.askpoliticsaccount.view.ASKNewsItemBottom;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

public class AskLeftNewsItemHelper {
    /**
     * viewType is not used; every row gets the same layout.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_view_left, parent, false);
        return new AskLeftNewsItemViewHolder(v);
    }

    public static void bindViewHolder(Context context, RecyclerViewWithHeaderFooter.BaseViewHolder holder, ConsultNewsItem newsItem) {
        // The holder must come from createViewHolder, or this cast throws ClassCastException.
        AskLeftNewsItemViewHolder viewHolder = (AskLeftNewsItemViewHolder) holder;
        viewHolder.bind(context, newsItem);
    }

    public static class AskLeftNewsItemViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView centerPicView;
        private ASKNewsItemBottom bottomView;

        public AskLeftNewsItemViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.news_item_top);
            centerPicView = itemView.findViewById(R.id.ask_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.ask_news_item_bottom);
        }

        public void bind(Context context, ConsultNewsItem newsItem) {
            topView.bindData(newsItem);
            centerPicView.bindData(null, newsItem, this);
            bottomView.bindData(context, newsItem, this);

            // This is the bar's own LayoutParams object, changed in place; since holders are
            // recycled, rules from an earlier bind stay unless they are cleared, which is why each
            // branch sets a rule to 0 to remove the other branch's rules.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();

            // No thumbnail: the bar goes 25dp below the title, and the bottom-alignment and
            // right-of-picture rules are cleared.
            if (TextUtils.isEmpty(newsItem.getThumb())) {
                layoutParams.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.news_item_top);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            } else {
                // 标题行数确定后再决定底部栏的位置
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a two-line title puts the bar to the right of the picture,
                        // aligned to the row's bottom; a title of three or more lines moves it
                        // under the picture with a 5dp top margin.
                        if (topView.getLineCount() < 3) {
                            layoutParams.addRule(RelativeLayout.BELOW, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ask_news_item_right_pic);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            layoutParams.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.ask_news_item_right_pic);
                        }
                        // The params were changed after the earlier setLayoutParams call, so they
                        // are set again for the new rules to be laid out.
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }
            // For a row without a thumbnail this applies the final layout; with a thumbnail the
            // params still hold the earlier bind's rules until the posted runnable replaces them.
            bottomView.setLayoutParams(layoutParams);
            bottomView.setVisibility(View.VISIBLE);
        }
    }
}
