package com.mivefen.base.widget.tagview;

/**
 * Called when a tag's delete indicator is tapped, with position and Tag.
 */
public interface OnTagDeleteListener {
    /**
     * 点击删除指示器时回调
     * @param position
     * @param tag
     */
    void onTagDeleted(int position, Tag tag);
}
