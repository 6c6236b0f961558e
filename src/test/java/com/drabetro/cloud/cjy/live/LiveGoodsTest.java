/*
 * A Robolectric test of a live room's goods dialog. It adds 25 goods to room 3003, opens the
 * dialog with a title extra, and checks the title, a first page of 20 rows and the first row's
 * name and price. It then loads more until there are 25 rows and the footer shows its nothing-more
 * text. Finally it taps the third row, which must start LinkActivity with that item's page URL and
 * name.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.cjy.live.LiveTestSupport.loadMore;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.settle;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.intent;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.stub.server.LiveRooms;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods of a room (its dialog): pages of 20, a tap to the goods page. */
@RunWith(RobolectricTestRunner.class)
public class LiveGoodsTest {

    @Test
    public void goodsLoadPageByPageAndOpenTheirPage() throws Exception {
        LiveTestSupport.setUp();
        // Twenty-five goods are one full page of 20 plus 5, so the second page comes back short
        // and is the last.
        LiveRooms.addGoods("3003", 25);
        Activity dialog = Robolectric.buildActivity(LiveGoodsDialogActivity.class,
                intent(LiveGoodsDialogActivity.class, "3003").putExtra("title", "Goods")).setup().get();
        assertEquals("Goods", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // settle waits for the first page to arrive asynchronously; the count must be exactly 20,
        // not all 25.
        settle(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Goods 1|￥ 1.00", row(list, 0));

        SmartRefreshLayout refresh = dialog.findViewById(R.id.smartRefreshView);
        loadMore(refresh);
        // Waiting for RefreshState.None as well as the count means load-more has fully finished
        // before the footer text is read.
        settle(() -> list.getAdapter().getItemCount() == 25 && refresh.getState() == RefreshState.None);
        // the last page: the footer says so
        assertEquals(dialog.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing),
                ((TextView) refresh.getRefreshFooter().getView().findViewById(com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title)).getText().toString());

        // This lays the list out at a full-screen size so that a holder exists for position 2;
        // without layout, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), page.getComponent().getClassName());
        // Index 2 is the third item, so both the URL and the title refer to goods number 3.
        assertEquals("http://127.0.0.1/goods/3", page.getStringExtra("url"));
        assertEquals("Goods 3", page.getStringExtra("title"));
    }
}
