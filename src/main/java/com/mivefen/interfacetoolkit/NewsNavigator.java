/*
 * Routes taps on news-list content (articles, lives, topics, ads, swiper banners, push payloads
 * and search) to app screens. Each screen is named by a class-name string and started through
 * ActivityNavigator with its arguments in a Bundle. Entry points first pick the kind of content by
 * runtime type, a table-type number or a filled field, then hand off to openLive, openTopic or the
 * article path. Articles go through openNewsItemViaMap, which packs fields into a Map;
 * openNewsDetailByType then picks the target page from its newsDetailType number. The class holds
 * no state and every method is static.
 */
package com.mivefen.interfacetoolkit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.MiniProgramDataBean;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItemListDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsADItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemWrap;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopic;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopicDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemNewsItemWrap;
import com.mivefen.interfacetoolkit.model.push.ChangShaNewsPushMessageBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import router.ActivityNavigator;
import helper.NavigationHelper;

public class NewsNavigator {

    /**
     * Uses the item's own client detail show type to pick the page, through the same map-based
     * path as push messages and ads.
     */
    public static void openNewsItem(Context context, ChangShaNewsItem newsItem){
        openNewsItemViaMap(context,newsItem);
    }

    /**
     * Overwrites the caller's item with show type 2 before routing. In openNewsDetailByType, type
     * 2 selects ChangShaVideoActivity, whatever the item carried before.
     */
    public static void openNewsItemAsDetail(Context context, ChangShaNewsItem newsItem) {
        newsItem.setClientDetailShowType(2);
        openNewsItemViaMap(context,newsItem);
    }

    /**
     * Dispatches on the concrete result-bean subclass; a null or unmatched bean opens nothing.
     * Topic results also record a special-click statistic after the page is started. Media-list
     * results open the add-attention page with no arguments.
     */
    public static void openNewsResult(Context context, ChangShaNewsItemResultBean resultBean){
        if (resultBean == null){
            return;
        }
        if (resultBean instanceof ChangShaNewsItemObjectDataBaseBean){
            openNewsItem(context,((ChangShaNewsItemObjectDataBaseBean)resultBean).getData());
        }else if (resultBean instanceof ChangShaNewsTopicDataBaseBean){
            openTopic(context,((ChangShaNewsTopicDataBaseBean)resultBean).getData());
            FSMediaStatisticHelper.trackSpecialClick(context,((ChangShaNewsTopicDataBaseBean)resultBean).getData().getColumnName());
        }else if (resultBean instanceof ChangShaNewsLiveDataBaseBean){
            openLive(context,((ChangShaNewsLiveDataBaseBean)resultBean).getData());
        }else if (resultBean instanceof ChangShaMediaItemListDataBaseBean){
            ActivityNavigator.startActivity(context, "com.mivefen.bm_attention.activity.AddAttentionActivity");
        }
    }

    /**
     * Same dispatch as openNewsResult but on list-item wrappers; unmatched wrappers open nothing.
     * Both live classes are handed to openLive as ChangShaNewsLiveNoColumnList.
     */
    public static void openNewsWrap(Context context, ChangShaNewsItemWrap itemWrap) {
        if (itemWrap == null){
            return;
        }
        if (itemWrap instanceof ChangShaNewsItem){
            openNewsItem(context,(ChangShaNewsItem) itemWrap);
        }else if (itemWrap instanceof ChangShaNewsLive || itemWrap instanceof ChangShaNewsLiveNoColumnList){
            openLive(context,(ChangShaNewsLiveNoColumnList) itemWrap);
        }else if (itemWrap instanceof ChangShaNewsTopic){
            openTopic(context,(ChangShaNewsTopic) itemWrap);
            FSMediaStatisticHelper.trackSpecialClick(context,((ChangShaNewsTopic)itemWrap).getColumnName());
        }
    }

    /**
     * Converts an untyped payload into a typed wrapper by round-tripping it through Gson: it is
     * serialised to JSON, then read back as the class chosen by tableType. 9 gives a live, 10 a
     * topic, and any other number an article. A null payload or any parse exception returns the
     * plain wrapper created first, which none of the open* dispatchers match.
     */
    public static ChangShaNewsItemWrap parseNewsWrap(int tableType, Object rawData) {
        ChangShaNewsItemWrap newsItemWrap = new ChangShaNewsItemWrap();
        if (rawData == null) {
            return newsItemWrap;
        }
        try {
            String stringData = GsonUtils.getInstance().toJson(rawData);
            switch (tableType) {
                case 9:
                    newsItemWrap = GsonUtils.getInstance().fromJson(stringData, ChangShaNewsLiveNoColumnList.class);
                    break;
                case 10:
                    newsItemWrap = GsonUtils.getInstance().fromJson(stringData, ChangShaNewsTopic.class);
                    break;
                default:
                    newsItemWrap = GsonUtils.getInstance().fromJson(stringData, ChangShaNewsItem.class);
                    break;
            }
        } catch (Exception e) {

        }
        return newsItemWrap;
    }

    /**
     * Builds the argument map that openNewsDetailByType reads, and always uses request code 0.
     * That method reads only newsId, newsDetailType, url, name and DirectId from the map.
     */
    private static void openNewsItemViaMap(Context context, ChangShaNewsItem newsItem) {
        if (newsItem == null){
            return;
        }

        String newsId = newsItem.getDocumentNewsId();

        // Filled from the same document id as newsId.
        String liveId = newsItem.getDocumentNewsId();

        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("name", newsItem.getDocumentNewsTitle());
        httpParams.put("newsId", newsId);
        httpParams.put("newsDetailType", newsItem.getClientDetailShowType());
        httpParams.put("bannerType", 0);
        httpParams.put("liveId", liveId);
        httpParams.put("url",newsItem.getDirectUrl());
        httpParams.put("live_video_type",0);
        httpParams.put("DirectId", newsItem.getDirectId());

        openNewsDetailByType(context,httpParams,0);
    }

    /**
     * Requires a non-null liveBean. Precedence is a non-empty live URL (opened as a web page),
     * then a non-empty FS app live id (openFsLive), then the native live page. Only the native
     * path records the interaction and sends the hit-count request.
     */
    public static void openLive(Context context, ChangShaNewsLiveNoColumnList liveBean) {
        if (!TextUtils.isEmpty(liveBean.getLiveUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", liveBean.getLiveUrl());
            ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5Activity", bundle);
            return;
        }

        if(!TextUtils.isEmpty(liveBean.getFSAppLiveId())){
            openFsLive(context,liveBean);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pullID", liveBean.getLiveId());
        String className = "";
        // Direction 1 selects the vertical player; any other value, including 0, selects the
        // horizontal one.
        if (liveBean.getLiveDirection() == 1) {
            className = "com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity";
        } else {
            className = "com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity";
        }
        ActivityNavigator.startActivityForResult(context, className, bundle, 0);
        InteractionApiHelper.sendOperationTypeNine(context, liveBean.getLiveId());
        Map<String,Object> httpParams = new HashMap<>();
        httpParams.put("live_id",liveBean.getLiveId());
        // Fire-and-forget: the request runs on the io scheduler and subscribe() takes no
        // callbacks, so the response is not read.
        NewsApiClient.getApiService(context).addLiveHitCount(httpParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Parses the banner's raw data with its table type, then opens the result. An unparsable
     * banner yields the plain wrapper and nothing opens. Unlike openNewsWrap, topics here get no
     * special-click statistic.
     */
    public static void openSwiperItem(Context context, ChangShaSwiperItemNewsItemWrap newsItemWrap){
        ChangShaNewsItemWrap itemWrap = NewsNavigator.parseNewsWrap(newsItemWrap.getTableType(), newsItemWrap.getRawData());

        if (itemWrap instanceof ChangShaNewsLive || itemWrap instanceof ChangShaNewsLiveNoColumnList) {
            openLive(context, (ChangShaNewsLiveNoColumnList) itemWrap);
        }else if (itemWrap instanceof ChangShaNewsTopic) {
            openTopic(context, (ChangShaNewsTopic) itemWrap);
        } else if (itemWrap instanceof ChangShaNewsItem) {
            openNewsItem(context, (ChangShaNewsItem) itemWrap);
        }
    }

    /**
     * The url is stored under both newsId and url, matching the extras that type 3 of
     * openNewsDetailByType puts for web pages.
     */
    public static void openSimpleH5(Context context, String url,String name){
        Bundle bundle = new Bundle();
        bundle.putString("newsId", url);
        bundle.putString("url", url);
        bundle.putString("name", name);
        ActivityNavigator.startActivityForResult(context, "com.mivefen.main_activity.SimpleH5Activity", bundle, 0);
    }

    /**
     * The tab title is passed under the frequencyId key. The red item travels as a Serializable
     * extra.
     */
    public static void openNewsTabs(Context context, String name, ChangShaFoShanRedItem redItem){
        Bundle bundle = new Bundle();
        bundle.putString("frequencyId", name);
        bundle.putSerializable("iconNews", redItem);
        ActivityNavigator.startActivityForResult(context, "com.mivefen.bm_me.FSNewsSimpleNewsTabsActivity", bundle, 0);
    }

    /**
     * Uses the FS app live id as pullID and picks the vertical or horizontal page by direction 1,
     * as openLive does. It sends no hit-count request.
     */
    private static void openFsLive(Context context,ChangShaNewsLiveNoColumnList liveBean) {
        Bundle bundle = new Bundle();
        bundle.putString("pullID",liveBean.getFSAppLiveId());
        String className = "";
        if(liveBean.getLiveDirection()==1){
            className = "com.mivefen.live.activity.LiveDetailVerticalActivity";
        }else{
            className = "com.mivefen.live.activity.LiveDetailActivity";
        }
        ActivityNavigator.startActivityForResult(context, className, bundle, 0);
        InteractionApiHelper.sendOperationTypeNine(context,liveBean.getFSAppLiveId());
    }

    /**
     * Picks the detail page from newsDetailType and fills the extras that page reads. Every case
     * except the web-page type 3 and the topic type 4 passes the id as pullID or id.
     */
    public static void openNewsDetailByType(Context context, Map<String,Object> data, int requestCode){

        Bundle bundle = new Bundle();

        String newsId = (String) data.get("newsId");

        // Accepts an Integer or a String; a missing key, another value type or an empty string
        // gives 0. A String must otherwise be numeric for Integer.parseInt. Example: "5" parses to
        // 5 and opens FullViewDetailActivity.
        int newsDetailType = 0;
        if (data.containsKey("newsDetailType")) {
            Object value = data.get("newsDetailType");
            if (value instanceof Integer){
                newsDetailType = (int) value;
            }else if (value instanceof String){
                if (TextUtils.isEmpty(value.toString())){
                    value = "0";
                }
                newsDetailType = Integer.parseInt((String) value);
            }
        }

        // Initial value only matters for case 7, which keeps it; every other case assigns its own
        // class.
        String className = "com.mivefen.live.activity.LiveDetailActivity";

        switch (newsDetailType) {
            // Written first but still matches only numbers with no case below, such as 0, so plain
            // articles open ChangShaNewDetailActivity.
            default:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity";
                break;
            case 5:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.FullViewDetailActivity";
                break;
            case 1:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaHomeAtlasActivity";
                break;
            case 2:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaVideoActivity";
                break;
            case 6:
                bundle.putString("pullID", newsId);
                className = "com.mivefen.live.activity.LiveDetailActivity";
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;

            // Web page. The one fixed app-action URL is sent to the bind-phone variant; any other
            // id gets the plain web page. An empty url falls back to newsId, so an id that is
            // itself a URL still loads.
            case 3:
                if (TextUtils.equals(newsId, "http://api.portal.example/shareweb/appaction/index.php")) {
                    className = "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity";
                } else {
                    className = "com.mivefen.main_activity.SimpleH5Activity";
                }
                String url = (String) data.get("url");
                if (TextUtils.isEmpty(url) == true) {
                    url = newsId;
                }
                String name = (String) data.get("name");
                bundle.putString("newsId", newsId);
                bundle.putString("url", url);
                bundle.putString("name", name);
                break;

            // Topic home, keyed by DirectId when present, otherwise by newsId.
            case 4:
                String specialId = (String) data.get("DirectId");
                if (TextUtils.isEmpty(specialId) == true) {
                    specialId = newsId;
                }
                className = "com.mivefen.bm_home.activity.changsha.ChangShaSubjectHomeActivity";
                bundle.putString("frequencyId", specialId);
                break;
            case 8:
                // Vertical live: the page gets DirectId as pullID, but the interaction call is
                // sent with newsId.
                bundle.putString("pullID", (String) data.get("DirectId"));
                className = "com.mivefen.live.activity.LiveDetailVerticalActivity";
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;
            case 7:
                // keeps the default live detail page
                bundle.putString("pullID", (String) data.get("DirectId"));
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;
        }
        ActivityNavigator.startActivityForResult(context, className, bundle, requestCode);
    }

    /**
     * Same routing as openNewsDetailByType with three differences. The starting class is the
     * ChangSha live page, so cases 7 and 110 open it. Case 8 uses the ChangSha vertical live page.
     * Case 110 adds extra live extras.
     */
    public static void openNewsDetailByTypeWithLive(Context context, Map<String,Object> data, int requestCode){

        Bundle bundle = new Bundle();

        String newsId = (String) data.get("newsId");

        int newsDetailType = 0;
        if (data.containsKey("newsDetailType")) {
            Object value = data.get("newsDetailType");
            if (value instanceof Integer){
                newsDetailType = (int) value;
            }else if (value instanceof String){
                if (TextUtils.isEmpty(value.toString())){
                    value = "0";
                }
                newsDetailType = Integer.parseInt((String) value);
            }
        }

        // Kept by cases 7 and 110, which set no class of their own.
        String className = "com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity";

        switch (newsDetailType) {
            default:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity";
                break;
            case 1:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaHomeAtlasActivity";
                break;
            case 2:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.changsha.ChangShaVideoActivity";
                break;
            case 5:
                bundle.putString("id", newsId);
                className = "com.mivefen.bm_home.activity.FullViewDetailActivity";
                break;
            case 6:
                bundle.putString("pullID", newsId);
                className = "com.mivefen.live.activity.LiveDetailActivity";
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;

            case 3:
                if (TextUtils.equals(newsId, "http://api.portal.example/shareweb/appaction/index.php")) {
                    className = "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity";
                } else {
                    className = "com.mivefen.main_activity.SimpleH5Activity";
                }
                String url = (String) data.get("url");
                if (TextUtils.isEmpty(url) == true) {
                    url = newsId;
                }
                String name = (String) data.get("name");
                bundle.putString("newsId", newsId);
                bundle.putString("url", url);
                bundle.putString("name", name);
                break;

            case 4:
                String specialId = (String) data.get("DirectId");
                if (TextUtils.isEmpty(specialId) == true) {
                    specialId = newsId;
                }
                className = "com.mivefen.bm_home.activity.changsha.ChangShaSubjectHomeActivity";
                bundle.putString("frequencyId", specialId);
                break;
            case 8:
                bundle.putString("pullID", (String) data.get("DirectId"));
                className = "com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity";
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;
            case 7:
                // keeps the default live detail page
                bundle.putString("pullID", (String) data.get("DirectId"));
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;
            // Full live entry: besides pullID from DirectId, it copies liveId, name, liveColumn
            // and shareUrl from the map. Each must be a String or absent, or the cast fails.
            // Example: {newsDetailType: 110, DirectId: "a"} opens ChangShaLiveDetailActivity with
            // pullID "a".
            case 110:
                bundle.putString("pullID",(String) data.get("DirectId"));
                bundle.putString("liveId",(String) data.get("liveId"));
                bundle.putString("name",(String) data.get("name"));
                bundle.putString("liveColumn",(String) data.get("liveColumn"));
                bundle.putString("shareUrl",(String) data.get("shareUrl"));
                InteractionApiHelper.sendOperationTypeOne(context,newsId);
                break;
        }
        ActivityNavigator.startActivityForResult(context, className, bundle, requestCode);
    }

    /**
     * The key argument is passed as site_id and showFSWebite as with_source_host; onlyVideo and
     * showFSWebite go in as int flags.
     */
    public static void openNewsTypeSearch(Context context,String key,String channelId,String hint,int onlyVideo,int showFSWebite){

        Bundle bundle = new Bundle();
        bundle.putString("search_channel_id",channelId);
        bundle.putString("site_id",key);
        bundle.putInt("only_video",onlyVideo);
        bundle.putInt("with_source_host",showFSWebite);
        bundle.putString("searchHint",hint);
        ActivityNavigator.startActivityForResult(context, "com.mivefen.bm_home.activity.changsha.ChangShaNewsTypeSearchActivity", bundle,0);
    }

    /**
     * The message must be JSON that Gson maps onto the push bean. The bean is converted to a news
     * item, so its show type picks the page as for a list tap.
     */
    public static void openPushMessage(Context context,String message){
        ChangShaNewsPushMessageBean messageBean = GsonUtils.getInstance().fromJson(message,ChangShaNewsPushMessageBean.class);
        ChangShaNewsItem newsItem = messageBean.toChangShaNewsItem();
        openNewsItemViaMap(context,newsItem);
    }

    /*************************************广告********************************************/
    public static void openAdItem(Context context, ChangShaNewsADItem newsADItem) {
        if (newsADItem == null){
            return;
        }
        // Live (6) and topic (4) ads need the typed raw data, so they go to openAdFallback. Its
        // default branch only comes back here for other types, so the two methods do not loop.
        switch (newsADItem.getSiteAdContentTableType()) {
            case 6: // 直播
            case 4: // 专题
                openAdFallback(context, newsADItem);
                break;
            case 7:
            case 9:
                try {
                    // For these types the ad URL field holds mini-program JSON rather than a link.
                    // A parse or open failure is swallowed and nothing happens.
                    MiniProgramDataBean miniProgramDataBean = GsonUtils.getInstance().fromJson(newsADItem.getSiteAdUrl(), MiniProgramDataBean.class);
                    NavigationHelper.openMiniProgram(context, miniProgramDataBean);
                } catch (Exception e) {
                }
                break;
            case 8:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://api.portal.example/shareweb/appaction/index.php");
                ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity", bundle);
                break;
            // Type 10 opens nothing.
            case 10:
                break;
            default:
                // The table type doubles as the detail show type. Example: type 3 opens a web page
                // with url and newsId set to the ad URL; type 5 opens FullViewDetailActivity with
                // the table id.
                ChangShaNewsItem item = new ChangShaNewsItem();
                item.setDocumentNewsId(newsADItem.getSiteAdContentTableId());
                item.setDocumentNewsUrl(newsADItem.getSiteAdUrl());
                item.setClientDetailShowType(newsADItem.getSiteAdContentTableType());
                item.setDirectUrl(newsADItem.getSiteAdUrl());
                openNewsItem(context, item);
                break;
        }
    }

    /**
     * Rebuilds a typed live or topic from the ad's raw data by a Gson round-trip. Any exception,
     * including one thrown while opening the page, is swallowed.
     */
    public static void openAdFallback(Context context, ChangShaNewsADItem newsADItem) {
        try {
            switch (newsADItem.getSiteAdContentTableType()) {
                case 6: { // 直播
                    ChangShaNewsLiveNoColumnList item = GsonUtils.getInstance().fromJson(GsonUtils.getInstance().toJson(newsADItem.getRawData()), ChangShaNewsLiveNoColumnList.class);
                    openLive(context, item);
                }
                break;
                case 4: { // 专题
                    ChangShaNewsTopic item = GsonUtils.getInstance().fromJson(GsonUtils.getInstance().toJson(newsADItem.getRawData()), ChangShaNewsTopic.class);
                    openTopic(context, item);
                }
                break;
                default: // 其它情况走具体的分发
                    openAdItem(context, newsADItem);
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    /*************************************专题********************************************/
    public static void openTopic(Context context, ChangShaNewsTopic specialItem) {
        Bundle bundle = new Bundle();
        String url = specialItem.getRedirectURL();
        String className = "";

        if (!TextUtils.isEmpty(url)) {
            className = "com.mivefen.main_activity.SimpleH5Activity";
            bundle.putString("url", url);
            bundle.putString("name", specialItem.getColumnName());
            FSMediaStatisticHelper.trackThemePageView(context, specialItem.getColumnId(), specialItem.getColumnName());
        } else {
            String frequencyId = specialItem.getColumnId();
            bundle.putString("frequencyId", frequencyId);
            // A column id containing "http" is treated as a link and opened as a web page with an
            // empty title. Any other id opens the topic home.
            if (frequencyId.contains("http")) {
                bundle.putString("newsId", frequencyId);
                bundle.putString("url", frequencyId);
                bundle.putString("name", "");

                className = "com.mivefen.main_activity.SimpleH5Activity";
                FSMediaStatisticHelper.trackThemePageView(context, specialItem.getColumnId(), specialItem.getColumnName());
            } else {
                className = "com.mivefen.bm_home.activity.changsha.ChangShaSubjectHomeActivity";
            }
        }
        ActivityNavigator.startActivityForResult(context, className, bundle, 0);
    }
}
