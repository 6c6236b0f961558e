/*
 * Tests the ask-politics list screens against the stub server, with a signed-in member set up
 * before each test. Helpers from AskTestSupport start an activity, wait on a condition, and return
 * the next intent a screen started, so each step runs the app's own navigation. One path goes from
 * the department list to one department's questions and on to the ask wizard. Other tests cover
 * how the department list shows failed loads, the split of the ranking into a top-three grid and a
 * list, a topic's news list, search from the ask page header, and the my-questions and my-messages
 * screens. The last of these checks that a message read once stays read on a fresh screen.
 */
package com.drabetro.cloud.askpoliticsaccount;

import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.await;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.context;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.next;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.opened;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.cjy.MemberTestSupport;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskRankActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskSearchActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.DepAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskMsgListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.NewDepartmentListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ThreeCommonActivity;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyMsgAdapter;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment;
import com.drabetro.cloud.askpoliticsaccount.view.AskSearchView;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.stub.server.CmsStubServer;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The department list, rankings, topic lists, search, my questions and my messages (search and
 * my ask from the main screen's ask page).
 */
@RunWith(RobolectricTestRunner.class)
public class AskListsTest {

    /**
     * Runs before every test, so each one starts with the stub server up and a member signed in.
     */
    @Before
    public void setUp() {
        AskTestSupport.serverAndMember();
    }

    /**
     * Unwraps the pull-to-refresh view to the RecyclerView inside it, which holds the adapter.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        return ((PullToRefreshRecyclerView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void departmentListToItsQuestionsAndAsking() {
        NewDepartmentListActivity departments = start(NewDepartmentListActivity.class, null);
        ListView types = departments.findViewById(R.id.lv_platform_type);
        ListView rows = ((PullToRefreshListView) departments.findViewById(R.id.lv_platform_content)).getRefreshableView();
        // The type list and the department list load asynchronously; the stub answers with two
        // types and three departments.
        await(() -> types.getAdapter().getCount() == 2 && rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 0, 0);
        Intent opened = next(departments);
        // The chosen department goes to the next screen as the serializable "entity" extra, and
        // its type name comes with it.
        ConsultDepartmentEntity department = (ConsultDepartmentEntity) opened.getSerializableExtra("entity");
        assertEquals("Transport bureau", department.getName());
        assertEquals("Government offices", department.getType_name());

        DepAskListActivity questions = start(DepAskListActivity.class, opened);
        MyQuestionAdapter adapter = (MyQuestionAdapter) list(questions, R.id.dep_ask_list).getAdapter();
        await(() -> adapter.getList().stream().anyMatch(q -> "More buses to the hospital".equals(q.getTitle())));
        // "Smoke again at night" is absent, so the list holds only this department's questions.
        assertTrue(adapter.getList().stream().noneMatch(q -> "Smoke again at night".equals(q.getTitle())));
        // Stores the askstatement key before the title's right button is tapped; with it stored,
        // the tap is expected to open the ask wizard directly.
        XmlUtils.getInstance(context()).saveKey("askstatement", "askstatement");
        questions.findViewById(R.id.title_right).performClick();
        Intent ask = next(questions);
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        // The department shown here (id 11) is passed on to the wizard as its "entity".
        assertEquals(11, ((ConsultDepartmentEntity) ask.getSerializableExtra("entity")).getId());
    }

    @Test
    public void departmentListShowsAFailedStartData() {
        // The stub refuses requests before the screen starts, so the start-data request fails and
        // the loading view shows a notice.
        AskTestSupport.refused(true);
        NewDepartmentListActivity departments = start(NewDepartmentListActivity.class, null);
        await(() -> AskTestSupport.notice(departments.findViewById(R.id.loading_view)));
    }

    @Test
    public void departmentListShowsAFailedTypeList() throws InterruptedException {
        NewDepartmentListActivity departments;
        // Leaving the block lets the held start-data answer go through once the screen has
        // started.
        synchronized (CmsStubServer.shared()) { // no answer comes while the screen starts
            departments = start(NewDepartmentListActivity.class, null);
        }
        // the start data's answer waits on the main thread; the type list it asks for is refused
        for (int i = 0; i < 3000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        AskTestSupport.refused(true);
        LoadingView loading = departments.findViewById(R.id.loading_view);
        await(() -> AskTestSupport.notice(loading));
        // After the failure the loading view shows its notice and is not left in the loading
        // state.
        assertFalse(loading.isLoading());
    }

    @Test
    public void rankingSplitsTopThree() {
        // The extra key is spelled "tittle", as the screen reads it.
        AskRankActivity rank = start(AskRankActivity.class, new Intent().putExtra("tittle", "满意度排行"));
        ListView rest = rank.findViewById(R.id.recycler_rank);
        // Of the five ranked entries, the first three go to the grid and the other two go to the
        // list.
        await(() -> rest.getAdapter().getCount() == 2);
        android.widget.GridView top = rank.findViewById(R.id.rank_grid);
        assertEquals(3, top.getAdapter().getCount());
        assertEquals("Beicheng town", ((com.drabetro.cloud.broken.entities.NewBrokeItem) top.getAdapter().getItem(0)).getName());
        // the list's rows rank on after the top three
        assertEquals("4", ((TextView) rest.getAdapter().getView(0, null, rest).findViewById(R.id.rank_item_tv)).getText().toString());
    }

    @Test
    public void topicListOpensItsNews() {
        // contentid 201 selects the topic whose news is listed.
        ThreeCommonActivity news = start(ThreeCommonActivity.class, new Intent().putExtra("tittle", "问政报告").putExtra("contentid", "201"));
        NewsListAdapter adapter = (NewsListAdapter) list(news, R.id.ask_politics).getAdapter();
        // getDataCount counts the news rows only, without any header.
        await(() -> adapter.getDataCount() == 1);
        assertEquals("Report on last month's questions", adapter.getItem(0).getTitle());
    }

    @Test
    public void searchFromTheAskPagesHeaderFindsQuestionsAndOpensOne() throws Exception {
        // mainPage hosts the fragment inside the main screen, as the app does.
        AskPoliticsFragment ask = WebTestSupport.mainPage(AskPoliticsFragment.class);
        // The grid exists only once the header has been built, so its presence marks the header as
        // ready.
        await(() -> ask.requireView().findViewById(R.id.ask_category_grid) != null);
        RecyclerView rows = ((PullToRefreshRecyclerView) AskTestSupport.view(ask, R.id.ask_politics)).getRefreshableView();
        // the header is the first row, wherever the page has scrolled to
        rows.scrollToPosition(0);
        // A forced layout pass creates the view holder for position 0, so
        // findViewHolderForAdapterPosition does not return null.
        MemberTestSupport.layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AskSearchActivity search = opened(ask.requireActivity(), AskSearchActivity.class);
        AskSearchView bar = search.findViewById(R.id.search_view);
        ((android.widget.EditText) bar.findViewById(R.id.ask_search_input)).setText("buses");
        bar.findViewById(R.id.ask_search_button).performClick();
        MyQuestionAdapter adapter = (MyQuestionAdapter) list(search, R.id.ask_politics).getAdapter();
        await(() -> adapter.getDataCount() == 1);
        // Calls the screen's item handler directly with position 0 and no view.
        search.onItemClick(0, null);
        Intent opened = next(search);
        assertEquals(LinkActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailEntity page = (NewsDetailEntity) opened.getSerializableExtra("entity");
        assertEquals("More buses to the hospital", page.getTitle());
        assertTrue(page.getUrl().endsWith("consult/detail?contentid=802"));
    }

    @Test
    public void myAskOfTheAskPageOpensMyQuestionsAndMyMessagesMarkedRead() throws Exception {
        AskPoliticsFragment ask = WebTestSupport.mainPage(AskPoliticsFragment.class);
        // the categories come with the start data, which may answer after the list made the grid
        await(() -> ask.requireView().findViewById(R.id.ask_category_grid) != null
                && ((GridView) AskTestSupport.view(ask, R.id.ask_category_grid)).getAdapter().getCount() == 8);
        ((GridView) AskTestSupport.view(ask, R.id.ask_category_grid)).performItemClick(null, 7, 7);
        MyAskActivity myAsk = opened(ask.requireActivity(), MyAskActivity.class);
        myAsk.findViewById(R.id.my_ask_questions).performClick();
        MyAskListActivity mine = opened(myAsk, MyAskListActivity.class);
        MyQuestionAdapter questions = (MyQuestionAdapter) list(mine, R.id.ask_politics).getAdapter();
        await(() -> questions.getList().stream().anyMatch(q -> "More buses to the hospital".equals(q.getTitle())));
        // a row that showed a picture, reused for a question without one, keeps no right margin
        // of the picture's place
        RecyclerView mineRows = list(mine, R.id.ask_politics);
        ConsultNewsItem question = questions.getList().get(0);
        question.setThumb("photo.jpg");
        questions.notifyDataSetChanged();
        MemberTestSupport.layOut(mineRows);
        // Lets work pending from the bind with a picture finish before the thumb is cleared and
        // the same row is bound again.
        AskTestSupport.idle();
        question.setThumb("");
        questions.notifyDataSetChanged();
        MemberTestSupport.layOut(mineRows);
        // Adding the header count gives the adapter position of the first question row.
        View bar = mineRows.findViewHolderForAdapterPosition(questions.getHeaderCount()).itemView.findViewById(R.id.ask_news_item_bottom);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).rightMargin);

        myAsk.findViewById(R.id.my_ask_messages).performClick();
        MyAskMsgListActivity messages = opened(myAsk, MyAskMsgListActivity.class);
        RecyclerView rows = list(messages, R.id.ask_politics);
        MyMsgAdapter adapter = (MyMsgAdapter) rows.getAdapter();
        await(() -> adapter.getDataCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        // The first message starts unread (read 0) before it is opened.
        assertEquals(0, adapter.getItem(0).read);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = next(messages);
        assertEquals(LinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("The transport bureau answered your question", opened.getStringExtra("title"));
        assertTrue(opened.getStringExtra("url").endsWith("consult/detail?contentid=802"));

        // A new screen reloads the messages from the server; read 1 shows that opening the message
        // marked it read beyond the first screen.
        MyAskMsgListActivity again = start(MyAskMsgListActivity.class, null);
        MyMsgAdapter reread = (MyMsgAdapter) list(again, R.id.ask_politics).getAdapter();
        await(() -> reread.getDataCount() == 2 && reread.getItem(0).read == 1);
    }
}
