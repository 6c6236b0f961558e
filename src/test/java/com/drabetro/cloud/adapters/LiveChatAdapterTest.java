/*
 * Drives the live detail screen end to end against the shared stub CMS server. It signs in as
 * "Demo" with user id "1", opens a news item with app id 11, checks that it routes to
 * DetailLiveActivity, and waits for the chat list to load. It then taps another reader's row to
 * open the reply screen, sends a reply, and hands the reply's result back to the detail screen,
 * where the new row is checked. Finally it checks that the user's own row opens nothing and that
 * markup characters in names and text show literally.
 */
package com.drabetro.cloud.adapters;

import static com.drabetro.cloud.WebTestSupport.await;
import static com.drabetro.cloud.WebTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A live's chat (app id 11): others' rows open a reply, which shows in the chat; one's own row does not. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatAdapterTest {

    /**
     * Builds a new row view for the position (a null convertView, so no recycled row can carry old
     * text) and reads its chat_content text.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_content)).getText().toString();
    }

    @Test
    public void othersRowsOpenAReplyThatShowsInTheChatOwnRowsDoNot() throws Exception {
        // Touches the shared stub server first, so it exists before sign-in and before the detail
        // screen asks for anything.
        CmsStubServer.shared();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(home, "1", "Demo");
        NewItem item = new NewItem();
        item.setAppid(11);
        item.setContentid("3004");
        item.setSiteid("10121");
        item.setTitle("Town hall questions");
        // Under Robolectric this only records the intent; the next line takes it, and the detail
        // activity is built by hand from it.
        ActivityUtils.startNewsDetailActivity(home, item);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailLiveActivity.class.getName(), open.getComponent().getClassName());

        DetailLiveActivity detail = Robolectric.buildActivity(DetailLiveActivity.class, open).setup().get();
        ListView list = detail.findViewById(R.id.detail_live_chat_list);
        // The chat loads asynchronously, so the count is polled; the stub answers with a single
        // message.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lin: When does the new bus line start?", text(list, 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Reader", ((TextView) row.findViewById(R.id.gradeNameTV)).getText().toString());
        // Lin's row belongs to another reader, so a tap opens the reply screen with the nickname
        // passed as "reply_nick".
        row.performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveReplyCommentActivity.class.getName(), replyIntent.getComponent().getClassName());
        assertEquals("Lin", replyIntent.getStringExtra("reply_nick"));

        Activity reply = Robolectric.buildActivity(LiveReplyCommentActivity.class, replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.reply_comment_content)).setText("Next month.");
        reply.findViewById(R.id.reply_comment_send).performClick();
        // Sending finishes the reply screen, so its result intent is ready once isFinishing is
        // true.
        await(reply::isFinishing);
        // Robolectric does not pass results between activities, so the reply's RESULT_OK intent is
        // delivered to the detail screen by hand.
        shadowOf(detail).receiveResult(replyIntent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        await(() -> list.getAdapter().getCount() == 2);
        // The reply goes in at position 0 as "Demo <live_reply> Lin: Next month.", above the
        // earlier message.
        assertEquals("Demo " + detail.getString(R.string.live_reply) + " Lin: Next month.", text(list, 0));
        list.getAdapter().getView(0, null, list).performClick();
        // The top row is now Demo's own, so the click starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // others' names and text show as typed, markup characters and all
        LiveMetaDataEntity typed = new LiveMetaDataEntity();
        // A user id other than the signed-in "1", so the row counts as another reader's.
        typed.setUser_id("2");
        typed.setName("<Lin>");
        typed.setText("Use <b> & </b> for bold");
        ((LiveChatAdapter) list.getAdapter()).add(typed);
        // add appends the entry, so it lands at position 2, after the two loaded rows.
        assertEquals("<Lin>: Use <b> & </b> for bold", text(list, 2));
    }
}
