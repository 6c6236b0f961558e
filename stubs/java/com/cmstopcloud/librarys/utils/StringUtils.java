// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import java.util.regex.Pattern;

/** Checks of strings typed into forms. */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[0-9Xx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /** A Chinese name of 2 to 20 characters, parts may be joined by a middle dot. */
    public static boolean isName(String s) {
        return s != null && s.length() >= 2 && s.length() <= 20 && NAME.matcher(s).matches();
    }

    /** A resident identity number: 15 digits, or 17 digits and the check character they give. */
    public static boolean isIdentityNumber(String s) {
        if (s == null) {
            return false;
        }
        if (ID_15.matcher(s).matches()) {
            return true;
        }
        if (!ID_18.matcher(s).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(s.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** The url with the params as its query string, for logs (values not encoded). */
    public static String getUrlWithQueryString(String url, java.util.Map<String, String> params) {
        StringBuilder query = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            query.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return query.toString();
    }
}
