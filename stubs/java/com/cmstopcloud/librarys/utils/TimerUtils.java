// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import com.cj.yun.yunshangzaoyang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times as lists show them. */
public class TimerUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** The last-update label of a refreshed list; empty for a list never refreshed (time 0). */
    public static String formatFreshDateTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        return "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** When a comment was made: just now, minutes or hours ago, else its date. */
    public static String friendly_time_comment(Context context, long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago < MINUTE) {
            return context.getString(R.string.lib_just_now);
        }
        if (ago < HOUR) {
            return context.getString(R.string.lib_minutes_ago, (int) (ago / MINUTE));
        }
        if (ago < DAY) {
            return context.getString(R.string.lib_hours_ago, (int) (ago / HOUR));
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
