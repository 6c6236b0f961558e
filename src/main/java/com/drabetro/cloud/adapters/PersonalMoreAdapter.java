/*
 * List adapter whose rows are sections, each with a title, a themed line and a grid of that
 * section's services. Every bind gives the grid a new MoreServiceAdapter for the row's service
 * list and a new click listener. A tapped cell is handed to ServiceJumper with the source label
 * "Service".
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.PersonalMoreItemEntity;
import com.drabetro.cloud.helper.ServiceJumper;
import com.calnolor.cj_yun.R;

import java.util.List;

public class PersonalMoreAdapter extends BaseAdapter {

    private Context context;
    private List<PersonalMoreItemEntity> entities;

    public PersonalMoreAdapter(Context context, List<PersonalMoreItemEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MoreItemViewHolder();
            // The holder is filled once, when the row layout is inflated, and is read back from
            // the tag afterwards.
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_more_item, null);
            viewHolder.titleView = convertView.findViewById(R.id.tv_live);
            viewHolder.gridView = convertView.findViewById(R.id.personal_more_gridview);
            viewHolder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MoreItemViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(entities.get(position).getName());
        // A fresh adapter on each bind makes a recycled grid show this row's services rather than
        // those of the row it held before.
        MoreServiceAdapter adapter = new MoreServiceAdapter(context, entities.get(position).getServices());
        viewHolder.gridView.setAdapter(adapter);
        viewHolder.lineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
        // A colour of 0 is fully transparent, so pressed cells show no highlight.
        viewHolder.gridView.setSelector(new ColorDrawable(0));
        // The listener is set again per bind so it captures this row's position. cellPosition picks
        // the cell within that row's grid.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cellPosition, long id) {
                //服务点击跳转
                ServiceJumper.jump(context, entities.get(position).getServices().get(cellPosition),
                        "Service");
            }
        });
        return convertView;
    }

    class MoreItemViewHolder {
        /**
         * Plain references to the row's views, filled by getView.
         */
        private TextView titleView;
        private GridView gridView;
        private LinearLayout lineView;
    }
}
