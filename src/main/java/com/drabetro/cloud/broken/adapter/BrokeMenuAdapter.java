/*
 * Renders the broke menu entries as list cells with selection highlighting and drag reordering.
 * setSelectedItem decides which cell gets the theme color, while moveItem reorders the backing
 * list and flags the destination cell. The next getItemView for that cell shows a blank selected
 * placeholder once. The first cell is always disabled and has its close icon hidden.
 */
package com.drabetro.cloud.broken.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.views.CustomTextView;
import com.calnolor.cj_yun.R;

import java.util.List;

public class BrokeMenuAdapter extends BaseListAdapter<BrokeMenuItem> {

    /**
     * The selection is matched by name in getItemView, so it must be set before the first render
     * or that call throws a NullPointerException.
     */
    private BrokeMenuItem selectedItem;
    private int themeColor;
    private ColorStateList dragColor;
    /**
     * Written as a side effect of getItemView, so it is only current after the selected cell has
     * been rendered.
     */
    private int selectedPosition;
    private OnEditModeChangeListener editModeListener;
    private boolean editMode = false;
    /**
     * pendingMove and targetPosition together mark the cell that should appear as a placeholder on
     * the next render; hasMoved stays true once any move has happened.
     */
    private boolean pendingMove = false;
    public boolean hasMoved = false;
    private int targetPosition;
    boolean dragEnabled = true;

    public BrokeMenuAdapter(Context context, List<BrokeMenuItem> menuItems) {
        themeColor = ActivityUtils.getThemeColor(context);
        if (dragColor == null) dragColor = ActivityUtils.createDragColor(context);
        setData(context, menuItems);
    }

    /**
     * @param selectedItem 设置选中的菜单
     */
    public void setSelectedItem(BrokeMenuItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * 菜单拖动
     *
     * @param oldPosition
     * @param newPosition
     */
    public void moveItem(int oldPosition, int newPosition) {
        // Inserts first and then removes the index that the insertion shifted. With [A,B,C,D],
        // moving 1 to 3 adds B at 4 and removes index 1, giving [A,C,D,B]. Moving 3 to 1 adds D at
        // 1 and removes index 4, giving [A,D,B,C].
        targetPosition = newPosition;
        BrokeMenuItem entity = getItem(oldPosition);
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, entity);
            items.remove(oldPosition);
        } else {
            items.add(newPosition, entity);
            items.remove(oldPosition + 1);
        }
        // The flags set next are read by getItemView during the re-render this triggers.
        notifyDataSetChanged();
        pendingMove = true;
        hasMoved = true;
    }

    /**
     * @return 获取menu数据
     */
    public List<BrokeMenuItem> getMenuList() {
        // Returns the adapter's own list, so changes the caller makes show up on the next render.
        return items;
    }

    /**
     * @return 获取选中的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * @param editMode 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A listener must be registered before this is called, since it is invoked without a null
        // check.
        editModeListener.onEditModeChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is never reused.
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_broke_menu_item, null);
        CustomTextView textView = v.findViewById(R.id.text_item);
        ImageView closeImage = v.findViewById(R.id.deleteindicator);
        // Names are compared, not identities, so every cell sharing the selected name is
        // highlighted and selectedPosition ends at the last one rendered.
        if (selectedItem.getName().equals(items.get(position).getName())) {
            textView.setTextColor(themeColor);
            selectedPosition = position;
        } else {
            textView.setTextColor(dragColor);
        }
        textView.setText(getItem(position).getName());
        // The first entry is pinned: its text is disabled and it shows no close icon.
        if (position == 0) {
            textView.setEnabled(false);
            closeImage.setVisibility(View.INVISIBLE);
        }
        // The placeholder is shown only outside edit mode and only once, because pendingMove is
        // cleared here.
        if (pendingMove && position == targetPosition && !editMode) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
            pendingMove = false;
            closeImage.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged();
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener editModeListener) {
        this.editModeListener = editModeListener;
    }
}
