/*
 * A single no-argument refresh callback: the caller passes no data and gets nothing back.
 */
package com.mivefen.socialcircle.talk.comment;

/**
 * Something that can redraw what it shows.
 */
public interface Refreshable {
    void refresh();
}
