/*
 * Shows picked or stored media as a grid of tiles for a feedback form. In editable mode an extra
 * "add" tile follows the media, each media tile has a delete button, and type-4 entries show a
 * play tag. The adapter keeps the caller's list, and deletes remove from that same list. Add-tile
 * taps go to OnAddClickListener, and taps on any tile's root view go to the OnItemActionListener.
 */
package com.drabetro.cloud.politics.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.utils.ImageLoader2;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter.OnItemActionListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;

public class FeedbackImagesAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType; bindItem switches on them to pick how a tile is
     * filled.
     */
    private final int TYPE_IMAGE = 1;
    private final int TYPE_ADD = 0;
    private final int TYPE_VIDEO = 2;

    /**
     * The reference passed to setImages is stored as is, so the list getImages returns is the
     * caller's own list and shows any deletions.
     */
    private ArrayList<BrokeMediaIndex> images;

    private Activity activity;
    private final boolean editable;

    public void setImages(ArrayList<BrokeMediaIndex> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ArrayList<BrokeMediaIndex> getImages() {
        return images;
    }

    public FeedbackImagesAdapter(Activity activity, ArrayList<BrokeMediaIndex> images, boolean editable) {
        this.activity = activity;
        // setImages runs before editable is assigned. It only stores the list and notifies, so it
        // does not need editable.
        setImages(images);
        this.editable = editable;
    }

    @Override
    public int getItemViewType(int i) {
        // The add tile comes after the last item only in editable mode with fewer than nine items.
        // Example: 3 items, position 3 gives TYPE_ADD and positions 0 to 2 give VIDEO or IMAGE.
        // Read-only mode always returns TYPE_IMAGE, type-4 entries included.
        if (editable) {
            if (images == null) {
                return TYPE_ADD;
            } else if (images.size() < 9) {
                if (i == images.size()) {
                    return TYPE_ADD;
                } else {
                    if (images.get(i).getType() == 4){
                        return TYPE_VIDEO;
                    }else {
                        return TYPE_IMAGE;
                    }

                }
            } else {
                return TYPE_IMAGE;
            }
        } else {
            return TYPE_IMAGE;
        }

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder imageViewHolder, int i) {
        bindItem((ImageViewHolder) imageViewHolder, i);
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.feedback_home_images_rv_item, null);
        return new ImageViewHolder(view);
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        // The position is captured when the tile is bound. Each delete calls notifyDataSetChanged,
        // which rebinds every tile, so the captured positions are renewed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(position, holder.itemView);
            }
        });
        switch (getItemViewType(position)) {
            case TYPE_ADD:
                // Recycled holders may still show a media tile's tag or delete button, so both are
                // hidden on the add tile.
                holder.tagLayout.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.image_add_feedback);
                // The add action is attached to the inner image, so it is separate from the
                // item-click listener set on itemView.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
                break;
            case TYPE_IMAGE:
                holder.tagLayout.setVisibility(View.GONE);
                if (editable) {
                    ImageLoader2.displayImage(activity, "file://" + images.get(position).getPath(), holder.image, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(1));
                } else {
                    ImageLoader2.displayImage(activity, images.get(position).getPath(), holder.image, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(1));
                }
                if (editable) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry from the shared list and then redraws all tiles.
                            // If the count falls below the cap, the add tile appears again.
                            images.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
            case TYPE_VIDEO:
                holder.tagLayout.setVisibility(View.VISIBLE);
                // The play icon on the centre tag marks this tile as video.
                BgTool.setTextColorAndIcon(activity, holder.tagText, R.string.text_icon_play, R.color.color_ffffff, true);
                if (editable) {
                    ImageLoader2.displayImage(activity, "file://" + images.get(position).getPath(), holder.image, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(1));
                } else {
                    ImageLoader2.displayImage(activity, images.get(position).getPath(), holder.image, R.drawable.loading_default_bg,
                            ImageOptionsUtils.getListOptions(1));
                }
                if (editable) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            images.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;

        private final TextView tagText;
        private final RelativeLayout tagLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            setItemLayout(activity, itemView);
            image = itemView.findViewById(R.id.image_item_feedback);
            deleteButton = itemView.findViewById(R.id.delete_image_item_feedback);
            tagLayout = itemView.findViewById(R.id.news_item_center_tag);
            tagText = itemView.findViewById(R.id.tv_news_item_center_pic);
        }

        // Three cells per row with a 4:3 aspect ratio
        public void setItemLayout(Context context, View convertView) {
            // Example with a 1080 px screen where 20dp is 60 px and 5dp is 15 px: column = (1080 -
            // 120) / 3 = 320, width = 320 - 30 = 290.
            int smallMargin = (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP);
            RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            float dimenPadding = context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_20DP);
            float columnWidth = (ScreenUtils.getScreenWidth(context) - dimenPadding * 2) / 3;
            relParam.width = (int) (columnWidth - smallMargin * 2);
            // The integer division comes first, so 290 / 4 = 72 and 72 * 3 = 216. The height can
            // come out a few pixels under an exact 4:3.
            relParam.height = relParam.width / 4 * 3;
            relParam.setMargins(smallMargin, 0, smallMargin, smallMargin);
            convertView.setLayoutParams(relParam);
        }
    }

    // In editable mode the add cell is appended, with at most six cells in total
    public int getItemCount() {
        // A null list in editable mode still yields one add tile. Example: 2 items give a count of
        // 3, and 6 or more items give 6, so position 6 and later are never bound. Read-only mode
        // shows exactly the list, or nothing when it is null.
        if (editable) {
            if (images == null) return 1;
            else if (images.size() < 6) return images.size() + 1;
            return 6;
        } else {
            return images == null ? 0 : images.size();
        }
    }


    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * When null, taps on the add tile do nothing.
     */
    private OnAddClickListener listener;

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    private OnItemActionListener itemClickListener;

    public void setOnItemClickListener(OnItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called by the root-view click set in bindItem, for add and media tiles alike. It does
     * nothing while no listener is set.
     */
    protected void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }
}
