/*
 * Turns a numeric news type, with an optional banner or page subtype, into a target activity class
 * name and a Bundle of extras. Three near-identical branch tables do this. buildNewsBundleWithPage
 * only returns the bundle, with the class name stored under "news_page_name". openNewsPage
 * launches directly from explicit arguments. openNewsFromParams launches from a key/value map and
 * adds more cases (vertical live, types 111/112/115). Most public entry points end in
 * ActivityNavigator.startActivity with a position value, which callers such as NewsNotifier also
 * use to pass intent flags.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import router.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NewsNavigator {

    /**
     * Copies the item's fields into the map keys that openNewsFromParams reads and launches with
     * position 0. "bannerType" drives the type 13 branch and "live_video_type" picks the live page
     * layout.
     */
    public static void openNewsItem(Context context, NewsItemBean item, int newsType) {
        String newsId = item.getId();
        int bannerType = item.getBannerType();
        String liveId = item.getLiveId();

        Map<String, Object> params = new HashMap<>();
        params.put("name", item.getName());
        params.put("newsId", newsId);
        params.put("newsType", newsType);
        params.put("bannerType", bannerType);
        params.put("liveId", liveId);
        params.put("url", item.getUrl());
        // getNewsExtraConfigure() must not return null here, or this throws NullPointerException
        // before anything is launched.
        params.put("live_video_type", item.getNewsExtraConfigure().getVideoPlayMode());
        openNewsFromParams(context, params, 0);
    }

    /**
     * Uses page 0 and an empty liveId, so type 13 resolves to NewDetailActivity with no id extra.
     */
    public static Bundle buildNewsBundle(Context context, String newsId, int newsType, int position) {
        return buildNewsBundleWithPage(context, newsId, newsType, 0, "", position);
    }

    public static Bundle buildNewsBundleWithPage(Context context, String newsId, int newsType, int page, String liveId, int position) {
        Bundle bundle = new Bundle();
        // Types 5 and 16 never reassign this, so they keep this H5 page.
        String pageName = "com.mivefen.main_activity.SimpleH5Activity";

        if (newsType == 1) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        } else if (newsType == 2) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.HomeAtlasActivity";
        } else if (newsType == 3 || newsType == 7) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.VideoActivity";
        } else if (newsType == 4) {
            bundle.putString("frequencyId", newsId);
            pageName = "com.mivefen.bm_home.activity.SubjectHomeActivity";
        } else if (newsType == 6 || newsType == 11) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.FullViewDetailActivity";
        } else if (newsType == 8 || newsType == 10 || newsType == 12) {
            bundle.putString("pullID", newsId);
            pageName = "com.mivefen.live.activity.LiveDetailActivity";
        } else if (newsType == 13) {
            // The page selects the banner target: 1 is an article by id, 2 is an HTML path, and 3
            // is a live stream keyed by liveId rather than newsId. Any other value opens
            // NewDetailActivity with no id.
            if (page == 1) {
                bundle.putString("id", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerDetailActivity";
            } else if (page == 2) {
                bundle.putString("fullHtmlPath", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerForHtmlActivity";
            } else if (page == 3) {
                bundle.putString("pullID", liveId);
                pageName = "com.mivefen.live.activity.LiveDetailActivity";
            } else {
                pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
            }
        } else if (newsType == 5) {
            bundle.putString("url", newsId);
        } else if (newsType == 16) {
            bundle.putString("url", newsId);
        } else {
            // Any unlisted type, including 0, opens NewDetailActivity without an id extra.
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        }
        // NewsNotifier.createContentIntent reads this key to set the intent's target class.
        bundle.putString("news_page_name", pageName);
        return bundle;
    }

    /**
     * A null item is ignored. Types 110, 14, 3, 7, 21 and 115 are skipped, so the video types 3
     * and 7 never open through this path.
     */
    public static void openNewsItemFiltered(Context context, NewsItemBean item) {
        if (item == null) return;
        int newsType = item.getType();
        if (newsType == 110 || newsType == 14 ||
                newsType == 3 || newsType == 7 ||
                newsType == 21 || newsType == 115) return;
        openNewsItem(context, item, newsType);
    }

    /**
     * Only types 110 and 14 are skipped here, so video items do open.
     */
    public static void openNewsItemByType(Context context, NewsItemBean item) {
        if (item == null) return;
        int newsType = item.getType();
        if (newsType == 110 || newsType == 14) return;
        openNewsItem(context, item, item.getType());
    }

    /**
     * Sets the is_open_lemon flag through PreferenceStore before starting the main activity with
     * an empty bundle.
     */
    public static void openLemonMain(Context context) {
        Bundle bundle = new Bundle();
        PreferenceStore.getInstance(context).putBoolean("is_open_lemon", true);
        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.MainActivity", bundle, 0);
    }

    /**
     * Page 0, empty liveId and position 0, so type 13 falls to NewDetailActivity.
     */
    public static void openNewsById(Context context, String newsId, int newsType) {
        openNewsPage(context, newsId, newsType, 0, "", 0);
    }

    public static void openNewsWithPosition(Context context, String newsId, int newsType, int position) {
        openNewsPage(context, newsId, newsType, 0, "", position);
    }

    /**
     * Same table as buildNewsBundleWithPage, except that type 5 and type 16 also carry "type" as a
     * string and the result is launched instead of returned.
     */
    public static void openNewsPage(Context context, String newsId, int newsType, int page, String liveId, int position) {
        Bundle bundle = new Bundle();
        String pageName = "com.mivefen.main_activity.SimpleH5Activity";
        if (newsType == 1) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        } else if (newsType == 2) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.HomeAtlasActivity";
        } else if (newsType == 3 || newsType == 7) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.VideoActivity";
        } else if (newsType == 4) {
            bundle.putString("frequencyId", newsId);
            pageName = "com.mivefen.bm_home.activity.SubjectHomeActivity";
        } else if (newsType == 6 || newsType == 11) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.FullViewDetailActivity";
        } else if (newsType == 8 || newsType == 10 || newsType == 12) {
            bundle.putString("pullID", newsId);
            pageName = "com.mivefen.live.activity.LiveDetailActivity";
        } else if (newsType == 13) {
            if (page == 1) {
                bundle.putString("id", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerDetailActivity";
            } else if (page == 2) {
                bundle.putString("fullHtmlPath", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerForHtmlActivity";
            } else if (page == 3) {
                bundle.putString("pullID", liveId);
                pageName = "com.mivefen.live.activity.LiveDetailActivity";
            } else {
                pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
            }
        } else if (newsType == 5) {
            // Only this exact URL switches type 5 to the bind-phone H5 page. Any other URL keeps
            // SimpleH5Activity.
            if (TextUtils.equals(newsId, "http://api.newsapp.example/shareweb/appaction/index.php")) {
                pageName = "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity";
            }
            bundle.putString("type", String.valueOf(newsType));
            bundle.putString("url", newsId);
        } else if (newsType == 16) {
            bundle.putString("type", String.valueOf(newsType));
            bundle.putString("url", newsId);
        } else {
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        }
        ActivityNavigator.startActivity(context, pageName, bundle, position);
    }

    /**
     * Launches with position 0.
     */
    public static void openNewsWithParams(Context context, Map<String, Object> params) {
        openNewsFromParams(context, params, 0);
    }

    /**
     * "newsType" may be an Integer or a numeric String; a non-numeric string throws
     * NumberFormatException. Any other value, including a missing key, becomes 0 and lands in the
     * final else. The attention-page default therefore survives only for types 111 and 112.
     */
    public static void openNewsFromParams(Context context, Map<String, Object> params, int position) {
        String pageName = "com.mivefen.bm_attention.activity.AddAttentionActivity";
        Bundle bundle = new Bundle();
        int newsType = 0;
        Object typeObj = params.get("newsType");
        if (typeObj instanceof Integer) {
            newsType = (Integer) params.get("newsType");
        } else if (typeObj instanceof String) {
            newsType = Integer.parseInt((String) typeObj);
        } else {
            newsType = 0;
        }
        // "newsId" must be a String or absent; any other type throws ClassCastException.
        String newsId = (String) params.get("newsId");
        if (newsType == 1) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        } else if (newsType == 2) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.HomeAtlasActivity";
        } else if (newsType == 3 || newsType == 7) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.VideoActivity";
        } else if (newsType == 4) {
            bundle.putString("frequencyId", newsId);
            pageName = "com.mivefen.bm_home.activity.SubjectHomeActivity";
        } else if (newsType == 6 || newsType == 11) {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.FullViewDetailActivity";
        } else if (newsType == 8 || newsType == 10 || newsType == 12) {
            // "live_video_type" also accepts an Integer or a numeric String. A value of 3 selects
            // the vertical live page. A missing key or any other value opens LiveDetailActivity.
            // openNewsItem fills this key from getVideoPlayMode().
            int liveType = 0;
            if (params.containsKey("live_video_type")) {
                Object liveObj = params.get("live_video_type");
                if (liveObj instanceof Integer) {
                    liveType = (Integer) liveObj;
                } else if (liveObj instanceof String) {
                    liveType = Integer.parseInt((String) liveObj);
                }
            }
            if (liveType == 3) {
                pageName = "com.mivefen.live.activity.LiveDetailVerticalActivity";
            } else {
                pageName = "com.mivefen.live.activity.LiveDetailActivity";
            }
            bundle.putString("pullID", newsId);
        } else if (newsType == 13) {
            int bannerType = 0;
            if (params.containsKey("bannerType")) {
                // Unlike "newsType", this value must be an Integer when present; a String would
                // throw ClassCastException.
                bannerType = (Integer) params.get("bannerType");
            }
            // liveId is used only when bannerType is 3.
            String liveId = (String) params.get("liveId");
            if (bannerType == 1) {
                bundle.putString("id", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerDetailActivity";
            } else if (bannerType == 2) {
                bundle.putString("fullHtmlPath", newsId);
                pageName = "com.mivefen.bm_home.activity.BannerForHtmlActivity";
            } else if (bannerType == 3) {
                bundle.putString("pullID", liveId);
                pageName = "com.mivefen.live.activity.LiveDetailActivity";
            } else {
                pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
            }
        } else if (newsType == 5) {
            pageName = TextUtils.equals(newsId, "http://api.newsapp.example/shareweb/appaction/index.php") ? "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity" : "com.mivefen.main_activity.SimpleH5Activity";
            String url = (String) params.get("url");
            // A missing or empty "url" falls back to newsId. For example, openNewsNotification
            // supplies no url, so a type 5 push loads newsId as the page address.
            if (TextUtils.isEmpty(url)) {
                url = newsId;
            }
            String name = (String) params.get("name");
            bundle.putString("newsId", newsId);
            bundle.putString("url", url);
            bundle.putString("name", name);
        } else if (newsType == 16) {
            // Type 16 has no fallback, so "url" may be put into the bundle as null.
            String url = (String) params.get("url");
            String name = (String) params.get("name");
            bundle.putString("newsId", newsId);
            bundle.putString("url", url);
            bundle.putString("name", name);
            pageName = "com.mivefen.main_activity.SimpleH5Activity";
        } else if (newsType == 111 || newsType == 112) {
            // these types keep the default attention page with an empty bundle
        } else if (newsType == 115) {
            bundle.putString("frequencyId", newsId);
            // The value is cast to Serializable; a missing key passes null into the bundle.
            bundle.putSerializable("iconNews", (Serializable) params.get("iconNews"));
            pageName = "com.mivefen.bm_me.FSNewsSimpleNewsTabsActivity";
        } else {
            bundle.putString("id", newsId);
            pageName = "com.mivefen.bm_home.activity.NewDetailActivity";
        }
        // position is handed to ActivityNavigator unchanged. NewsNotifier uses it for intent
        // flags.
        ActivityNavigator.startActivity(context, pageName, bundle, position);
    }
}
