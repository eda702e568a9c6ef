/*
 * A MaterialHeader subclass with only a Context constructor, so it is created in code rather than
 * inflated from XML.
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;

import com.scwang.smartrefresh.header.MaterialHeader;

/**
 * Pull-down header of the video and list pages: the material progress arc on the background
 * colour each page sets.
 */
public class RefreshHeader extends MaterialHeader {

    public RefreshHeader(Context context) {
        super(context);
    }
}
