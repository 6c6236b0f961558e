/*
 * Builds and fills RecyclerView rows for BrokeItem lists. createViewHolder inflates one of three
 * layouts by view type, and each holder looks up its top, center and bottom child views once.
 * bindViewHolder later works out the type again from the item through getItemType and casts the
 * holder to match, so both calls must agree on the type. Each holder's bind pushes the item into
 * its child views and sets the bottom divider's visibility. The right-picture holder also
 * re-anchors its bottom view depending on whether the picture ended up visible.
 */
package com.drabetro.cloud.broken;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.drabetro.cloud.broken.views.BrokeItemCenterView;
import com.drabetro.cloud.broken.views.BrokeItemTopView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

public class BrokeItemHelper {
    /**
     * View-type ids shared by createViewHolder and bindViewHolder; in both switches any other
     * value falls through to the right-picture branch.
     */
    private static final int TYPE_SINGLE_PIC = 101;
    private static final int TYPE_MULTI_PIC = 102;
    private static final int TYPE_RIGHT_PIC = 103;

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself. An unknown
     * viewType gets the right-picture layout rather than an error.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SINGLE_PIC:
                View singleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broke_news_item_sytle_single_pic, parent, false);
                return new SinglePicViewHolder(singleView);
            case TYPE_MULTI_PIC:
                View multiView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broke_news_item_sytle_muti_pic, parent, false);
                return new MultiPicViewHolder(multiView);
            case TYPE_RIGHT_PIC:
            default:
                View rightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.broke_news_item_sytle_right_pic, parent, false);
                return new RightPicViewHolder(rightView);
        }
    }

    /**
     * The type comes from the item, not from the holder, so the cast only succeeds if getItemType
     * returns the same value the holder was created with; a mismatch throws ClassCastException.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, BrokeItem item, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
        int type = getItemType(item);
        switch (type) {
            case TYPE_SINGLE_PIC:
                ((SinglePicViewHolder) holder).bind(item, settingsEntity, isMyBroke);
                break;
            case TYPE_MULTI_PIC:
                ((MultiPicViewHolder) holder).bind(item, settingsEntity, isMyBroke);
                break;
            case TYPE_RIGHT_PIC:
            default:
                ((RightPicViewHolder) holder).bind(item, settingsEntity, isMyBroke);
                break;
        }
    }

    public static void openDetail(Context context, BrokeItem item) {
        // The item travels as the "entity" extra; the detail screen must read it under that same
        // key.
        Intent intent = new Intent(context, BrokeDetailActivity.class);
        intent.putExtra("entity", item);
        context.startActivity(intent);
    }

    public static int getItemType(BrokeItem item) {
        // Returns the right-picture type for every item, including null, without reading the
        // argument.
        return TYPE_RIGHT_PIC;
    }

    // 是否为右图样式
    public static boolean isRightPicType(int viewType) {
        return viewType == TYPE_RIGHT_PIC;
    }

    static class SinglePicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private BrokeItemTopView topView;
        private BrokeItemCenterView centerView;
        private BrokeItemBottomView bottomView;
        private View bottomLine;

        /**
         * Views are looked up once here and reused on every bind of this recycled holder.
         */
        SinglePicViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.broke_news_item_top);
            centerView = itemView.findViewById(R.id.broke_news_item_big_pic);
            bottomView = itemView.findViewById(R.id.broke_news_item_bottom);
            // The divider id comes from a different R class, so each of the three layouts must
            // contain that id or bind throws a NullPointerException on bottomLine.
            bottomLine = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        }

        void bind(BrokeItem item, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
            topView.bindData(item);
            centerView.bindData(item);
            bottomView.bindData(item, settingsEntity, isMyBroke);
            // INVISIBLE rather than GONE keeps the divider's space, so the row height does not
            // change with isBottomVisible.
            bottomLine.setVisibility(item.isBottomVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    static class MultiPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        BrokeItemTopView topView;
        BrokeItemCenterView gallery1View;
        BrokeItemCenterView gallery2View;
        BrokeItemCenterView gallery3View;
        BrokeItemBottomView bottomView;
        View bottomLine;

        MultiPicViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.broke_news_item_top);
            gallery1View = itemView.findViewById(R.id.broke_news_item_gallery1);
            gallery2View = itemView.findViewById(R.id.broke_news_item_gallery2);
            gallery3View = itemView.findViewById(R.id.broke_news_item_gallery3);
            bottomView = itemView.findViewById(R.id.broke_news_item_bottom);
            bottomLine = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        }

        void bind(BrokeItem brokeItem, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
            topView.bindData(brokeItem);
            // All three gallery views receive the whole item; which picture each one shows is
            // decided inside BrokeItemCenterView.
            gallery1View.bindData(brokeItem);
            gallery2View.bindData(brokeItem);
            gallery3View.bindData(brokeItem);
            bottomView.bindData(brokeItem, settingsEntity, isMyBroke);
            bottomLine.setVisibility(brokeItem.isBottomVisible() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    static class RightPicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private BrokeItemTopView topView;
        private BrokeItemCenterView rightPicView;
        private BrokeItemBottomView bottomView;
        private View bottomLine;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.broke_news_item_top);
            rightPicView = itemView.findViewById(R.id.broke_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.broke_news_item_bottom);
            bottomLine = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        }

        void bind(BrokeItem brokeItem, NewsBrokeSettingItem settingsEntity, boolean isMyBroke) {
            // A null item returns before any view is touched, so the recycled holder keeps
            // whatever it showed last.
            if (brokeItem == null) return;
            topView.bindData(brokeItem);
            // This bind must run before the visibility check below, because that check reads the
            // picture's visibility after binding.
            rightPicView.bindData(brokeItem, true);
            bottomView.bindData(brokeItem, settingsEntity, isMyBroke);
            bottomLine.setVisibility(brokeItem.isBottomVisible() ? View.VISIBLE : View.INVISIBLE);

            // The cast requires the bottom view's parent in the right-picture layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Without a picture, the bottom row drops under the top view with a DIMEN_25DP top
            // margin. With one, it lines up with the picture's bottom edge, sits to its left and
            // has no margin. Each branch removes the other branch's rules because a recycled
            // holder keeps the params from its previous bind.
            if (rightPicView.getVisibility() == View.GONE) {
                params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                params.removeRule(RelativeLayout.LEFT_OF);
                params.addRule(RelativeLayout.BELOW, R.id.broke_news_item_top);
                params.topMargin = itemView.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_25DP);
            } else {
                params.topMargin = 0;
                params.removeRule(RelativeLayout.BELOW);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.broke_news_item_right_pic);
                params.addRule(RelativeLayout.LEFT_OF, R.id.broke_news_item_right_pic);
            }
            // Reassigning the params makes the changed rules take effect in the next layout pass.
            bottomView.setLayoutParams(params);
        }
    }
}
