// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;

/** Empties the app's caches and files. */
public class ClearDataUtils {

    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    public static void clearFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    /** Deletes the folder (or file) with all it holds. */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        deleteContents(dir);
        return dir.delete();
    }

    private static void deleteContents(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
        }
    }
}
