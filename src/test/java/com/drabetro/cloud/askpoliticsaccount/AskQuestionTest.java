/*
 * Tests the ask wizard, AskQuestionActivity, whose select, fill and submit steps live as child
 * fragments of its container. open starts the wizard and stores it in wizard; step, sent, pick and
 * the key presses all read that field, so open must come first. Each step is driven by typing into
 * its fields and tapping its next button through click, which waits and then lets pending work
 * run. The tests cover a full ask that then shows in my questions, and a follow-up from a
 * question's page after sign-in. They also cover a wizard with a preset department, the submit
 * step's refusals, the sensitive-word notice, and a gallery photo uploaded before sending.
 */
package com.drabetro.cloud.askpoliticsaccount;

import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.await;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.context;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.next;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.opened;
import static com.drabetro.cloud.askpoliticsaccount.AskTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MediaPickActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.SelectAreaActivity;
import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;
import com.drabetro.cloud.askpoliticsaccount.fragment.AskPoliticsFragment;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.cloud.politics.ask.AskFillQuestionFragment;
import com.drabetro.cloud.politics.ask.ConsultSelectFragment;
import com.drabetro.cloud.politics.ask.ConsultSubmitFragment;
import com.drabetro.cloud.webview.CmsWebView;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** Asking a question through the wizard's steps, and the rules of its submit step. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    /**
     * The wizard under test; it is replaced by each call to open.
     */
    private AskQuestionActivity wizard;

    @Before
    public void setUp() {
        AskTestSupport.serverAndMember();
    }

    @Test
    public void askedQuestionShowsInMyQuestions() {
        open(null);
        ConsultSelectFragment select = step(ConsultSelectFragment.class);
        // The area row becomes visible once the select step's data has loaded, so picking can
        // start.
        await(() -> select.requireView().findViewById(R.id.rl_area).getVisibility() == View.VISIBLE);
        pick(select, R.id.rl_dep_type, 0);
        assertEquals("Government offices", this.<TextView>find(select, R.id.dep_type_tv).getText().toString());
        pick(select, R.id.rl_dep, 0);
        assertEquals("Transport bureau", this.<TextView>find(select, R.id.dep_tv).getText().toString());
        click(select, com.cj.yun.yunshangzaoyang.R.id.nextstep);

        fill("No lights on Mill Road", "Dark for a week.");
        submit("Demo", "13800138000");
        // Sending opens the completion screen, shows the success toast and finishes the wizard.
        Intent done = sent();
        assertEquals(ASkCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(context().getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());

        // A new my-questions screen lists the sent title, so the stub server kept the question.
        MyAskListActivity mine = start(MyAskListActivity.class, null);
        MyQuestionAdapter adapter = (MyQuestionAdapter) ((PullToRefreshRecyclerView) mine.findViewById(R.id.ask_politics)).getRefreshableView().getAdapter();
        await(() -> adapter.getList().stream().anyMatch(q -> "No lights on Mill Road".equals(q.getTitle())));
    }

    @Test
    public void followUpFromAQuestionsPageAfterSignInAndPresetDepartment() throws Exception {
        AskPoliticsFragment ask = WebTestSupport.mainPage(AskPoliticsFragment.class);
        MyQuestionAdapter questions = (MyQuestionAdapter) ((PullToRefreshRecyclerView) AskTestSupport.view(ask, R.id.ask_politics)).getRefreshableView().getAdapter();
        await(() -> questions.getDataCount() > 0);
        // Opens the first question's page in LinkActivity through the fragment's item handler.
        ask.onItemClick(0, null);
        LinkActivity page = opened(ask.requireActivity(), LinkActivity.class);
        WebView web = (WebView) ((CmsWebView) page.findViewById(R.id.link_web_view)).getChildAt(0);
        String html;
        // Reads the HTML the page loaded from the stub server, to take the follow-up link from it.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the page's follow-up link, signed out: the ask opens after sign-in
        AccountUtils.setAccountEntity(context(), null);
        // The greedy leading .* makes the regex capture the last href in the page, which is then
        // fed to the WebView client as a tapped link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1"));
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        // Restores the member and posts the login event, after which the page opens the follow-up
        // it held back.
        AskTestSupport.serverAndMember();
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        Intent followUp = next(page);
        // The follow-up's entity has pid set to the question's contentid.
        assertEquals(questions.getList().get(0).getContentid(), ((ConsultDepartmentEntity) followUp.getSerializableExtra("entity")).getPid());
        open(followUp);
        // A follow-up hides department selection and starts the pager at step 0, the fill step.
        assertEquals(View.GONE, wizard.findViewById(R.id.select_department).getVisibility());
        assertEquals(0, this.<ViewPager>find(wizard, R.id.viewPager).getCurrentItem());
        fill("Any news on this?", "Following up on my question.");
        submit("Demo", "13800138000");
        assertEquals(ASkCompleteActivity.class.getName(), sent().getComponent().getClassName());

        // a later wizard without follow-up has its three steps again, the department preset
        ConsultDepartmentEntity department = new ConsultDepartmentEntity();
        department.setId(12);
        department.setName("Environment bureau");
        department.setType_id("1");
        department.setType_name("Government offices");
        open(new Intent().putExtra("entity", department));
        ConsultSelectFragment select = step(ConsultSelectFragment.class);
        assertEquals("Environment bureau", this.<TextView>find(select, R.id.dep_tv).getText().toString());
        click(select, com.cj.yun.yunshangzaoyang.R.id.nextstep);
        // With the department preset, next on the select step moves the pager to step 1, and
        // filling then moves it to step 2.
        assertEquals(1, this.<ViewPager>find(wizard, R.id.viewPager).getCurrentItem());
        fill("Noise from the plant", "Every morning at five.");
        assertEquals(2, this.<ViewPager>find(wizard, R.id.viewPager).getCurrentItem());
    }

    @Test
    public void submitRefusesBadPhoneAndEmptyTitleAndReportsSensitiveWords() {
        ConsultDepartmentEntity department = new ConsultDepartmentEntity();
        department.setId(11);
        department.setName("Transport bureau");
        // Opened with a department and the "zhuiwen" extra, the wizard is filled without a select
        // step being shown.
        open(new Intent().putExtra("entity", department).putExtra("zhuiwen", "zhuiwen"));
        fill("", "No title given.");
        submit("Demo", "13800138000");
        // With an empty title nothing is sent, so no screen is started.
        assertNull(next(wizard));

        wizard.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        fill("A scam at the market", "Fake scales.");
        submit("Demo", "12345");
        // The phone number "12345" is refused, so nothing is sent.
        assertNull(next(wizard));

        submit("Demo", "13800138000");
        assertEquals(ASkCompleteActivity.class.getName(), sent().getComponent().getClassName());
        // The question is sent, and the toast says it went through with sensitive words.
        assertEquals(context().getString(R.string.commit_reply_success_but_sensitive_words), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPhotoIsUploadedBeforeTheQuestionIsSent() throws Exception {
        // Reading storage is granted, so the gallery pick can read the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile connection, not wifi, so the upload asks for consent first.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ConsultDepartmentEntity department = new ConsultDepartmentEntity();
        department.setId(13);
        open(new Intent().putExtra("entity", department).putExtra("zhuiwen", "zhuiwen"));
        AskFillQuestionFragment fill = step(AskFillQuestionFragment.class);
        fill.onAddClick();
        // Item 1 of the add dialog opens the gallery picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // Drops the same start from the plain started queue, so later calls to next do not see it.
        next(wizard);
        MediaPickActivity gallery = start(MediaPickActivity.class, pick);
        Intent chooser = shadowOf(gallery).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written, so the file decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The gallery's result is handed to the wizard by hand, as Robolectric does not pass
        // results between activities.
        shadowOf(wizard).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The media list holds two items once the single photo has been added.
        assertEquals(2, ((RecyclerView) find(fill, com.cj.yun.yunshangzaoyang.R.id.recycler_view)).getAdapter().getItemCount());

        // off wifi the upload waits for consent: declined, then asked again on wifi, the photo goes once
        fill("School gate flooding", "See the photo.");
        ViewGroup prompt = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) prompt.getChildAt(prompt.getChildCount() - 1)).getChildAt(0).performClick();
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On wifi, next uploads without asking.
        click(fill, com.cj.yun.yunshangzaoyang.R.id.nextstep);
        await(() -> fill.getUploadEntity() != null && fill.getUploadEntity().getDataInfo().contains("download/"));
        // With a split limit of -1 no parts are dropped, so a length of 2 means "type":"image"
        // occurs exactly once.
        assertEquals(2, fill.getUploadEntity().getDataInfo().split("\"type\":\"image\"", -1).length);
        // back on the form, the photo deleted: the question goes without it
        wizard.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        RecyclerView media = find(fill, com.cj.yun.yunshangzaoyang.R.id.recycler_view);
        // Deletes the photo through its first item's delete button.
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_image_item_feedback).performClick();
        click(fill, com.cj.yun.yunshangzaoyang.R.id.nextstep);
        // Without media, the upload entity's data info is an empty string.
        assertEquals("", fill.getUploadEntity().getDataInfo());
        submit("Demo", "13800138000");
        assertEquals(ASkCompleteActivity.class.getName(), sent().getComponent().getClassName());
    }

    /** The screen the wizard opened once its question was sent. */
    private Intent sent() {
        // Sending is asynchronous, so this waits until a started screen is queued before taking
        // it.
        await(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        return next(wizard);
    }

    private void open(Intent extras) {
        wizard = start(AskQuestionActivity.class, extras);
        // Lets the wizard's startup work run before a step is looked up.
        AskTestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T step(Class<T> type) {
        // The steps are child fragments of the fragment in the container; get() throws if no step
        // of that type exists.
        Fragment host = wizard.getSupportFragmentManager().findFragmentById(com.cj.yun.yunshangzaoyang.R.id.container);
        return (T) host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private <T extends View> T find(Object where, int id) {
        // Looks views up in an Activity, or else in a Fragment's view, which must exist.
        return where instanceof Activity ? ((Activity) where).findViewById(id) : ((Fragment) where).requireView().findViewById(id);
    }

    private void click(Fragment fragment, int id) {
        try {
            Thread.sleep(600); // the select step takes taps closer than 500 ms as one
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        find(fragment, id).performClick();
        // Runs the work the tap posted, so the next step is in place afterwards.
        AskTestSupport.idle();
    }

    /** Taps a row of the select step, picks the row at position in the picker it opens. */
    private void pick(ConsultSelectFragment select, int row, int position) {
        click(select, row);
        // The tapped row opens the picker for a result, which may not be queued at once.
        await(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // Drops the same start from the plain started queue, as in the gallery pick.
        next(wizard);
        SelectAreaActivity picker = start(SelectAreaActivity.class, request);
        picker.onItemClick(position, null);
        // Passes the picker's result code and intent back to the wizard by hand.
        shadowOf(wizard).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AskTestSupport.idle();
    }

    private void fill(String title, String content) {
        AskFillQuestionFragment fill = step(AskFillQuestionFragment.class);
        this.<EditText>find(fill, R.id.et_title).setText(title);
        this.<EditText>find(fill, R.id.et_content).setText(content);
        // Sets the title and content, then taps next on the fill step.
        click(fill, com.cj.yun.yunshangzaoyang.R.id.nextstep);
    }

    private void submit(String name, String phone) {
        ConsultSubmitFragment submit = step(ConsultSubmitFragment.class);
        this.<EditText>find(submit, R.id.et_name).setText(name);
        this.<EditText>find(submit, R.id.et_telephone).setText(phone);
        click(submit, com.cj.yun.yunshangzaoyang.R.id.nextstep);
        // Sending goes to the stub server, so this waits for it to settle before the caller checks
        // the outcome.
        AskTestSupport.settle();
    }
}
