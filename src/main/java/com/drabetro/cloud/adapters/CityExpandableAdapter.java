/*
 * Feeds an expandable list of city groups to an IphoneTreeView, where each group row is a grey
 * TextView with the group name and each child row is an inflated layout with a city name. Each
 * accessor checks the list, and most also check the group and its city list, for null or a short
 * size, so an out-of-range position yields 0, null, "#" or an empty string. The same object serves
 * as the tree view's HeaderAdapter. getHeaderState reports a state for a group or child position,
 * updateGroupView rewrites a header view's text, and putPositionState/getPositionState keep one
 * int per group in a map the tree view reads and writes.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.IphoneTreeView;
import com.zt.player.R;

import java.util.HashMap;
import java.util.List;

public class CityExpandableAdapter extends BaseExpandableListAdapter
        implements IphoneTreeView.HeaderAdapter {

    private Context mContext;
    private IphoneTreeView mTreeView;
    private List<CityEntity.CityGroup> mGroups;
    /**
     * One int per group position, stored by putPositionState; a group never stored reads back as
     * 0.
     */
    private HashMap<Integer,Integer>  positionStates;

    @SuppressLint("UseSparseArrays")
    public CityExpandableAdapter(Context context, List<CityEntity.CityGroup> groups,
                                 IphoneTreeView treeView) {
        mContext = context;
        mGroups = groups;
        mTreeView = treeView;
        positionStates = new HashMap<>();
    }

    /**
     * A null list is ignored and the current groups stay; otherwise the new list reference
     * replaces the old one and the rows rebind.
     */
    public void setGroups(List<CityEntity.CityGroup> cityGroups) {
        if (cityGroups == null) return;
        mGroups = cityGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (mGroups == null) return 0;
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mGroups == null || mGroups.size() <= groupPosition || mGroups.get(groupPosition) == null
                || mGroups.get(groupPosition).getCitys() == null) return 0;
        return mGroups.get(groupPosition).getCitys().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (mGroups == null || mGroups.size() <= groupPosition) return null;
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mGroups == null || mGroups.size() <= groupPosition) return null;
        if (mGroups.get(groupPosition).getCitys() == null || mGroups.get(groupPosition).getCitys().size() <= childPosition)
            return null;
        return mGroups.get(groupPosition).getCitys().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only childPosition is returned, so child 0 of every group reports id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parentView) {
        TextView textView;
        if (convertView == null) {
            convertView = createGroupView(mContext);
            textView = (TextView) convertView;
        } else {
            textView = (TextView) convertView;
        }
        // "#" is shown when the group, or its name, is missing at this position.
        String displayText = "#";
        if (mGroups != null && mGroups.size() > groupPosition && mGroups.get(groupPosition) != null
                && mGroups.get(groupPosition).getName() != null)
            displayText = mGroups.get(groupPosition).getName();
        textView.setText(displayText);
        return convertView;
    }

    /**
     * Builds the group row in code rather than from a layout: full width, 30dp high, 10dp left
     * padding and 14dip text. Returning a bare TextView is what lets getGroupView and
     * updateGroupView cast the row straight to TextView.
     */
    public TextView createGroupView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.DIMEN_30DP)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding((int) context.getResources().getDimension(R.dimen.DIMEN_10DP), 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(context.getResources().getColor(com.calnolor.cj_yun.R.color.color_666666));
        textView.setBackgroundColor(context.getResources().getColor(com.calnolor.cj_yun.R.color.color_e5e5e5));
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parentView) {
        TextView textView;
        if (convertView == null) {
            // Inflated with a null parent; the name TextView is kept as the tag so recycled rows
            // skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(com.calnolor.cj_yun.R.layout.adp_change_city, null);
            textView = convertView.findViewById(com.calnolor.cj_yun.R.id.item_changecity_name);

            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // Empty text when the city or its name is missing, so a recycled row never keeps an old
        // name.
        String displayText = "";
        if(mGroups != null&& mGroups.size() > groupPosition
                && mGroups.get(groupPosition).getCitys() != null
                && mGroups.get(groupPosition).getCitys().size() > childPosition
                && mGroups.get(groupPosition).getCitys().get(childPosition) != null
                && mGroups.get(groupPosition).getCitys().get(childPosition).getName() != null)
        {
            displayText = mGroups.get(groupPosition).getCitys().get(childPosition).getName();
        }

        textView.setText( displayText);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns 2 when childPosition is the group's last child (a group of 4 cities, child 3), 0 for
     * the group row itself (-1) while collapsed, and 1 otherwise. For an empty group
     * getChildrenCount is 0, so -1 equals 0 - 1 and the result is 2 even when collapsed.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !mTreeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void updateGroupView(View view, int groupPosition, int childPosition, int alpha) {
        String displayText = "#";
        if (mGroups != null && mGroups.size() > groupPosition && mGroups.get(groupPosition) != null
                && mGroups.get(groupPosition).getName() != null) {
            displayText = mGroups.get(groupPosition).getName();
        }
        TextView textView = (TextView) view;
        textView.setText(displayText);
    }

    @Override
    public void putPositionState(int groupPosition, int state) {
        positionStates.put(groupPosition, state);
    }

    @Override
    public int getPositionState(int groupPosition) {
        // containsKey is checked first so an unknown group returns 0 instead of unboxing a null
        // Integer.
        if (positionStates.containsKey(groupPosition))
            return positionStates.get(groupPosition);
        return 0;
    }
}
