/*
 * Tests the poster screens under Robolectric against the shared stub CMS server, checking both
 * saving to the gallery and sharing through ShareSDK. The poster helper builds the intent each
 * screen receives: a NewsDetailEntity whose share image points at the stub server's splash_ad.png.
 * lastShare reads the newest share that ShareSDK recorded, so every share assertion depends on the
 * click just before it adding a share. The middle test covers the other way in, where a web page's
 * posterCreate verb makes LinkActivity start PosterActivity with an entity filled from the server.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.ShareModuleAdapter;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /**
     * The screen parameter picks the activity class the intent targets. The image URL stored here
     * is the one that the later save and share assertions compare against.
     */
    private static Intent poster(Class<?> screen) {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle("Poster");
        entity.setShare_image(CmsStubServer.shared().url() + "download/splash_ad.png");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("entity", entity);
    }

    /**
     * Returns the last recorded share. At least one share must have been taken first, or get(-1)
     * throws IndexOutOfBoundsException.
     */
    private static Platform.ShareParams lastShare() {
        List<Platform.ShareParams> shares = ShareSDK.getTakenShares();
        return shares.get(shares.size() - 1);
    }

    @Test
    public void thePosterSheetSavesThePosterAndSharesItsImage() throws Exception {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, poster(PosterActivity.class)).setup().get();
        GridView grid = activity.findViewById(R.id.poster_share_gridview);
        // Position 0 must have type 9. The click that follows on position 0 is then expected to
        // end in the gallery-save toast.
        assertEquals(9, ((ShareModuleAdapter) grid.getAdapter()).getItem(0).type);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        // each entry offered acts: save, then a share to each platform
        String[] platforms = {"Wechat", "WechatMoments", "SinaWeibo"};
        // One save entry plus three platforms gives 4 adapter entries, with the platforms starting
        // at position 1.
        assertEquals(1 + platforms.length, grid.getAdapter().getCount());
        for (int i = 0; i < platforms.length; i++) {
            // Positions are offset by the save entry: i=0 clicks position 1 (Wechat), and i=2
            // clicks position 3 (SinaWeibo).
            grid.performItemClick(null, i + 1, i + 1);
            assertEquals(platforms[i], lastShare().getPlatform());
        }
        // After the loop the last share is SinaWeibo's. It must carry the entity's image URL and
        // be sent as an image share.
        assertEquals(CmsStubServer.shared().url() + "download/splash_ad.png", lastShare().getImageUrl());
        assertEquals(Platform.SHARE_IMAGE, lastShare().getShareType());
    }

    /** A page's posterCreate: the content's poster as the server makes it, with its title, page and image. */
    @Test
    public void aPagesPosterVerbShowsTheContentsPoster() throws Exception {
        LinkActivity page = Robolectric.buildActivity(LinkActivity.class, new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("html", "<p>page</p>")).setup().get();
        // The real WebView is the CmsWebView's first child, and its shadow exposes the
        // WebViewClient.
        WebView view = (WebView) ((CmsWebView) page.findViewById(R.id.link_web_view)).getChildAt(0);
        // The verb is fed straight to shouldOverrideUrlLoading, as a link in the page would be.
        // Its JSON params name content 1001 on site 10121.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "cloudjs://posterCreate?params={\"contentId\":\"1001\",\"siteid\":\"10121\"}");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it once
        // the start has happened.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), started.getComponent().getClassName());
        NewsDetailEntity poster = (NewsDetailEntity) started.getSerializableExtra("entity");
        assertEquals("County opens a new service hall", poster.getTitle());
        assertEquals(CmsStubServer.shared().url() + "content/detail?contentid=1001", poster.getUrl());
        assertEquals(CmsStubServer.shared().url() + "download/splash_ad.png", poster.getShare_image());
    }

    @Test
    public void theSimplePosterSavesWhatIsOnDiskAndSharesThroughTheShareSheet() throws Exception {
        CjyPosterActivity activity = Robolectric.buildActivity(CjyPosterActivity.class, poster(CjyPosterActivity.class)).setup().get();
        // the poster shown is kept on disk, where saving reads it
        waitFor(() -> ImageLoader.getInstance().getDiskCache().get(CmsStubServer.shared().url() + "download/splash_ad.png").exists());
        // The first save runs while the image is in the disk cache and must succeed.
        activity.findViewById(R.id.save_layout).performClick();
        waitFor(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        // With the disk cache cleared, the same save must fail, which shows that saving reads the
        // cached file.
        ImageLoader.getInstance().clearDiskCache();
        activity.findViewById(R.id.save_layout).performClick();
        waitFor(() -> "Could not save the poster".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.share_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet's grid is the first child of the dialog's content root. Of its 4
        // entries, position 2 is expected to share to SinaWeibo.
        GridView grid = (GridView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals("SinaWeibo", lastShare().getPlatform());
    }
}
