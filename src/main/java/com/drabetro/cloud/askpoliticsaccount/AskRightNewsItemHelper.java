/*
 * Mirror of the left-hand row helper for the ask_view_news_item_right layout, where the picture is
 * on the right. createViewHolder inflates the row and bindViewHolder casts the holder back and
 * calls bind. bind fills the title, picture and bottom bar and then places the bar. In addition to
 * the rules, the right margin is set on every path: 0 with no thumbnail, 1dp beside the picture
 * and 120dp under it. With a thumbnail the choice is deferred with topView.post until the title's
 * line count is known.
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

public class AskRightNewsItemHelper {
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the same right-picture layout is inflated every time.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_view_news_item_right, parent, false);
        return new AskRightNewsItemViewHolder(v);
    }

    public static void bindViewHolder(Context context, RecyclerViewWithHeaderFooter.BaseViewHolder holder, ConsultNewsItem newsItem) {
        // Works only with holders built by createViewHolder; any other holder type fails this
        // cast.
        AskRightNewsItemViewHolder viewHolder = (AskRightNewsItemViewHolder) holder;
        viewHolder.bind(context, newsItem);
    }

    public static class AskRightNewsItemViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView centerPicView;
        private ASKNewsItemBottom bottomView;

        public AskRightNewsItemViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.news_item_top);
            centerPicView = itemView.findViewById(R.id.ask_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.ask_news_item_bottom);
        }

        public void bind(Context context, ConsultNewsItem newsItem) {
            topView.bindData(newsItem);
            centerPicView.bindData(null, newsItem, this);
            bottomView.bindData(context, newsItem, this);

            // The same LayoutParams object survives recycling, so every rule and margin that one
            // branch sets has to be cleared or overwritten by the other branch.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();

            // Without a thumbnail the bar sits 25dp below the title and the picture-related rules
            // and right margin are cleared.
            if (TextUtils.isEmpty(newsItem.getThumb())) {
                layoutParams.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP);
                layoutParams.rightMargin = 0;
                layoutParams.addRule(RelativeLayout.BELOW, R.id.news_item_top);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            } else {
                // 标题行数确定后再决定底部栏的位置
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a two-line title keeps the bar left of the picture with a
                        // 1dp right margin, bottom-aligned; a title of three or more lines puts it
                        // under the picture with a 5dp top margin and a 120dp right margin.
                        if (topView.getLineCount() < 3) {
                            layoutParams.addRule(RelativeLayout.BELOW, 0);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ask_news_item_right_pic);
                            layoutParams.rightMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            layoutParams.topMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
                            // The right margin is set explicitly on this path as on the others, so
                            // a value left from an earlier binding of this recycled holder never
                            // carries over.
                            layoutParams.rightMargin = bottomView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_120DP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.ask_news_item_right_pic);
                        }
                        // The object was changed after the outer setLayoutParams, so it is set
                        // again to lay out the new rules.
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }

            // Final for rows without a thumbnail; rows with one show the previous bind's rules
            // until the posted runnable runs.
            bottomView.setLayoutParams(layoutParams);
            bottomView.setVisibility(View.VISIBLE);
        }
    }
}
