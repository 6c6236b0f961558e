/*
 * Checks the home page of menu app 1510 and where its tiles lead. The scanner and business tiles
 * open their screens directly. The code tile depends on the member: signed out it opens sign-in,
 * and member "1" gets the code page. Member "2" is sent to certification, "4" sees a
 * pending-review dialog, and "3" sees a refusal dialog whose second button opens certification.
 * Every check goes through tap, which repeats the click until an activity starts or a dialog
 * exists.
 */
package com.drabetro.cloud.rongjun.code;

import static com.drabetro.cloud.rongjun.code.RongJunTests.open;
import static com.drabetro.cloud.rongjun.code.RongJunTests.tap;
import static com.drabetro.cloud.rongjun.code.RongJunTests.signIn;
import static com.drabetro.cloud.rongjun.code.RongJunTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** The veteran-code home of menu app 1510: tiles, and the code tile routed by the member's state. */
@RunWith(RobolectricTestRunner.class)
public class RongJunCodeHomeFragmentTest {

    @BeforeClass
    public static void server() {
        RongJunTests.server();
    }

    @Test
    public void tilesOpenScannerBusinessAndCodeAfterSignIn() {
        RongJunCodeHomeFragment fragment = open();
        Intent scan = tap(fragment, 1);
        assertEquals(FiveScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner must allow scanning from a picture and get a frame 200dp wide, given in
        // pixels.
        assertTrue(scan.getBooleanExtra("is_enable_scan_from_pic", false));
        assertEquals(fragment.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP), scan.getIntExtra("scan_frame_width", 0));
        Intent business = tap(fragment, 2);
        assertEquals(LinkActivity.class.getName(), business.getComponent().getClassName());
        // The business tile hands LinkActivity a NewItem whose content id is "1101".
        assertEquals("1101", ((NewItem) business.getSerializableExtra("newItem")).getContentid());

        // No member has been signed in yet in this test, so the code tile starts the sign-in
        // screen.
        assertEquals(LoginActivity.class.getName(), tap(fragment, 0).getComponent().getClassName());
        signIn("1");
        // The page is already open when the account changes, so the login event is posted to tell
        // it before the next tap.
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        assertEquals(RongJunCodeActivity.class.getName(), tap(fragment, 0).getComponent().getClassName());
    }

    @Test
    public void codeTileFollowsState() {
        signIn("2");
        Intent apply = tap(open(), 0);
        assertEquals(RongJunCertificationActivity.class.getName(), apply.getComponent().getClassName());
        // Certification receives the page's settings under the "setting" extra.
        assertNotNull(apply.getSerializableExtra("setting"));

        signIn("4");
        // For a pending member no activity starts, so tap returns null and stops only because a
        // dialog now exists.
        assertEquals(null, tap(open(), 0));
        Dialog pending = ShadowDialog.getLatestDialog();
        assertEquals(pending.getContext().getString(R.string.pending_review), ((TextView) pending.findViewById(R.id.titleTV)).getText().toString());

        signIn("3");
        RongJunCodeHomeFragment fragment = open();
        // Clears the pending-review dialog from the previous case; otherwise tap would stop at
        // once on that old dialog, and the latest dialog would not be the refusal.
        ShadowDialog.reset();
        tap(fragment, 0);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("The retired card photo is unreadable.", ((TextView) refused.findViewById(R.id.contentTV)).getText().toString());
        refused.findViewById(R.id.twoBtn).performClick();
        // Its second button starts certification, read here as the next started activity.
        assertEquals(RongJunCertificationActivity.class.getName(), started(fragment).getComponent().getClassName());
    }
}
