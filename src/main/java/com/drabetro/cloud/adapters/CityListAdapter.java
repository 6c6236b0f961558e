/*
 * Shows a flat list of CityModel names, one title TextView per row, held in a ViewHolder for
 * recycling. It implements SectionIndexer by mapping each city to the char value of the uppercased
 * first character of its sort letters, and back from such a value to the first matching row.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drabetro.cloud.entities.CityModel;
import com.calnolor.cj_yun.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private List<CityModel> cities = null;
    private Context mContext;

    public CityListAdapter(Context context, List<CityModel> cities) {
        this.mContext = context;
        this.cities = cities;
    }

    /**
     * The list reference replaces the old one and every row rebinds; getCount reads it directly.
     */
    public void setCities(List<CityModel> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();

            // Inflated against parent without attaching, so the row's layout params come from the
            // list.
            view = LayoutInflater.from(mContext).inflate(R.layout.city_item, parent, false);
            viewHolder.title = view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(this.cities.get(position).getName());

        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char value of the uppercased first sort letter, e.g. "b..." or "B..."
        // gives 66, as getPositionForSection looks it up. Sort letters must be non-empty.
        return cities.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * The parameter is a section value, not a row. Rows are scanned from the top and the first
     * whose uppercased first sort letter equals it is returned, e.g. 66 returns the first city
     * starting with b or B; -1 when none matches.
     */
    @Override
    public int getPositionForSection(int position) {
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = cities.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        TextView title;
    }
}
