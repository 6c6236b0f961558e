/*
 * Drives CommentFloorAdapter in two ways: through CommentFloorListFourActivity against the stub
 * server, and directly with local data to test its fold and floor rules. A test of
 * MyCommentAdapter's rows follows. The server is started once for the class, and signed-in tests
 * go through WebTestSupport.signIn first. Rows are found by comment id and rebuilt with a fresh
 * view after each change, so assertions see the adapter's current data and not a stale view. The
 * tests share singletons such as AppData's config and CommentHelper's stored like state, so a test
 * that sets config clears it again.
 */
package com.drabetro.cloud.adapters;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.cjy.MemberTestSupport;
import com.drabetro.cloud.fragments.DefaultFragment;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.comment.CommentHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.entity.Passport;
import com.drabetro.cloud.comment.entity.ReplySendComment;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.views.CommentFloorItemFourView;
import com.drabetro.stub.server.CmsStubServer;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Comment floors in CommentFloorListFourActivity (an article's, from the main screen) against the server, and
 * the rows' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFloorAdapterTest {

    /**
     * The application context is used for sign-in, intents, string lookups and the clipboard
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // The stub server is shared by every test in the class and is started before any activity
        // requests from it.
        CmsStubServer.shared();
    }

    /**
     * Looks up the position by comment_id, because replies and deletions shift positions. Passing
     * a null convertView builds a new view from the current data. Throws AssertionError if no
     * entry has that id.
     */
    private static View row(CommentFloorAdapter adapter, long commentId, ViewGroup parent) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.comments.get(i).comment_id == commentId) {
                return adapter.getView(i, null, parent);
            }
        }
        throw new AssertionError("no row " + commentId);
    }

    /**
     * The id must name a TextView in the row. Otherwise the cast or the null lookup throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentListShowsFloorsLikesAndActions() throws Exception {
        WebTestSupport.signIn(context, "1", "Demo");
        Intent intent = new Intent(context, CommentFloorListFourActivity.class).putExtra("contentId", 1001L).putExtra("title", "News");
        CommentFloorListFourActivity activity = Robolectric.buildActivity(CommentFloorListFourActivity.class, intent).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.comment_list_view);
        CommentFloorAdapter adapter = (CommentFloorAdapter) list.getAdapter();
        // Four entries: position 0 is the "latest" label row, and comment 5003 sits at position 1.
        await(() -> adapter.getCount() == 4);
        assertEquals(context.getString(R.string.comment_latest), text(adapter.getView(0, null, list), R.id.comments_tag_tv));
        assertEquals(5003, adapter.comments.get(1).comment_id);
        CommentFloorItemFourView floors = row(adapter, 5003, list).findViewById(R.id.comment_floor_item_floor);
        // Comment 5003 has two floor children, and the first one starts with the floor number and
        // author, as in "1 Lin: The new hall".
        assertEquals(2, floors.getChildCount());
        assertTrue(((TextView) floors.getChildAt(0)).getText().toString().startsWith("1 Lin: The new hall"));

        row(adapter, 5001, list).findViewById(R.id.ll_comment_floor_item_like).performClick();
        // A like is confirmed by a toast, then the like count reads 4, and CommentHelper stores
        // true for comment 5001 under content 1001.
        await(() -> context.getString(R.string.zan_success).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "4".equals(text(row(adapter, 5001, list), R.id.comment_floor_item_like)));
        assertTrue(CommentHelper.getSupportState(context, 0, 1001, null).get(5001L));
        row(adapter, 5001, list).findViewById(R.id.ll_comment_floor_item_like).performClick();
        // A second like is refused at once with zan_over and is not awaited, so the refusal needs
        // no server round trip.
        assertEquals(context.getString(R.string.zan_over), ShadowToast.getTextOfLatestToast());

        row(adapter, 5001, list).findViewById(R.id.comment_floor_item_content_layout).performClick();
        // In the comment's menu, item 1 copies the comment text to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The new hall is very convenient.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(adapter, 5001, list).findViewById(R.id.comment_floor_item_content_layout).performClick();
        // Item 0 starts a reply: the input's hint names the author Lin. Sending adds the reply at
        // position 1 with comment 5001 as its first floor, so the count goes from 4 to 5.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        EditText input = activity.findViewById(R.id.comment_list_input);
        assertEquals(context.getString(R.string.comment_reply_to, "Lin"), input.getHint().toString());
        input.setText("Quick indeed.");
        activity.findViewById(R.id.comment_list_send).performClick();
        await(() -> adapter.getCount() == 5);
        assertEquals("Quick indeed.", adapter.comments.get(1).content);
        assertEquals(5001, adapter.comments.get(1).comments.get(0).comment_id);

        row(adapter, 5002, list).findViewById(R.id.comment_floor_item_content_layout).performClick();
        // Item 2 deletes comment 5002, which brings the count back to 4 and shows the
        // delete_success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> adapter.getCount() == 4);
        assertEquals(context.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a comment with the given id and text, a passport nickname of "N" plus the id, and the
     * given number of floors with texts "floor 0", "floor 1" and so on.
     */
    private static CommentEntity comment(long id, String content, int floors) {
        CommentEntity entity = new CommentEntity();
        entity.comment_id = id;
        entity.content = content;
        entity.passport = new Passport();
        entity.passport.nickname = "N" + id;
        entity.comments = new ArrayList<>();
        for (int i = 0; i < floors; i++) {
            Comment floor = new Comment();
            floor.content = "floor " + i;
            entity.comments.add(floor);
        }
        return entity;
    }

    @Test
    public void anArticleOfTheNewsPageOffersItsCommentsWhereANewOneShows() throws Exception {
        WebTestSupport.signIn(context, "1", "Demo");
        // The path runs from the main page's news list through an article to its comment list,
        // using each screen's started intent to build the next one.
        DefaultFragment news = WebTestSupport.mainPage(DefaultFragment.class);
        RecyclerView rows = ((PullToRefreshRecyclerView) news.requireView().findViewById(R.id.content_list_view)).getRefreshableView();
        await(() -> rows.getAdapter().getItemCount() > 1);
        // The RecyclerView must be laid out, or findViewHolderForAdapterPosition returns null.
        MemberTestSupport.layOut(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        LinkActivity article = Robolectric.buildActivity(LinkActivity.class, shadowOf(news.requireActivity()).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.title_right).performClick();
        Intent opened = shadowOf(article).getNextStartedActivity();
        CommentFloorListFourActivity comments = Robolectric.buildActivity(CommentFloorListFourActivity.class, opened).setup().get();
        ((EditText) comments.findViewById(R.id.comment_list_input)).setText("Good to know.");
        comments.findViewById(R.id.comment_list_send).performClick();
        CommentFloorAdapter adapter = (CommentFloorAdapter) ((android.widget.ListView) comments.findViewById(R.id.comment_list_view)).getAdapter();
        // The count is checked first so that get(1) is only reached once a row exists past the
        // label.
        await(() -> adapter.getCount() > 1 && "Good to know.".equals(adapter.comments.get(1).content));
    }

    @Test
    public void foldOverFiveLinesKeepsEachRowsStateAndLongFloorsFold() {
        // The activity is built without setup() and only serves as a Context for the adapter.
        CommentFloorListFourActivity activity = Robolectric.buildActivity(CommentFloorListFourActivity.class).get();
        CommentFloorAdapter adapter = new CommentFloorAdapter(activity, null, 0, null);
        // 600 copies of "long text " make 6000 characters, well over five lines.
        String longText = String.join("", Collections.nCopies(600, "long text "));
        // Entries: 1 is long with five floors, 2 is long with none, 3 is short, and 0 is a label
        // row reading "Latest".
        adapter.setComments(new ArrayList<>(Arrays.asList(comment(1, longText, 5), comment(2, longText, 0), comment(3, "short", 0), comment(0, "Latest", 0))));
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        TextView content = first.findViewById(R.id.comment_floor_item_content);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_full_text).getVisibility());
        assertEquals(5, content.getMaxLines());
        first.findViewById(R.id.ll_full_text).performClick();
        // Expanding lifts maxLines to Integer.MAX_VALUE and changes the label to put_away.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertEquals(context.getString(R.string.put_away), text(first, R.id.tv_full_text));

        // Reusing row 0's view for row 1 must reset the same TextView to five lines and the
        // full_text label, with no leftover animation. The fold state belongs to the row, not to
        // the view.
        View recycled = adapter.getView(1, first, parent);
        assertEquals(5, content.getMaxLines());
        assertEquals(context.getString(R.string.full_text), text(recycled, R.id.tv_full_text));
        assertNull(recycled.findViewById(R.id.iv_full_text).getAnimation());
        // Row 0 still remembers it was expanded: its arrow is rotated 180 degrees.
        assertEquals(180f, adapter.getView(0, null, parent).findViewById(R.id.iv_full_text).getRotation(), 0f);
        // Short text needs no fold, so the toggle is hidden even on a view that showed it before.
        assertEquals(View.GONE, adapter.getView(2, recycled, parent).findViewById(R.id.ll_full_text).getVisibility());

        CommentFloorItemFourView floors = adapter.getView(0, null, parent).findViewById(R.id.comment_floor_item_floor);
        // With five floors only four children show. A tap on the child at index 3 makes a later
        // view of the row show all five.
        assertEquals(4, floors.getChildCount());
        floors.getChildAt(3).performClick();
        floors = adapter.getView(0, null, parent).findViewById(R.id.comment_floor_item_floor);
        assertEquals(5, floors.getChildCount());

        // a tap on a label row, on a view a comment had, opens no menu for that comment
        AppData.getInstance().setConfig(new JSONObject().fluentPut("is_open_sys_comment", false));
        // Config is set with is_open_sys_comment false, and the content id is set to 1001. The
        // label row is then drawn into the view a comment used before.
        adapter.setContentId(1001);
        View label = adapter.getView(3, recycled, parent);
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Config is cleared before the assertion so that it cannot leak into other tests. No popup
        // window must have opened.
        AppData.getInstance().cleanAllData();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void myCommentRowsShowAuthorLevelAndText() {
        ReplySendComment mine = new ReplySendComment();
        mine.content = "My words";
        mine.ip_location = "Zaoyang";
        mine.passport = new Passport();
        mine.passport.nickname = "Demo";
        mine.passport.level = new Passport.Level();
        mine.passport.level.setName("Reader");
        // The level colour #FF0000 must appear as Color.RED on the name, and the date line must
        // end with the IP location.
        mine.passport.level.setName_color("#FF0000");
        ReplySendComment unsigned = new ReplySendComment();
        unsigned.content = "Unsigned words";
        MyCommentAdapter adapter = new MyCommentAdapter();
        adapter.setData(context, new ArrayList<>(Arrays.asList(mine, unsigned)));
        View row = adapter.getView(0, null, new FrameLayout(context));
        assertEquals("My words", text(row, R.id.my_comment_item_content));
        assertEquals("Reader", text(row, R.id.gradeNameTV));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.my_comment_item_name)).getCurrentTextColor());
        assertTrue(text(row, R.id.my_comment_item_datetime).endsWith("Zaoyang"));
        // a comment without a passport shows its text and no grade
        row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Unsigned words", text(row, R.id.my_comment_item_content));
        assertEquals(View.GONE, row.findViewById(R.id.gradeNameTV).getVisibility());
    }
}
