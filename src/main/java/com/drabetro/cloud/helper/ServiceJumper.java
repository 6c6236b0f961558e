/*
 * Routes a service tap in a fixed order: a known type wins, then a non-empty url, then an appid
 * detail page. For example, a service of type "goods" with a url opens GoodDetailActivity and the
 * url is ignored. A service of type "video" with no url falls through both steps and opens the
 * detail screen built from its appid, title and pageSource.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.GoodDetailActivity;
import com.drabetro.cloud.activities.GoodDetailAdressActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.activityapply.ActivityApplyActivity;
import com.drabetro.cloud.cjy.changeareas.ChangeAreasActivity;
import com.drabetro.cloud.cjy.task.activity.MyGradeActivity;
import com.drabetro.cloud.cjy.task.learn.SelectUnitActivity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.NewItem;

/**
 * Opens a service: a member service's screen by its type (grade, unit, activity_apply,
 * change_area, goods, exchange_records); else its web page when it has a url, else the app's
 * screen for its appid.
 */
public class ServiceJumper {

    public static void jump(Context context, BaseServiceEntity service, String pageSource) {
        Class<?> screen = screenOf(service.getType());
        if (screen != null) {
            Intent intent = new Intent(context, screen);
            // goods_id is added for every typed screen, whatever its type.
            intent.putExtra("goods_id", service.getGoods_id());
            context.startActivity(intent);
            return;
        }
        if (!TextUtils.isEmpty(service.getUrl())) {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", service.getUrl());
            intent.putExtra("title", service.getTitle());
            context.startActivity(intent);
            return;
        }
        // With no type match and no url, a NewItem carrying only appid, title and pageSource is
        // handed to ActivityUtils.startNewsDetailActivity.
        NewItem item = new NewItem();
        item.setAppid(service.getAppid());
        item.setTitle(service.getTitle());
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(context, item);
    }

    private static Class<?> screenOf(String type) {
        if (type == null) {
            return null;
        }
        // The String switch matches exactly and case-sensitively; null is caught above because
        // switching on a null String throws.
        switch (type) {
            case "grade":
                return MyGradeActivity.class;
            case "unit":
                return SelectUnitActivity.class;
            case "activity_apply":
                return ActivityApplyActivity.class;
            case "change_area":
                return ChangeAreasActivity.class;
            case "goods":
                return GoodDetailActivity.class;
            case "exchange_records":
                return GoodDetailAdressActivity.class;
            // Unknown types return null, so jump falls back to the url or appid route.
            default:
                return null;
        }
    }
}
