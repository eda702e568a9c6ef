// Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves while the content is dragged.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Scale exists here; the library's enum has several styles.
     */
    Scale
}
