/*
 * Checks that the code page, built from the intent the home page's code tile starts for signed-in
 * member "1", shows that member's number and name once the server has answered.
 */
package com.drabetro.cloud.rongjun.code;

import static com.drabetro.cloud.rongjun.code.RongJunTests.await;
import static com.drabetro.cloud.rongjun.code.RongJunTests.open;
import static com.drabetro.cloud.rongjun.code.RongJunTests.signIn;
import static com.drabetro.cloud.rongjun.code.RongJunTests.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My code: an approved member's QR code page. */
@RunWith(RobolectricTestRunner.class)
public class RongJunCodeActivityTest {

    /**
     * Starts the shared server once for the class, before any test builds a page that asks it for
     * data.
     */
    @BeforeClass
    public static void server() {
        RongJunTests.server();
    }

    @Test
    public void approvedMemberSeesNameAndNumber() {
        signIn("1");
        // The activity is built from the very intent the tile started, so it gets whatever extras
        // the home page put in it.
        Activity code = Robolectric.buildActivity(RongJunCodeActivity.class, tap(open(), 0)).setup().get();
        TextView number = code.findViewById(R.id.numView);
        // The number view is filled only when the answer arrives, so without waiting the
        // assertions would read empty text.
        await(() -> number.getText().length() > 0);
        // The label string and the value are separated by two spaces.
        assertEquals(code.getString(R.string.num_colon) + "  RJ0001", number.getText().toString());
        assertEquals(code.getString(R.string.name_colon) + "  Demo", ((TextView) code.findViewById(R.id.nameView)).getText().toString());
    }
}
