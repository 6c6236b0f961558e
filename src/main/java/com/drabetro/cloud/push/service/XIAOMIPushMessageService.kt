/*
 * Receives Xiaomi push callbacks and keeps the latest registration id, topic, alias, account and
 * accept-time window in instance fields. Only clicked notifications with content are forwarded to
 * PushBroadcaster. The other message callbacks record the topic or alias and log a formatted
 * resource string. Command results are matched by command name, and each success branch stores the
 * first argument, or the first two for accept-time.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.drabetro.cloud.push.PushBroadcaster
import com.drabetro.cloud.push.channel2.XiaomiPushChannel
import com.drabetro.cloud.utils.LogUtils
import com.calnolor.cj_yun.R
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XIAOMIPushMessageService : PushMessageReceiver() {

    /**
     * These fields start null and are overwritten by later callbacks. A success result with no
     * arguments sets its field back to null, because cmdArg1 is then null.
     */
    private var registerId: String? = null
    private var topic: String? = null
    private var alias: String? = null
    private var account: String? = null
    private var startTime: String? = null
    private var endTime: String? = null

    /**
     * 透传消息到达客户端时，此方法被调用，默认通过该方法得到透传消息
     * @param context 上下文
     * @param message 透传消息
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        LogUtils.log(XiaomiPushChannel.getTag(), "onReceivePassThroughMessage is called. message ===  $message")
        // The formatted string is only logged; the pass-through content itself is not broadcast.
        val log = context.getString(R.string.recv_passthrough_message, message.content)
        // Topic takes priority: alias is recorded only when the message has no topic, so a message
        // carrying both updates only topic.
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }

        LogUtils.log(XiaomiPushChannel.getTag(), "onReceivePassThroughMessage is called. log === $log")
    }

    /**
     * 通知消息被点击时，此方法被调用，默认通过该方法得到消息内容
     * @param context 上下文
     * @param message 消息内容
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        LogUtils.log(XiaomiPushChannel.getTag(), "onNotificationMessageClicked is called. message ===$message")
        val log = context.getString(R.string.click_notification_message, message.content)
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }

        // Of the three message callbacks, only this click handler forwards content to
        // PushBroadcaster, and it uses the context argument.
        if (!TextUtils.isEmpty(message.content)) {
            PushBroadcaster.sendPushBroadcast(context, message.content)
        }

        LogUtils.log(XiaomiPushChannel.getTag(), "onNotificationMessageArrived is called. log === $log")
    }

    /**
     * 通知消息到达客户端时，此方法被调用，默认通过该方法得到消息内容
     * @param context 上下文
     * @param message 消息内容
     */
    override fun onNotificationMessageArrived(context: Context,  message: MiPushMessage) {
        LogUtils.log(XiaomiPushChannel.getTag(), "onNotificationMessageArrived is called. message === $message")
        // An arrived notification is logged but not forwarded; forwarding happens only on click.
        val log = context.getString(R.string.arrive_notification_message, message.content)
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }

        LogUtils.log(XiaomiPushChannel.getTag(), "onNotificationMessageArrived is called. log === $log")
    }

    /**
     * 命令结果异步返回时调用
     * @param context
     * @param message
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        LogUtils.log(XiaomiPushChannel.getTag(), "onCommandResult is called. message === $message")
        var command: String? = message.command
        var arguments: List<String>? = message.commandArguments
        // The size checks mean a null or short list gives null instead of throwing. For example, a
        // one-item list sets cmdArg1 and leaves cmdArg2 null.
        var cmdArg1: String? = if (arguments != null && arguments.isNotEmpty()) arguments!!.get(0) else null
        var cmdArg2: String? = if (arguments != null && arguments.size > 1) arguments!!.get(1) else null
        val log: String

        // The constant is on the left of each comparison, so a null command falls through to the
        // final else without throwing.
        if ("register" == command) {
            // A resultCode of 0 counts as success. Any other value picks the failure string, and
            // for every command except register that string includes message.reason.
            if (message.resultCode == 0L) {
                // For register, the first argument is taken as the registration id.
                registerId = cmdArg1
                log = context.getString(R.string.register_success)
            } else {
                log = context.getString(R.string.register_fail)
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                alias = cmdArg1
                log = context.getString(R.string.set_alias_success, alias)
            } else {
                log = context.getString(R.string.set_alias_fail, message.reason)
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                // On a successful unset, alias holds the alias that was just removed rather than
                // being cleared.
                alias = cmdArg1
                log = context.getString(R.string.unset_alias_success, alias)
            } else {
                log = context.getString(R.string.unset_alias_fail, message.reason)
            }
        } else if ("set-account" == command) {
            if (message.resultCode == 0L) {
                account = cmdArg1
                log = context.getString(R.string.set_account_success, account)
            } else {
                log = context.getString(R.string.set_account_fail, message.reason)
            }
        } else if ("unset-account" == command) {
            if (message.resultCode == 0L) {
                account = cmdArg1
                log = context.getString(R.string.unset_account_success, account)
            } else {
                log = context.getString(R.string.unset_account_fail, message.reason)
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                topic = cmdArg1
                log = context.getString(R.string.subscribe_topic_success, topic)
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.reason)
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                topic = cmdArg1
                log = context.getString(R.string.unsubscribe_topic_success, topic)
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.reason)
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                // accept-time is the only command that reads a second argument; start and end are
                // stored as the strings received.
                startTime = cmdArg1
                endTime = cmdArg2
                log = context.getString(R.string.set_accept_time_success, startTime, endTime)
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.reason)
            }
        } else {
            log = message.reason
        }

        LogUtils.log(XiaomiPushChannel.getTag(), "onCommandResult is called. log === $log")
    }

    /**
     * 注册异步返回时调用
     * @param context
     * @param message
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        // Registration results are handled here as well as in onCommandResult. Both store the
        // first argument as registerId on success, so the field holds whichever value came last.
        LogUtils.log(XiaomiPushChannel.getTag(), "onReceiveRegisterResult is called. message === $message")

        var command: String? = message.command
        var arguments: List<String>? = message.commandArguments
        var cmdArg1: String? = if (arguments != null && arguments.isNotEmpty()) arguments!!.get(0) else null

        val log: String
        if("register" == command){
            if (message.resultCode == 0L) {
                registerId = cmdArg1
                log = context.getString(R.string.register_success)
            } else {
                log = context.getString(R.string.register_fail)
            }
        } else {
            // Any command other than register only logs its reason.
            log = message.reason
        }

        LogUtils.log(XiaomiPushChannel.getTag(), "onReceiveRegisterResult is called. log === $log")
    }

    override fun onRequirePermissions(context: Context, ss: Array<out String>?) {
        // The base implementation runs first, and then the requested permissions are logged as one
        // space-separated string.
        super.onRequirePermissions(context, ss)

        LogUtils.log(XiaomiPushChannel.getTag(), "onRequirePermissions is called. need permission" + permissionsToString(ss))
    }

    /**
     * Adds a leading space and then a trailing space after each name, so ["a", "b"] gives " a b ".
     * Null or empty input gives an empty string, so the log line ends right after "need
     * permission". The return type is nullable, but the value is never null.
     */
    fun permissionsToString(permissions: Array<out String>?): String? {
        var ret = ""
        if (permissions == null || permissions.isEmpty()) {
            return ret
        }
        ret += " "
        for (permission in permissions) {
            ret += "$permission "
        }
        return ret
    }
}
