// Stand-in for the Banner library (1.4 API), which no registry here serves: only what the app calls.
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
