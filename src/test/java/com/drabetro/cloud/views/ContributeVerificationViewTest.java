/*
 * Hosts the contribution form in a plain activity and waits for the server's categories to fill
 * the spinner, then checks the id of the second category. It then enters a phone number, taps send
 * and confirms the phone-check dialog. After that the send button must show a 60-second countdown
 * while disabled, and be enabled again once that time has passed.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.stub.server.CmsStubServer;
import com.calnolor.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The contribution form's categories from the server, and a code sent after the phone check. */
@RunWith(RobolectricTestRunner.class)
public class ContributeVerificationViewTest {

    /**
     * Checks the condition first and returns at once if it already holds. Otherwise it idles the
     * main looper for 100 ms, sleeps 20 ms and checks again, for up to 30 seconds; the final
     * assertion fails the test on timeout.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void categoriesLoadAndCodeCountsDown() throws Exception {
        CmsStubServer.shared();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContributeVerificationView form = new ContributeVerificationView(host);
        host.setContentView(form);
        // The form is built with new rather than inflated, so the framework never calls
        // onFinishInflate; calling it here runs what the form does there.
        form.onFinishInflate();
        CmsSpinner spinner = form.findViewById(R.id.category);
        // The spinner shows "News tips" only after the categories have been loaded.
        await(() -> "News tips".equals(((android.widget.TextView) spinner.findViewById(R.id.spinner_text)).getText().toString()));
        spinner.setSelection(1);
        // Selecting position 1 must give category id "2".
        assertEquals("2", form.getCategoryId());

        ((EditText) form.findViewById(R.id.et_mobile_no)).setText("13800138000");
        Button send = form.findViewById(R.id.btn_send);
        send.performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof PhoneVerifyDialog);
        check.findViewById(R.id.phone_verify_ok).performClick();
        // Confirming the phone check sends the code; the button's label then shows the 60 seconds
        // left.
        await(() -> send.getText().toString().equals(host.getString(R.string.after_seconds_reacquire, 60)));
        assertFalse(send.isEnabled());
        // Idling 61 seconds of looper time runs the countdown past 60, so the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("13800138000", form.getMobileNo());
    }
}
