package com.mivefen.base;

import android.webkit.WebSettings;

import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.Arrays;
import java.util.List;

/**
 * State shared between screens: the loaded gift lists, the swiper item opened in its second list,
 * the tab a points task asks for, and the four web text sizes.
 */
public class AppConstants {
    public static List<LiveGift> liveGiftList;
    public static List<ChangShaLiveGift> changShaLiveGiftList;
    public static NewsItemBean selectedNewsItem;
    public static boolean isSelectedFlag;
    public static int selectedPosition;

    public static final List<WebSettings.TextSize> TEXT_SIZE_OPTIONS = Arrays.asList(
            WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST);
    public static final String[] TEXT_SIZE_LABELS = {"小", "标准", "大", "超大"};
}
