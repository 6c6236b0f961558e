// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates shown with rankings. */
public class CalendarUtils {

    /** The date a ranking is shown for: today. */
    public static String getAskRankTime() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }
}
