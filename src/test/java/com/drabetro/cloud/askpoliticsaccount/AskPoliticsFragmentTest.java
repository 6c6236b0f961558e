/*
 * Tests AskPoliticsFragment hosted with the arguments the main screen gives it. The first test
 * passes a menu entity with id 10003, waits for the question list and the eight-cell category
 * grid, and taps each cell in order. It checks the screen each cell opens and the extras some
 * cells carry, then opens a slide and closes it with back. The second test posts 21 questions,
 * then checks that a pull up adds a page and that a further pull up adds nothing once the server
 * has no next page.
 */
package com.drabetro.cloud.askpoliticsaccount;

import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.await;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.host;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskRankActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskStatementActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.NewDepartmentListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ThreeCommonActivity;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ask-politics page as the main screen builds it for menu app 10003. */
@RunWith(RobolectricTestRunner.class)
public class AskPoliticsFragmentTest {

    @Test
    public void listsQuestionsAndOpensEachCategory() {
        AskTestSupport.serverAndMember();
        // The menu entity goes in the "entity" argument, as on the main screen.
        MenuChildEntity menu = new MenuChildEntity();
        menu.setMenuid(10003);
        Bundle args = new Bundle();
        args.putSerializable("entity", menu);
        AskPoliticsFragment page = new AskPoliticsFragment();
        page.setArguments(args);
        host(page);
        RecyclerView list = ((PullToRefreshRecyclerView) AskTestSupport.view(page, R.id.ask_politics)).getRefreshableView();
        // The item count includes header rows, so the question count is read separately below with
        // getDataCount.
        await(() -> list.getAdapter().getItemCount() >= 5 && page.requireView().findViewById(R.id.ask_category_grid) != null
                && ((GridView) AskTestSupport.view(page, R.id.ask_category_grid)).getAdapter().getCount() == 8);
        int rows = ((MyQuestionAdapter) list.getAdapter()).getDataCount();
        assertTrue(rows >= 2);

        GridView grid = AskTestSupport.view(page, R.id.ask_category_grid);
        assertEquals(8, grid.getAdapter().getCount());
        // Targets are in grid order: cells 2 and 3 both open rankings, and cells 4 to 6 open topic
        // lists.
        Class<?>[] targets = {AskStatementActivity.class, NewDepartmentListActivity.class, AskRankActivity.class, AskRankActivity.class,
                ThreeCommonActivity.class, ThreeCommonActivity.class, ThreeCommonActivity.class, MyAskActivity.class};
        for (int i = 0; i < targets.length; i++) {
            grid.performItemClick(null, i, i);
            // next takes the intent off the queue, so each round sees only the screen its own tap
            // started.
            Intent opened = next(page.requireActivity());
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            if (i == 1) {
                // The department list receives the page's own menu entity under "itemEntity".
                assertEquals(menu.getMenuid(), ((MenuChildEntity) opened.getSerializableExtra("itemEntity")).getMenuid());
            } else if (i == 2) {
                // The first ranking cell passes its title under the "tittle" key.
                assertEquals("满意度排行", opened.getStringExtra("tittle"));
            } else if (i == 4) {
                // The first topic cell passes contentid "200".
                assertEquals("200", opened.getStringExtra("contentid"));
            }
        }
        // a slide (a flashed question, no app id) opens its page, and back closes it
        page.onSlideItemClick(0);
        LinkActivity slide = AskTestSupport.opened(page.requireActivity(), LinkActivity.class);
        // CmsWebView holds the actual WebView as its first child, which records the loaded URL.
        WebView web = (WebView) ((CmsWebView) slide.findViewById(R.id.link_web_view)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("consult/detail?contentid=801"));
        slide.onBackPressed();
        assertTrue(slide.isFinishing());
    }

    @Test
    public void pagingEndsWhenTheServerHasNoNextPage() {
        AskTestSupport.serverAndMember();
        // A one-element array, so the subscriber's callback can count inside the anonymous class.
        int[] sent = {0};
        // Twenty-one questions, so at least one lies beyond a first page of 20.
        for (int i = 0; i < 21; i++) {
            CTMediaCloudRequest.getInstance().sendConsult("Question " + i, "Text", "2", 0, "", "Demo", "13800138000", "", 0,
                    null, 0, "12", null, ReplySensitive.class, new rx.Subscriber<ReplySensitive>() {
                        public void onNext(ReplySensitive r) {
                            sent[0]++;
                        }

                        public void onError(Throwable e) {
                        }

                        public void onCompleted() {
                        }
                    });
        }
        // Waits until all 21 are acknowledged, so the page's first load already sees them.
        await(() -> sent[0] == 21);
        AskPoliticsFragment page = new AskPoliticsFragment();
        // An empty Bundle, so the page starts without a menu entity.
        page.setArguments(new Bundle());
        host(page);
        MyQuestionAdapter adapter = (MyQuestionAdapter) ((PullToRefreshRecyclerView) AskTestSupport.view(page, R.id.ask_politics)).getRefreshableView().getAdapter();
        // the first page is 20; the next comes on a pull up, or on its own when the last row shows
        await(() -> adapter.getDataCount() >= 20);
        page.onPullUpToRefresh(null);
        await(() -> adapter.getDataCount() > 20);
        // Lets any paging the page started on its own finish before the total is taken.
        AskTestSupport.settle();
        int all = adapter.getDataCount();
        page.onPullUpToRefresh(null);
        AskTestSupport.settle();
        // The server reports no next page, so the last pull up adds no rows.
        assertEquals(all, adapter.getDataCount());
    }
}
