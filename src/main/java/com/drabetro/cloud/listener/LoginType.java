package com.drabetro.cloud.listener;

/**
 * Which flow opened the sign-in screen; it comes back in the LoginAccountEntity posted after it.
 */
public enum LoginType {
    DEFAULT_TYPE,
    LOGIN,
    GOODDETAIL,
    SCAN_LOGIN,
    GDY_LOGIN
}
