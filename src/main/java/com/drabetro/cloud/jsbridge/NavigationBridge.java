/*
 * Turns the page's verbs into app screens. Most verbs build a NewItem with one of the app ids
 * below and pass it to ActivityUtils.startNewsDetailActivity, while links, keywords, posters and
 * questions start their own activities. The follow-up question intent is kept in a field between
 * openQuestion and afterLogin, so that a sign-in can lead on to it. Posters and picture downloads
 * go to the server through CTMediaCloudRequest and report only by a new screen or a toast, not
 * through the page.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.net.Uri;

import androidx.annotation.Keep;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsWithKeyWordActivity;
import com.drabetro.cloud.activities.PosterActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ServiceJumper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * The page's verbs that open the app's screens. A screen of an app (live room, tip-offs,
 * ask-politics, WeChat/Weibo, TV stream, picture news, a menu) opens through
 * ActivityUtils.startNewsDetailActivity by the app's id (an app without a content shows its page
 * on the main screen); links open a web page.
 */
public class NavigationBridge {

    /**
     * App ids set on the NewItem by openApp; they decide which screen startNewsDetailActivity
     * opens. They are package-private, so other classes of this package can use them too.
     */
    static final int APP_PICTURES = 2;
    static final int APP_TV_STREAM = 209;
    static final int APP_BROKE = 210;
    static final int APP_LIVE_SHOPPING = 1060;
    static final int APP_POLITICS = 10003;
    static final int APP_TWO_WEI = 10018;

    private final Activity activity;
    private final Handler handler;
    /**
     * The follow-up screen built by openQuestion, started later by afterLogin. Each call to
     * openQuestion replaces it.
     */
    private Intent question;

    public NavigationBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Sets only what the caller passes on a fresh NewItem, and callers pass null for what they
     * lack. For example, openBroke sends app 210 with no content or site id.
     */
    private void openApp(int appId, String contentId, String siteId, String title, String pageSource) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setContentid(contentId);
        item.setSiteid(siteId);
        item.setTitle(title);
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(activity, item);
    }

    public void openLive(String contentId, String title, String shareSiteId, String pageSource) {
        openApp(APP_LIVE_SHOPPING, contentId, shareSiteId, title, pageSource);
    }

    public void openBroke(String title, String pageSource) {
        openApp(APP_BROKE, null, null, title, pageSource);
    }

    public void openPolitics(String title, String pageSource) {
        openApp(APP_POLITICS, null, null, title, pageSource);
    }

    public void openTwoWei(String title, String pageSource) {
        openApp(APP_TWO_WEI, null, null, title, pageSource);
    }

    public void openTvStream(String title, int shareSiteId, String pageSource) {
        // The int site id becomes the string that NewItem takes, for example 12 becomes "12".
        openApp(APP_TV_STREAM, null, String.valueOf(shareSiteId), title, pageSource);
    }

    public void openPicDetail(String siteId, String contentId, String pageSource) {
        openApp(APP_PICTURES, contentId, siteId, null, pageSource);
    }

    public void openContent(NewItem item) {
        ActivityUtils.startNewsDetailActivity(activity, item);
    }

    public void openMenu(MenuEntity menu) {
        // A content id of 0 stands for a menu without content and is passed as null. Any other id
        // is passed as its string, for example 57 becomes "57".
        openApp(menu.getAppid(), menu.getContentId() == 0 ? null : String.valueOf(menu.getContentId()), null,
                menu.getTitle(), null);
    }

    public void openLink(String title, String url, String pageSource) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /** The news list of a keyword (NewsWithKeyWordActivity). */
    public void openKeyword(String keyword) {
        NewsWithKeyWordActivity.start(activity, keyword);
    }

    /** The share poster of a content (PosterActivity), as the server makes it. */
    public void createPoster(String contentId, String siteId) {
        // On success PosterActivity opens with the server's NewsDetailEntity as its "entity"
        // extra. On failure the server's message is toasted instead.
        CTMediaCloudRequest.getInstance().requestContentPoster(contentId, siteId, NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(activity) {
            @Override
            public void onSuccess(NewsDetailEntity entity) {
                Intent intent = new Intent(activity, PosterActivity.class);
                intent.putExtra("entity", entity);
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }
        });
    }

    /**
     * The follow-up ask of a question (pid) to its department (AskQuestionActivity, "zhuiwen"), after
     * sign-in when signed out.
     */
    public void openQuestion(String departmentName, int departmentId, String pid) {
        ConsultDepartmentEntity department = new ConsultDepartmentEntity();
        department.setId(departmentId);
        department.setName(departmentName);
        department.setPid(pid);
        // The intent is built before the sign-in check, so the same intent serves both the
        // signed-in path and the later afterLogin.
        question = new Intent(activity, AskQuestionActivity.class).putExtra("entity", department).putExtra("zhuiwen", "zhuiwen");
        if (AccountUtils.isLogin(activity)) {
            activity.startActivity(question);
            return;
        }
        // When signed out, the sign-in screen is started with this bridge passed along, so that
        // afterLogin gets the sign-in result.
        ActivityUtils.startLoginActivityFor(activity, this);
    }

    @Keep
    public void afterLogin(LoginAccountEntity event) {
        EventBus.getDefault().unregister(this);
        if (event.isSuccess) {
            activity.startActivity(question);
        }
    }

    public void openMiniProgram(BaseServiceEntity service) {
        ServiceJumper.jump(activity, service, "Service");
    }

    /** Saves the picture at the URL into the app's pictures folder, with a toast when done. */
    public void downloadPic(String picPath) {
        // Saves under the app's own external pictures folder. The name is the URL's last path
        // segment, for example .../a/b.png gives b.png, or "picture.jpg" when the URL has no path.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String name = Uri.parse(picPath).getLastPathSegment();
        File file = new File(dir, name == null ? "picture.jpg" : name);
        CTMediaCloudRequest.getInstance().download(picPath, file.getPath(), new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String path) {
                // The toast shows the saved path formatted into the picture_saved string.
                ToastUtils.show(activity, activity.getString(R.string.picture_saved, path));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }
        });
    }
}
