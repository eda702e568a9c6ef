package com.mivefen.base.widget.tagview;

/**
 * Called when a tag is clicked, with its position and the Tag itself.
 */
public interface OnTagClickListener {
    /**
     * 点击tag时回调
     * @param position
     * @param tag
     */
    void onTagClick(int position, Tag tag);

}
