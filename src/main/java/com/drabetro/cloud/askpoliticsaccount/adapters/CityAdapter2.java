/*
 * Lists department types and marks one as selected by its position. setSelectedPosition stores the
 * position and redraws all rows, and getItemView colours each row by comparing its position with
 * the stored one.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import com.calnolor.cj_yun.R;

/**
 * The department types of the department list; the selected one (the first until another is
 * tapped) has a white background, the others grey.
 */
public class CityAdapter2 extends BaseListAdapter<CityNeiEntity> {

    /**
     * Starts at 0, so the first row is selected before any call.
     */
    private int selectedPosition;

    public CityAdapter2(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row, so the old and the new selected rows change colour together.
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_list_text_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.ask_item_text);
        text.setText(items.get(position).getType_name());
        boolean selected = position == selectedPosition;
        // Background and text colour are set for selected and unselected rows alike, because a
        // recycled row would otherwise keep the colours of its earlier position.
        convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.color_ffffff : R.color.color_f4f4f4));
        text.setTextColor(context.getResources().getColor(selected ? R.color.color_0a78cd : R.color.color_333333));
        return convertView;
    }
}
