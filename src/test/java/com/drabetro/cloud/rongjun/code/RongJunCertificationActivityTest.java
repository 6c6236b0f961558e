/*
 * Robolectric tests of the veterans certification form, driven through its real dialogs. openForm
 * signs a member in and takes the intent from the code tile's first entry, and every view helper
 * after it reads the form it stores. fill sets the text fields and uses the date picker, the
 * district spinner popup and the photo chooser. tickAttribute works the attribute sheet, whose
 * choice decides whether the enlist and retire dates are asked. The tests check when apply is
 * enabled, that an ID number is refused, and that a full submit leaves the member pending review.
 */
package com.drabetro.cloud.rongjun.code;

import static com.drabetro.cloud.rongjun.code.RongJunTests.await;
import static com.drabetro.cloud.rongjun.code.RongJunTests.open;
import static com.drabetro.cloud.rongjun.code.RongJunTests.signIn;
import static com.drabetro.cloud.rongjun.code.RongJunTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The application form: filling, the rules it checks, uploading the three photos and submitting. */
@RunWith(RobolectricTestRunner.class)
public class RongJunCertificationActivityTest {

    /**
     * Set by openForm. Every lookup below reads from it, so openForm must run first.
     */
    private Activity form;

    @BeforeClass
    public static void server() {
        // Starts the shared stub server through RongJunTests before any test.
        RongJunTests.server();
    }

    /** The form as the code tile opens it for a member who has not applied. */
    private void openForm(String memberId) {
        signIn(memberId);
        Intent intent = tap(open(), 0);
        form = Robolectric.buildActivity(RongJunCertificationActivity.class, intent).setup().get();
    }

    private View view(int id) {
        return form.findViewById(id);
    }

    /**
     * Depth-first search that returns the first view of the given type, counting the root itself,
     * or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the date row and picks the day in the date picker. */
    private void pickDate(int rowId, int year, int month, int day) {
        view(rowId).performClick();
        // The picker dialog is read from the latest dialog. Its button bar is found as the parent
        // of the first Button, and child 1 of that bar is clicked as the confirm button.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, DatePicker.class).updateDate(year, month, day);
        ViewGroup buttons = (ViewGroup) find(picker, Button.class).getParent();
        buttons.getChildAt(1).performClick();
    }

    /** Ticks the attribute (0 needs enlist and retire dates, 1 does not) in the attribute sheet. */
    private void tickAttribute(int position) {
        view(R.id.personAttrView).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes the RecyclerView create its view holders.
        // Without this, findViewHolderForAdapterPosition finds no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        sheet.findViewById(R.id.certainTV).performClick();
    }

    /** Picks a photo for the view from the gallery, as the device's picker answers. */
    private void pickPhoto(int viewId, String name) throws Exception {
        view(viewId).performClick();
        // Item 1 of the chooser dialog is the gallery. Its start-for-result intent is captured so
        // the result can be answered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small real PNG to the cache dir and returns its path in "selectPhotos", the
            // way the picker does.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file.getPath());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos));
    }

    /** Fills every field but the attribute and its dates. */
    private void fill(String idNumber) throws Exception {
        ((EditText) view(R.id.nameETView)).setText("郑明");
        ((EditText) view(R.id.identityNumETView)).setText(idNumber);
        pickDate(R.id.birthdayView, 1990, 4, 5);
        ((EditText) view(R.id.telephoneETView)).setText("13800000005");
        view(R.id.spinner).performClick();
        // The spinner shows its list in a popup window. After idling, that popup is the last
        // window the window manager holds, and its first district is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(form.getWindowManager())).getViews();
        ListView districts = find(windows.get(windows.size() - 1), ListView.class);
        districts.performItemClick(null, 0, 0);
        ((EditText) view(R.id.addressETView)).setText("1 Renmin Road");
        pickPhoto(R.id.idFaceView, "face.png");
        pickPhoto(R.id.idNationalView, "emblem.png");
        pickPhoto(R.id.retiredCardView, "card.png");
    }

    @Test
    public void applicationUploadsThreePhotosAndTurnsPending() throws Exception {
        openForm("5");
        // This ID number passes the form's check. The second test's number, which differs in the
        // last digit, is refused.
        fill("420683199005051230");
        tickAttribute(0);
        pickDate(R.id.enlistedTimeView, 2008, 8, 1);
        pickDate(R.id.retirementTimeView, 2013, 8, 1);
        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before apply so the submit can go ahead.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        view(R.id.applyBtn).performClick();
        await(() -> form.isFinishing());
        assertEquals(form.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

        // The reset makes sure the dialog read next is the one the tile opens after applying.
        ShadowDialog.reset();
        tap(open(), 0);
        assertEquals(form.getString(R.string.pending_review),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV)).getText().toString());
    }

    @Test
    public void datesAskedOnlyForAttributeNeedingThemAndWrongIdStopsApply() throws Exception {
        openForm("2");
        fill("420683199005051231");
        // Attribute 1 needs no dates, so they stay hidden and apply is already enabled.
        tickAttribute(1);
        assertEquals(View.GONE, view(R.id.enlistedTimeView).getVisibility());
        assertTrue(view(R.id.applyBtn).isEnabled());

        tickAttribute(0);
        assertEquals(View.VISIBLE, view(R.id.retirementTimeView).getVisibility());
        // Attribute 0 shows both date rows and keeps apply off until both are picked.
        assertFalse(view(R.id.applyBtn).isEnabled());
        pickDate(R.id.enlistedTimeView, 2008, 8, 1);
        pickDate(R.id.retirementTimeView, 2013, 8, 1);
        assertTrue(view(R.id.applyBtn).isEnabled());

        view(R.id.applyBtn).performClick();
        // The bad ID number is reported in a toast, and apply leaves no dialog open.
        assertEquals(form.getString(R.string.input_correct_identity_number), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // ticking both attributes off empties the choice, hides the dates and disables apply
        tickAttribute(1);
        tickAttribute(0);
        assertEquals(View.GONE, view(R.id.enlistedTimeView).getVisibility());
        assertFalse(view(R.id.applyBtn).isEnabled());
        // a row rebound to another attribute leaves the one it showed before as it was
        PersonAttr ticked = new PersonAttr();
        ticked.setSelected(true);
        PersonAttrViewHolder row = new PersonAttrViewHolder(form.getLayoutInflater().inflate(R.layout.rongjun_select_person_attr_item_view, null));
        row.bind(ticked);
        row.bind(new PersonAttr());
        assertTrue(ticked.getSelected());
    }
}
