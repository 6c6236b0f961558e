/*
 * Shows a list of departments in a three-column grid, and tapping a cell opens the detail screen
 * for that department. setDepartments hands the list to the adapter and attaches it, and clicks
 * look the entry up by position in the adapter's data. An item decoration draws light horizontal
 * dividers between rows, inset by itemSpacing at both ends, without adding any space around items.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.DepartmentDetailActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.DepartmentAdapter;
import com.drabetro.cloud.entities.DepartmentEntity;
import com.calnolor.cj_yun.R;

public class DepartmentView extends LinearLayout implements BaseRecyclerAdapter.ItemClickListener {

    private DepartmentAdapter adapter;
    private RecyclerView recyclerView;
    private int itemSpacing;

    public DepartmentView(Context context) {
        this(context, null);
    }

    public DepartmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_department_layout, this);
        recyclerView = findViewById(R.id.module_recycler_view);
        adapter = new DepartmentAdapter(context, this);
        // itemSpacing is used only as the left and right inset of the row dividers.
        itemSpacing = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                linePaint.setColor(getResources().getColor(R.color.color_f2f3f5));
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setStrokeWidth(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP));
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // No offsets are added, so the dividers are drawn over the space the items already
                // have.
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();

                int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int left = parent.getLeft();
                int right = parent.getRight();
                // Draw a divider under each row except the last one
                for (int i = 0; i < childCount - 3; i++) {
                    View child = recyclerView.getChildAt(i);
                    int bottomY = child.getBottom();

                    // A line is drawn once per row, at the bottom of its first child; with 7
                    // children the loop runs for i 0 to 3 and draws under rows one and two,
                    // skipping the partial last row.
                    if (i % column == 0) {
                        c.drawLine(left + itemSpacing, bottomY, right - itemSpacing, bottomY, linePaint);
                    }
                }
            }
        });
    }

    public void setDepartments(DepartmentEntity entity) {
        adapter.setData(entity.getDepartments());
        // The adapter is attached after each data change, so the grid rebinds from the new list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list that setDepartments passed to the adapter.
        DepartmentDetailActivity.start(getContext(), adapter.getData().get(position));
    }
}
