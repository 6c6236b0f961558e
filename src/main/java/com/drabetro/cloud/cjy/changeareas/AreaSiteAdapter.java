/*
 * Shows each area site as a row with its name, a background image loaded through imageLoader, and
 * a selection marker. Rows are recycled, and each row keeps a ViewHolder in its tag so its child
 * views are looked up only once. setSelectedPosition stores an index and rebinds all visible rows,
 * so the marker shows only on the row whose position matches it.
 */
package com.drabetro.cloud.cjy.changeareas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.cjy.changeareas.entity.AreaSiteEntity;
import com.calnolor.cj_yun.R;

public class AreaSiteAdapter extends BaseListAdapter<AreaSiteEntity> {

    /**
     * Starts at -1, so no row is marked until setSelectedPosition is called. A position outside
     * the list marks no row.
     */
    private int selectedPosition = -1;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Passing parent with false takes layout params from the list without attaching the
            // row, since the list attaches it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_site_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {

            // A recycled view already holds the ViewHolder set on it when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        AreaSiteEntity entity = items.get(position);

        holder.tvName.setText(entity.getName());

        imageLoader.displayImage(entity.getBg_image_url(),
                holder.ivBg, ImageOptionsUtils.getOptions(R.drawable.default_square_thumb));

        // Both branches are needed because a recycled row may still show the marker from the
        // position it showed before.
        if (selectedPosition == position) {
            holder.viewSelect.setVisibility(View.VISIBLE);
        } else {
            holder.viewSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every visible row hides the marker on the old row and shows it on the new one.
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        private ImageView ivBg;
        private TextView tvName;
        private View viewSelect;

        private ViewHolder(View itemView) {
            // The background view id comes from the flavour's own resource class
            ivBg = itemView.findViewById(com.cj.yun.yunshangzaoyang.R.id.bgView);
            tvName = itemView.findViewById(R.id.name);
            viewSelect = itemView.findViewById(R.id.selectView);
        }
    }
}
