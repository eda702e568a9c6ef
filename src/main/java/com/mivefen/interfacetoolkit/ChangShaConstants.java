/*
 * Shared constants for the app, mostly strings. They cover request and extra keys such as table_id
 * and site_id, small numeric codes kept as text, chat-room field names, and the fully qualified
 * names of activity classes. One mutable static slot holds a swiper result. Nothing here computes;
 * the values only matter when their text matches what other code reads.
 */
package com.mivefen.interfacetoolkit;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperResultBean;

/**
 * 常量类
 */
public class ChangShaConstants {

    /**
     * Values are literal key text with mixed casing: snake_case here, camelCase for newsDetailType
     * and liveId, and a capital first letter for DirectId. A lookup matches only identical text,
     * so changing a value changes the key.
     */
    public static final String tableId = "table_id";
    public static final String tableType = "table_type";
    public static final String sourceHostId = "source_host_id";
    public static final String userFavoriteId = "user_favorite_id";
    public static final String newsDetailType = "newsDetailType";
    public static final String liveId = "liveId";
    public static final String directId = "DirectId";
    public static final String isFirst = "isFirst";	//是否首次进入
    public static final String documentNewsFlyCardId = "document_news_fly_card_id";//飞卡ID
    public static final String searchHint = "searchHint";
    public static final String siteId = "site_id";
    public static final String commentParentId = "comment_parent_id";
    public static final String content = "content";
    /**
     * This is the only field that is neither final nor a string. It is a static slot shared across
     * the process, starts as null, and has no synchronization here, so reading it before any
     * assignment gives null.
     */
    public static ChangShaSwiperResultBean swiperResult;
    /**
     * The standard MIME type for form bodies sent as key=value pairs joined by &.
     */
    public static final String formUrlEncodedType = "application/x-www-form-urlencoded";

    public static final String withSourceHost = "with_source_host";
    public static final String needLogin = "need_login";

    public static final String onlyVideo = "only_video";

    public static final String searchChannelId = "search_channel_id";

    /**
     * Several constants share one text. codeOneAlt, codeOne, codeOneBis, codeOneTer and
     * typeCodeOne are all "1". codeTenAlt, codeTen and typeCodeTen are all "10", and codeNine and
     * typeCodeNine are both "9". Compare them with equals against strings that come from outside.
     */
    public static final String codeOneAlt = "1";
    public static final String codeTenAlt = "10";
    public static final String codeOne = "1";
    public static final String codeSeven = "7";
    public static final String codeNine = "9";
    public static final String codeTen = "10";
    public static final String codeTwo = "2";
    public static final String codeOneBis = "1";
    public static final String codeOneTer = "1";
    public static final String typeCodeNine = "9";
    public static final String typeCodeTen = "10";
    public static final String codeFour = "4";
    public static final String typeCodeOne = "1";

    /**
     * "11" has only this one constant, unlike "1", "9" and "10" above.
     */
    public static final String typeCodeEleven = "11";

    /**
     * Chat-room field names written with a capital first letter, so matching is case-sensitive.
     */
    public static final String creatorNickname = "CreatorNickname";
    public static final String chatRoomId = "ChatRoomId";
    public static final String chatContent = "ChatContent";
    public static final String chatRoomPics = "ChatRoomPics";
    public static final String unloginUid = "UnloginUID";
    public static final String chatRoomGiftSettingId = "ChatRoomGiftSettingId";

    /**
     * Activities are named as plain strings rather than class references, so this module has no
     * compile-time link to them. Renaming or moving an activity will not fail compilation here and
     * must be changed by hand.
     */
    public static final String changShaNewDetailActivity = "com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity";
    /**
     * escapedLabel is a Chinese display text placed among the class names; it is not a class name.
     */
    public static final String escapedLabel = "游客";

    public static final String changShaHomeAtlasActivity = "com.mivefen.bm_home.activity.changsha.ChangShaHomeAtlasActivity";
    public static final String changShaVideoActivity = "com.mivefen.bm_home.activity.changsha.ChangShaVideoActivity";
    public static final String changShaSubjectHomeActivity = "com.mivefen.bm_home.activity.changsha.ChangShaSubjectHomeActivity";
    public static final String fullViewDetailActivity = "com.mivefen.bm_home.activity.FullViewDetailActivity";
    /**
     * These two live activities sit in the com.mivefen.live package, while the rest are under
     * bm_home or bm_attention.
     */
    public static final String changShaLiveDetailActivity = "com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity";
    public static final String changShaLiveDetailVerticalActivity = "com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity";
    public static final String changShaCurrentAffairsActivity = "com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsActivity";
    public static final String changShaCurrentAffairsListActivity = "com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsListActivity";
    public static final String changShaCommentHotNewActivity = "com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity";
    public static final String changShaAttentionInformationActivity = "com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity";
    public static final String addAttentionActivity = "com.mivefen.bm_attention.activity.AddAttentionActivity";
    public static final String changShaNewsTypeSearchActivity = "com.mivefen.bm_home.activity.changsha.ChangShaNewsTypeSearchActivity";

}
