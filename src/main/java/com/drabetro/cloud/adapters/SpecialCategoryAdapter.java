/*
 * Makes one TextView per tag title for a grid. Selection lives in a separate list that the owner
 * edits through getSelectionStates and then applies with notifyDataSetChanged. Each bind colours
 * the cell from that list and sets its click listener again, so a reused cell reports its current
 * position.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag grid of a special topic's header: one cell per tag title, the selected ones in the theme
 * colour; a tap reports the cell's position.
 */
public class SpecialCategoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * setItems keeps the given list itself rather than a copy.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Indexed like items but not resized with it; it can be shorter.
     */
    private final List<Boolean> selectionStates = new ArrayList<>();
    private OnCategoryClickListener onCategoryClickListener;

    public SpecialCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<String>();
        notifyDataSetChanged();
    }

    public List<String> getItems() {
        return items;
    }

    /** Whether each cell is selected, by position; its owner edits it and then notifies. */
    public List<Boolean> getSelectionStates() {
        return selectionStates;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.onCategoryClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new cell is made.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Layout params are reset on each bind, giving every cell full width and a fixed
        // DIMEN_47DP height.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_47DP)));
        cell.setGravity(Gravity.CENTER);
        cell.setText(items.get(position));
        // Positions past the end of selectionStates count as unselected. With 5 titles and states
        // [true, false], only cell 0 gets the theme colour.
        boolean selected = position < selectionStates.size() && selectionStates.get(position);
        cell.setTextColor(selected ? ActivityUtils.getThemeColor(context) : ContextCompat.getColor(context, R.color.color_333333));
        // Replaced on every bind so that a reused cell reports the position it shows now, not the
        // one it first showed.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onCategoryClickListener != null) {
                    onCategoryClickListener.onClick(position);
                }
            }
        });
        return cell;
    }

    public interface OnCategoryClickListener {
        void onClick(int position);
    }
}
