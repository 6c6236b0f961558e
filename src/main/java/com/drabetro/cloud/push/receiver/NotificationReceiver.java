/*
 * Handles a broadcast carrying a PushNotificationEntity under the extra "pushnotification" and
 * brings the app forward for it on a background thread. The entity is first stored as the single
 * item of a NewsItemEntity in the NewsItemStore singleton. Then, only when the broadcast's action
 * equals the app's package name, the code checks whether the app's process and tasks are running.
 * Depending on that and on the entity's content id, app id and model id, it opens the news detail
 * page through ActivityUtils, brings an existing task of the app to the front, or starts the app's
 * launch activity after saving the entity as JSON through XmlUtils under the key
 * "pushnotification".
 */
package com.drabetro.cloud.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.helper.NewsItemStore;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PushNotificationEntity;
import com.drabetro.cloud.utils.LogUtils;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent ends handling at once, since every later step reads its extras and action.
        if (intent == null)
            return;
        // All work runs on a new thread, so onReceive returns before any task lookup or activity
        // start is done.
        new Thread() {
            @Override
            public void run() {
                // Null when the extra is absent; later steps guard on contentId and modelId rather
                // than on entity itself.
                PushNotificationEntity entity = (PushNotificationEntity) intent.getSerializableExtra("pushnotification");
                // contentId defaults to "" and modelId to 0 when the entity or its fields are
                // absent. Together they decide whether a detail page is opened or the entity is
                // saved.
                String contentId = "";
                if (entity != null) {
                    if (entity.getContentid() != null)
                        contentId = entity.getContentid();
                }
                int modelId = 0;
                if (entity != null)
                    modelId = entity.getModelid();
                Bundle bundle = new Bundle();

                // The entity, even when null, is wrapped as the only list item at position 0 and
                // put into NewsItemStore before the action check, so the store is replaced for
                // every broadcast, including ones whose action is not the package name.
                List<NewItem> items = new ArrayList<NewItem>();
                items.add(entity);
                NewsItemEntity newsItem = new NewsItemEntity();
                newsItem.setPosition(0);
                newsItem.setLists(items);
                NewsItemStore.getInstance().setNewsItemEntity(newsItem);
                // Only broadcasts whose action is exactly the package name go on to open anything;
                // any other action stops after the store update.
                if (intent.getAction().equals(context.getPackageName())) {
                    // A non-empty contentId can only come from a non-null entity, so getAppid is
                    // never reached with a null entity. With a content id and a non-zero app id
                    // the detail-aware path runs; otherwise the later branch only brings the app
                    // forward.
                    if (!StringUtils.isEmpty(contentId) && entity.getAppid() != 0) {
                        // When AppUtil.getRunningProcess reports true the running tasks are
                        // inspected; otherwise the launch activity is started fresh.
                        if (AppUtil.getRunningProcess(context)) {
                            LogUtils.log(getClass().getName(), "getRunningProcess  true");
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            boolean taskFound = false;
                            // ActivityManager.getRunningTasks returns up to 20 tasks, most recent
                            // first, so index 0 is the task currently in front.
                            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
                            // The task list is logged as JSON; a failure there only prints a stack
                            // trace and does not stop the launch logic.
                            try {
                                LogUtils.log(getClass().getName(), "getRunningProcess  true  task_info ===" + FastJsonTools.createJsonString(tasks));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The app is not in front (or has no task listed), so the code searches
                            // further down the list for one of its tasks.
                            if (tasks.isEmpty() || !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
                                LogUtils.log(getClass().getName(), "getRunningProcess  true  context.getPackageName().equals(task_info.get(0).topActivity.getPackageName())  true");
                                int taskCount = tasks.size();
                                String className = "";
                                // Finds the first listed task whose top activity belongs to this
                                // package and keeps that activity's class name, e.g. tasks
                                // [another app, this app at its main screen] give taskFound true
                                // and the main screen's class name.
                                for (int i = 0; i < taskCount; i++) {
                                    if (context.getPackageName().equals(tasks.get(i).topActivity.getPackageName())) {
                                        className = tasks.get(i).topActivity.getClassName();
                                        taskFound = true;
                                        break;
                                    }
                                }
                                // No task of the app is listed, so the launch activity is started
                                // in a new task.
                                if (!taskFound) {
                                    LogUtils.log(getClass().getName(), "getRunningProcess  true  context.getPackageName().equals(task_info.get(0).topActivity.getPackageName())  false");
                                    // 获取包管理器
                                    PackageManager pm = context.getPackageManager();
                                    // 获取程序的启动意图（其实是获取程序的入口activity）
                                    Intent appStartIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes
                                    // from a receiver's Context, not from an Activity.
                                    appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // With both a model id and a content id the entity is saved as
                                    // JSON under "pushnotification" before the launch; a save
                                    // failure is only printed and the app still starts.
                                    if (modelId != 0 && !StringUtils.isEmpty(contentId)) {
                                        try {
                                            XmlUtils.getInstance(context).saveKey("pushnotification", FastJsonTools.createJsonString(entity));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    context.startActivity(appStartIntent);
                                } else {
                                    // A background task of the app exists: with detail data the
                                    // news detail page opens at once, its page source set to the
                                    // notification string, and the thread returns so the
                                    // task-reorder start below does not also run.
                                    if (modelId != 0 && !StringUtils.isEmpty(contentId)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        entity.setPageSource(context.getString(R.string.notification));
                                        ActivityUtils.startNewsDetailActivity(context, intent, bundle, entity, false);
                                        return;
                                    }
                                    // Without detail data the incoming intent is turned into a
                                    // MAIN/LAUNCHER intent aimed at the found top activity class,
                                    // with flags that bring the existing task forward rather than
                                    // start a fresh one; if the class cannot be loaded only a
                                    // stack trace is printed and nothing starts.
                                    ComponentName cn = null;
                                    try {
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        cn = new ComponentName(context, Class.forName(className));
                                        intent.setComponent(cn);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        context.startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The app is already in front: only an entity with both a model id
                                // and a content id opens the detail page, otherwise nothing is
                                // started. setFlags here replaces any flags the intent carried.
                                if (modelId != 0 && !StringUtils.isEmpty(contentId)) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    entity.setPageSource(context.getString(R.string.notification));
                                    ActivityUtils.startNewsDetailActivity(context, intent, bundle, entity, false);
                                }
                            }
                        } else {
                            // The process is not running, so the launch activity is started,
                            // saving the entity first when it has detail data, as in the no-task
                            // case above.
                            LogUtils.log(getClass().getName(), "getRunningProcess  false");
                            PackageManager pm = context.getPackageManager();
                            // 获取程序的启动意图（其实是获取程序的入口activity）
                            Intent appStartIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                            appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (modelId != 0 && !StringUtils.isEmpty(contentId)) {
                                LogUtils.log(getClass().getName(), "getRunningProcess  false" + entity.toString());
                                try {
                                    XmlUtils.getInstance(context).saveKey("pushnotification", FastJsonTools.createJsonString(entity));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            context.startActivity(appStartIntent);
                        }
                    } else {
                        // No detail to show: the same task search runs, and a found task is
                        // brought to the front with the MAIN/LAUNCHER intent, else the launch
                        // activity starts.
                        if (AppUtil.getRunningProcess(context)) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
                            boolean taskFound = false;
                            // When the first listed task already belongs to the app this condition
                            // is false and nothing is started.
                            if (tasks.isEmpty() || !context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())) {
                                int taskCount = tasks.size();
                                String className = "";
                                for (int i = 0; i < taskCount; i++) {
                                    if (context.getPackageName().equals(tasks.get(i).topActivity.getPackageName())) {
                                        className = tasks.get(i).topActivity.getClassName();
                                        taskFound = true;
                                        break;
                                    }
                                }
                                if (taskFound) {
                                    try {
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        ComponentName cn = new ComponentName(context, Class.forName(className));
                                        intent.setComponent(cn);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        context.startActivity(intent);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // 获取包管理器
                                    PackageManager pm = context.getPackageManager();
                                    // 获取程序的启动意图（其实是获取程序的入口activity）
                                    Intent appStartIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                                    appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(appStartIntent);
                                }
                            }
                        } else {
                            // 获取包管理器
                            PackageManager pm = context.getPackageManager();
                            // 获取程序的启动意图（其实是获取程序的入口activity）
                            Intent appStartIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                            // The process is not running, so the launch activity starts in a new
                            // task with no entity saved.
                            appStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(appStartIntent);
                        }
                    }
                }
            }
        }.start();
    }

}
