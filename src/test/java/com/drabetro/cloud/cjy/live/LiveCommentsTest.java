/*
 * A Robolectric test of a live room's comment dialog and its reply screen. Before each test, setUp
 * resets the live support and signs in member 1. comments() opens the dialog for a content id and
 * waits until its LoadingView stops loading. at() finds rows by their ending text, because
 * comments sent by earlier tests stay on the server. send() posts a comment directly through
 * CTMediaCloudRequest and blocks until it succeeds. The tests cover the pinned top comment, the
 * order toggle, paging by 20, a written comment appearing, and the 1 to 200 character limit.
 */
package com.drabetro.cloud.cjy.live;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.WebTestSupport.signIn;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.loadMore;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.settle;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.intent;
import static com.drabetro.cloud.cjy.live.LiveTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The comment list of a room (its dialog) and writing a comment, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentsTest {

    @Before
    public void setUp() {
        LiveTestSupport.setUp();
        signIn(RuntimeEnvironment.getApplication(), "1", "Demo");
    }

    /**
     * This returns the dialog's list; callers reach the dialog's other views through the list's
     * context, which is the dialog activity itself.
     */
    private static RecyclerView comments(String contentId) throws InterruptedException {
        Activity dialog = Robolectric.buildActivity(LiveCommentDialogActivity.class,
                intent(LiveCommentDialogActivity.class, contentId)).setup().get();
        LoadingView loading = dialog.findViewById(R.id.loadingView);
        await(() -> !loading.isLoading());
        return dialog.findViewById(R.id.recyclerView);
    }

    /**
     * The id is looked up in the activity that owns the list, so it finds header views such as
     * numView and orderView, not only rows.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) ((Activity) list.getContext()).findViewById(id)).getText().toString();
    }

    /** The position of the row ending with text (other tests may have added comments). */
    private static int at(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).endsWith(text)) {
                return i;
            }
        }
        // Failing here names the missing text; returning -1 would instead let the ordering
        // comparisons pass or fail for the wrong reason.
        throw new AssertionError("no row " + text);
    }

    private static ReplySensitive send(String contentId, String content) throws InterruptedException {
        // This is a one-element array so the anonymous subscriber can store its result in a local
        // the method can still read afterwards.
        ReplySensitive[] answer = new ReplySensitive[1];
        CTMediaCloudRequest.getInstance().addLiveComment(contentId, "1", null, "10121", content, ReplySensitive.class,
                new ErrorInfoSubscriber<ReplySensitive>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(ReplySensitive result) {
                        answer[0] = result;
                    }

                    // The failure path is empty, so a failed send leaves answer[0] null and the
                    // await below does not see it set.
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
        await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void listShowsTopCommentsFirstThenPagesOn() throws Exception {
        RecyclerView list = comments("3001");
        assertTrue(text(list, R.id.numView).startsWith("Comments ("));
        assertTrue(row(list, 0).endsWith("Welcome everyone!"));
        // In the default newest-first order the reply ranks above the question, and both sit below
        // the pinned top comment at row 0.
        assertTrue(at(list, "Very sweet, picked this morning.") < at(list, "How sweet are the pears?"));

        // Twenty-one comments are more than one page of 20, so the first load shows exactly 20 and
        // load-more brings the rest. Other tests also post to 3003, which is why only "more than
        // 20" is checked.
        for (int i = 0; i < 21; i++) {
            send("3003", "Hello " + i);
        }
        RecyclerView many = comments("3003");
        assertEquals(20, many.getAdapter().getItemCount());
        loadMore(((Activity) many.getContext()).findViewById(R.id.smartRefreshView));
        settle(() -> many.getAdapter().getItemCount() > 20);
        // The header count must match the rows loaded after paging, not only the first page.
        assertEquals("Comments (" + many.getAdapter().getItemCount() + ")", text(many, R.id.numView));
    }

    @Test
    public void orderToggleReversesTheCommentsBelowTheTopOnes() throws Exception {
        RecyclerView list = comments("3001");
        TextView order = ((Activity) list.getContext()).findViewById(R.id.orderView);
        // The toggle reverses the rows below the pinned comment, which stays at row 0. Clicking it
        // twice returns to newest first.
        order.performClick();
        assertEquals("Oldest first", order.getText().toString());
        assertTrue(row(list, 0).endsWith("Welcome everyone!"));
        assertTrue(at(list, "How sweet are the pears?") < at(list, "Very sweet, picked this morning."));
        order.performClick();
        assertEquals("Newest first", order.getText().toString());
        assertTrue(at(list, "Very sweet, picked this morning.") < at(list, "How sweet are the pears?"));
    }

    @Test
    public void writtenCommentShowsInTheList() throws Exception {
        RecyclerView list = comments("3002");
        Activity reply = Robolectric.buildActivity(LiveReplyCommentActivity.class, new Intent()
                .putExtra("liveid", "3002").putExtra("shareSiteId", "10121")).setup().get();
        ((EditText) reply.findViewById(R.id.reply_comment_content)).setText("Is there a scam discount?");
        reply.findViewById(R.id.reply_comment_send).performClick();
        await(reply::isFinishing);
        // The server flags the text as having sensitive words, yet the reply still counts as sent.
        // The isState result extra carries that to the caller.
        assertEquals(reply.getString(R.string.commit_reply_success_but_sensitive_words), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(reply).getResultIntent().getBooleanExtra("isState", false));
        // The dialog opened earlier must refresh on its own until the new comment is its first
        // row.
        await(() -> list.getAdapter().getItemCount() > 0 && row(list, 0).endsWith("Is there a scam discount?"));
    }

    @Test
    public void commentMustHoldOneToTwoHundredCharacters() throws Exception {
        Activity reply = Robolectric.buildActivity(LiveReplyCommentActivity.class, new Intent()
                .putExtra("liveid", "3003").putExtra("shareSiteId", "10121")).setup().get();
        EditText content = reply.findViewById(R.id.reply_comment_content);
        reply.findViewById(R.id.reply_comment_send).performClick();
        assertEquals(reply.getString(R.string.comment_null_error), ShadowToast.getTextOfLatestToast());
        // new char[201] is 201 '\0' characters, and replacing them gives 201 letters, one over the
        // limit.
        content.setText(new String(new char[201]).replace('\0', 'a'));
        reply.findViewById(R.id.reply_comment_send).performClick();
        assertEquals(reply.getString(R.string.comment_length_error), ShadowToast.getTextOfLatestToast());
        // Neither the empty send nor the overlong send closes the screen.
        assertFalse(reply.isFinishing());
        // Exactly 200 characters is accepted, so the screen finishes after sending.
        content.setText(new String(new char[200]).replace('\0', 'a'));
        reply.findViewById(R.id.reply_comment_send).performClick();
        await(reply::isFinishing);
    }
}
