/*
 * Grid adapter for service entries that shows each entry's name and icon. Entries flagged isLast
 * are the exception and show a fixed "more" icon and text instead. Views are recycled through a
 * holder kept in the tag, and getEntity gives the typed entry at a position.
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
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PersonalServiceAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalServiceItemEntity> entities;

    public PersonalServiceAdapter(Context context, List<PersonalServiceItemEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return entities == null ? 0 : entities.size();
    }

    public PersonalServiceItemEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceGridViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout's own size
            // attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_gridview_item, parent, false);
            viewHolder = new ServiceGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceGridViewHolder) convertView.getTag();
        }
        viewHolder.bind(entities.get(position));
        return convertView;
    }

    static class ServiceGridViewHolder {
        ImageView iconView;
        TextView titleView;

        public ServiceGridViewHolder(View view) {
            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
        }

        private void bind(PersonalServiceItemEntity item) {
            // An isLast entry ignores its own name and icon address.
            if (item.isLast) {
                iconView.setImageResource(R.drawable.more);
                titleView.setText(R.string.more);
            } else {
                titleView.setText(item.getName());
                // The icon is loaded from the entry's icon address through the shared image
                // loader.
                ImageLoader.getInstance().displayImage(item.getIco(), iconView, ImageOptionsUtils.getListOptions(17));
            }
        }
    }
}
