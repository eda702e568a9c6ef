/*
 * Constant pixel sizes: every width name equals 360 and every height name equals 240, so any pair
 * of names gives the same 360x240 target.
 */
package com.mivefen.base.common;

/**
 * Pixel size list covers are decoded at (Glide override).
 */
public class CommonDimens {
    public static final int defaultWidth = 360;
    public static final int defaultHeight = 240;
    public static final int imageWidth = defaultWidth;
    public static final int imageHeight = defaultHeight;
    public static final int coverWidth = defaultWidth;
    public static final int coverHeight = defaultHeight;
    public static final int IMAGE_WIDTH = defaultWidth;
    public static final int IMAGE_HEIGHT = defaultHeight;
}
