/*
 * Holds the default spacing, padding, color, size and delete-icon values the tag classes fall back
 * on. The spacing values are computed once, when the class is initialised, from the pixel size of
 * one dp on the application context, so that context must be available before first use.
 * Constructing a Tag triggers this initialisation, because it reads non-literal constants such as
 * the radius and the indicator color. Text size, indicator size and border width are raw numbers,
 * not multiplied by DP_1.
 */
package com.mivefen.base.widget.tagview;

import android.graphics.Color;

import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ScreenUtils;

/**
 * 常量定义
 */

class TagViewConstants {

    /**
     * DEBUG开关
     */
    public static boolean DEBUG = true;

    /**
     * Every other dp value is a multiple of this one rounded result, so rounding happens only
     * once: if DP_1 is 3, DP_5 is 15 and the default radius is 60.
     */
    public static final int DP_1 = ScreenUtils.dp2px(DeviceAppInfo.getInstance().getContext(), 1.0F);
    public static final int DP_2 = DP_1 * 2;
    public static final int DP_3 = DP_1 * 3;
    public static final int DP_5 = DP_1 * 5;

    /**
     * 行间距
     */
    public static final float DEFAULT_LINE_MARGIN = DP_5;

    /**
     * Tag间距
     */
    public static final float DEFAULT_TAG_MARGIN = DP_5;

    /**
     * 文本左padding
     */
    public static final float DEFAULT_TAG_TEXT_PADDING_LEFT = DP_3;

    /**
     * 文本上padding
     */
    public static final float DEFAULT_TAG_TEXT_PADDING_TOP = DP_2;

    /**
     * 文本右padding
     */
    public static final float DEFAULT_TAG_TEXT_PADDING_RIGHT = DP_3;

    /**
     * 文本下padding
     */
    public static final float DEFAULT_TAG_TEXT_PADDING_BOTTOM = DP_2;

    /**
     * 布局宽度偏移
     */
    public static final float LAYOUT_WIDTH_OFFSET = DP_3;

    /**
     * 默认标签文本颜色
     */
    public static final int DEFAULT_TAG_TEXT_COLOR = 0xff888888;

    /**
     * 默认标签布局颜色
     */
    public static final int DEFAULT_TAG_LAYOUT_COLOR = 0xffffffff;

    /**
     * 默认按钮布局点击颜色
     */
    public static final int DEFAULT_TAG_LAYOUT_COLOR_PRESS = 0x00000000;

    /**
     * 默认标签文本字体大小
     */
    public static final float DEFAULT_TAG_TEXT_SIZE = 14;

    /**
     * 默认标签是否可删除
     */
    public static final boolean DEFAULT_TAG_IS_DELETABLE = false;

    /**
     * 默认标签布局圆角大小
     */
    public static final float DEFAULT_TAG_RADIUS = DP_5 * 4;

    /**
     * 默认删除按钮颜色
     */
    public static final int DEFAULT_TAG_DELETE_INDICATOR_COLOR = Color.parseColor("#99000000");

    /**
     * 默认删除按钮大小
     */
    public static final float DEFAULT_TAG_DELETE_INDICATOR_SIZE = 14;

    /**
     * 默认边框宽度
     */
    public static final float DEFAULT_TAG_LAYOUT_BORDER_SIZE = 1;

    /**
     * 默认边框颜色
     */
    public static final int DEFAULT_TAG_LAYOUT_BORDER_COLOR = Color.parseColor("#99000000");

    /**
     * 默认删除按钮图标
     */
    public static final String DEFAULT_TAG_DELETE_ICON = "\u00d7";

    /**
     * 默认是否有按压效果
     */
    public static final boolean DEFAULT_TAG_HAS_PRESS_BG = false;
}
