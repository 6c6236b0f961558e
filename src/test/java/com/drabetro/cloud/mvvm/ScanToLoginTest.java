/*
 * Robolectric tests of the QR login to the web console, run against the shared stub server. A
 * login code reaches QrCodeBindLoginActivity by intents whose int "code" extra picks what the
 * screen shows: 0 the account form, and 1 to 3 the result block with its message. The awaitStart
 * helper waits for a recorded activity start and consumes it. The form helper builds that screen
 * for a given code, and part and result read its views by position. The last test calls
 * ScanToLoginEngine directly to check how startLogin and bindAccount answer each server reply,
 * with the stored KEY_SCAN_TOKEN set beforehand to steer which reply comes back.
 */
package com.drabetro.cloud.mvvm;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calnolor.cj_yun.R;
import com.calnolor.cj_yun.binding.LoginBindingBase;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.mvvm.activity.QrCodeBindLoginActivity;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;
import com.drabetro.cloud.rongjun.code.RongJunCodeHomeFragment;
import com.drabetro.cloud.rongjun.code.RongJunTests;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * QR login to the web console: scan (from a page or the Veterans tile), sign in there, bind a cloud account on
 * the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanToLoginTest {

    /**
     * A login code: the scheme prefix that isScanQrCode accepts, then key=value parts joined by
     * '&'. The same string is reused as the scan result and as the "qrCodeStr" extra, so every
     * path sends identical content.
     */
    private static final String QR = "cmscloudQRCodeForLogin://pubkey=pk&iv=iv1&login_cookie=c1";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Touches the shared stub server once, so it is running before the first test sends a request.
     */
    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    /**
     * peekNextStartedActivity leaves the start recorded while polling, and getNextStartedActivity
     * then removes it. A second awaitStart on the same activity therefore waits for a new start
     * rather than returning the old one.
     */
    private static Intent awaitStart(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds the screen straight from an intent carrying the given code. It then idles the main
     * looper so work posted during setup has run before the views are read.
     */
    private QrCodeBindLoginActivity form(int code) {
        Intent intent = new Intent(context, QrCodeBindLoginActivity.class).putExtra("code", code).putExtra("qrCodeStr", QR);
        QrCodeBindLoginActivity form = Robolectric.buildActivity(QrCodeBindLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /**
     * Walks the layout by position: the content root's first child holds the blocks, with index 0
     * the login form and index 1 the result. Reordering that layout breaks every lookup here.
     */
    private static LinearLayout part(Activity form, int index) {
        LinearLayout root = (LinearLayout) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        return (LinearLayout) root.getChildAt(index);
    }

    /**
     * The message shown in the result block, which is the second child of block 1.
     */
    private static String result(Activity form) {
        return ((TextView) part(form, 1).getChildAt(1)).getText().toString();
    }

    private void saveToken(String memberId) throws InterruptedException {
        // A one-element array, because the anonymous subscriber can only capture an effectively
        // final variable but still has to hand the token back.
        String[] token = new String[1];
        CTMediaCloudRequest.getInstance().getLoginToken(memberId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String json) {
                // The token is read from data.gettoken in the raw JSON reply.
                token[0] = JSON.parseObject(json).getJSONObject("data").getString("gettoken");
            }

            // A failure is ignored, so the await below runs until it times out instead of failing
            // early.
            @Override
            public void onFailure(String message) {
            }
        });
        await(() -> token[0] != null);
        // Stored under the same key the other test overwrites with "stale", so later engine calls
        // use this fresh token.
        XmlUtils.getInstance(context).saveKey("KEY_SCAN_TOKEN", token[0]);
    }

    @Test
    public void scannedCodeOpensTheFormAndBindingSignsInOnTheWeb() throws Exception {
        WebTestSupport.signIn(context, "1", "Demo");
        // A page with trivial HTML; only its web view client matters here.
        LinkActivity page = Robolectric.buildActivity(LinkActivity.class,
                new Intent(context, LinkActivity.class).putExtra("html", "<p/>")).setup().get();
        WebView web = (WebView) ((CmsWebView) page.findViewById(R.id.link_web_view)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cloudjs://qrcodeScan");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", QR));
        Intent bindScreen = awaitStart(page);
        // Member 1 has no bound account, so the code opens the form with code 0.
        assertEquals(0, bindScreen.getIntExtra("code", -1));

        QrCodeBindLoginActivity form = Robolectric.buildActivity(QrCodeBindLoginActivity.class, bindScreen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout login = part(form, 0);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, part(form, 1).getVisibility());
        // Children 1, 3 and 5 of the login block are the account box, the password box and the
        // submit button.
        Button submit = (Button) login.getChildAt(5);
        assertFalse(submit.isEnabled());
        ((EditText) login.getChildAt(1)).setText("editor");
        // The password is typed one character at a time, so the text listener sees each change.
        // The button only turns on after the looper is idled.
        for (char c : "editor123".toCharArray()) {
            ((EditText) login.getChildAt(3)).append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // A successful bind shows bind_success, closes the form and starts the next screen with
        // code 1. That screen then reports login_success.
        Intent signedIn = awaitStart(form);
        assertEquals(context.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(1, signedIn.getIntExtra("code", -1));
        assertEquals(context.getString(R.string.login_success), result(form(1)));
    }

    @Test
    public void aCodeScannedFromTheVeteransTileSignsTheWebIn() throws Exception {
        WebTestSupport.signIn(context, "2", "Lin");
        // Tile 1 of the veterans home opens the scanner. Member 2 is already bound, so confirming
        // the typed code skips the form and goes straight to code 1.
        Intent scan = RongJunTests.tap(WebTestSupport.mainPage(RongJunCodeHomeFragment.class), 1);
        FiveScannerActivity scanner = Robolectric.buildActivity(FiveScannerActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.scanTextView)).setText(QR);
        scanner.findViewById(R.id.scanConfirmView).performClick();
        assertEquals(1, awaitStart(scanner).getIntExtra("code", -1));
    }

    @Test
    public void answerCodesOfLoginAndBind() throws Exception {
        assertTrue(ScanToLoginEngine.isScanQrCode(QR));
        // A URL that merely contains the prefix is not a login code.
        assertFalse(ScanToLoginEngine.isScanQrCode("https://example.org/?cmscloudQRCodeForLogin://a=b"));
        assertFalse(ScanToLoginEngine.isScanQrCode(null));

        // login 20001 (stale token) asks a new token; member 2 is bound: 10000 opens the result
        WebTestSupport.signIn(context, "2", "Lin");
        // This screen serves only as the activity the engine starts from and shows toasts on.
        QrCodeBindLoginActivity host = form(0);
        XmlUtils.getInstance(context).saveKey("KEY_SCAN_TOKEN", "stale");
        new ScanToLoginEngine(host, QR).startLogin();
        assertEquals(1, awaitStart(host).getIntExtra("code", -1));
        // login 20003: an incomplete code (a part without '=' is skipped) is refused with the server's message
        new ScanToLoginEngine(host, "cmscloudQRCodeForLogin://iv=iv1&debug").startLogin();
        new ScanToLoginEngine(host, "cmscloudQRCodeForLogin://").startLogin();
        await(() -> "the QR code is incomplete".equals(ShadowToast.getTextOfLatestToast()));
        // bind 20001: a stale token signs in again with a new one
        XmlUtils.getInstance(context).saveKey("KEY_SCAN_TOKEN", "stale");
        new ScanToLoginEngine(host, QR).bindAccount("reporter", "reporter123");
        assertEquals(1, awaitStart(host).getIntExtra("code", -1));

        // bind 20002 (wrong password) and 20003 (bound to another member) show the server's message
        WebTestSupport.signIn(context, "1", "Demo");
        QrCodeBindLoginActivity form = form(0);
        // Stores a token issued for member 1, so the binds below get their own answers rather than
        // the stale-token path.
        saveToken("1");
        new ScanToLoginEngine(form, QR).bindAccount("editor", "wrong");
        await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        new ScanToLoginEngine(form, QR).bindAccount("reporter", "reporter123");
        await(() -> "the account is bound to another member".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind keeps the form open for another try.
        assertFalse(form.isFinishing());

        // Codes 2 and 3 open the result block with the bind success and bind failure messages.
        assertEquals(context.getString(R.string.bind_success), result(form(2)));
        assertEquals(context.getString(R.string.bind_fail), result(form(3)));

        // the form's view model dropped: the boxes still take text
        LoginBindingBase binding = ReflectionHelpers.getField(form, "binding");
        binding.setViewModel(null);
        binding.executePendingBindings();
        ((EditText) part(form, 0).getChildAt(1)).setText("editor");
    }
}
