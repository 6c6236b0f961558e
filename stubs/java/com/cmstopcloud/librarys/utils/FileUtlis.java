// Stands in for the maker's UI and utility library (com.cmstopcloud.librarys), which no registry
// serves; written from its callers in the app.
package com.cmstopcloud.librarys.utils;

import android.os.Environment;

/** Where the app keeps files of its own on external storage. */
public class FileUtlis {

    /** Folder of the app's pictures (camera shots, pictures prepared for upload). */
    public static final String IMAGE_FLODER_PATH = Environment.getExternalStorageDirectory().getPath() + "/CmsTop/image/";
}
