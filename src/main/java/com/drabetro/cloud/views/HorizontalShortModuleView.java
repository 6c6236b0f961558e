/*
 * Shows one module made of a header and a horizontal strip of videos for a single NewItem. setItem
 * binds the title, the optional icon, the top and bottom lines and the video list, and stores the
 * item for later clicks. Tapping a video or the more button opens HorizontalTikTokVideoActivity
 * with the full video list, the starting position and the item's content and menu IDs. An item
 * decoration spaces the strip with an inset at both ends and a fixed gap between videos.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.HorizontalVideoAdapter;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoader2;
import com.calnolor.cj_yun.R;

import java.io.Serializable;

public class HorizontalShortModuleView extends LinearLayout implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private HorizontalVideoAdapter adapter;
    private TextView titleView;
    private ImageView iconView;
    private View topLine;
    private View bottomLine;
    private NewItem currentItem;

    public HorizontalShortModuleView(Context context) {
        this(context, null);
    }

    public HorizontalShortModuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalShortModuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_horizontal_short_video_layout, this);
        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(com.cj.yun.yunshangzaoyang.R.id.bottom_line);
        iconView = findViewById(com.cj.yun.yunshangzaoyang.R.id.category_tag);
        titleView = findViewById(com.cj.yun.yunshangzaoyang.R.id.category_title);
        findViewById(com.cj.yun.yunshangzaoyang.R.id.category_more).setOnClickListener(this);

        recyclerView = findViewById(R.id.horiziontal_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        final int startSpacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        final int endSpacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        final int itemSpacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P);
        final int verticalSpacing = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Offsets are skipped until an adapter is set, since the last position depends on
                // its item count.
                if (parent.getAdapter() == null) {
                    return;
                }
                int position = parent.getChildLayoutPosition(view);
                int lastPosition = parent.getAdapter().getItemCount() - 1;
                // With three videos, position 0 gets the start inset on the left and the gap on
                // the right, position 1 only the gap, and position 2 the end inset. With one video
                // the first branch wins, so its right side gets the gap, not the end inset.
                if (position == 0) {
                    outRect.left = startSpacing;
                    outRect.right = itemSpacing;
                } else if (position == lastPosition) {
                    outRect.right = endSpacing;
                } else {
                    outRect.right = itemSpacing;
                }
                // Every item gets the same top and bottom spacing, whatever its position.
                outRect.bottom = outRect.top = verticalSpacing;
            }
        });

        // The adapter is created once and attached to the RecyclerView in setItem.
        adapter = new HorizontalVideoAdapter(context);
        adapter.setItemClickListener(this);
    }

    public void smoothScroll(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy);
    }

    public void setItem(NewItem item) {
        // Kept so that onItemClick can pass this item's videos and IDs to the player.
        currentItem = item;
        titleView.setText(item.getTitle());
        // An empty icon URL hides the icon view instead of loading nothing into it.
        if (TextUtils.isEmpty(item.getIcon())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoader2.displayIcon(item.getIcon(), iconView, item.getIconcolor());
        }
        topLine.setVisibility(item.isTopVisible() ? VISIBLE : GONE);
        bottomLine.setVisibility(item.isBottomVisible() ? VISIBLE : GONE);

        adapter.setData(item.getVideos());
        // Setting the adapter again after the data changes makes the strip rebind to the new
        // videos.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.cj.yun.yunshangzaoyang.R.id.category_more) {
            // The more button opens the player at the first video.
            onItemClick(v, 0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), HorizontalTikTokVideoActivity.class);
        // The list goes in as a Serializable extra, so the list returned by getVideos must
        // implement Serializable.
        intent.putExtra("list", (Serializable) currentItem.getVideos());
        intent.putExtra("position", position);
        intent.putExtra("page", 2);
        intent.putExtra("contentId", currentItem.getContentid());
        intent.putExtra("menuId", currentItem.getMenuId());
        getContext().startActivity(intent);
    }
}
