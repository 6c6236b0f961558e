/*
 * Shows the media attached to a broke post while it is being edited. Each BrokeMediaIndex gets a
 * view type from its media type: audio gets a BrokeAudioView row, while images and videos share
 * one tile layout sized so three fit across the screen, and videos also show a play tag. Delete
 * taps on any row go to the OnItemClickListener with the holder's current adapter position.
 * Whole-tile clicks are handed to the base holder through holderListener.
 */
package com.drabetro.cloud.broken.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.views.BrokeAudioView;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

public class BrokeEditAdapter extends BaseRecyclerAdapter<com.drabetro.cloud.broken.entities.BrokeMediaIndex> {

    /**
     * Receives delete taps. holderListener is a separate listener given only to image and video
     * holders when they are created.
     */
    private OnItemClickListener itemClickListener;
    protected BaseRecyclerAdapter.ItemClickListener holderListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Bridges RecyclerView's callbacks to this adapter's own create and bind methods; the cast
        // holds because onCreateItemViewHolder only returns BaseViewHolder subclasses.
        onBindItemViewHolder((BaseRecyclerAdapter.BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void setItemClickListener(BaseRecyclerAdapter.ItemClickListener listener) {
        this.holderListener = listener;
    }

    public BrokeEditAdapter(Context context) {
        this.context = context;
    }

    // 3：音频，4：视频，其余为图片
    @Override
    public int getItemViewType(int position) {
        // Type 3 maps to 3 and type 4 maps to 4; every other type, such as 0, 1 or 2, becomes view
        // type 2 and is shown as an image.
        if (items.get(position).getType() == 3) {
            return 3;
        } else if (items.get(position).getType() == 4) {
            return 4;
        } else {
            return 2;
        }
    }

    public BaseRecyclerAdapter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 4 also falls through to the image layout and is told apart only at bind time.
        if (viewType == 3) {
            BrokeAudioView brokeAudioView = new BrokeAudioView(context);
            return new BrokeAudioHolder(brokeAudioView);
        }
        // Inflating with a null parent drops the root's XML layout params, which is why image and
        // video binds set the tile size through setItemLayoutParams.
        View root = View.inflate(context, R.layout.broke_edit_image_or_video_item, null);
        return new BrokeImageHolder(root, holderListener);
    }

    public void onBindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 2: {
                BrokeImageHolder brokeImageHolder = (BrokeImageHolder) holder;
                setItemLayoutParams(brokeImageHolder.itemLayout);
                brokeImageHolder.tagLayout.setVisibility(View.GONE);
                ImageLoader2.displayImage(context, "file://" + items.get(position).getPath(), brokeImageHolder.thumbView,
                        R.drawable.loading_more_default_bg, ImageOptionsUtils.getListOptions(1));
                brokeImageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(view, holder.getAdapterPosition());
                    }
                });
                break;
            }
            case 3: {
                String filePath = "file://" + items.get(position).getPath();
                BrokeAudioHolder brokeAudioHolder = (BrokeAudioHolder) holder;
                brokeAudioHolder.audioView.bindAudio(filePath, items.get(position).getAudioTime(), false);
                brokeAudioHolder.audioView.setOnDeleteAudioClickListener(new BrokeAudioView.OnDeleteAudioClickListener() {
                    @Override
                    public void onDeleteAudioClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
                break;
            }
            case 4: {
                BrokeImageHolder brokeVideoHolder = (BrokeImageHolder) holder;
                setItemLayoutParams(brokeVideoHolder.itemLayout);
                // The tag layout holding the play icon is shown only for video tiles; image binds
                // hide it explicitly.
                brokeVideoHolder.tagLayout.setVisibility(View.VISIBLE);
                BgTool.setTextColorAndIcon(context, brokeVideoHolder.centerPicText, R.string.text_icon_play, R.color.color_ffffff, true);
                ImageLoader.getInstance().displayImage("file://" + items.get(position).getPath(), brokeVideoHolder.thumbView,
                        ImageOptionsUtils.getListOptions(1));
                brokeVideoHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(view, holder.getAdapterPosition());
                    }
                });
                break;
            }
        }
    }

    /**
     * 设置图片布局大小
     *
     * @param itemLayout
     */
    private void setItemLayoutParams(View itemLayout) {
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is the screen width minus twice the sum of DIMEN_15DP and DIMEN_3D5P, split in
        // three. If those resolve to 45px and 10px on a 1080px screen, the width is (1080 - 110) /
        // 3 = 323px.
        itemParams.width = (int) ((ScreenUtils.getScreenWidth(this.context) -
                (this.context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_15DP)
                        + this.context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_3D5P)) * 2F) / 3F);
        // Integer division happens before the multiply, so 323 / 4 * 3 gives 240 rather than 242.
        itemParams.height = itemParams.width / 4 * 3;
        // The right and bottom margins leave the gaps between tiles in the grid.
        itemParams.setMargins(0, 0, (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_3D5P),
                (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_10DP));
        itemLayout.setLayoutParams(itemParams);
    }

    /**
     * 设置item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        /**
         * position is the holder's adapter position at the moment of the tap, not at bind time.
         */
        void onItemClick(View view, int position);
    }

    public static class BrokeImageHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public ImageView thumbView;
        public ImageView deleteView;
        public RelativeLayout itemLayout;
        public RelativeLayout tagLayout;
        public TextView centerPicText;

        public BrokeImageHolder(View itemView, BaseRecyclerAdapter.ItemClickListener listener) {
            super(itemView, listener);
            thumbView = itemView.findViewById(R.id.iv_thumb);
            deleteView = itemView.findViewById(R.id.iv_delete);
            itemLayout = itemView.findViewById(R.id.rl_image_item);
            tagLayout = itemView.findViewById(R.id.news_item_center_tag);
            centerPicText = itemView.findViewById(R.id.news_item_center_pic);
        }
    }

    public static class BrokeAudioHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public BrokeAudioView audioView;

        public BrokeAudioHolder(View itemView) {
            super(itemView, null);
            // The cast holds because this holder is only ever created with a BrokeAudioView as its
            // item view.
            audioView = (BrokeAudioView) itemView;
        }
    }
}
