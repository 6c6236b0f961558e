/*
 * Stands in for the maker's sign-in service (its account SDK's login screen), which can't be had:
 * a plain user name + password form that signs a member in against the CMS server (the server
 * stand-in in tests and tries) through the app's own client.
 */
package com.drabetro.cloud.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.network.CmsApiClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;

import de.greenrobot.event.EventBus;

/**
 * Signs a member in (or out, when one is kept). On leaving, a LoginAccountEntity carrying the
 * LoginType it was opened with (extra "loginType") is posted on EventBus: isSuccess true after a
 * sign-in, false otherwise.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_LOGIN_TYPE = "loginType";

    private LoginType loginType;

    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_login_activity);
        loginType = (LoginType) getIntent().getSerializableExtra(EXTRA_LOGIN_TYPE);
        if (loginType == null) {
            loginType = LoginType.DEFAULT_TYPE;
        }
        findViewById(R.id.base_login_submit).setOnClickListener(this);
        View logout = findViewById(R.id.base_login_logout);
        logout.setOnClickListener(this);
        logout.setVisibility(AccountUtils.isLogin(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_login_logout) {
            AccountUtils.setAccountEntity(this, null);
            finish();
            return;
        }
        String username = ((EditText) findViewById(R.id.base_login_username)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.base_login_password)).getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.base_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Params params = new Params();
        params.put("username", username);
        params.put("password", password);
        CmsApiClient.getInstance().postUrlData("member/login", params, AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity account) {
                AccountUtils.setAccountEntity(LoginActivity.this, account);
                signedIn = true;
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            EventBus.getDefault().post(new LoginAccountEntity(loginType, signedIn));
        }
        super.finish();
    }
}
