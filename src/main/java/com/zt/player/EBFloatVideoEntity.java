package com.zt.player;

/**
 * EventBus command to the floating-window service (FloatVideoService). The player posts SHOW with
 * itself when it goes to the tiny window, and FULL_SCREEN / BACK_TO_TINY from its buttons there;
 * CLOSE (1389) takes the tiny window away.
 */
public class EBFloatVideoEntity {
    public static final int SHOW = 1386;
    public static final int FULL_SCREEN = 1387;
    public static final int BACK_TO_TINY = 1388;
    public static final int CLOSE = 1389;

    public final int type;
    public final StandardIjkVideoView videoView;

    public EBFloatVideoEntity(int type) {
        this(type, null);
    }

    public EBFloatVideoEntity(int type, StandardIjkVideoView videoView) {
        this.type = type;
        this.videoView = videoView;
    }
}
