/*
 * Runs a goods exchange from the goods page. exchange opens GoodDetailActivity with the intent
 * MemberTestSupport.openService builds for service "8" and a goods name, waits for its HTML, marks
 * the page finished and taps confirm. One test follows an accepted exchange through the address
 * form into the records list; the other expects a refusal toast and no new screen.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.cjy.MemberTestSupport.openService;
import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.ExchangeRecordGood;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsExchangeTest {

    @BeforeClass
    public static void server() {
        // Obtained once for the class, before any test builds a screen.
        CmsStubServer.shared();
    }

    /** Opens the goods from the personal page, waits for its page and taps exchange. */
    private GoodDetailActivity exchange(String goods) throws Exception {
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, openService("8", goods)).setup().get();
        WebView web = (WebView) ((ViewGroup) detail.findViewById(com.cj.yun.yunshangzaoyang.R.id.webView)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page must mention the goods, matched in lower case: "Umbrella" is looked for as
        // "umbrella".
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(goods.toLowerCase()));
        // The shadow WebView never calls its client on its own, so the finish callback is sent by
        // hand before the confirm tap.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        detail.findViewById(R.id.gooddetail_tv_confirm).performClick();
        return detail;
    }

    @Test
    public void anExchangeGoesThroughTheAddressFormAndShowsInTheRecords() throws Exception {
        GoodDetailActivity detail = exchange("Umbrella");
        // peek polls for the started activity without taking it, which leaves it in place for
        // getNextStartedActivity to read.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent address = shadowOf(detail).getNextStartedActivity();
        assertEquals("g1", address.getStringExtra("good_id"));
        GoodDetailAdressActivity form = Robolectric.buildActivity(GoodDetailAdressActivity.class, address).setup().get();
        ((EditText) form.findViewById(R.id.exchange_name)).setText("Li");
        ((EditText) form.findViewById(R.id.exchange_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.exchange_address)).setText("1 Main Street");
        form.findViewById(R.id.exchange_confirm).performClick();
        ListView records = form.findViewById(R.id.exchange_records);
        // After confirm there must be one record: the exchange just made, named after the goods.
        waitFor(() -> records.getAdapter().getCount() == 1);
        assertEquals("Umbrella", ((ExchangeRecordGood) records.getAdapter().getItem(0)).getGoods_name());
    }

    @Test
    public void anExchangeTheServerRefusesStaysOnTheGoods() throws Exception {
        GoodDetailActivity detail = exchange("Tea set");
        waitFor(() -> "not enough points".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the refusal started nothing, so no address form opened.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
