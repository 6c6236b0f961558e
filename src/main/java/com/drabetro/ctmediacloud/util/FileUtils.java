package com.drabetro.ctmediacloud.util;

import java.io.File;

/**
 * File helpers of the CMS client.
 */
public class FileUtils {

    /** Moves a file to a new path, replacing what stands there. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }
}
