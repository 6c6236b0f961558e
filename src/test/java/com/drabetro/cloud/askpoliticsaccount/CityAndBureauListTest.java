/*
 * Checks the city list fragment and the bureau list fragment, each hosted in a bare activity with
 * the same argument bundle. Both run against the stub server, with member 1 signed in before every
 * test. The city test makes the first load fail by pointing the client at a refused site. It then
 * restores the site, retries through the loading notice, and opens a city's question list. The
 * bureau test checks that a pull-down refresh adds no duplicate rows and that a bureau opens its
 * list with department and type ids.
 */
package com.drabetro.cloud.askpoliticsaccount;

import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.await;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.host;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.next;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.fragment.BureauListFragment;
import com.drabetro.cloud.askpoliticsaccount.fragment.CityListFragment;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city and bureau lists, each opening the questions of its entry. */
@RunWith(RobolectricTestRunner.class)
public class CityAndBureauListTest {

    @Before
    public void setUp() {
        AskTestSupport.serverAndMember();
    }

    /**
     * One bundle serves both fragments: the city test's area extra contains 4206 from here, and
     * the bureau test's deptypeID 7 comes from here too.
     */
    private static Bundle args() {
        Bundle args = new Bundle();
        args.putInt("OneCityID", 4206);
        args.putString("OneCityName", "Hubei");
        args.putInt("buerid", 7);
        args.putString("bur_name", "Bureaus");
        return args;
    }

    @Test
    public void cityListRetriesAFailedLoadAndOpensItsQuestions() {
        // Set before hosting, so the first load, which starts as the fragment is added, is refused
        // and the loading view shows its notice.
        AskTestSupport.refused(true);
        CityListFragment cities = new CityListFragment();
        cities.setArguments(args());
        host(cities);
        View loading = AskTestSupport.view(cities, R.id.platform_type_loading_view);
        await(() -> AskTestSupport.notice(loading));
        // Restores the normal request config; the click on the notice that follows then retries
        // the load.
        AskTestSupport.refused(false);
        loading.findViewById(R.id.base_loading_notice).performClick();
        RecyclerView list = AskTestSupport.view(cities, R.id.ask_city_pl);
        // The answer is expected to hold exactly two cities, after which the loading view must be
        // gone.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, loading.getVisibility());
        // Calls the click handler directly with a null view; only position 0 matters here.
        cities.onItemClick(0, null);
        Intent opened = next(cities.requireActivity());
        // City entries open the question list with list_type 2, and bureau entries with 1, as the
        // other test checks.
        assertEquals(2, opened.getIntExtra("list_type", 0));
        // City ID 4206 from args() must appear as the middle field of the area string.
        assertEquals("42|4206|0", opened.getStringExtra("area"));
        // Building the list screen from the recorded intent checks that the server returns
        // questions for that area.
        DepAskListActivity questions = start(DepAskListActivity.class, opened);
        MyQuestionAdapter adapter = (MyQuestionAdapter) ((PullToRefreshRecyclerView) questions.findViewById(R.id.dep_ask_list)).getRefreshableView().getAdapter();
        await(() -> adapter.getDataCount() > 0);
    }

    @Test
    public void bureausStayOnceAfterRefreshAndOpenTheirQuestions() {
        BureauListFragment bureaus = new BureauListFragment();
        bureaus.setArguments(args());
        host(bureaus);
        BaseRecyclerViewAdapter<?> adapter = (BaseRecyclerViewAdapter<?>) ((PullToRefreshRecyclerView) AskTestSupport.view(bureaus, R.id.bur_city_pl)).getRefreshableView().getAdapter();
        // The first load must bring exactly two bureaus before the loading view is checked as
        // gone.
        await(() -> adapter.getDataCount() == 2);
        assertEquals(View.GONE, AskTestSupport.view(bureaus, R.id.platform_type_loading_view).getVisibility());
        // settle() then idles the main looper 15 times, sleeping 30 ms between passes, so the
        // refreshed answer has time to arrive.
        bureaus.onPullDownToRefresh(null);
        AskTestSupport.settle();
        // Still two rows: the refresh must replace the first load's rows, not append to them.
        assertEquals(2, adapter.getDataCount());
        // Position 1 is the second bureau, expected to carry dept_id 12; deptypeID 7 comes from
        // args().
        bureaus.onItemClick(1, null);
        Intent opened = next(bureaus.requireActivity());
        assertEquals(1, opened.getIntExtra("list_type", 0));
        assertEquals(12, opened.getIntExtra("dept_id", 0));
        assertEquals(7, opened.getIntExtra("deptypeID", 0));
    }
}
