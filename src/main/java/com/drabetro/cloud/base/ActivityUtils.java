package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.MainActivity;
import com.drabetro.cloud.activities.NewsSpecialActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.broken.activities.BrokeMoreActivity;
import com.drabetro.cloud.entities.EBMenuEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.NewsItemStore;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.login.LoginActivity;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Opens the app's shared screens (sign-in, news detail) and reads the site's look and settings.
 */
public class ActivityUtils {

    /**
     * The site's theme colour: the start configuration's "themecolor", else the app's own.
     */
    public static int getThemeColor(Context context) {
        String color = AppData.getInstance().getConfig().getString("themecolor");
        if (color != null && color.length() > 0) {
            return Color.parseColor(color);
        }
        return ContextCompat.getColor(context, R.color.base_theme_color);
    }

    /**
     * Text colours of a draggable menu entry: theme colour while pressed, plain otherwise.
     */
    public static ColorStateList createDragColor(Context context) {
        int[][] states = {{android.R.attr.state_pressed}, {}};
        int[] colors = {getThemeColor(context), ContextCompat.getColor(context, R.color.base_text_color)};
        return new ColorStateList(states, colors);
    }

    /**
     * Whether the site runs the app's own comment system (times in seconds, likes shown).
     */
    public static boolean isOpenSysComment(Context context) {
        JSONObject config = AppData.getInstance().getConfig();
        Boolean open = config.getBoolean("is_open_sys_comment");
        return open == null || open;
    }

    /**
     * Opens the sign-in screen; on leaving it a LoginAccountEntity of this type is posted.
     */
    public static void startLoginActivity(Context context, LoginType type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The sign-in, whose end (LoginAccountEntity) goes to the subscriber's afterLogin, registered once.
     */
    public static void startLoginActivityFor(Context context, Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber, "afterLogin", LoginAccountEntity.class);
        }
        startLoginActivity(context, LoginType.LOGIN);
    }

    /**
     * Explains why a permission is needed, with one button that runs the listener.
     */
    public static void showPermDialog(Context context, int messageId, DialogUtils.OnAlertDialogListener listener) {
        DialogUtils.getInstance(context).createAlertDialog(null, context.getString(messageId),
                context.getString(R.string.base_confirm), null, listener).show();
    }

    /**
     * Credits the signed-in member the points of an action (SYS_READ, SYS_LIKE, SYS_COMMENT);
     * nothing when signed out.
     */
    public static void earnIntegral(Activity activity, String type) {
        if (AccountUtils.isLogin(activity)) {
            CTMediaCloudRequest.getInstance().memberEarnIntegral(type, AccountUtils.getMemberId(activity), 0, null, 0, null, 0);
        }
    }

    public static void startNewsDetailActivity(Context context, NewItem item) {
        startNewsDetailActivity(context, new Intent(), new Bundle(), item, false);
    }

    /**
     * Opens the item at position; the list is kept in NewsItemStore for the detail page to page
     * through.
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        NewsItemEntity entity = new NewsItemEntity();
        entity.setPosition(position);
        entity.setLists(items);
        NewsItemStore.getInstance().setNewsItemEntity(entity);
        startNewsDetailActivity(context, items.get(position));
    }

    /**
     * Opens the screen that shows the item (extra "newItem"), chosen by its app id. The intent and
     * bundle may carry the caller's own extras. isFromOutside marks a start from outside the lists
     * (splash ad, a tapped question); it is passed on as the extra "isFromOutside".
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean isFromOutside) {
        if (item == null) {
            return;
        }
        Class<? extends Activity> target = detailActivityOf(item);
        if (target == null) {
            if (TextUtils.isEmpty(item.getContentid())) {
                showAppPage(context, item);
            }
            return;
        }
        bundle.putSerializable("newItem", item);
        bundle.putBoolean("isFromOutside", isFromOutside);
        if (target == LinkActivity.class) {
            bundle.putString("url", TextUtils.isEmpty(item.getUrl()) ? contentPageOf(item) : item.getUrl());
            bundle.putString("title", item.getTitle());
            bundle.putInt("appId", item.getAppid());
        } else if (target == HorizontalTikTokVideoActivity.class) {
            bundle.putSerializable("list", new ArrayList<>(Collections.singletonList(item)));
        } else if (target == BrokeMoreActivity.class) {
            bundle.putString("contentId", item.getContentid());
            bundle.putString("title", item.getTitle());
        }
        intent.setClass(context, target);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * An app without a content (ask-politics, WeChat/Weibo, a TV stream) is a menu page: the main
     * screen shows it (EBMenuEntity) and comes to the front.
     */
    private static void showAppPage(Context context, NewItem item) {
        MenuChildEntity page = new MenuChildEntity();
        page.setType("app");
        page.setAppid(item.getAppid());
        page.setName(item.getTitle());
        page.setSiteid(item.getSiteid());
        EventBus.getDefault().post(new EBMenuEntity(0, page));
        if (!(context instanceof MainActivity)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The CMS page of a content without a url of its own (by its contentid).
     */
    private static String contentPageOf(NewItem item) {
        return TextUtils.isEmpty(item.getContentid()) ? null
                : CmsApiClient.baseUrl() + "content/detail?contentid=" + item.getContentid();
    }

    /**
     * The screen for an item's app id, or null while the app has none for it.
     */
    private static Class<? extends Activity> detailActivityOf(NewItem item) {
        switch (item.getAppid()) {
            case 10:
                return NewsSpecialActivity.class;
            case 0: // no app (an ask-page slide, a launch ad): its page
            case 1: // article
            case 2: // picture news
                return LinkActivity.class;
            case 4: // video: the player
                return HorizontalTikTokVideoActivity.class;
            case 11: // live: its chat
                return com.drabetro.cloud.activities.DetailLiveActivity.class;
            case 210: // tip-offs
                return BrokeMoreActivity.class;
            case 1060: // live: the token web page for appstyle "link", the portrait room for "vertical", else the landscape room
                if ("link".equals(item.getAppstyle())) return com.drabetro.cloud.activities.GdyLiveLinkActivity.class;
                return "vertical".equals(item.getAppstyle()) ? com.drabetro.cloud.cjy.live.LiveShoppingVerticalActivity.class
                        : com.drabetro.cloud.cjy.live.LiveShoppingActivity.class;
            default:
                return null;
        }
    }

    /**
     * Counts a launch ad (poster) as shown, or as opened when isShow is false.
     */
    public static void logPoster(Context context, int posterId, boolean isShow) {
        CTMediaCloudRequest.getInstance().postPosterLog(posterId, isShow ? "show" : "click");
    }
}
