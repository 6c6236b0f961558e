/*
 * Drives the QR-code login flow. It parses the scanned code into parameters and makes sure the
 * user is logged in first; if not, it opens login and waits for an EventBus event. It then gets a
 * scan token, either cached in preferences under KEY_SCAN_TOKEN or fetched from the server, and
 * sends it with the QR parameters to loginToCloud. Response codes decide whether to open the bind
 * screen, retry with a fresh token or show a message. bindAccount, used from the bind screen,
 * binds an account with the cached token and then repeats the token login. The context is held
 * weakly and re-read in every callback.
 */
package com.drabetro.cloud.mvvm.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.mvvm.activity.QrCodeBindLoginActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.calnolor.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ScanToLoginEngine {

    /**
     * Filled once by parseParams in the constructor; startLogin does nothing when it stays empty.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Held weakly so pending network callbacks don't keep a closed screen alive. Every step
     * re-reads it and stops if it has been cleared.
     */
    private WeakReference<Context> contextRef;
    private int retryCount = 0;
    /**
     * Kept unparsed so it can be forwarded unchanged to the bind screen.
     */
    private String qrCodeStr;

    public ScanToLoginEngine(Context context, String qrCode) {
        contextRef = new WeakReference<>(context);
        qrCodeStr = qrCode;
        parseParams(qrCode);
        // When a BaseFragmentActivity host is destroyed, the engine is removed from EventBus if
        // startLogin registered it, so a later login event is not delivered to it.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (EventBus.getDefault().isRegistered(ScanToLoginEngine.this)) {
                        EventBus.getDefault().unregister(ScanToLoginEngine.this);
                    }
                }
            });
        }
    }

    private void parseParams(String qrCode) {
        // After the scheme prefix the code holds &-separated key=value pairs, e.g.
        // "pubkey=ab&iv=cd" gives pubkey→ab and iv→cd. Only the first '=' splits, so values may
        // contain '='. A later duplicate key overwrites the earlier one. A pair without '=' (or an
        // empty code) is skipped.
        qrCode = qrCode.replace("cmscloudQRCodeForLogin://", "");
        String[] paramStrs = qrCode.split("&");
        for (String paramStr : paramStrs) {
            int index = paramStr.indexOf('=');
            if (index < 0) continue;
            String key = paramStr.substring(0, index);
            String value = paramStr.substring(index + 1);
            params.put(key.trim(), value.trim());
        }
    }

    public static boolean isScanQrCode(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("cmscloudQRCodeForLogin://");
    }

    /**
     * A logged-in user goes straight to the token step. Otherwise the login screen opens and the
     * flow resumes in afterLogin.
     */
    public void startLogin() {
        Context context = contextRef.get();
        if (context == null || params.isEmpty()) {
            return;
        }
        if (AccountUtils.isLogin(context)) {
            requestLoginToken();
        } else {
            // Registers before the login screen opens, so the result event cannot arrive before
            // the subscriber exists.
            EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            ActivityUtils.startLoginActivity(context, LoginType.SCAN_LOGIN);
        }
    }

    @Keep
    public void afterLogin(LoginAccountEntity event) {
        // Ignores events from other login types and from failed logins.
        if (event.loginType == LoginType.SCAN_LOGIN && event.isSuccess) {
            requestLoginToken();
        }
    }

    /**
     * A cached token is tried first as a non-fresh attempt, which resets retryCount. Only an empty
     * cache leads to a server request.
     */
    private void requestLoginToken() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        String scanToken = XmlUtils.getInstance(context).getKeyStringValue("KEY_SCAN_TOKEN", null);
        if (!TextUtils.isEmpty(scanToken)) {
            loginWithToken(scanToken, false);
            return;
        }
        CTMediaCloudRequest.getInstance().getLoginToken(AccountUtils.getMemberId(context), String.class, new CmsBackgroundSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                handleLoginToken(result);
            }

            public void handleLoginToken(String jsonStr) {
                // The token is read from data.gettoken and cached, so later attempts and
                // bindAccount reuse it.
                String token = JSON.parseObject(jsonStr).getJSONObject("data").getString("gettoken");
                XmlUtils.getInstance(context).saveKey("KEY_SCAN_TOKEN", token);
                loginWithToken(token, true);
            }

            @Override
            public void onFailure(String message) {
                Context context = contextRef.get();
                if (context != null) {
                    ToastUtils.show(context, R.string.login_error_scan_again);
                }
            }
        });
    }

    private void loginWithToken(String token, boolean tokenUpdated) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Count consecutive attempts made with freshly requested tokens
        if (tokenUpdated) {
            retryCount++;
        } else {
            retryCount = 0;
        }
        // A key missing from the QR code gives null here, and that null is passed on to the
        // request.
        String publicKey = params.get("pubkey");
        String iv = params.get("iv");
        String loginCookie = params.get("login_cookie");
        CTMediaCloudRequest.getInstance().loginToCloud(AccountUtils.getMemberId(context), publicKey, iv, loginCookie,
                token, String.class, new CmsBackgroundSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        handleLoginResult(json);
                    }

                    public void handleLoginResult(String json) {
                        Context context = contextRef.get();
                        if (context == null) {
                            return;
                        }
                        // The outcome is read from data.codelogin, as a code string plus a
                        // message.
                        JSONObject codeLogin = JSON.parseObject(json).getJSONObject("data").getJSONObject("codelogin");
                        String code = codeLogin.getString("code");
                        String message = codeLogin.getString("message");
                        // Codes 10000 and 20002 both open the bind screen, with type 1 and type 0.
                        // That type becomes the view model's loginCodeType.
                        if ("10000".equals(code)) {
                            QrCodeBindLoginActivity.start(context, 1, qrCodeStr);
                        } else if ("20001".equals(code)) {
                            // Clearing the cache makes requestLoginToken fetch a new token, which
                            // increments retryCount. Example: the cached attempt runs at
                            // retryCount 0, then fresh attempts run at 1, 2 and so on. A 20001
                            // reply at count 11 shows the message instead, so one chain uses at
                            // most 11 fresh tokens.
                            if (retryCount <= 10) {
                                XmlUtils.getInstance(context).saveKey("KEY_SCAN_TOKEN", "");
                                requestLoginToken();
                            } else {
                                ToastUtils.show(context, message);
                            }
                        } else if ("20002".equals(code)) {
                            QrCodeBindLoginActivity.start(context, 0, qrCodeStr);
                        } else if ("20003".equals(code)) {
                            // Any code not matched above causes no action.
                            ToastUtils.show(context, message);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Context context = contextRef.get();
                        if (context != null) {
                            ToastUtils.show(context, message);
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog, then binds the account with the cached scan token. An empty string
     * is sent if no token is cached.
     */
    public void bindAccount(String account, String password) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Dialog dialog = DialogUtils.getInstance(context).createProgressDialog(null);
        dialog.show();
        String memberId = AccountUtils.getMemberId(context);
        String oauthToken = XmlUtils.getInstance(context).getKeyStringValue("KEY_SCAN_TOKEN", "");
        // The returned client is kept so the request can be cancelled when the host is destroyed.
        OpenCmsClient client = CTMediaCloudRequest.getInstance().bindCloudAccount(memberId, oauthToken, account, password, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                handleBindResult(result);
            }

            public void handleBindResult(String result) {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                dialog.dismiss();
                // The outcome is read from data.accountbind, as a code plus a message.
                JSONObject accountBind = JSON.parseObject(result).getJSONObject("data").getJSONObject("accountbind");
                String code = accountBind.getString("code");
                String message = accountBind.getString("message");
                // On 10000 the bind_success toast shows and the login reruns with the cached token
                // as a non-fresh attempt. Then the host Activity finishes.
                if ("10000".equals(code)) {
                    ToastUtils.show(context, R.string.bind_success);
                    String scanToken = XmlUtils.getInstance(context).getKeyStringValue("KEY_SCAN_TOKEN", null);
                    loginWithToken(scanToken, false);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if ("20001".equals(code)) {
                    // requestLoginToken reuses the cached token if it is still stored. It does not
                    // retry the bind itself.
                    requestLoginToken();
                } else if ("20002".equals(code)) {
                    ToastUtils.show(context, message);
                } else if ("20003".equals(code)) {
                    ToastUtils.show(context, message);
                }
            }

            @Override
            public void onFailure(String message) {
                dialog.dismiss();
                ToastUtils.show(context, message);
            }
        });
        // On host destroy the dialog is dismissed and the pending bind request is cancelled
        // through the client.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    dialog.dismiss();
                    client.cancelRequests();
                }
            });
        }
    }
}
