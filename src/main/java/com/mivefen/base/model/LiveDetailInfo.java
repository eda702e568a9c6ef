/*
 * Wraps the live detail answer. DataBean holds the live as a news item, its custom tabs, and a map
 * of hint texts. exchangeNewsItemBean passes the inner item on for sharing.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.List;
import java.util.Map;

/**
 * Server answer of the LiveDetail details: result above 0 means success.
 */
public class LiveDetailInfo extends FSNewsBaseBean {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /** The live as a news item, for sharing. */
    public NewsItemBean exchangeNewsItemBean() {
        // Returns the very NewsItemBean held in data, not a copy, so changes made through the
        // result show up in this answer. It returns null when data is null or holds no item.
        return data == null ? null : data.getFrequencyDto();
    }

    /** The live itself, its custom tabs and the hint text of each tab type. */
    public static class DataBean extends FSNewsBaseBean {
        private NewsItemBean frequencyDto;
        private List<LiveDetailTabs> list;
        /**
         * The map goes from a tab type to its hint text. The key name keeps its spelling here. A
         * type with no entry gives null from get.
         */
        private Map<String, String> tapHimtMap;

        public NewsItemBean getFrequencyDto() {
            return frequencyDto;
        }

        public List<LiveDetailTabs> getList() {
            return list;
        }

        public Map<String, String> getTapHimtMap() {
            return tapHimtMap;
        }
    }
}
