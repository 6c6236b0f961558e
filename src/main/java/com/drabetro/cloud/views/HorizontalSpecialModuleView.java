/*
 * Shows one content module as a header, a horizontally scrolling list of its child items and an
 * optional bottom divider. bind pushes the module into the header and the adapter, and first
 * stamps the module's menu ids onto every child so each child carries them itself. A tap on a list
 * item opens the news detail screen with the adapter's whole list and the tapped position, so the
 * detail screen can page through the same items.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.HorizontalSpecialAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.calnolor.cj_yun.R;

import java.util.List;

public class HorizontalSpecialModuleView extends LinearLayout
        implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private ModuleHeaderView header;
    private View bottomLine;
    private HorizontalSpecialAdapter adapter;
    private NewItem item;

    public HorizontalSpecialModuleView(Context context) {
        this(context, null);
    }

    public HorizontalSpecialModuleView(Context context,
                                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSpecialModuleView(Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view itself and gives the list a horizontal
     * LinearLayoutManager; the adapter is built once here and reused by every bind.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_special_layout, this);
        header = findViewById(R.id.module_header);
        bottomLine = findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        recyclerView = findViewById(R.id.horiziontal_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new HorizontalSpecialAdapter(context);
        adapter.setItemClickListener(this);
    }


    public void scrollRecyclerBy(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy);
    }


    /**
     * setItem runs first so the children handed to the adapter already carry the module's menu
     * ids, and the adapter gets its position and list before it is set on the RecyclerView, so it
     * is attached with its data in place.
     */
    public void bind(NewItem item, int position) {
        adapter.setPosition(position);
        setItem(item);
        header.bind(item);
        bottomLine.setVisibility(item.isBottomVisible() ? VISIBLE : GONE);
        adapter.setList(item.getContents());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The item is stored even when it has no children; with null or empty contents nothing is
     * copied.
     */
    private void setItem(NewItem item) {
        this.item = item;
        if (item.getContents() == null || item.getContents().size() == 0) {
            return;
        }
        List<NewItem> itemList = item.getContents();
        int menuId = item.getMenuId();
        int rootMenuId = item.getRootMenuId();
        for (NewItem child : itemList) {
            child.setMenuId(menuId);
            child.setRootMenuId(rootMenuId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes adapter.getList(), the same list the tapped row was drawn from.
        ActivityUtils.startNewsDetailActivity(getContext(), pos, adapter.getList());
    }
}
