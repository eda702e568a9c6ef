// Stand-in for IndicatorSeekBar (not served): the state reported while the seek bar moves.
package com.warkiz.widget;

public class SeekParams {
    /**
     * Only thumbPosition is filled in; the library's SeekParams also carries progress, fromUser
     * and the tick text.
     */
    public int thumbPosition;
}
