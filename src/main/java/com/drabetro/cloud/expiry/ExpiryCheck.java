/*
 * Reports whether the current time is still before a fixed cutoff, parsing the cutoff string into
 * epoch milliseconds with SimpleDateFormat in the device's default time zone.
 */
package com.drabetro.cloud.expiry;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ExpiryCheck {

    public static boolean isNotExpired() {
        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();

        // 将字符串转换为时间戳
        long expiryTime;
        try {
            // The cutoff is parsed in the default time zone, so the exact instant moves with the
            // device's zone setting.
            expiryTime = parseToMillis("2020-04-05 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is treated as expired.
            return false;
        }

        // 比较时间
        if (expiryTime > currentTimeMillis)
            return true;
        else
            return false;
    }

    // 将字符串转换为时间戳的函数
    public static long parseToMillis(String datetime) throws ParseException {
        // 定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 解析字符串为Date对象
        java.util.Date utilDate = sdf.parse(datetime);

        // 转换为时间戳
        return utilDate.getTime();
    }
}
