/*
 * Binds slide news items to cards that show a thumbnail, title, source and type label. The
 * RecyclerView callbacks hand off to createHolder and bindHolder, which read the items and context
 * kept by the base adapter. bindTypeLabel picks the label, first by whether the item is a poster
 * and then by its app id.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

public class SlideNewsAdapter extends BaseRecyclerAdapter {

    /**
     * Handed to each holder as it is created, so every holder gets the value set at that moment.
     */
    protected ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to BaseViewHolder holds because every holder comes from createHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SlideNewsAdapter(Context context) {
        this.context = context;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.five_slide_view_item, parent, false);
        // Every view type uses the same layout and the same holder class.
        return new SlideNewsHolder(view, itemClickListener);
    }

    public void bindHolder(BaseViewHolder viewHolder, int position) {
        SlideNewsHolder holder = (SlideNewsHolder) viewHolder;
        NewItem slideNewItem = (NewItem) items.get(position);
        // A null entry leaves the holder's earlier content in place.
        if (slideNewItem == null)
            return;

        holder.titleView.setText(slideNewItem.getTitle());

        // An empty or null source shows the editor_recommendation text instead.
        holder.sourceView.setText(TextUtils.isEmpty(slideNewItem.getSource()) ? context.getString(R.string.editor_recommendation) : slideNewItem.getSource());

        ImageLoader2.displayImage(slideNewItem.getThumb(), holder.imageView, ImageOptionsUtils.getListOptions(15));
        bindTypeLabel(slideNewItem, holder.tagView);
    }

    private void bindTypeLabel(NewItem item, TextView typeLabel) {
        // Reset to visible first, because an earlier item may have hidden the label on this
        // recycled holder.
        typeLabel.setVisibility(View.VISIBLE);
        // A poster item (poster id not 0) shows only the ad label, and only when has_ident is set.
        // For example, poster id 5 with has_ident false hides the label.
        if (item.getPoster_id() != 0) {
            if (item.isHas_ident()) {
                typeLabel.setText(R.string.ad);
            } else {
                typeLabel.setVisibility(View.GONE);
            }
        } else {
            // Non-poster items map their app id to a label. For example, appid 4 shows the video
            // text, and an unlisted id such as 6 hides the label.
            switch (item.getAppid()) {
                case 1:
                    typeLabel.setText(R.string.hot_article);
                    break;
                case 10:
                    typeLabel.setText(R.string.special);
                    break;
                case 2:
                    typeLabel.setText(R.string.gallery);
                    break;
                case 3:
                    typeLabel.setText(R.string.link);
                    break;
                case 11:
                    typeLabel.setText(R.string.live);
                    break;
                case 8:
                    typeLabel.setText(R.string.vote);
                    break;
                case 12:
                    typeLabel.setText(R.string.activity);
                    break;
                case 4:
                    typeLabel.setText(R.string.video);
                    break;
                case 5:
                    typeLabel.setText(R.string.audio);
                    break;
                case 13: //问卷调查
                    typeLabel.setText(R.string.survey);
                    break;
                case -9: //置顶
                    typeLabel.setText(R.string.stick);
                    break;
                case 700:
                    typeLabel.setText(R.string.political_official_account);
                    break;
                case 308:
                    typeLabel.setText(R.string.platform_account);
                    break;
                default:
                    typeLabel.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class SlideNewsHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView sourceView;
        private TextView tagView;

        public SlideNewsHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            this.imageView = itemView.findViewById(R.id.five_slide_image);
            this.titleView = itemView.findViewById(R.id.five_slide_title);
            this.tagView = itemView.findViewById(R.id.five_slide_tag);
            this.sourceView = itemView.findViewById(R.id.five_slide_source);
        }
    }

}
