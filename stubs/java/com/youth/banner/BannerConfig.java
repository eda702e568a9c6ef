// Stand-in for Banner 1.x (not served): the indicator style and gravity the app and the banner use.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;

    public static final int CENTER = 6;
}
