/*
 * Wraps the topic detail answer. DataBean holds the topic, its author and the reader's follow and
 * collect flags. exchangeNewsItemBean copies only the fields needed for sharing into a new
 * NewsItemBean, which differs from LiveDetailInfo, where the inner item is passed on as it is.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

/**
 * Server answer of the SubjectDetail details: result above 0 means success.
 */
public class SubjectDetailInfo extends FSNewsBaseBean {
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
     * The topic as a news item, for sharing; an empty item when there is no data.
     */
    public NewsItemBean exchangeNewsItemBean() {
        // A new item is built on every call, so changing it leaves this answer untouched. It is
        // never null.
        NewsItemBean item = new NewsItemBean();
        // With no data the item stays empty, with the defaults of NewsItemBean. Callers should not
        // take a non-null result to mean the topic loaded.
        if (data != null) {
            item.setId(data.getId());
            item.setName(data.getName());
            item.setUrl(data.getUrl());
            item.setShareLink(data.getShareLink());
            // Only id, name, url, shareLink and newUserId are copied. Content, time, author name,
            // avatar and the two flags stay behind in DataBean.
            item.setNewUserId(data.getNewUserId());
        }
        return item;
    }

    public static class DataBean extends FSNewsBaseBean {
        private String id;
        private String name;
        private String content;
        private String url;
        private String shareLink;
        private String createTime;
        private String newUserId;
        private String newUserName;
        private String newUserAvatar;
        /**
         * follow and collection are the reader's state on this topic. They are read-only here, so
         * after a toggle the screen has to keep its own state or reload the answer.
         */
        private boolean follow;
        private boolean collection;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNewUserId() {
            return newUserId;
        }

        public String getNewUserName() {
            return newUserName;
        }

        public String getNewUserAvatar() {
            return newUserAvatar;
        }

        public boolean isFollow() {
            return follow;
        }

        public boolean isCollection() {
            return collection;
        }
    }
}
