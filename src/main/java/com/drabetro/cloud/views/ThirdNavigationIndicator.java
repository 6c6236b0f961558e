/*
 * Shows a horizontally scrolling row of rounded text tabs built from menu entries, with the scroll
 * bar hidden. setTabs clears the row and adds one tab per entry. Tapping a tab recolors the row
 * through selectTab, then passes that tab's index to the listener. selectTab fills the chosen tab
 * with the theme color and white text, and resets every other tab to the light fill and grey text.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.zt.player.R;

import java.util.List;

public class ThirdNavigationIndicator extends HorizontalScrollView {

    /**
     * The single child that holds every tab, since a HorizontalScrollView takes one direct child.
     */
    private LinearLayout tabContainer;

    public ThirdNavigationIndicator(Context context) {
        super(context);
        initTabContainer();
    }

    public ThirdNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabContainer();
    }

    public ThirdNavigationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabContainer();
    }

    /**
     * Called from each constructor; the row gets 15dp of padding at both ends and centers its tabs
     * vertically.
     */
    private void initTabContainer() {
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        tabContainer.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(tabContainer, params);
    }

    /**
     * No tab is selected after this call, so the caller selects one with selectTab. Each tab keeps
     * its own index through a final copy, and a 15dp gap separates tabs, with none after the last.
     */
    public void setTabs(List<MenuChildEntity> tabs, TabSelectListener listener) {
        tabContainer.removeAllViews();
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            MenuChildEntity entity = tabs.get(i);
            TextView tab = createTab(entity);
            final int index = i;
            // The click hands the captured index and the listener given to setTabs to
            // onTabClicked.
            tab.setOnClickListener(v -> onTabClicked(index, listener, v));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != size - 1) {
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            }
            tab.setLayoutParams(params);
            tabContainer.addView(tab);
        }
    }

    private void onTabClicked(int index, TabSelectListener listener, View v) {
        // The row is recolored before the callback, so the listener sees the new selection; with a
        // null listener a tap only selects.
        selectTab(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    /**
     * Requires every child to be a TextView whose background is a GradientDrawable. Passing two
     * equal colors gives a solid fill, and a position outside the row leaves every tab unselected.
     */
    public void selectTab(int position) {
        int childCount = tabContainer.getChildCount();
        int color = ActivityUtils.getThemeColor(getContext());
        int normalColor = getResources().getColor(com.calnolor.cj_yun.R.color.color_f8f9fb);
        int unselectTextColor = getResources().getColor(com.calnolor.cj_yun.R.color.color_909090);
        for (int index = 0; index < childCount; index++) {
            TextView tab = (TextView) tabContainer.getChildAt(index);
            GradientDrawable background = (GradientDrawable) tab.getBackground();
            if (index == position) {
                background.setColors(new int[]{color, color});
                tab.setTextColor(Color.WHITE);
            } else {
                background.setColors(new int[]{normalColor, normalColor});
                tab.setTextColor(unselectTextColor);
            }
        }
    }

    /**
     * New tabs start unselected: a rounded 5dp fill in the light color with grey text.
     */
    private TextView createTab(MenuChildEntity entity) {
        TextView textView = new TextView(getContext());
        int normalColor = getResources().getColor(com.calnolor.cj_yun.R.color.color_f8f9fb);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        textView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, normalColor));
        textView.setTextColor(getResources().getColor(com.calnolor.cj_yun.R.color.color_909090));
        // The size is given in pixels from the dimension resource, so it is applied without
        // further scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP));
        textView.setText(entity.getName());
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @FunctionalInterface
    public interface TabSelectListener {
        void onTabSelected(int index);
    }
}
