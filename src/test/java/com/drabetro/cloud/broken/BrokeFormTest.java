/*
 * Exercises the tip-off form activity under Robolectric against the stub server. openForm starts
 * the server, saves a signed-in member, and waits until the category spinner can hold selection 0,
 * which marks its categories as loaded. fillAll writes every text field, and attach plays both
 * sides of the media picker's round trip. The first test goes from the tip-off page to the form,
 * attaches, deletes and adds files, and submits. It then follows the new tip-off into the user's
 * list and its detail screen. The second test checks when submit is enabled and which toast each
 * bad field gives.
 */
package com.drabetro.cloud.broken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.activities.BrokeFormEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.broken.adapter.BrokeMediaAdapter;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.fragments.BrokenFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.views.CmsSpinner;
import com.drabetro.stub.server.CmsStubServer;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The tip-off form against the server stand-in, written and seen from the main screen's tip-off page. */
@RunWith(RobolectricTestRunner.class)
public class BrokeFormTest {

    /**
     * Up to 300 rounds of a 20 ms sleep plus 20 ms of main-looper time, about six seconds of real
     * waiting, before the final assert fails. The sleep lets answers from server threads reach the
     * looper.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The account is saved before the activity is built, so the form finds a signed-in member from
     * its creation on.
     */
    private BrokeFormEditActivity openForm(Intent intent) throws Exception {
        CmsStubServer.shared();
        AccountEntity account = new AccountEntity();
        account.setMemberid("1");
        account.setNickname("Demo");
        // Any context that reaches the app's preferences will do here; a bare, unstarted activity
        // provides one.
        AccountUtils.setAccountEntity(Robolectric.buildActivity(Activity.class).get(), account);
        BrokeFormEditActivity form = Robolectric.buildActivity(BrokeFormEditActivity.class, intent).setup().visible().get();
        CmsSpinner category = form.findViewById(R.id.newsbrokeedit_category);
        // setSelection is retried inside the poll because an AdapterView with no items reports no
        // selection, so position 0 sticks only once the categories are in.
        await(() -> {
            category.setSelection(0);
            return category.getSelectedItemPosition() == 0;
        });
        return form;
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * The second test restores these values as the known good ones after each bad case. The name
     * field's id comes from a different generated R class than the other fields.
     */
    private static void fillAll(Activity form) {
        fill(form, R.id.newsbrokeedit_title, "Broken light on East Road");
        fill(form, com.cj.yun.yunshangzaoyang.R.id.nameETView, "张三");
        fill(form, R.id.cardNumETView, "11010519491231002X");
        fill(form, R.id.phoneETView, "13800138000");
        fill(form, R.id.factsETView, "Dark for a week");
        fill(form, R.id.appealETView, "Repair it");
        fill(form, R.id.reasonETView, "Children walk there");
    }

    /** Adds a picture (type 2) or a video (4) as the media picker answers it. */
    private static void attach(BrokeFormEditActivity form, String name, int type) throws Exception {
        // A three-byte file gives the path handed to the form something real to point at.
        File file = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The add button opens a dialog; its item 0 starts the picker activity for a result.
        form.findViewById(R.id.newsbrokeedit_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The form passes its current media list to the picker. The new file is appended to that
        // same list, so the result holds the old files and the new one.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        ArrayList<BrokeMediaIndex> media = (ArrayList<BrokeMediaIndex>) pick.getSerializableExtra("mediaList");
        media.add(new BrokeMediaIndex(type, file.getPath()));
        // Answers as the picker would: an empty video list and the grown media list.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("list", new ArrayList<VideoEntity>()).putExtra("mediaList", media));
    }

    @Test
    public void tipOffWrittenFromTheTipOffPageShowsInMyTipOffsWithAllItSent() throws Exception {
        BrokenFragment page = WebTestSupport.mainPage(BrokenFragment.class);
        page.requireView().findViewById(R.id.broken_write).performClick();
        Intent write = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(BrokeFormEditActivity.class.getName(), write.getComponent().getClassName());
        BrokeFormEditActivity form = openForm(write);
        fillAll(form);
        attach(form, "a.jpg", 2);
        attach(form, "b.jpg", 2);
        // Measured and laid out by hand so the RecyclerView creates child rows whose delete
        // buttons can be clicked.
        RecyclerView files = form.findViewById(R.id.newsbrokeedit_resource_layout);
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        // the delete button of the first file drops it
        files.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, files.getAdapter().getItemCount());
        // a.jpg was attached first, so after its deletion the one remaining item must be b.jpg.
        assertTrue(((BrokeMediaAdapter) files.getAdapter()).getItem(0).getPath().endsWith("b.jpg"));
        // Attached after the picture, so the detail screen later shows an image followed by a
        // video.
        attach(form, "c.mp4", 4);

        form.findViewById(R.id.newsbrokeedit_submit).performClick();
        // The form finishes once the server has accepted the submission.
        await(form::isFinishing);

        page.requireView().findViewById(R.id.broken_mine).performClick();
        // The intent recorded from the "mine" button is replayed to build the list screen.
        Activity host = Robolectric.buildActivity(BrokeMoreActivity.class, shadowOf(page.requireActivity()).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = ((PullToRefreshRecyclerView) host.findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
        // Waits until the list has more than one child and a tip-off row is bound.
        await(() -> list.getChildCount() > 1 && list.findViewById(R.id.broke_news_item_top) != null);
        TextView title = list.findViewById(R.id.broke_news_item_top);
        assertEquals("Broken light on East Road", title.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.broke_news_item_right_pic).getVisibility());
        // A freshly sent tip-off must show the status text given here.
        assertTrue(BrokeListTest.texts(list).contains("审核中"));
        ((View) title.getParent().getParent()).performClick();
        // Built from the intent that the click on the row title's grandparent recorded.
        Activity detail = Robolectric.buildActivity(BrokeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Facts, appeal and reason must appear on the detail screen with their label prefixes.
        assertTrue(BrokeListTest.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Broken light on East Road", "审核中",
                "事实经过：Dark for a week", "诉求：Repair it", "理由：Children walk there")));
        // Holds b.jpg then c.mp4, so an image view must come first and a video view second.
        ViewGroup media = detail.findViewById(R.id.broke_detail_images);
        assertTrue(media.getChildAt(0) instanceof ImageView && media.getChildAt(1) instanceof VideoView);
    }

    @Test
    public void eachFieldRefusesBadInputAndSubmitOpensOnlyWhenComplete() throws Exception {
        // With no intent, the form opens on its own rather than from the tip-off page.
        BrokeFormEditActivity form = openForm(null);
        TextView submit = form.findViewById(R.id.newsbrokeedit_submit);
        fillAll(form);
        // A blank reason disables submit, yet attaching a picture enables it again while the
        // reason is still blank.
        assertTrue(submit.isEnabled());
        fill(form, R.id.reasonETView, " ");
        assertFalse(submit.isEnabled());
        attach(form, "c.jpg", 2);
        assertTrue(submit.isEnabled());

        // Each pair holds a field id and the string resource its toast must show when the field
        // holds "12a".
        int[][] cases = {{com.cj.yun.yunshangzaoyang.R.id.nameETView, R.string.input_correct_real_name},
                {R.id.cardNumETView, R.string.input_correct_identity_number},
                {R.id.phoneETView, R.string.input_valid_phonenum}};
        for (int[] c : cases) {
            // Keeps the good value to restore, so each case meets exactly one bad field.
            String good = ((EditText) form.findViewById(c[0])).getText().toString();
            fill(form, c[0], "12a");
            // Submit is enabled here, so the click runs validation and shows a toast instead of
            // sending.
            submit.performClick();
            assertEquals(form.getString(c[1]), ShadowToast.getTextOfLatestToast());
            fill(form, c[0], good);
        }
        // None of the bad cases may send the form and close it.
        assertFalse(form.isFinishing());
    }
}
