package com.mivefen.base.tool;

/**
 * Size of a reader card in pixels, set by the card reader once it has measured the screen.
 */
public class ScreenSize {
    public static int cardWidth;
    public static int cardHeight;
}
