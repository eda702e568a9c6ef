/*
 * Nests the message history three levels deep. The outer answer carries result and msg, DataBean
 * carries a count and the list, and each HistoryMessageListBean is one message. Every field is
 * read-only, with no setters, so unfilled fields keep their defaults: null, 0 or false.
 */
package com.mivefen.base.model;

import java.util.List;

/**
 * Server answer with the user's message history.
 */
public class HistoryMessageInfo extends FSNewsBaseBean {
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

    /**
     * count is held apart from historyMessageList, and nothing here keeps the two in step. A
     * caller that needs the number of listed entries should use the list size and check the list
     * for null first.
     */
    public static class DataBean extends FSNewsBaseBean {
        private int count;
        private List<HistoryMessageListBean> historyMessageList;

        public int getCount() {
            return count;
        }

        public List<HistoryMessageListBean> getHistoryMessageList() {
            return historyMessageList;
        }

        /**
         * itemId points to the item a message concerns and is kept apart from the message's own
         * id. createTime stays a raw string and is not parsed here. type is a plain int with no
         * named values here.
         */
        public static class HistoryMessageListBean extends FSNewsBaseBean {
            private String id;
            private String content;
            private String createTime;
            private String itemId;
            private int type;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getItemId() {
                return itemId;
            }

            public int getType() {
                return type;
            }
        }
    }
}
