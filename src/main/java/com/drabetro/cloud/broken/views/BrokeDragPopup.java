/*
 * Lets the user pick or reorder categories in a grid popup, keeping three pieces of state:
 * editMode, dragPosition (the cell under the finger, -1 for none) and tappedPosition (-1 until a
 * tap). The adapter works on its own copy of the list and records in hasMoved whether anything
 * moved. Touches feed the drag only in edit mode or after a long press, and position 0 is never
 * picked up nor used as a target. Whatever happened, onDismiss reads the state once and decides
 * which event, if any, to post.
 */
package com.drabetro.cloud.broken.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.broken.adapter.BrokeMenuAdapter;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.EBBrokeMenuEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The category editor below the tabs: a grid of the categories, the current one in the theme
 * colour. A tap selects a category. A long press (or, in edit mode, a touch) picks a category up and
 * moving the finger over another cell moves it there; the first category stays first. On leaving,
 * an EBBrokeMenuEntity is posted: type 1 with the new order and the selected tab when the order
 * changed, else type 2 with the tapped tab.
 */
public class BrokeDragPopup implements BrokeMenuAdapter.OnEditModeChangeListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnTouchListener, View.OnClickListener, PopupWindow.OnDismissListener {

    private final PopupWindow popupWindow;
    private final BrokeMenuAdapter adapter;
    private final GridView gridView;
    private final TextView editView;
    private final int top;
    private boolean editMode;
    /**
     * Any value above 0 is the cell being dragged; it follows the item each time it moves.
     */
    private int dragPosition = -1;
    /**
     * Only a tap outside edit mode sets this; closing the popup any other way leaves it -1.
     */
    private int tappedPosition = -1;

    public BrokeDragPopup(List<BrokeMenuItem> menuList, int top, Activity activity, int currentPage) {
        this.top = top;
        View root = LayoutInflater.from(activity).inflate(R.layout.broke_drag_popup, null);
        gridView = root.findViewById(R.id.broke_drag_grid);
        editView = root.findViewById(R.id.broke_drag_edit);
        editView.setOnClickListener(this);
        // The adapter gets a copy, so reordering there cannot change the order of the caller's
        // list.
        adapter = new BrokeMenuAdapter(activity, new ArrayList<>(menuList));
        // currentPage must be a valid index into menuList, or get throws.
        adapter.setSelectedItem(menuList.get(currentPage));
        adapter.setOnEditModeChangeListener(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnTouchListener(this);
        // The popup runs from top to the screen's bottom, e.g. a 2000 px screen with top 300 gives
        // 1700 px.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(activity) - top, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOnDismissListener(this);
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public void show(View anchor) {
        // Shown at the left edge, top pixels down, which matches the height set above.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, top);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap must neither select a category nor close the popup.
        if (editMode) {
            return;
        }
        tappedPosition = position;
        popupWindow.dismiss();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The first category is pinned; returning false leaves the long press unconsumed and
        // starts neither edit mode nor a drag.
        if (position == 0) {
            return false;
        }
        setEditMode(true);
        dragPosition = position;
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // pointToPosition gives -1 off any cell, so each "> 0" test below also rules out gaps
        // between cells and the pinned first cell.
        int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (editMode && position > 0) {
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each time the finger enters another cell the item moves there, e.g. dragging
                // cell 3 over 2 moves it to 2, then over 1 to 1.
                if (dragPosition > 0 && position > 0 && position != dragPosition) {
                    adapter.moveItem(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                break;
        }
        // The grid's own handling (scrolling, taps, long presses) stays on outside edit mode; in
        // edit mode this listener consumes every event.
        return editMode;
    }

    /** The edit button: into edit mode, or out of it. */
    @Override
    public void onClick(View v) {
        setEditMode(!editMode);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The field is set before the adapter is told, so onEditModeChanged reads the new mode
        // when it picks the label.
        adapter.setEditMode(editMode);
    }

    @Override
    public void onEditModeChanged() {
        editView.setText(editMode ? R.string.broke_menu_done : R.string.broke_menu_edit);
    }

    @Override
    public void onDismiss() {
        // A moved order posts type 1 with the adapter's whole list and the tapped tab, or with no
        // tap, the adapter's selected position in the new order. Without a move only a tap posts,
        // as type 2, and closing with neither posts nothing.
        if (adapter.hasMoved) {
            List<BrokeMenuItem> list = adapter.getMenuList();
            EventBus.getDefault().post(new EBBrokeMenuEntity(1, list,
                    tappedPosition >= 0 ? tappedPosition : adapter.getSelectedPosition()));
        } else if (tappedPosition >= 0) {
            EventBus.getDefault().post(new EBBrokeMenuEntity(2, null, tappedPosition));
        }
    }
}
