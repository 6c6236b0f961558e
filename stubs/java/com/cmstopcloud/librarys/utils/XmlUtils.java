// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key/value settings kept in the app's SharedPreferences. */
public class XmlUtils {

    private static final String PREFS_NAME = "cmstop_xml_utils";

    private static XmlUtils instance;

    private final Context context;
    private final SharedPreferences prefs;

    private XmlUtils(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, as under tests, gets its own). */
    public static synchronized XmlUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new XmlUtils(app);
        }
        return instance;
    }

    public String getKeyStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getKeyLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void saveKey(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
