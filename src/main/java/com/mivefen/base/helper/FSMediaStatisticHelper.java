/*
 * Sends analytics to QtTrackAgent under fixed string keys. Page tracking is split in two: a
 * *PageView helper calls trackPageViewWithParams, which runs onPageStart and then setPageProperty
 * with a map of properties, and a no-argument helper for the same page later calls onPageEnd.
 * Click and result helpers fill a new HashMap and hand it to onEventObject, together with an event
 * key and the page key the event is attributed to. The enums hold display labels read through
 * value(), and the two resolve methods turn numeric content-type codes into CONTENT_TYPE labels.
 * The class keeps no state beyond static constants.
 */
package com.mivefen.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivefen.base.tool.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FSMediaStatisticHelper {

    //页面名称
    public static final String HOME_PAGE_KEY = "fstt_home_page"; // 首页
    public static final String TOPIC_PAGE_KEY = "fstt_topic_page"; // 话题详情页
    public static final String POST_DETAIL_PAGE_KEY = "fstt_post_detail_page"; // 帖子详情页
    public static final String THEME_PAGE_KEY = "fstt_theme_page"; // 专题详情页
    public static final String INFO_PAGE_KEY = "fstt_info_page"; // 资讯详情页
    public static final String ATTENTION_PAGE_KEY = "fstt_attention_page"; // 关注页面
    public static final String COLLECTION_PAGE_KEY = "fstt_collection_page";// 收藏页面
    public static final String MESSAGE_PAGE_KEY = "fstt_message_page";// 消息页面
    public static final String MY_PAGE_KEY = "fstt_my_page";// 我的页面
    public static final String SETTINGS_PAGE_KEY = "fstt_settings_page";// 设置页面
    public static final String MODIFY_INFO_PAGE_KEY = "fstt_modify_info_page";// 修改信息页面
    public static final String COMPLAINTS_EDIT_PAGE_KEY = "fstt_complaints_edit_page";// 投诉建议页面
    /**
     * Used as an event name, not a page: trackSubscriptionManageClick reports it on HOME_PAGE_KEY,
     * and SUBSCRIPTION_PAGE_KEY below is used the same way by trackSubscriptionClick.
     */
    public static final String SUBS_MANAGE_PAGE_KEY = "fstt_subs_manage_page";// 订阅管理
    /**
     * Event name for trackModifyInfoSaveSuccess on MODIFY_INFO_PAGE_KEY; it is sent with whatever
     * result code the caller passes.
     */
    public static final String MIP_SAVE_SUCCESS_KEY = "fstt_mip_save_success"; // 保存成功
    /**
     * This and SP_SIGN_SUBMIT_KEY are event names, reported on SIGN_PAGE_KEY by
     * trackSignResultClick and trackSignSubmitClick.
     */
    public static final String SP_SIGN_RESULT_KEY = "fstt_sp_sign_result";// 登录结果
    public static final String SP_SIGN_SUBMIT_KEY = "fstt_sp_sign_submit";// 提交登录
    public static final String SIGN_PAGE_KEY = "fstt_sign_page";// 登录页
    public static final String SEARCH_PAGE_KEY = "fstt_search_page";// 搜索页
    /**
     * Page that OSP_AD_CLICK_KEY events are attributed to, besides being started by
     * trackOpenScreenPageView.
     */
    public static final String OPEN_SCREEN_PAGE_KEY = "fstt_open_screen_page";// 开屏广告
    public static final String SUBSCRIPTION_PAGE_KEY = "fstt_subscription_page";// 订阅
    /**
     * Event name, sent by trackIpReadFinish on INFO_PAGE_KEY with the same four properties that
     * trackInfoPageWithContent sets on that page.
     */
    public static final String IP_READ_FINISH_KEY = "fstt_ip_read_finish";// 资讯阅读完成
    /**
     * Event name, sent by trackSearchResultClick on SEARCH_PAGE_KEY.
     */
    public static final String SEARCH_RESULT_KEY = "fstt_search_result";// 搜索结果

    //点击事件
    public static final String OSP_AD_CLICK_KEY = "fstt_osp_ad_clk";//开屏广告
    /**
     * Every click key is an event name for onEventObject, and all but three are reported on
     * COMMON_PAGE_KEY: this one on HOME_PAGE_KEY, OSP_AD_CLICK_KEY on OPEN_SCREEN_PAGE_KEY and
     * MY_BUTTON_CLICK_KEY on MY_PAGE_KEY.
     */
    public static final String HP_MY_ACCOUNT_CLICK_KEY = "fstt_hp_my_account_clk";//首页我的账号点击
    public static final String MY_BUTTON_CLICK_KEY = "fstt_my_button_clk";//我的页面点击坑位
    public static final String SHARE_CLICK_KEY = "fstt_share_clk";//分享点击
    public static final String COLLECTION_CLICK_KEY = "fstt_collection_clk";//收藏
    public static final String THUMB_UP_CLICK_KEY = "fstt_thumb_up_clk";//点赞
    public static final String BOTTOM_NAV_CLICK_KEY = "fstt_bottom_nav_clk"; // 底部nav点击按钮
    public static final String CHANNEL_CLICK_KEY = "fstt_channel_clk"; // 新闻频道Tab点击
    public static final String SPECIAL_CLICK_KEY = "fstt_special_clk"; // 专题泡泡点击
    public static final String VIDEO_PLAY_KEY = "fstt_video_play"; // 视频播放
    public static final String COMMENT_CLICK_KEY = "fstt_comment_clk"; // 评论点击
    public static final String THUMB_UP_CANCEL_CLICK_KEY = "fstt_thumb_up_cancel_clk"; // 取消点赞
    public static final String CANCEL_COLLECTION_CLICK_KEY = "fstt_cancel_collection_clk"; // 取消收藏
    public static final String VPP_ATTENTION_CLICK_KEY = "fstt_vpp_attention_clk"; // 个人页关注点击
    public static final String VPP_CANCEL_ATTENTION_CLICK_KEY = "fstt_vpp_cancel_attention_clk";// 个人页取消关注点击
    public static final String TASK_CLICK_KEY = "fstt_task_clk";// 任务点击
    public static final String TASK_FINISH_KEY = "fstt_task_finish";// 任务完成
    public static final String CIRCLE_CLICK_KEY = "fstt_circle_clk";// 圈子点击
    public static final String TOPIC_CLICK_KEY = "fstt_topic_clk";// 话题点击
    public static final String LIVE_CHAT_COMMENT_CLICK_KEY = "fstt_live_chat_comment_clk";// 聊天室发言
    public static final String LIVE_CHAT_GIFT_CLICK_KEY = "fstt_live_chat_gift_clk";// 聊天室送礼

    //自定义属性名称
    public static final String CONTENT_AD_ID_KEY = "fstt_content_ad_id";
    public static final String CONTENT_AD_URL_KEY = "fstt_content_ad_url";
    public static final String CONTENT_COVER_KEY = "fstt_content_cover";
    /**
     * Shared by many events for whatever id a helper has: content ids, task, circle and topic ids,
     * and in trackOpenScreenAdClick the clickType argument rather than the ad id.
     */
    public static final String CONTENT_ID_KEY = "fstt_content_id";
    public static final String CONTENT_CODE_KEY = "fstt_content_code";
    public static final int CODE_2001 = 2001;
    public static final int CODE_19999 = 19999;
    public static final int RESULT_CODE_UNKNOWN = -100; // 结果编码未知
    public static final String CHANNEL_NAME_KEY = "fstt_channel_name";// 频道名称
    public static final String SEARCH_RESULT_NUM_KEY = "fstt_search_result_num";// 搜索结果个数
    public static final String CURRENT_PAGE_NAME_KEY = "fstt_current_page_name"; // 当前页面
    public static final String SEARCH_TYPE_KEY = "fstt_search_type"; // 搜索类型
    public static final String SEARCH_KEYWORD_KEY = "fstt_search_keyword"; // 搜索关键词
    public static final String LOGIN_TYPE_KEY = "fstt_login_type"; // 登录类型

    /**
     * Page argument of onEventObject for events not tied to one screen; nothing in this class
     * starts or ends a page with this key.
     */
    public static final String COMMON_PAGE_KEY = "fstt_common_page"; //通用页面
    /**
     * Holds an int, boxed into the Object-valued map, from trackSubscriptionManageClick,
     * trackSignResultClick and trackModifyInfoSaveSuccess.
     */
    public static final String REQUEST_RESULT_CODE_KEY = "fstt_request_result_code"; // 请求结果
    /**
     * Likewise shared: content titles in most events, but task, circle and topic names in
     * trackTaskClick, trackTaskFinish, trackCircleClick and trackTopicClick.
     */
    public static final String CONTENT_TITLE_KEY = "fstt_content_title";
    public static final String CONTENT_TYPE_KEY = "fstt_content_type";
    public static final String CONTENT_SHARE_URL_KEY = "fstt_content_share_url";
    public static final String CONTENT_CIRCLE_NAME_KEY = "fstt_content_circle_name";
    public static final String AUTHOR_NAME_KEY = "fstt_author_name";
    /**
     * Holds the topic list from trackPostDetailPageView as one string made by GsonUtils, not as a
     * List.
     */
    public static final String TOPIC_TAGS_KEY = "fstt_topic_tags";
    public static final String THEME_NAME_KEY = "fstt_theme_name";
    public static final String THEME_ID_KEY = "fstt_theme_id";
    /**
     * Both trackThumbUpClick and trackThumbUpCancelClick fill this key, so like and unlike events
     * share the property name.
     */
    public static final String CONTENT_LIKE_TYPE_KEY = "fstt_content_like_type";
    public static final String CONTENT_VIDEO_URL_KEY = "fstt_content_video_url";
    public static final String CONTENT_COMMENTS_TYPE_KEY = "fstt_content_comments_type";
    public static final String CONTENT_COMMENTS_KEY = "fstt_content_comments";
    public static final String CONTENT_COMMENTS_IMG_KEY = "fstt_content_comments_img";
    public static final String SHARE_METHOD_KEY = "fstt_share_method";
    /**
     * Not taken from callers: trackShareClick and trackPosterShareClick each put their own fixed
     * literal here, and that literal is the only difference between the two events.
     */
    public static final String SHARE_TYPE_KEY = "fstt_share_type";
    public static final String CONTENT_GIFT_NAME_KEY = "fstt_content_gift_name";
    public static final String BUTTON_NAME_KEY = "fstt_button_name";
    /**
     * 0 is the int code that resolveContentTypeFromInt maps to the image-text label, which is also
     * that method's fallback for any code outside 0 to 6; resolveContentTypeFromCode starts from
     * the same label.
     */
    public static final int IMAGE_TEXT_TYPE_CODE = 0; // 图文

    /**
     * Sole property of the TOPIC_PAGE_KEY page view.
     */
    public static final String TOPIC_NAME_KEY = "fstt_topic_name";

    /**
     * The only enum read in this class: the resolve methods return value() of some of its
     * constants. The track methods themselves take labels as plain Strings, never enum values.
     */
    public enum CONTENT_TYPE {

        UNKNOWN("未知"),
        IMAGE_TEXT("图文"),
        GALLERY("图集"),
        VIDEO("视频"),
        TOPIC("专题"),
        H5("h5"),
        QUANJING("全景"),
        LIVE("直播"),
        NEWS_COMMENT("新闻评论"),
        NEWS_SECOND_COMMENT("新闻二级以上评论"),
        TALK_COMMENT("帖子评论"),
        TALK_SECOND_COMMENT("帖子二级以上评论"),
        CIRCLE("圈子"),
        CIRCLE_TOPIC("话题"),
        TALK("帖子"),
        LIVE_COMMENT("直播评论"),
        LIVE_NEWS("滚动新闻"),
        LIVE_CHAT_COMMENT("聊天室发言"),
        LIVE_CHAT_GIFT("聊天室送礼"),
        TALK_LIKE("帖子点赞"),
        TALK_COMMENT_LIKE("帖子评论点赞"),
        TALK_SECOND_COMMENT_LIKE("帖子二级以上评论点赞"),
        TALK_LIKE_CANCEL("帖子取消点赞"),
        NEWS_USER("新闻用户"),
        CIRCLE_USER("柠檬圈用户"),
        MINI_PRO("小程序"),
        OTHER_APP("其他app"),
        ONLY_TEXT("纯文本");

        private String value = "";

        private CONTENT_TYPE(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Not read in this class; trackSearchPageView and trackSearchResultClick take the search type
     * as a plain String.
     */
    public enum SEARCH_TYPE {
        NEWS("新闻"),
        VIDEO("视频"),
        LIVE("直播"),
        ENGLISH("英文"),
        TALK("帖子"),
        CIRCLE("圈子"),
        TOPIC("话题");

        private String value = "";

        private SEARCH_TYPE(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Not read in this class; trackHomeMyAccountClick takes the current page name as a plain
     * String.
     */
    public enum PAGE_NAME {
        NEWS("新闻"),
        LEMON_VIDEO("柠檬视频"),
        LEMON_CIRCLE("柠檬圈"),
        LIVE("直播佛山"),
        ENGLISH("Foshanstyle");

        private String value = "";

        private PAGE_NAME(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Not read in this class; trackMyButtonClick and trackBottomNavClick take the button name as a
     * String. Its last five labels are the same strings as the five PAGE_NAME labels.
     */
    public enum BUTTON_NAME {
        SEND_POST("发帖"),
        FOLLOW("关注"),
        FANS("粉丝"),
        MESSAGE("消息"),
        LIKE("点赞"),
        COMMENT("评论"),
        CIRCLE("圈子"),
        COLLECTION("收藏"),
        HISTORY("历史"),
        INVITE_CODE("邀请码"),
        BUSINESS("商务合作"),
        MY_POINT("我的积分"),
        SETTINGS("设置"),
        XWW("新闻网"),
        WEIXIN("微信"),
        WEIBO("微博"),
        DOUYIN("抖音"),
        NEWS("新闻"),
        LEMON_VIDEO("柠檬视频"),
        LEMON_CIRCLE("柠檬圈"),
        LIVE("直播佛山"),
        FOSHAN_STYLE("Foshanstyle");

        private String value = "";

        private BUTTON_NAME(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Not read in this class; trackSignSubmitClick's loginType and the share helpers' shareMethod
     * are plain Strings.
     */
    public enum SHARE_LOGIN_TYPE {
        UNKNOWN("未知"),
        WEIXIN("微信"),
        WEIXIN_PYQ("朋友圈"),
        QQ("qq"),
        WEIBO("微博"),
        PHONE("手机号"),
        ACCOUNT("账号密码"),
        MESSAGE_CODE("短信验证码"),
        ONE_KEY_LOGIN("一键登录"),
        IPHONE("苹果登录");

        private String value = "";

        private SHARE_LOGIN_TYPE(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /**
     * Parameterless page hooks like this one pass the literal event string rather than the
     * matching constant. Renaming a *_PAGE_KEY constant does not change what these report.
     * Callers send them on pause: each ends the page that its *PageView counterpart started.
     */
    public static void trackSignPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_sign_page");
    }

    /**
     * Emits nothing: no QtTrackAgent call is made, so call sites that use it send no event.
     */
    public static void ignoreEvent() {
        // 空实现
    }

    /**
     * The empty map still reaches setPageProperty, so the page start is followed by a property
     * call with no entries; trackSignPage ends it.
     */
    public static void trackSignPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, SIGN_PAGE_KEY, params);
    }

    public static void trackOpenScreenPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_open_screen_page");
    }

    /**
     * Starts the page that OSP_AD_CLICK_KEY clicks are attributed to; trackOpenScreenPage ends it.
     */
    public static void trackOpenScreenPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, OPEN_SCREEN_PAGE_KEY, params);
    }

    public static void trackInfoPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_info_page");
    }

    /**
     * Starts INFO_PAGE_KEY with id, title, type and share URL; null arguments are stored as null
     * values, which HashMap accepts. trackInfoPage ends the page.
     */
    public static void trackInfoPageWithContent(Context context, String contentId, String title, String type, String shareUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, contentId);
        params.put(CONTENT_TITLE_KEY, title);
        params.put(CONTENT_TYPE_KEY, type);
        params.put(CONTENT_SHARE_URL_KEY, shareUrl);
        trackPageViewWithParams(context, INFO_PAGE_KEY, params);
    }

    public static void trackPostDetailPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_post_detail_page");
    }

    /**
     * Sets six properties on the post-detail page; circleName and authorName go in as given, null
     * included.
     */
    public static void trackPostDetailPageView(Context context, String contentId, String title, String type, String circleName, List<String> topicName, String authorName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, contentId);
        params.put(CONTENT_TITLE_KEY, title);
        params.put(CONTENT_TYPE_KEY, type);
        params.put(CONTENT_CIRCLE_NAME_KEY, circleName);
        params.put(AUTHOR_NAME_KEY, authorName);
        // The topic list is turned into one JSON string through GsonUtils, so the property holds
        // text rather than a List.
        params.put(TOPIC_TAGS_KEY, GsonUtils.getInstance().toJson(topicName));
        trackPageViewWithParams(context, POST_DETAIL_PAGE_KEY, params);
    }

    /**
     * Ends the page that trackTopicPageViewWithName starts; no other helper here starts
     * TOPIC_PAGE_KEY.
     */
    public static void trackTopicPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_topic_page");
    }

    public static void trackThemePage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_theme_page");
    }

    public static void trackThemePageView(Context context, String themeId, String themeName) {
        Map<String, Object> params = new HashMap<>();
        // Empty or null ids skip this and are stored as given. String.replace drops every ".0"
        // occurrence, so an id that arrives as "12.0" is sent as "12".
        if(!TextUtils.isEmpty(themeId) && themeId.contains(".0")){
            themeId = themeId.replace(".0", "");
        }
        params.put(THEME_ID_KEY, themeId);
        params.put(THEME_NAME_KEY, themeName);
        trackPageViewWithParams(context, THEME_PAGE_KEY, params);
    }

    /**
     * Starts a page by name only, with no setPageProperty call; ending it is left to the caller,
     * for instance a no-argument helper whose literal equals the name.
     */
    public static void trackPageView(String eventName) {
        com.quick.qt.analytics.QtTrackAgent.onPageStart(eventName);
    }

    /**
     * Starts the page and then attaches params under the same name, so onPageStart always comes
     * first. Every *PageView helper here, plus trackTopicPageViewWithName, goes through this
     * method; params is passed on, not copied here.
     */
    public static void trackPageViewWithParams(Context context, String eventName, Map<String, Object> params) {
        com.quick.qt.analytics.QtTrackAgent.onPageStart(eventName);
        com.quick.qt.analytics.QtTrackAgent.setPageProperty(context, eventName, params);
    }

    public static void trackAttentionPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_attention_page");
    }

    /**
     * Same effect as the other empty-map page views; the map is just built inline.
     */
    public static void trackAttentionPageView(Context context) {
        trackPageViewWithParams(context, ATTENTION_PAGE_KEY, new HashMap<String, Object>());
    }


    public static void trackCollectionPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_collection_page");
    }

    public static void trackCollectionPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, COLLECTION_PAGE_KEY, params);
    }

    public static void trackMessagePage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_message_page");
    }

    public static void trackMessagePageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, MESSAGE_PAGE_KEY, params);
    }

    public static void trackMyPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_my_page");
    }

    public static void trackMyPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, MY_PAGE_KEY, params);
    }

    public static void trackModifyInfoPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_modify_info_page");
    }

    public static void trackModifyInfoPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, MODIFY_INFO_PAGE_KEY, params);
    }

    public static void trackComplaintsEditPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_complaints_edit_page");
    }

    public static void trackComplaintsEditPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, COMPLAINTS_EDIT_PAGE_KEY, params);
    }

    public static void trackSettingsPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_settings_page");
    }

    public static void trackSettingsPageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, SETTINGS_PAGE_KEY, params);
    }

    public static void trackHomePage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_home_page");
    }

    /**
     * Starts HOME_PAGE_KEY, the page that home-account, subscription and subscription-manage
     * events are also attributed to.
     */
    public static void trackHomePageView(Context context) {
        Map<String, Object> params = new HashMap<>();
        trackPageViewWithParams(context, HOME_PAGE_KEY, params);
    }

    public static void trackSearchPage() {
        com.quick.qt.analytics.QtTrackAgent.onPageEnd("fstt_search_page");
    }

    /**
     * searchType is the only property; trackSearchResultClick later reports it again together with
     * the keyword.
     */
    public static void trackSearchPageView(Context context, String searchType) {
        Map<String, Object> params = new HashMap<>();
        params.put(SEARCH_TYPE_KEY, searchType);
        trackPageViewWithParams(context, SEARCH_PAGE_KEY, params);
    }

    /**
     * Event on HOME_PAGE_KEY whose single property names the page the user is on.
     */
    public static void trackHomeMyAccountClick(Context context, String currentPageName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CURRENT_PAGE_NAME_KEY, currentPageName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, HP_MY_ACCOUNT_CLICK_KEY, params, HOME_PAGE_KEY);
    }

    /**
     * The params map stays empty, so only the event name and page reach onEventObject.
     */
    public static void trackSubscriptionClick(Context context) {
        Map<String, Object> params = new HashMap<>();
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, SUBSCRIPTION_PAGE_KEY, params, HOME_PAGE_KEY);
    }

    /**
     * The int code is autoboxed to Integer for the Object-valued map, so it stays numeric rather
     * than being turned into a String.
     */
    public static void trackSubscriptionManageClick(Context context,int okhttpResultCode) {
        Map<String,Object> params = new HashMap<>();
        params.put(REQUEST_RESULT_CODE_KEY,okhttpResultCode);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SUBS_MANAGE_PAGE_KEY,params,HOME_PAGE_KEY);
    }

    /**
     * Reports an open-screen ad click on OPEN_SCREEN_PAGE_KEY. contentCode is not sent raw: it is
     * turned into a CONTENT_TYPE label first, so for example "2" becomes the video label.
     */
    public static void trackOpenScreenAdClick(Context context, String clickType, String adId, String contentCode, String cover, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_AD_URL_KEY, url);
        // A null contentCode throws NullPointerException here, since the resolver switches on the
        // String; an unknown code yields the image-text label.
        params.put(CONTENT_TYPE_KEY, resolveContentTypeFromCode(contentCode));
        params.put(CONTENT_COVER_KEY, cover);
        // clickType, not adId, fills CONTENT_ID_KEY; adId goes under its own key below.
        params.put(CONTENT_ID_KEY, clickType);
        params.put(CONTENT_AD_ID_KEY, adId);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, OSP_AD_CLICK_KEY, params, OPEN_SCREEN_PAGE_KEY);
    }

    /**
     * buttonName is a plain String, so any label is accepted; BUTTON_NAME.value() gives the
     * declared ones.
     */
    public static void trackMyButtonClick(Context context,String buttonName) {
        Map<String,Object> params = new HashMap<>();
        params.put(BUTTON_NAME_KEY,buttonName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,MY_BUTTON_CLICK_KEY,params,MY_PAGE_KEY);
    }

    /**
     * Reports the request result code on SIGN_PAGE_KEY; trackSignSubmitClick reports the login
     * type on the same page.
     */
    public static void trackSignResultClick(Context context,int okhttpResultCode) {
        Map<String,Object> params = new HashMap<>();
        params.put(REQUEST_RESULT_CODE_KEY,okhttpResultCode);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SP_SIGN_RESULT_KEY,params,SIGN_PAGE_KEY);
    }

    public static void trackSignSubmitClick(Context context,String loginType) {
        Map<String,Object> params = new HashMap<>();
        params.put(LOGIN_TYPE_KEY,loginType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SP_SIGN_SUBMIT_KEY,params,SIGN_PAGE_KEY);
    }

    /**
     * Four caller values plus a fixed share type, on COMMON_PAGE_KEY.
     */
    public static void trackShareClick(Context context,String id,String title,String contentType,String shareMethod) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_TYPE_KEY,contentType);
        params.put(SHARE_METHOD_KEY,shareMethod);
        params.put(SHARE_TYPE_KEY,"普通");
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SHARE_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Identical to trackShareClick except for the literal under SHARE_TYPE_KEY, so both land under
     * SHARE_CLICK_KEY and only that property tells them apart.
     */
    public static void trackPosterShareClick(Context context,String id,String title,String contentType,String shareMethod) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_TYPE_KEY,contentType);
        params.put(SHARE_METHOD_KEY,shareMethod);
        params.put(SHARE_TYPE_KEY,"海报");
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SHARE_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Same id and title keys as the collection and comment events, with the like type as the third
     * property.
     */
    public static void trackThumbUpClick(Context context,String id,String title,String contentLikeType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_LIKE_TYPE_KEY,contentLikeType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,THUMB_UP_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * trackCancelCollectionClick sends the same three keys under CANCEL_COLLECTION_CLICK_KEY.
     */
    public static void trackCollectionClick(Context context,String id,String title,String contentType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_TYPE_KEY,contentType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,COLLECTION_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    public static void trackIpReadFinish(Context context, String id, String title, String contentType, String shareUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, id);
        params.put(CONTENT_TITLE_KEY, title);
        params.put(CONTENT_TYPE_KEY, contentType);
        params.put(CONTENT_SHARE_URL_KEY, shareUrl);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, IP_READ_FINISH_KEY, params, INFO_PAGE_KEY);
    }

    /**
     * The video address goes under CONTENT_VIDEO_URL_KEY; no content type is sent with this event.
     */
    public static void trackVideoPlay(Context context,String id,String title,String contentVideoUrl) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_VIDEO_URL_KEY,contentVideoUrl);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,VIDEO_PLAY_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Both comment arguments are stored as given, with no length check or trimming.
     */
    public static void trackCommentClick(Context context,String id,String title,String contentCommentsType,String contentComments) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_COMMENTS_TYPE_KEY,contentCommentsType);
        params.put(CONTENT_COMMENTS_KEY,contentComments);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,COMMENT_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Reported on COMMON_PAGE_KEY rather than a specific page, with the tapped label under
     * BUTTON_NAME_KEY, the key trackMyButtonClick also uses.
     */
    public static void trackBottomNavClick(Context context,String buttonName) {
        Map<String,Object> params = new HashMap<>();
        params.put(BUTTON_NAME_KEY,buttonName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, BOTTOM_NAV_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    public static void trackChannelClick(Context context,String channelName) {
        Map<String,Object> params = new HashMap<>();
        params.put(CHANNEL_NAME_KEY,channelName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,CHANNEL_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Only the theme name is sent, under THEME_NAME_KEY; trackThemePageView also sends the theme
     * id.
     */
    public static void trackSpecialClick(Context context,String themeName) {
        Map<String,Object> params = new HashMap<>();
        params.put(THEME_NAME_KEY,themeName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SPECIAL_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    public static void trackModifyInfoSaveSuccess(Context context,int okHttpResult) {
        Map<String,Object> params = new HashMap<>();
        params.put(REQUEST_RESULT_CODE_KEY,okHttpResult);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,MIP_SAVE_SUCCESS_KEY,params,MODIFY_INFO_PAGE_KEY);
    }

    /**
     * Type and keyword are sent as given; empty strings are not filtered out.
     */
    public static void trackSearchResultClick(Context context,String searchType,String searchKeyword) {
        Map<String,Object> params = new HashMap<>();
        params.put(SEARCH_TYPE_KEY,searchType);
        params.put(SEARCH_KEYWORD_KEY,searchKeyword);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,SEARCH_RESULT_KEY,params,SEARCH_PAGE_KEY);
    }

    public static void trackCancelCollectionClick(Context context,String id,String title,String contentType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_TYPE_KEY,contentType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,CANCEL_COLLECTION_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Follow and unfollow events (this and the next helper) carry the same three keys on
     * COMMON_PAGE_KEY.
     */
    public static void trackVppAttentionClick(Context context,String id,String title,String contentType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_TYPE_KEY,contentType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,VPP_ATTENTION_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    public static void trackVppCancelAttentionClick(Context context,String vppId,String vppTitle,String contentType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,vppId);
        params.put(CONTENT_TITLE_KEY,vppTitle);
        params.put(CONTENT_TYPE_KEY,contentType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,VPP_CANCEL_ATTENTION_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * contentLinkType fills CONTENT_LIKE_TYPE_KEY, the same key trackThumbUpClick uses.
     */
    public static void trackThumbUpCancelClick(Context context,String id,String title,String contentLinkType) {
        Map<String,Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY,id);
        params.put(CONTENT_TITLE_KEY,title);
        params.put(CONTENT_LIKE_TYPE_KEY,contentLinkType);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context,THUMB_UP_CANCEL_CLICK_KEY,params,COMMON_PAGE_KEY);
    }

    /**
     * Task id and name reuse CONTENT_ID_KEY and CONTENT_TITLE_KEY; trackTaskFinish sends the same
     * pair under TASK_FINISH_KEY.
     */
    public static void trackTaskClick(Context context, String taskId, String taskName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, taskId);
        params.put(CONTENT_TITLE_KEY, taskName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, TASK_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    public static void trackTaskFinish(Context context, String taskId, String taskName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, taskId);
        params.put(CONTENT_TITLE_KEY, taskName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, TASK_FINISH_KEY, params, COMMON_PAGE_KEY);
    }

    /**
     * Circle and topic clicks (this and the next helper) also reuse the content id and title keys
     * for their id and name.
     */
    public static void trackCircleClick(Context context, String circleId, String circleName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, circleId);
        params.put(CONTENT_TITLE_KEY, circleName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, CIRCLE_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    public static void trackTopicClick(Context context, String topicId, String topicName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, topicId);
        params.put(CONTENT_TITLE_KEY, topicName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, TOPIC_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    /**
     * Four properties: id, title, comment and the comment image value under
     * CONTENT_COMMENTS_IMG_KEY.
     */
    public static void trackLiveChatCommentClick(Context context, String contentId, String contentTitle, String contentComments,String contentCommentsImg) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, contentId);
        params.put(CONTENT_TITLE_KEY, contentTitle);
        params.put(CONTENT_COMMENTS_KEY, contentComments);
        params.put(CONTENT_COMMENTS_IMG_KEY,contentCommentsImg);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, LIVE_CHAT_COMMENT_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    /**
     * The gift name goes under CONTENT_GIFT_NAME_KEY; the other two keys match the chat comment
     * event.
     */
    public static void trackLiveChatGiftClick(Context context, String contentId, String contentTitle, String giftName) {
        Map<String, Object> params = new HashMap<>();
        params.put(CONTENT_ID_KEY, contentId);
        params.put(CONTENT_TITLE_KEY, contentTitle);
        params.put(CONTENT_GIFT_NAME_KEY, giftName);
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, LIVE_CHAT_GIFT_CLICK_KEY, params, COMMON_PAGE_KEY);
    }

    /**
     * Maps a string code to a CONTENT_TYPE label, starting from the image-text label and
     * overwriting it when a case matches. Codes "1" to "9" are handled; for example "7" gives the
     * MINI_PRO label.
     */
    public static String resolveContentTypeFromCode(String typeCode) {
        String type = CONTENT_TYPE.IMAGE_TEXT.value();
        // A switch on a null String throws NullPointerException, so typeCode must not be null;
        // matching is exact, so " 2" or "02" fall to default.
        switch (typeCode) {
            case "1":
                type = CONTENT_TYPE.GALLERY.value();
                break;
            case "2":
                type = CONTENT_TYPE.VIDEO.value();
                break;
            case "3":
                type = CONTENT_TYPE.H5.value();
                break;
            case "4":
                type = CONTENT_TYPE.TOPIC.value();
                break;
            case "5":
                type = CONTENT_TYPE.QUANJING.value();
                break;
            case "6":
                type = CONTENT_TYPE.LIVE.value();
                break;
            case "7":
                type = CONTENT_TYPE.MINI_PRO.value();
                break;
            // "8" maps to the same H5 label as "3", so the two codes cannot be told apart
            // afterwards.
            case "8":
                type = CONTENT_TYPE.H5.value();
                break;
            case "9":
                type = CONTENT_TYPE.OTHER_APP.value();
                break;
            // Codes with no case, including "0", keep the image-text label set before the switch.
            default:
                break;
        }
        return type;
    }

    /**
     * Int counterpart covering only 0 to 6; unlike the string version, 7, 8 and 9 here return the
     * image-text label, not the mini-program, H5 or other-app labels.
     */
    public static String resolveContentTypeFromInt(int type) {
        switch (type){
            case 0:
                return CONTENT_TYPE.IMAGE_TEXT.value();
            case 1:
                return CONTENT_TYPE.GALLERY.value();
            case 2:
                return CONTENT_TYPE.VIDEO.value();
            case 3:
                return CONTENT_TYPE.H5.value();
            case 4:
                return CONTENT_TYPE.TOPIC.value();
            case 5:
                return CONTENT_TYPE.QUANJING.value();
            case 6:
                return CONTENT_TYPE.LIVE.value();
            default:
                return CONTENT_TYPE.IMAGE_TEXT.value();
        }
    }

    /**
     * Only sets an empty property map for eventName; it calls neither onPageStart nor onPageEnd,
     * so no page is started here.
     */
    public static void trackPageViewEvent(Context context, String eventName) {
        com.quick.qt.analytics.QtTrackAgent.setPageProperty(context, eventName, new HashMap<>());
    }

    /**
     * Unlike trackPageViewEvent, this goes through trackPageViewWithParams, so the page is both
     * started and given its single TOPIC_NAME_KEY property.
     */
    public static void trackTopicPageViewWithName(Context context, String topicName) {
        Map<String, Object> map = new HashMap<>();
        map.put(TOPIC_NAME_KEY, topicName);
        trackPageViewWithParams(context, TOPIC_PAGE_KEY, map);

    }

    /**
     * Does nothing with topicName; no event is sent.
     */
    public static void ignoreTopicName(String topicName) {
        // 空实现
    }

    /**
     * Generic event: pageName comes before map in this signature but after it in onEventObject, so
     * the order is swapped on the way through. The caller's map is passed on as is.
     */
    public static void trackEvent(Context context, String eventName, String pageName, Map<String, Object> map) {
        com.quick.qt.analytics.QtTrackAgent.onEventObject(context, eventName, map, pageName);
    }
}
