package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * Posted on EventBus when the sign-in screen closes: which flow opened it and whether a member
 * signed in.
 */
public class LoginAccountEntity {

    public LoginType loginType;

    public boolean isSuccess;

    public LoginAccountEntity(LoginType loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
