/*
 * Reports whether a call comes within 500 ms of the previous call, app-wide; every call, double or
 * not, restarts that window.
 */
package com.drabetro.cloud.askpoliticsaccount;

public class FastClickGuard {
    private static long lastClickTime;

    public synchronized static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isDoubleClick = time - lastClickTime <= 500;
        lastClickTime = time;
        return isDoubleClick;

    }
}
