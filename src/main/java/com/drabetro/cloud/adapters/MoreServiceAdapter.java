/*
 * Grid adapter that shows each service entry as its name with an icon, loaded from the entry's
 * icon address through the shared image loader. Item views are recycled with a holder kept in the
 * view's tag, so each bind only sets the text and the image.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceMoreListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.List;

public class MoreServiceAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalServiceMoreListEntity> entities;

    public MoreServiceAdapter(Context context, List<PersonalServiceMoreListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // The entity list is used as given and must not be null.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the item layout's own root layout attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.personalmore_gridview_item, null);
            viewHolder = new GridItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridItemViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(entities.get(position).getName());
        ImageLoader.getInstance().displayImage(entities.get(position).getIco(), viewHolder.iconView, ImageOptionsUtils
                .getListOptions(0));
        return convertView;
    }

    /**
     * Holds the two views found once at inflation, so a rebind needs no further lookups.
     */
    class GridItemViewHolder {
        public GridItemViewHolder(View view) {
            nameView = view.findViewById(R.id.text);
            iconView = view.findViewById(R.id.image);
        }

        private TextView nameView;
        private ImageView iconView;
    }
}
