/*
 * Binds each item of a raw BaseListAdapter into one spinner_item TextView showing the item's
 * toString(), with a ViewHolder cached in the row's tag.
 */
package com.drabetro.cloud.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * Spinner适配器
 */
public class SpinnerItemAdapter<T> extends BaseListAdapter {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent; the TextView is kept as the tag so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
            holder.textView = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(getItem(position).toString());
        // Size 15dip and dark grey are set on every bind, overriding the layout's own text style.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        holder.textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
    }

}
