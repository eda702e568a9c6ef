/*
 * Holds static constants and mutable static fields that screens use to pass state to each other
 * without arguments. The mutable fields live as long as the process and are shared by every reader
 * and writer.
 */
package com.mivefen.base;

import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants and the small shared state the screens hand to each other.
 */
public class AppConstants {

    /**
     * The web view text sizes, indexed by the stored "web_view_text_size" (default 1).
     */
    public static final List<WebSettings.TextSize> TEXT_SIZE_OPTIONS = Arrays.asList(
            WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST);

    /**
     * The labels follow TEXT_SIZE_OPTIONS by index, so the two lists must keep the same length and
     * order.
     */
    public static final String[] TEXT_SIZE_LABELS = {"小", "标准", "大", "超大"};

    /** Set when a task asks the main screen to open a given tab. */
    public static boolean isSelectedFlag;
    /**
     * The tab index that goes with isSelectedFlag.
     */
    public static int selectedPosition;

    /** The swiper item whose list SwiperSecondListActivity shows. */
    public static NewsItemBean selectedNewsItem;

    /** The gifts of the live room, loaded with its details. */
    public static List<LiveGift> liveGiftList = new ArrayList<>();
    /**
     * Same role as liveGiftList for the ChangShaLiveGift type; both lists start empty, not null.
     */
    public static List<ChangShaLiveGift> changShaLiveGiftList = new ArrayList<>();
}
