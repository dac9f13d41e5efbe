// Stand-in for the GSYVideoPlayer library, which no registry here serves: only what the app calls.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Fills the player's whole area, cropping the video if need be. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
