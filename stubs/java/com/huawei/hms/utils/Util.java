/*
 * Stands in for Huawei HMS base's {@code com.huawei.hms.utils.Util} (HMS is not served on Maven
 * Central). Only {@link #isEMUI()}: here a device made by Huawei or Honor runs EMUI.
 */
package com.huawei.hms.utils;

import android.os.Build;

public class Util {
    public static boolean isEMUI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
