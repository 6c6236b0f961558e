package com.drabetro.cloud.broken;

import static com.drabetro.cloud.broken.BrokeFormTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.broken.fragments.BrokeContentFragment;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tip-off lists against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrokeListTest {

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void moreOfACategoryPagesBy15StopsAtTheLastPageAndOpensTheDetail() throws Exception {
        CmsStubServer.shared();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BrokeMoreActivity.start(host, "3", "Public order");
        BrokeMoreActivity more = Robolectric.buildActivity(BrokeMoreActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        PullToRefreshRecyclerView refreshView = more.findViewById(R.id.pull_to_recyclerview);
        RecyclerView list = refreshView.getRefreshableView();
        BrokeContentFragment page = (BrokeContentFragment) more.getSupportFragmentManager()
                .findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
        await(() -> list.getAdapter().getItemCount() == 1 + 15 + 1);

        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            await(() -> list.getAdapter().getItemCount() == 1 + 16 + 1);
        }
        page.onPullUpToRefresh(refreshView);
        assertEquals(more.getString(R.string.dataisover), ShadowToast.getTextOfLatestToast());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View row = list.findViewById(R.id.broke_news_item_top);
        String title = ((TextView) row).getText().toString();
        ((View) row.getParent().getParent()).performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        BrokeDetailActivity detailActivity = Robolectric.buildActivity(BrokeDetailActivity.class, detail).setup().get();
        List<String> shown = texts(detailActivity.getWindow().getDecorView());
        assertTrue(shown.contains(title));
        assertTrue(shown.contains("Loud music after midnight."));
    }
}
