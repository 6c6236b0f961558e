/*
 * Shows the departments of one type as one-line text rows with each department's name, reusing
 * recycled rows.
 */
package com.drabetro.cloud.askpoliticsaccount.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.calnolor.cj_yun.R;

/**
 * The departments of the selected type, one row each with the department's name.
 */
public class DepartmentAdapter extends BaseListAdapter<ConsultDepartmentEntity> {

    public DepartmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its view; only the text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_list_text_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ask_item_text)).setText(items.get(position).getName());
        return convertView;
    }
}
