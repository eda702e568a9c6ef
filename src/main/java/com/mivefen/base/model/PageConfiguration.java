/*
 * Holds page-level settings: a version number, a flag, an ordered list of tab strings and a
 * string-to-string map, with defaults of 1, true and empty collections.
 */
package com.mivefen.base.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfiguration extends FSNewsBaseBean {

    private int versionCode = 1;
    private boolean flyCardEnable = true;

    private List<String> tabs = new ArrayList<>();

    private Map<String,String> tabsTitleSet=new HashMap<>();

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isFlyCardEnable() {
        return flyCardEnable;
    }

    public void setFlyCardEnable(boolean flyCardEnable) {
        this.flyCardEnable = flyCardEnable;
    }

    public List<String> getTabs() {
        return tabs;
    }

    public Map<String, String> getTabsTitleSet() {
        return tabsTitleSet;
    }

    /**
     * The setters store the given reference, null included, and nothing restores the defaults, so
     * after setTabs(null) getTabs returns null. The getters return the live collections, so a
     * caller's edits change this configuration.
     */
    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    public void setTabsTitleSet(Map<String, String> tabsTitleSet) {
        this.tabsTitleSet = tabsTitleSet;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
