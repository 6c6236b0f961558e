/*
 * Fills the cells of the category grid from AskCategoryEntity, with the entity's drawable icon and
 * its name in each cell.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategoryEntity;
import com.calnolor.cj_yun.R;

/**
 * Cells of the ask-politics category grid: the icon and the label.
 */
public class CategoryAdapter extends BaseListAdapter<AskCategoryEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the icon and the text are set every time, so nothing
        // from an earlier position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_category_item, parent, false);
        }
        AskCategoryEntity item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.ask_category_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.ask_category_name)).setText(item.name);
        return convertView;
    }
}
