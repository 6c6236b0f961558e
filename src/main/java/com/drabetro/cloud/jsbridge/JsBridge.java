package com.drabetro.cloud.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.playerserivce.EBMediaServiceEntity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.Logger;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.zt.player.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class JsBridge {
	private CmsWebView webView;
	private ProgressBar progressBar;
	/**
	 * Handed to most helpers at construction; any message it receives is routed through
	 * dispatchMessage.
	 */
	public Handler handler;
	private Activity activity;
	/**
	 * True while progressBar is attached to the webView, so the bar is never added twice or
	 * removed when absent.
	 */
	private boolean loading;
	private UserBridge userBridge;
	private LinkOpener linkOpener;
	private ShareBridge shareBridge;
	private LocationBridge locationBridge;
	private DeviceBridge deviceBridge;
	private NetworkBridge networkBridge;
	private QrCodeBridge qrCodeBridge;
	private PhotoBridge photoBridge;
	private AudioBridge audioBridge;
	private JsVideoSelector videoBridge;
	private ShakeBridge shakeBridge;
	private TransBridge transBridge;
	private NavigationBridge navigationBridge;
	/**
	 * Starts as an empty NewItem so getAppid and getPageSource can be called before setItem runs.
	 */
	private NewItem item = new NewItem();
	/**
	 * Read only when building a photo preview.
	 */
	private int mode;

	public JsBridge(Activity activity, CmsWebView webView) {
		init(activity, webView);
	}

	public void setItem(NewItem item) {
		this.item = item;
	}

	private void init(Activity activity, CmsWebView webView) {
		this.webView = webView;
		this.activity = activity;

		// Must exist before the helpers below, since most take it in their constructors; a Handler
		// built with no Looper argument binds to the current thread's Looper, so JsBridge must be
		// constructed on a thread that has one.
		handler = new JsHandler(this);

		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 3dp tall, placed at the webView's top-left corner; setMax(100) below
		// makes progress values percentages.
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, (int) ((activity.getResources().getDimension(R.dimen.DIMEN_3DP))), 0, 0);
		progressBar.setLayoutParams(params);
		progressBar.setProgressDrawable(activity.getResources().getDrawable(
				com.calnolor.cj_yun.R.drawable.webview_progressbar_bg));
		progressBar.setMax(100);

		userBridge = new UserBridge(activity, handler);
		linkOpener = new LinkOpener(activity);
		shareBridge = new ShareBridge(activity);
		locationBridge = new LocationBridge(activity, handler);
		deviceBridge = new DeviceBridge(activity, handler);
		networkBridge = new NetworkBridge(activity, handler);
		qrCodeBridge = new QrCodeBridge(activity);
		photoBridge = new PhotoBridge(activity, handler);
		audioBridge = new AudioBridge(activity, handler);
		videoBridge = new JsVideoSelector(activity, handler);
		shakeBridge = new ShakeBridge(activity, handler);
		transBridge = new TransBridge(activity, handler);
		navigationBridge = new NavigationBridge(activity, handler);
	}

	/**
	 * Message codes: 200 carries a result for the page and hides the bar, while 202, 203 and 204
	 * show the bar and upload a photo list, an audio path (with arg1 passed along) or a video; any
	 * other code is ignored.
	 */
	private void dispatchMessage(Message msg) {
		int templateVersion = TemplateManager.getApiVersion(activity);
		switch (msg.what) {
			case 200:
				hideProgress();
				// msg.obj is inserted unquoted, so it must already be a JavaScript expression such
				// as a JSON object literal; the Logger call then requires it to be a String.
				webView.loadScript("javascript:mediaCloudCallback(" + msg.obj + ")");
				Logger.i((String) msg.obj);
				break;

			case 202:
				showProgress();
				photoBridge.upload((ArrayList) msg.obj, progressBar,
						templateVersion);
				break;

			case 203:
				showProgress();
				audioBridge.upload((String) msg.obj, msg.arg1, progressBar,
						templateVersion);
				break;

			case 204:
				showProgress();
				videoBridge.uploadVideo((VideoEntity) msg.obj, progressBar,
						templateVersion);
				break;
		}
	}

	private void showProgress() {
		if (webView == null) {
			return;
		}
		// Progress restarts at 0 for each upload even when the bar is already showing.
		progressBar.setProgress(0);
		// One bar serves every upload: it is added only when not already shown.
		if (!loading) {
			webView.addView(progressBar);
		}
		loading = true;
	}

	private void hideProgress() {
		if (webView == null) {
			return;
		}
		// Removes the bar only when it is attached, so calling this repeatedly is harmless.
		if (loading) {
			webView.removeView(progressBar);
			loading = false;
		}
	}

	// Handles cloudjs:// calls from the page; returns true when the call was consumed.
	public boolean handleUrl(String url) {
		try {
			// Decoding happens before the prefix check, so a percent-encoded prefix also matches;
			// URLDecoder also turns each '+' into a space, and if decoding fails the raw URL
			// continues.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (StringUtils.isEmpty(url) || !url.startsWith("cloudjs://")) {
			return false;
		}
		// replace strips every occurrence of the prefix, including any inside the parameters.
		url = url.replace("cloudjs://", "");
		if (StringUtils.isEmpty(url)) {
			return false;
		}

		// Commands match by prefix in this order, and commands without parameters ignore anything
		// after their name.
		if (url.startsWith("userGetInfo")) {
			userBridge.getUserInfo();
			return true;

		} else if (url.startsWith("userLogin")) {
			userBridge.login(false);
			return true;

		} else if (url.startsWith("linkOpen")) {
			// A parameter command whose split gives fewer than two parts falls through to the
			// final false; for "linkOpen?params={"url":"a?b=c"}" the split yields three parts and
			// joinParams restores {"url":"a?b=c"}.
			String[] res = url.split("=");
			if (res.length >= 2) {
				return openLink(joinParams(res));
			}

		} else if (url.startsWith("sharePanel")) {
			String[] res = url.split("=");
			if (res.length >= 2) {
				return share(joinParams(res), item.getAppid());
			}

		} else if (url.startsWith("locationGetInfo")) {
			locationBridge.getLocation();
			return true;

		} else if (url.startsWith("locationMap")) {
			String[] res = url.split("=");
			if (res.length >= 2) {
				return openLocation(joinParams(res));
			}

		} else if (url.startsWith("deviceGetInfo")) {
			deviceBridge.getDeviceInfo();
			return true;

		} else if (url.startsWith("networkGetInfo")) {
			networkBridge.getNetworkInfo();
			return true;

		} else if (url.startsWith("qrcodeScan")) {
			qrCodeBridge.scan();
			return true;

		} else if (url.startsWith("photoSelect")) {
			String[] res = url.split("=");
			if (res.length >= 2) {
				return selectPhoto(joinParams(res));
			}

		} else if (url.startsWith("photoPreview")) {
			String[] res = url.split("=");
			if (res.length >= 2) {
				return previewPhotos(joinParams(res), this.item);
			}

		} else if (url.startsWith("audioRecord")) {
			audioBridge.record();
			return true;

		} else if (url.startsWith("videoSelect")) {
			videoBridge.selectVideo();
			return true;

		} else if (url.startsWith("shakeEnable")) {
			shakeBridge.enable();
			return true;

		} else if (url.startsWith("transStatusQuery")) {
			String[] res = url.split("=");
			if (res.length >= 2) {
				return queryTransStatus(joinParams(res));
			}

		} else if (url.startsWith("pushLiveViewController")) {
			// Needs exactly one "params=" in the URL; a missing or repeated marker, bad JSON or a
			// missing key still returns true, so the call is consumed with no action.
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String contentid = jsonObject.getString("contentid");
				String title = jsonObject.getString("title");
				String sharesiteid = jsonObject.getString("sharesiteid");

				navigationBridge.openLive(contentid, title, sharesiteid,
						this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("pushBrokeViewController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String title = jsonObject.getString("title");
				navigationBridge.openBroke(title, this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("pushPoliticsViewController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String title = jsonObject.getString("title");
				navigationBridge.openPolitics(title, this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("push2WeiViewController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String title = jsonObject.getString("title");
				navigationBridge.openTwoWei(title, this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("pushLinkViewController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String title = jsonObject.getString("title");
				String link = jsonObject.getString("url");

				navigationBridge.openLink(title, link, this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("pushTvStreamController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String title = jsonObject.getString("title");
				int sharesiteid = jsonObject.getInt("sharesiteid");

				navigationBridge.openTvStream(title, sharesiteid, this.item
						.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("pushPicDetailController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String siteid = jsonObject.getString("siteid");
				String contentid = jsonObject.getString("contentid");

				navigationBridge.openPicDetail(siteid, contentid,this.item.getPageSource());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}  else if (url.startsWith("userGetEncryptInfo")) {
			userBridge.getEncryptInfo("userGetEncryptInfo");
			return true;
		} else if (url.startsWith("reLogin")) {
			userBridge.login(true);
			return true;
		} else if (url.startsWith("openContentView")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				// The parsed item inherits the current root menu id and page source so the opened
				// content keeps its origin; any parse or navigation exception makes the URL
				// unconsumed.
				NewItem newsContent = FastJsonTools.createJsonBean(params, NewItem.class);
				if (item != null) {
					newsContent.setRootMenuId(item.getRootMenuId());
					newsContent.setPageSource(item.getPageSource());
				}
				navigationBridge.openContent(newsContent);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else if (url.startsWith("pushKeywordLinkViewController")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return true;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String keyword = jsonObject.getString("keyword");
				navigationBridge.openKeyword(keyword);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("posterCreate")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				// A missing marker returns false, but a JSON error is caught and still returns
				// true.
				return false;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String contentId = jsonObject.getString("contentId");
				String siteid = jsonObject.getString("siteid");
				navigationBridge.createPoster(contentId, siteid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;

		} else if (url.startsWith("questionInquire")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
				String departmentName = jsonObject.getString("dept_name");
				String pid = jsonObject.getString("pid");
				// getInteger returns a boxed Integer; when dept_id is absent the unboxing throws,
				// which the catch below turns into false.
				int departmentId = jsonObject.getInteger("dept_id");
				navigationBridge.openQuestion(departmentName, departmentId,pid);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;

		} else if (url.startsWith("openMiniProgram")) {
			String res[] = url.split("params=");
			String params;
			BaseServiceEntity baseEntity = null;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				baseEntity = FastJsonTools.createJsonBean(params, BaseServiceEntity.class);
				navigationBridge.openMiniProgram(baseEntity);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;

		} else if (url.startsWith("downloadPic")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String picPath = jsonObject.getString("picPath");
				navigationBridge.downloadPic(picPath);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;

		} else if (url.startsWith("nativeGoBackjs")) {
			webView.nativeGoBack();
			return true;
		} else if (url.startsWith("closeCurrentPage")) {
			activity.finish();
			return true;
		} else if (url.startsWith("postAudioUrl")) {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				JSONObject jsonObject = new JSONObject(params);
				String audioUrl = jsonObject.getString("url");
				LogUtils.log("MediaPlayerService", "jssdk() : url = " + url);
				// The service is started before the event is posted; a sticky event stays held by
				// EventBus, so a subscriber that registers later still receives this audio url.
				activity.startService(new android.content.Intent(activity, com.drabetro.cloud.cjy.playerserivce.MediaPlayerService.class));
				de.greenrobot.event.EventBus.getDefault().postSticky(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY,
						audioUrl));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else if (url.startsWith("openMenuView"))  {
			String res[] = url.split("params=");
			String params;
			if (res.length == 2) {
				params = res[1];
			} else {
				return false;
			}
			try {
				MenuEntity menuEntity = FastJsonTools.createJsonBean(params, MenuEntity.class);
				navigationBridge.openMenu(menuEntity);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else if (url.startsWith("hideNativeTop")) {
			// Consumed only when the activity implements Callback; otherwise false lets the URL go
			// unhandled.
			if (activity instanceof com.drabetro.cloud.cjy.callback.Callback) {
				((com.drabetro.cloud.cjy.callback.Callback) activity).onCallback();
				return true;
			}
			return false;
		}

		// Reached by unknown commands and by parameter commands whose split gave fewer than two
		// parts.
		return false;
	}

	// Rejoins everything after the first '=' so values that contain '=' stay whole.
	private String joinParams(String[] res) {
		// Callers guarantee at least two parts; elements from index 2 on are appended with '='
		// restored between them.
		String params = res[1];
		for (int i = 0; i < res.length; i++) {
			if (i > 1) {
				params += "=" + res[i];
			}
		}
		return params;
	}

	private boolean openLink(String params) {
		if (StringUtils.isEmpty(params)) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(params);
			String url = jsonObject.getString("url");
			linkOpener.open(url);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean share(String params, int appId) {
		if (TextUtils.isEmpty(params)) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			// type is required and a missing type makes the call return false; title, content,
			// image and url fall back to empty strings.
			int type = jsonObject.getInt("type");
			String title = jsonObject.has("title") ? jsonObject
					.getString("title") : "";
			String content = jsonObject.has("content") ? jsonObject
					.getString("content") : "";
			String image = jsonObject.has("image") ? jsonObject
					.getString("image") : "";
			String url = jsonObject.has("url") ? jsonObject.getString("url")
					: "";
			shareBridge.share(type, url, image, title, content, appId);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean openLocation(String params) {
		if (StringUtils.isEmpty(params)) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(params);
			// All three keys are required; note openMap takes latitude before longitude, the
			// reverse of the order read here.
			double lng = jsonObject.getDouble("longitude");
			double lat = jsonObject.getDouble("latitude");
			String title = jsonObject.getString("address");
			locationBridge.openMap(lat, lng, title);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean selectPhoto(String params) {
		if (StringUtils.isEmpty(params)) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(params);
			int maxCount = jsonObject.getInt("max");
			photoBridge.select(maxCount);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean previewPhotos(String params, NewItem item) {
		if (StringUtils.isEmpty(params)) {
			return false;
		}

		try {
			JSONObject jsonObject = new JSONObject(params);
			JSONArray array = jsonObject.getJSONArray("imgs");
			ArrayList<String> imgs = new ArrayList<String>();
			// id is the index of the image to open first within imgs; left, top, width and height
			// fall back to 0 when absent.
			int index = jsonObject.getInt("id");
			int x = jsonObject.has("left") ? jsonObject.getInt("left") : 0;
			int y = jsonObject.has("top") ? jsonObject.getInt("top") : 0;
			int width = jsonObject.has("width") ? jsonObject.getInt("width") : 0;
			int height = jsonObject.has("height") ? jsonObject.getInt("height")
					: 0;
			for (int k = 0; k < array.length(); k++) {
				imgs.add(array.getString(k));
			}
			photoBridge.preview(imgs, index, x, y, width, height, mode, item);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean queryTransStatus(String params) {
		if (StringUtils.isEmpty(params)) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			// The "id" value is passed on as the transfer's uuid; a missing key returns false.
			String uuid = jsonObject.getString("id");
			transBridge.queryStatus(uuid);
			return true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Takes effect only for previews requested after this call.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the bridge, its
	 * webView or its Activity alive; once the bridge is collected, arriving messages are dropped.
	 */
	private static class JsHandler extends Handler {

		private WeakReference<JsBridge> bridge;

		public JsHandler(JsBridge bridge) {
			this.bridge = new WeakReference<JsBridge>(bridge);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			JsBridge jsBridge = bridge.get();
			if (jsBridge == null) {
				return;
			}

			jsBridge.dispatchMessage(msg);
		}
	}
}
