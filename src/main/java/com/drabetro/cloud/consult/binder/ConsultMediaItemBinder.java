package com.drabetro.cloud.consult.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.utils.ImageLoader2;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calnolor.cj_yun.R;

/**
 * A cell of a media list: the picture of an attached image or video.
 */
public class ConsultMediaItemBinder {

    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_media_item, parent, false));
    }

    public static void bindViewHolder(RecyclerView recyclerView, RecyclerViewWithHeaderFooter.BaseViewHolder holder, BrokeMediaIndex media) {
        ImageView imageView = holder.itemView.findViewById(R.id.consult_media_image);
        String path = media.getPath();
        ImageLoader2.displayImage(path != null && path.startsWith("/") ? "file://" + path : path, imageView, ImageOptionsUtils.getListOptions(1));
    }
}
