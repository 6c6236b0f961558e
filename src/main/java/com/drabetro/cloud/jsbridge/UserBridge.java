package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * The page's user verbs: the signed-in member's info ({memberid, nickname, thumb}, memberid ""
 * when nobody is signed in), sign-in (answered after the sign-in screen closes) and the same info
 * encoded for the page's server (base64 of its JSON).
 */
public class UserBridge {

    private final Activity activity;
    private final Handler handler;
    private String loginMethod;

    public UserBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void getUserInfo() {
        JsAnswer.send(handler, "userGetInfo", userInfo());
    }

    /**
     * Opens the sign-in screen, unless a member is signed in and relogin is false: then the info
     * is answered at once.
     */
    public void login(boolean relogin) {
        loginMethod = relogin ? "reLogin" : "userLogin";
        if (!relogin && AccountUtils.isLogin(activity)) {
            JsAnswer.send(handler, loginMethod, userInfo());
            return;
        }
        ActivityUtils.startLoginActivityFor(activity, this);
    }

    @Keep
    public void afterLogin(LoginAccountEntity event) {
        if (event.loginType != LoginType.LOGIN) {
            return;
        }
        EventBus.getDefault().unregister(this);
        JsAnswer.send(handler, loginMethod, userInfo());
    }

    public void getEncryptInfo(String method) {
        String json = userInfo().toJSONString();
        JsAnswer.send(handler, method, Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    private JSONObject userInfo() {
        AccountEntity account = AccountUtils.getAccountEntity(activity);
        JSONObject info = new JSONObject();
        info.put("memberid", AccountUtils.getMemberId(activity));
        info.put("nickname", account == null ? "" : account.getNickname());
        info.put("thumb", account == null ? "" : account.getThumb());
        return info;
    }
}
