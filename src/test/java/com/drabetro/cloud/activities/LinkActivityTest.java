/*
 * Checks both ways LinkActivity loads a page: from an entity with a URL and title, and from a raw
 * html extra. page reaches the WebView as the first child of the CmsWebView, and back is checked
 * against that WebView's history.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static WebView page(LinkActivity activity) {
        return (WebView) ((CmsWebView) activity.findViewById(R.id.link_web_view)).getChildAt(0);
    }

    @Test
    public void pageLoadsItsUrlOrHtmlWithTitleAndBackGoesBackFirst() {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setUrl("https://example.org/news");
        entity.setTitle("News");
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class,
                new Intent(context, LinkActivity.class).putExtra("entity", entity)).setup().get();
        WebView page = page(activity);
        assertEquals("https://example.org/news", shadowOf(page).getLastLoadedUrl());
        assertEquals("News", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());

        // Two pushed entries give the page history to go back in, so back must call goBack once
        // and leave the activity open.
        shadowOf(page).pushEntryToHistory("https://example.org/1");
        shadowOf(page).pushEntryToHistory("https://example.org/2");
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        LinkActivity html = Robolectric.buildActivity(LinkActivity.class,
                new Intent(context, LinkActivity.class).putExtra("html", "<p>notice</p>")).setup().get();
        // An html extra is loaded as data, not as a URL. With nothing pushed to its history, back
        // finishes this activity.
        assertEquals("<p>notice</p>", shadowOf(page(html)).getLastLoadDataWithBaseURL().data);
        html.onBackPressed();
        assertTrue(html.isFinishing());
    }
}
