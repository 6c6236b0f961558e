/*
 * Receives the OPPO push SDK's result callbacks for registration, push and notification status,
 * push time, aliases, user accounts and tags, and writes each response code and payload to the
 * log. Nothing is stored, so the register id cannot be read back from this class.
 */
package com.drabetro.cloud.push

import com.drabetro.cloud.utils.LogUtils
import com.coloros.mcssdk.callback.PushCallback
import com.coloros.mcssdk.mode.SubscribeResult

/**
 * Each override only logs its arguments under one tag. No
 * override changes state or replies to the caller, so a failed response code is only visible in
 * the log.
 */
class OppoPushCallback : PushCallback {
    /**
     * All entries share this tag, so every callback from this class can be filtered together in
     * the log.
     */
    private val tag = "OPPO_PUSH_TAG"
    /**
     * A missing registerId is written as "null" by the string template rather than failing.
     */
    override fun onRegister(responseCode: Int, registerId: String?) {
        LogUtils.log(tag, "onRegister is called, responseCode:${responseCode}, registerID:${registerId}")
    }

    override fun onUnRegister(responseCode: Int) {
        LogUtils.log(tag, "onUnRegister is called, responseCode:${responseCode}")
    }

    /**
     * The status values are passed through unread, so their meaning is left to the SDK.
     */
    override fun onGetPushStatus(responseCode: Int, status: Int) {
        LogUtils.log(tag, "onGetPushStatus is called, responseCode:${responseCode}, status:${status}")
    }

    override fun onGetNotificationStatus(responseCode: Int, status: Int) {
        LogUtils.log(tag, "onGetNotificationStatus is called, responseCode:${responseCode}, status:${status}")
    }

    override fun onSetPushTime(responseCode: Int, result: String?) {
        LogUtils.log(tag, "onSetPushTime is called, responseCode:${responseCode}, result:${result}")
    }

    /**
     * These lists are nullable; a null list prints as "null", and a present one prints through its
     * toString.
     */
    override fun onSetAliases(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onSetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun onUnsetAliases(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onUnsetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun onGetAliases(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onGetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun onUnsetUserAccounts(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onUnsetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun onSetUserAccounts(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onSetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun onGetUserAccounts(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onGetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun onSetTags(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onSetTags is called, responseCode:${responseCode}, tags:${list}")
    }

    override fun onUnsetTags(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onUnsetTags is called, responseCode:${responseCode}, tags:${list}")
    }

    override fun onGetTags(responseCode: Int, list: MutableList<SubscribeResult>?) {
        LogUtils.log(tag, "onGetTags is called, responseCode:${responseCode}, tags:${list}")
    }
}
