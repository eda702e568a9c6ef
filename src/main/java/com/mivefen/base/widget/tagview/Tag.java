/*
 * Plain data holder describing one tag's text, colors, sizes, corner radius, border and delete
 * indicator, plus an opaque user object. Every constructor funnels into init, which assigns all
 * thirteen values in one step; the constructors differ only in which of id, deletability, text
 * color, layout color and border color they take from the caller, and they fill the rest from
 * TagViewConstants. All style fields are public and mutable, so callers may adjust them after
 * construction. No constructor sets background, so it stays null until assigned, and data stays
 * null until setData.
 */
package com.mivefen.base.widget.tagview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Tag标签
 */
public class Tag {

    /**
     * Tag的id
     */
    public int id;
    /**
     * Tag文本
     */
    public String text;
    /**
     * Tag文本颜色
     */
    public int tagTextColor;
    /**
     * Tag文本的字号大小
     */
    public float tagTextSize;

    /**
     * Tag的背景色
     */
    public int layoutColor;

    /**
     * Tag的按下背景色
     */
    public int layoutColorPress;

    /**
     * Tag的背景
     */
    public Drawable background;

    /**
     * 是否可删除
     */
    public boolean isDeletable;

    /**
     * 可删除指示器的颜色
     */
    public int deleteIndicatorColor;

    /**
     * 可删除指示器的大小
     */
    public float deleteIndicatorSize;

    /**
     * Tag四个角的弧度
     */
    public float radius;

    /**
     * 使用文本作为删除指示器
     */
    public String deleteIcon;

    /**
     * 边框大小
     */
    public float layoutBorderSize;

    /**
     * 边框颜色
     */
    public int layoutBorderColor;

    /**
     * 用于储存任意类型数据，由使用者自己处理。
     */
    private Object data;

    /**
     * The only constructor that can make a tag deletable; id is 0 and every style value is the
     * default.
     */
    public Tag(String text, boolean isDeletable) {
        init(0, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR,TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, isDeletable,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
        );
    }

    /**
     * Simplest form: id 0, not deletable, all defaults.
     */
    public Tag(String text) {
        init(0, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR,TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
                );
    }

    /**
     * layoutColor is stored as given, so pass a packed ARGB value such as 0xFFFF0000 rather than a
     * resource id.
     */
    public Tag(String text, int layoutColor) {
        init(0, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                layoutColor,TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
                );
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for an unknown string, so a bad color aborts construction;
     * "#FF0000" stores 0xFFFF0000.
     */
    public Tag (String text, String layoutColor) {
        init(0, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                Color.parseColor(layoutColor),TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
        );
    }

    /**
     * The only constructor that sets the text and border colors. The three strings are parsed left
     * to right before init runs, so any one bad value throws and no field is set. Text size, press
     * color and border width still come from the defaults.
     */
    public Tag (String text, String textColor, String layoutColor, String borderColor) {
        init(0, text,
                Color.parseColor(textColor), TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                Color.parseColor(layoutColor),TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, Color.parseColor(borderColor)
        );
    }

    /**
     * Same defaults as the single-text form but with a caller id, which nothing here checks for
     * uniqueness.
     */
    public Tag(int id, String text) {
        init(id, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR,TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
        );
    }

    /**
     * Combines a caller id with an ARGB layout color stored unchanged.
     */
    public Tag(int id, String text, int layoutColor) {
        init(id, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                layoutColor,TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE, TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
        );
    }

    /**
     * String variant of the previous constructor; the layout color is parsed with Color.parseColor
     * and throws on an unrecognised string.
     */
    public Tag(int id, String text, String layoutColor) {
        init(id, text,
                TagViewConstants.DEFAULT_TAG_TEXT_COLOR, TagViewConstants.DEFAULT_TAG_TEXT_SIZE,
                Color.parseColor(layoutColor),TagViewConstants.DEFAULT_TAG_LAYOUT_COLOR_PRESS, false,
                TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_COLOR, TagViewConstants.DEFAULT_TAG_DELETE_INDICATOR_SIZE,
                TagViewConstants.DEFAULT_TAG_RADIUS, TagViewConstants.DEFAULT_TAG_DELETE_ICON,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_SIZE,
                TagViewConstants.DEFAULT_TAG_LAYOUT_BORDER_COLOR
        );
    }

    /**
     * Single assignment point for all style fields. A new field added to Tag must be added here
     * and passed by every constructor, or it keeps Java's zero or null default.
     */
    private void init(int id, String text, int tagTextColor, float tagTextSize,
                      int layoutColor,int layoutColorPress, boolean isDeletable, int deleteIndicatorColor, float deleteIndicatorSize,
                      float radius, String deleteIcon, float layoutBorderSize, int layoutBorderColor
    ) {

        this.id = id;
        this.text = text;
        this.tagTextColor = tagTextColor;
        this.tagTextSize = tagTextSize;
        this.layoutColor = layoutColor;
        this.layoutColorPress = layoutColorPress;
        this.isDeletable = isDeletable;
        this.deleteIndicatorColor = deleteIndicatorColor;
        this.deleteIndicatorSize = deleteIndicatorSize;
        this.radius = radius;
        this.deleteIcon = deleteIcon;
        this.layoutBorderSize = layoutBorderSize;
        this.layoutBorderColor = layoutBorderColor;
    }

    public Object getData() {
        return data;
    }

    /**
     * Stores only the reference to the given object; the tag never reads or changes it.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }
}
