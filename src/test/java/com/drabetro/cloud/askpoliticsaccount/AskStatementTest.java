/*
 * Drives the ask-politics notice page and the screens after it under Robolectric, against the stub
 * server, with member 1 signed in through AskTestSupport.serverAndMember. One test hosts the
 * notice fragment and covers it with another fragment on the back stack while the notice loads. It
 * then pops back and checks that the notice web view is in the rebuilt view. The other test
 * follows the notice activity's next-step button to the question screen, then checks that the
 * completion screen's back button finishes both screens and posts exactly one ask event, counted
 * in the asked field.
 */
package com.drabetro.cloud.askpoliticsaccount;

import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.await;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.context;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.next;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskStatementActivity;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskStatementFragment;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.views.ArticleWebView;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.XmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** The statement before asking, and the screen after a question is sent. */
@RunWith(RobolectricTestRunner.class)
public class AskStatementTest {

    /**
     * Counts the ask events that onAsk receives while this object is registered on EventBus. JUnit
     * builds a new instance for each test, so the count starts at zero in each.
     */
    private int asked;

    /**
     * Registered with EventBus by its method name in the second test, so renaming it breaks that
     * registration.
     */
    public void onAsk(EBAskEntity entity) {
        asked++;
    }

    @Test
    public void noticeAnsweredWhileAnotherPageCoversTheStatementShowsWhenItReturns() {
        AskTestSupport.serverAndMember();
        AskStatementFragment page = AskTestSupport.host(new AskStatementFragment());
        View nextStep = AskTestSupport.view(page, R.id.nextstep);
        FragmentManager pages = page.requireActivity().getSupportFragmentManager();
        // The notice page goes onto the back stack and its view is no longer shown while its
        // answer is still on the way.
        pages.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        // Runs the commit at once rather than on a later looper pass, so the page is covered
        // before the answer is awaited.
        pages.executePendingTransactions();
        // Polls the button from the view captured before the replace; it becomes enabled once the
        // notice answer has been handled.
        await(nextStep::isEnabled);
        // Pops the empty fragment synchronously, so the notice page's view is built again before
        // the assertion reads it.
        pages.popBackStackImmediate();
        // The web view must be present in the view rebuilt on return, so an answer that arrived
        // while the page was covered still shows.
        assertTrue(((ViewGroup) AskTestSupport.view(page, R.id.statementView)).getChildAt(0) instanceof ArticleWebView);
    }

    @Test
    public void statementLeadsToTheWizardAndCompletionClosesIt() {
        AskTestSupport.serverAndMember();
        ConsultDepartmentEntity department = new ConsultDepartmentEntity();
        department.setId(12);
        // The department travels in the "entity" extra; start() points the intent at the activity
        // class.
        AskStatementActivity statement = start(AskStatementActivity.class, new Intent().putExtra("entity", department));
        ViewGroup notice = statement.findViewById(R.id.statementView);
        await(() -> statement.findViewById(R.id.nextstep).isEnabled());
        assertTrue(notice.getChildAt(0) instanceof ArticleWebView);
        statement.findViewById(R.id.nextstep).performClick();
        // Robolectric records started intents instead of launching them, so the question screen's
        // intent is read back and checked rather than run.
        Intent ask = next(statement);
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(12, ((ConsultDepartmentEntity) ask.getSerializableExtra("entity")).getId());

        // Registers before the completion screen starts, so any event it posts is counted.
        EventBus.getDefault().register(this, "onAsk", EBAskEntity.class);
        ASkCompleteActivity complete = start(ASkCompleteActivity.class, null);
        // Opening the completion screen is expected to have saved "askstatement" under the same
        // key in the XmlUtils store.
        assertEquals("askstatement", XmlUtils.getInstance(context()).getKeyStringValue("askstatement", ""));
        // The notice activity from the first half must finish along with the completion screen,
        // and exactly one ask event must arrive.
        complete.findViewById(R.id.back_to_consult).performClick();
        assertTrue(statement.isFinishing());
        assertTrue(complete.isFinishing());
        assertEquals(1, asked);
        // Drops this object from the bus; if an assertion above fails, this line is skipped.
        EventBus.getDefault().unregister(this);
    }
}
