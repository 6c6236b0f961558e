package com.drabetro.cloud.activities;

import static com.drabetro.cloud.cjy.MemberTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.ShareModuleAdapter;
import com.drabetro.cloud.entities.NewsDetailEntity;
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

@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    private static Intent poster(Class<?> screen) {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle("Poster");
        entity.setShare_image(CmsStubServer.shared().url() + "download/splash_ad.png");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("entity", entity);
    }

    private static Platform.ShareParams lastShare() {
        List<Platform.ShareParams> shares = ShareSDK.getTakenShares();
        return shares.get(shares.size() - 1);
    }

    @Test
    public void thePosterSheetSavesThePosterAndSharesItsImage() throws Exception {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, poster(PosterActivity.class)).setup().get();
        GridView grid = activity.findViewById(R.id.poster_share_gridview);
        assertEquals(9, ((ShareModuleAdapter) grid.getAdapter()).getItem(0).type);
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        grid.performItemClick(null, 1, 1);
        assertEquals("Wechat", lastShare().getPlatform());
        assertEquals(CmsStubServer.shared().url() + "download/splash_ad.png", lastShare().getImageUrl());
        assertEquals(Platform.SHARE_IMAGE, lastShare().getShareType());
    }

    @Test
    public void theSimplePosterSharesThroughTheShareSheet() throws Exception {
        CjyPosterActivity activity = Robolectric.buildActivity(CjyPosterActivity.class, poster(CjyPosterActivity.class)).setup().get();
        activity.findViewById(R.id.share_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals("SinaWeibo", lastShare().getPlatform());
    }
}
