/*
 * Provides the home page tab setup: a built-in default configuration, per-tab title and icon
 * lookup tables, and persistence of a configuration as JSON through a PreferenceStore. Defaults
 * and tables are built lazily on first call and then held in static fields shared by all callers,
 * so changes made to a returned map or configuration are seen by later callers. Loading prefers
 * the stored JSON and falls back to the default when nothing is stored or parsing fails; clearing
 * stores an empty string, which loading treats as nothing stored.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.base.R;
import com.mivefen.base.model.PageConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfigCache {

    /**
     * Preference key under which the JSON form of the configuration is stored and cleared.
     */
    private static final String PAGE_CONFIGURATION_KEY = "page_configuration";
    /**
     * Maps tab id to display title; the ids here and in the three icon maps match the five ids in
     * the default tab list, so any other id looks up null.
     */
    private static Map<String, String> tabTitles;
    private static Map<String, Integer> tabNormalIcons;
    private static Map<String, Integer> tabSelectedIcons;
    private static Map<String, Integer> tabExtraIcons;
    private static PageConfiguration pageConfiguration;

    public static PageConfiguration getPageConfiguration() {
        // Built once; the tab order news, lemonvideo, lemoncircle, live, english is the default
        // order.
        if (pageConfiguration == null) {
            pageConfiguration = new PageConfiguration();
            pageConfiguration.setFlyCardEnable(true);
            pageConfiguration.setVersionCode(0);
            List<String> tabs = new ArrayList<>();
            tabs.add("news");
            tabs.add("lemonvideo");
            tabs.add("lemoncircle");
            tabs.add("live");
            tabs.add("english");
            pageConfiguration.setTabs(tabs);
        }
        return pageConfiguration;
    }

    public static Map<String, Integer> getTabNormalIcons() {
        if (tabNormalIcons == null) {
            tabNormalIcons = new HashMap<>();
            tabNormalIcons.put("news", R.drawable.tab_news_normal);
            tabNormalIcons.put("lemonvideo", R.drawable.tab_lemon_video_normal);
            tabNormalIcons.put("lemoncircle", R.drawable.tab_lemon_circle_normal);
            tabNormalIcons.put("live", R.drawable.tab_live_normal);
            tabNormalIcons.put("english", R.drawable.tab_english_normal);
        }
        return tabNormalIcons;
    }

    public static Map<String, Integer> getTabSelectedIcons() {
        if (tabSelectedIcons == null) {
            tabSelectedIcons = new HashMap<>();
            tabSelectedIcons.put("news", R.drawable.tab_news_selected);
            tabSelectedIcons.put("lemonvideo", R.drawable.tab_lemon_video_selected);
            tabSelectedIcons.put("lemoncircle", R.drawable.tab_lemon_circle_selected);
            tabSelectedIcons.put("live", R.drawable.tab_live_selected);
            tabSelectedIcons.put("english", R.drawable.tab_english_selected);
        }
        return tabSelectedIcons;
    }

    public static Map<String, Integer> getTabExtraIcons() {
        if (tabExtraIcons == null) {
            tabExtraIcons = new HashMap<>();
            tabExtraIcons.put("news", R.drawable.tab_news_extra);
            tabExtraIcons.put("lemonvideo", R.drawable.tab_lemon_video_extra);
            tabExtraIcons.put("lemoncircle", R.drawable.tab_lemon_circle_extra);
            tabExtraIcons.put("live", R.drawable.tab_live_extra);
            tabExtraIcons.put("english", R.drawable.tab_english_extra);
        }


        return tabExtraIcons;
    }

    public static Map<String, String> getTabTitles() {
        if (tabTitles == null) {
            tabTitles = new HashMap<>();
            tabTitles.put("news", "新闻");
            tabTitles.put("lemonvideo", "柠檬视频");
            tabTitles.put("lemoncircle", "柠檬圈");
            tabTitles.put("live", "直播佛山");
            tabTitles.put("english", "Foshanstyle");
        }
        return tabTitles;
    }

    public static void savePageConfiguration(PreferenceStore preferenceStore, PageConfiguration pageConfiguration) {
        String pageConfigStr = new Gson().toJson(pageConfiguration);
        preferenceStore.putString(PAGE_CONFIGURATION_KEY, pageConfigStr);
    }

    public static PageConfiguration loadPageConfiguration(Context context, PreferenceStore preferenceStore) {
        // The default is fetched first so it is returned when no string is stored or parsing
        // throws; a parsed result is returned but not cached, so getPageConfiguration still gives
        // the default afterwards.
        PageConfiguration configuration = getPageConfiguration();
        String pageConfigStr = preferenceStore.getString(PAGE_CONFIGURATION_KEY, "");
        if (!TextUtils.isEmpty(pageConfigStr)) {
            try {
                // The anonymous TypeToken subclass captures PageConfiguration as the target type
                // for Gson.
                TypeToken<PageConfiguration> typeToken = new TypeToken<PageConfiguration>() {
                };
                Gson gson = new Gson();
                configuration = gson.fromJson(pageConfigStr, typeToken.getType());
            } catch (Exception e) {
                FsLog.logLong("------Configuration:首页配置数据转换错误");
            }
        }
        return configuration;
    }

    public static void clearPageConfiguration(PreferenceStore preferenceStore) {
        preferenceStore.putString(PAGE_CONFIGURATION_KEY, "");
    }

}
