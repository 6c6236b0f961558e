/*
 * Keeps the current area's site id and secret both in static fields and in XmlUtils key storage,
 * and switches area by wiping caches and app data, then relaunching from SplashActivity. saveArea
 * writes both places. The getters reload from storage, fall back to fixed defaults, and overwrite
 * the static fields. isDefaultArea reads only the static field, so it reflects the last save or
 * getter call. switchArea runs its wipe on a background thread behind a progress dialog.
 */
package com.drabetro.cloud.cjy.changeareas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

public class AreaSiteManager {

    public static String areaSiteId;
    public static String areaSecret;

    public static void saveArea(Context context, String siteID, String siteSecret) {
        AreaSiteManager.areaSiteId = siteID;
        AreaSiteManager.areaSecret = siteSecret;
        XmlUtils.getInstance(context).saveKey("current_area_site_id", siteID);
        XmlUtils.getInstance(context).saveKey("current_area_secret", siteSecret);
    }

    public static String getAreaSiteId(Context context) {
        // Reading also refreshes the static field, so isDefaultArea afterwards compares the stored
        // id, or the fallback when none is stored.
        areaSiteId = XmlUtils.getInstance(context).getKeyStringValue("current_area_site_id", "10121");
        return areaSiteId;
    }

    public static String getAreaSecret(Context context) {
        areaSecret = XmlUtils.getInstance(context).getKeyStringValue("current_area_secret", "YOUR_AREA_SECRET");
        return areaSecret;
    }

    /**
     * Saving before switching means the getters return the new area at once. switchArea saves
     * again after its wipes.
     */
    public static void saveAreaAndSwitch(Context context, String siteID, String siteSecret) {
        saveArea(context, siteID, siteSecret);
        switchArea(context, siteID, siteSecret);
    }

    public static void switchArea(Context context, String siteID, String siteSecret) {
        Dialog dialog = DialogUtils.getInstance(context).createProgressDialog(null);
        // A null dialog, or one that is already showing, skips the whole switch, so a second call
        // made while a switch is in progress does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                CTMediaCloudRequest.getInstance().clearCacheTimePrefs();
                ClearDataUtils.clearExternalCache(context);
                ClearDataUtils.clearFiles(context);
                ClearDataUtils.clearInternalCache(context);
                ClearDataUtils.deleteDir(context.getCacheDir());
                AppData.getInstance().cleanAllData();
                // Saved again after the clearing steps, so the chosen area is stored once they
                // have run.
                AreaSiteManager.saveArea(context, siteID, siteSecret);
                dialog.dismiss();
                restartApp(context);
            }
        }.start();
    }

    private static void restartApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the existing task and makes the splash screen
        // its new root. NEW_TASK also allows the launch from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CmsCloudApplication.initMediaCloudRequestConfig(context.getApplicationContext());
    }

    public static boolean isDefaultArea() {
        // An empty or null id counts as the default area, as does an id equal to the getter's
        // fallback id.
        return TextUtils.isEmpty(areaSiteId) || "10121".equals(areaSiteId);
    }

}
