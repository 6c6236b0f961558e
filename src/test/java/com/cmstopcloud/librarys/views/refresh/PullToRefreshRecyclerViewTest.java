package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging the pull-to-refresh lists rest on, and where their rows sit between header and footer. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    static class Rows extends BaseRecyclerViewAdapter<String> {
        Rows(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(mContext);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position));
        }
    }

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter list;
    private Rows rows;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshView = new PullToRefreshRecyclerView(activity);
        activity.setContentView(refreshView);
        list = refreshView.getRefreshableView();
        rows = new Rows(activity);
        list.setAdapter(rows);
        refreshView.setScrollLoadEnabled(true);
    }

    private void scrollToEnd() {
        list.scrollToPosition(rows.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void refreshLoadsPageOneAndTheEndOfTheListTheNextUntilTheLast() {
        final List<Integer> pages = new ArrayList<>();
        refreshView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
            int page;

            @Override
            public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
                page = 1;
                rows.clear();
                load();
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
                page++;
                load();
                refreshView.onPullUpRefreshComplete();
            }

            private void load() {
                pages.add(page);
                List<String> items = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    items.add(page + "-" + i);
                }
                rows.appendToList(items);
                refreshView.setHasMoreData(page < 3);
            }
        });
        refreshView.doPullRefreshing(true, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1), pages);

        scrollToEnd();
        assertEquals(Arrays.asList(1, 2), pages);
        scrollToEnd();
        scrollToEnd();
        assertEquals(Arrays.asList(1, 2, 3), pages);
        assertEquals("3-9", rows.getItem(29));

        refreshView.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1, 2, 3, 1), pages);
        assertEquals(10, rows.getDataCount());
        scrollToEnd();
        assertEquals(Arrays.asList(1, 2, 3, 1, 2), pages);
    }

    @Test
    public void rowsSitBetweenHeadersAndFooterAndTapsGiveTheirListIndex() {
        View first = new TextView(list.getContext());
        View second = new TextView(list.getContext());
        list.addHeaderView(first);
        rows.appendToList(Arrays.asList("a", "b", "c"));
        list.addHeaderView(second);
        final List<Integer> taps = new ArrayList<>();
        rows.setOnItemActionListener(new BaseRecyclerViewAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position, View view) {
                taps.add(position);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, rows.getHeaderCount());
        assertEquals(2 + 3 + 1, rows.getItemCount());
        assertSame(first, list.findViewHolderForAdapterPosition(0).itemView);
        assertSame(second, list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("a", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        assertEquals(com.cj.yun.yunshangzaoyang.R.id.pull_to_load_footer_content,
                ((ViewGroup) list.findViewHolderForAdapterPosition(5).itemView).getChildAt(0).getId());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList(1), taps);
    }
}
