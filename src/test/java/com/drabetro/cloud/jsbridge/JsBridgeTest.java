package com.drabetro.cloud.jsbridge;

import static com.drabetro.cloud.WebTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.drabetro.cloud.WebTestSupport;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.PosterActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.ShareModuleAdapter2;
import com.drabetro.cloud.cjy.playerserivce.EBMediaServiceEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.stub.server.CmsStubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import de.greenrobot.event.EventBus;

/** A page in LinkActivity calling cloudjs:// verbs, answered through mediaCloudCallback. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * The application context, used for sign-in, system services and cache files.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LinkActivity activity;
    private WebView page;
    /**
     * The client installed by CmsWebView, through which every bridge URL is routed.
     */
    private WebViewClient client;

    @BeforeClass
    public static void server() {
        CmsStubServer.shared();
    }

    @Before
    public void openPage() {
        // Signs in member "1", nickname "Demo", before the page opens, so the user verbs have a
        // member to report.
        WebTestSupport.signIn(context, "1", "Demo");
        Intent intent = new Intent(context, LinkActivity.class).putExtra("html", "<p>page</p>").putExtra("title", "Page").putExtra("appId", 1);
        activity = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        // The WebView is the first child of CmsWebView, and its shadow records loaded URLs and the
        // installed client.
        page = (WebView) ((CmsWebView) activity.findViewById(R.id.link_web_view)).getChildAt(0);
        client = shadowOf(page).getWebViewClient();
    }

    /** The page calls url; the answer of method it gets back. */
    private JSONObject call(String url, String method) throws InterruptedException {
        // A true return means the bridge took the URL instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(page, url));
        await(() -> answered(method) != null);
        return answered(method);
    }

    private JSONObject answered(String method) {
        // Only the last loaded URL is inspected, so an answer counts only until another URL is
        // loaded.
        String last = shadowOf(page).getLastLoadedUrl();
        String prefix = "javascript:mediaCloudCallback(";
        if (last == null || !last.startsWith(prefix)) {
            return null;
        }
        // The text between "mediaCloudCallback(" and the closing ")" is parsed as JSON. For
        // example, "javascript:mediaCloudCallback({\"method\":\"userLogin\"})" yields an object
        // whose method is userLogin.
        JSONObject answer = JSON.parseObject(last.substring(prefix.length(), last.length() - 1));
        return method.equals(answer.getString("method")) ? answer : null;
    }

    /**
     * Writes a four-byte file under the cache directory and returns its file Uri, standing in for
     * picked media.
     */
    private Uri file(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return Uri.fromFile(file);
    }

    private void pick(Activity host, Uri uri) {
        // Answers the host's most recent startActivityForResult with RESULT_OK and the Uri as its
        // data, as a picker screen would.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void pageGetsMemberDeviceNetworkLocationAndShakeAnswers() throws Exception {
        assertEquals("1", call("cloudjs://userGetInfo", "userGetInfo").getJSONObject("data").getString("memberid"));
        assertEquals("Demo", call("cloudjs://userLogin", "userLogin").getJSONObject("data").getString("nickname"));
        String encoded = call("cloudjs://userGetEncryptInfo", "userGetEncryptInfo").getString("data");
        // The encrypted-info answer is Base64 with no line wrapping; decoded, it is JSON that
        // carries the member id.
        assertEquals("1", JSON.parseObject(new String(Base64.decode(encoded, Base64.NO_WRAP))).getString("memberid"));
        JSONObject device = call("cloudjs://deviceGetInfo", "deviceGetInfo").getJSONObject("data");
        assertEquals("Android", device.getString("system"));
        assertNotNull(device.getString("model"));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call("cloudjs://networkGetInfo", "networkGetInfo").getJSONObject("data").getString("network"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Loading about:blank replaces the earlier networkGetInfo answer as the last URL.
        // Otherwise the "wifi" answer would still match the method and satisfy the next call at
        // once.
        page.loadUrl("about:blank");
        assertEquals("none", call("cloudjs://networkGetInfo", "networkGetInfo").getJSONObject("data").getString("network"));

        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.13);
        location.setLongitude(112.75);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The simulated GPS fix has to be in place before locationGetInfo asks for a location.
        shadowOf(locations).simulateLocation(location);
        assertEquals(32.13, call("cloudjs://locationGetInfo", "locationGetInfo").getJSONObject("data").getDoubleValue("latitude"), 1e-6);

        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // shakeEnable is answered only after an accelerometer reading reaches the listeners, here
        // one with 30 on the x axis.
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://shakeEnable"));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        await(() -> answered("shakeEnable") != null);

        // Querying the transfer status of an unknown id answers "failed".
        assertEquals("failed", call("cloudjs://transStatusQuery=" + Uri.encode("{\"id\":\"none\"}"), "transStatusQuery")
                .getJSONObject("data").getString("status"));
    }

    @Test
    public void pickedPhotoAudioAndVideoAreUploadedAndAnswered() throws Exception {
        // Asks for up to two photos but picks one, so the answer lists one URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://photoSelect={\"max\":2}"));
        pick(activity, file("a.jpg"));
        JSONObject photos = call("cloudjs://none", "photoSelect").getJSONObject("data");
        assertEquals("complete", photos.getString("status"));
        assertEquals(1, photos.getJSONArray("urls").size());

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://audioRecord"));
        pick(activity, file("a.amr"));
        await(() -> answered("audioRecord") != null);
        assertTrue(answered("audioRecord").getJSONObject("data").getString("url").contains("a.amr"));

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://videoSelect"));
        // Choosing the second item of the video dialog opens VideoUploadActivity in picking mode,
        // with isRecord false.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertFalse(chooser.getBooleanExtra("isRecord", true));
        VideoUploadActivity videoPage = Robolectric.buildActivity(VideoUploadActivity.class, chooser).setup().get();
        pick(videoPage, file("a.mp4"));
        // Idling lets the upload screen handle the picked file and finish itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoPage.isFinishing());
        // the upload is under way: a second selection is refused
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://videoSelect"));
        assertEquals(context.getString(R.string.uploading_video), ShadowToast.getTextOfLatestToast());
        await(() -> answered("videoSelect") != null);
        JSONObject video = answered("videoSelect").getJSONObject("data");
        assertEquals("complete", video.getString("status"));
        assertNotNull(video.getString("videoId"));
        // The videoId in the answer is one the transfer-status verb then reports as complete.
        assertEquals("complete", call("cloudjs://transStatusQuery={\"id\":\"" + video.getString("videoId") + "\"}",
                "transStatusQuery").getJSONObject("data").getString("status"));

        // a second upload starts while the first one's progress bar is shown
        for (String name : new String[]{"b.jpg", "c.jpg"}) {
            // Each pass selects one photo and picks a file, so the second upload begins right
            // after the first.
            assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://photoSelect={\"max\":1}"));
            pick(activity, file(name));
        }
        // The last answer before this loop was transStatusQuery, so this wait passes only on a new
        // photoSelect answer.
        await(() -> answered("photoSelect") != null);
    }

    @Test
    public void verbsOpenScreensShareGoBackPlayAudioAndClose() {
        // linkOpen starts a new LinkActivity carrying the given url.
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://linkOpen={\"url\":\"https://example.org/a\"}"));
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.org/a", link.getStringExtra("url"));

        // The push verbs read their JSON from the "params" query parameter and pass title or
        // keyword to the started screen.
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://pushLinkViewController?params={\"title\":\"T\",\"url\":\"https://example.org/b\"}"));
        assertEquals("T", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://pushKeywordLinkViewController?params={\"keyword\":\"river\"}"));
        assertEquals("river", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://sharePanel={\"type\":1,\"title\":\"T\",\"image\":\"https://example.org/i.png\",\"url\":\"https://example.org/s\"}"));
        // Type 1 shares straight to SinaWeibo, and the last recorded share carries the page's url
        // and image.
        Platform.ShareParams share = ShareSDK.getTakenShares().get(ShareSDK.getTakenShares().size() - 1);
        assertEquals("SinaWeibo", share.getPlatform());
        assertEquals("https://example.org/s", share.getUrl());
        assertEquals("https://example.org/i.png", share.getImageUrl());
        // type 0: the app's share grid, whose poster shows the page's image
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://sharePanel={\"type\":0,\"title\":\"T\",\"image\":\"https://example.org/i.png\",\"url\":\"https://example.org/s\"}"));
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Walks the share grid's adapter to the first item of type 8, whose click starts
        // PosterActivity.
        int poster = 0;
        while (((ShareModuleAdapter2) grid.getAdapter()).getItem(poster).type != 8) {
            poster++;
        }
        grid.performItemClick(null, poster, poster);
        Intent posterPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), posterPage.getComponent().getClassName());
        // The poster screen gets a NewsDetailEntity whose share image is the image from the
        // sharePanel call.
        assertEquals("https://example.org/i.png", ((NewsDetailEntity) posterPage.getSerializableExtra("entity")).getShare_image());

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://photoPreview={\"imgs\":[\"https://example.org/p.jpg\"],\"id\":0}"));
        // The preview screen receives the image list under "photoList".
        assertEquals("https://example.org/p.jpg", shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("photoList").get(0));

        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://qrcodeScan"));
        // QR scanning is started for a result, so the scanned text can come back to the page.
        assertEquals("com.drabetro.cloud.activities.FiveScannerActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AudioListener listener = new AudioListener();
        // The listener is registered only around postAudioUrl, so only events posted by that verb
        // are collected.
        EventBus.getDefault().register(listener, "onAudio", EBMediaServiceEntity.class);
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://postAudioUrl?params={\"url\":\"https://example.org/a.mp3\"}"));
        EventBus.getDefault().unregister(listener);
        assertEquals(AudioPlayerType.SERVICE_PLAY_ENTRY, listener.heard.get(0).getCmdType());
        assertEquals("https://example.org/a.mp3", listener.heard.get(0).getUrl());

        // Two history entries give the WebView a page to go back to.
        shadowOf(page).pushEntryToHistory("https://example.org/1");
        shadowOf(page).pushEntryToHistory("https://example.org/2");
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://nativeGoBackjs"));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // A plain https URL is not taken by the client and is left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/3"));
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://hideNativeTop"));
        // hideNativeTop hides the activity's native title bar.
        assertEquals(View.GONE, activity.findViewById(R.id.link_title_view).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(page, "cloudjs://closeCurrentPage"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Collects the EBMediaServiceEntity events that EventBus delivers to onAudio, in the order
     * they arrive.
     */
    public static class AudioListener {
        final List<EBMediaServiceEntity> heard = new ArrayList<>();

        public void onAudio(EBMediaServiceEntity event) {
            heard.add(event);
        }
    }
}
