/*
 * Binds department entries to cells that show a name and a tinted icon. The constructor stores the
 * context and the click listener before any holder exists. setData replaces the list through
 * BaseRecyclerAdapter.setList, which turns null into an empty list and refreshes every cell.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

import java.util.List;

/**
 * Cells of the department module: each department's icon (in its colour) and name; taps go to the
 * item click listener.
 */
public class DepartmentAdapter extends BaseRecyclerAdapter<DepartmentItem> {

    public DepartmentAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        // Each BaseViewHolder captures the listener when it is created, so setting it here makes
        // every holder report taps.
        setItemClickListener(listener);
    }

    public void setData(List<DepartmentItem> departments) {
        setList(context, departments);
    }

    public List<DepartmentItem> getData() {
        // Returns the live list rather than a copy; editing it changes what is shown without a
        // notify.
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.department_item, parent, false), itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DepartmentItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.department_item_name)).setText(item.getName());
        // The icon is loaded with the item's icon colour, so each department can show its own
        // tint.
        ImageLoader2.displayIcon(item.getIcon(), (ImageView) holder.itemView.findViewById(R.id.department_item_icon),
                item.getIconcolor(), ImageOptionsUtils.getListOptions(7));
    }
}
