package com.drabetro.cloud.push

import com.drabetro.cloud.utils.LogUtils
import com.coloros.mcssdk.d.b
import com.coloros.mcssdk.e.e

/**
 * Each override only logs its arguments under one tag. Overloads of the same name are told apart
 * only by parameter types, so the message text is the only label for which callback fired. No
 * override changes state or replies to the caller, so a failed response code is only visible in
 * the log.
 */
class OppoPushCallback : b {
    private val tag = "OPPO_PUSH_TAG"
    override fun a(responseCode: Int, registerId: String?) {
        LogUtils.log(tag, "onRegister is called, responseCode:${responseCode}, registerID:${registerId}")
    }

    override fun a(responseCode: Int) {
        LogUtils.log(tag, "onUnRegister is called, responseCode:${responseCode}")
    }

    override fun a(responseCode: Int, status: Int) {
        LogUtils.log(tag, "onGetPushStatus is called, responseCode:${responseCode}, status:${status}")
    }

    override fun b(responseCode: Int, status: Int) {
        LogUtils.log(tag, "onGetNotificationStatus is called, responseCode:${responseCode}, status:${status}")
    }

    override fun b(responseCode: Int, result: String?) {
        LogUtils.log(tag, "onSetPushTime is called, responseCode:${responseCode}, result:${result}")
    }

    override fun a(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onSetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun b(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onUnsetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun c(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onGetAliases is called, responseCode:${responseCode}, alias:${list}")
    }

    override fun d(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onUnsetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun e(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onSetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun f(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onGetUserAccounts is called, responseCode:${responseCode}, accounts:${list}")
    }

    override fun g(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onSetTags is called, responseCode:${responseCode}, tags:${list}")
    }

    override fun h(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onUnsetTags is called, responseCode:${responseCode}, tags:${list}")
    }

    override fun i(responseCode: Int, list: MutableList<e>?) {
        LogUtils.log(tag, "onGetTags is called, responseCode:${responseCode}, tags:${list}")
    }
}
