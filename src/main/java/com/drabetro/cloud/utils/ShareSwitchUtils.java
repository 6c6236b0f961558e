package com.drabetro.cloud.utils;

/**
 * Which share grids offer the poster entry.
 */
public class ShareSwitchUtils {

    /** A content (its appid, positive) can be shared as a poster; a poster itself (-15) and other sheets not. */
    public static boolean isPosterShareEnabled(int sourceType) {
        return sourceType > 0;
    }
}
