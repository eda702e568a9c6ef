/*
 * Carries a paged result of news items together with a short list of user entries, each in its own
 * nested bean. The outer getters return whatever was stored, so either part may be null until set.
 * The nested result bean creates its item list on first read. Both nested classes extend the same
 * serializable base, so the whole tree can be serialized as one object.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

public class AttentionInfo  extends FSNewsBaseBean {

    /**
     * Paging counters plus the items of one page; null until a setter stores it.
     */
    private ResultListBean resultList;
    private List<AttentionBriefListBean> attentionBriefList;

    public ResultListBean getResultList() {
        return resultList;
    }

    public void setResultList(ResultListBean resultList) {
        this.resultList = resultList;
    }

    public List<AttentionBriefListBean> getAttentionBriefList() {
        return attentionBriefList;
    }

    public void setAttentionBriefList(List<AttentionBriefListBean> attentionBriefList) {
        this.attentionBriefList = attentionBriefList;
    }

    /**
     * Page metadata and the news items of that page; the three int counters default to 0 when
     * nothing sets them, and nothing checks them against the list size.
     */
    public static class ResultListBean  extends FSNewsBaseBean {

        private int totalPages;
        private int pageNo;
        private int rows;
        private List<NewsItemBean> frequencyDTOList;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        /**
         * Creates and stores an empty list on first read, so callers can iterate or add items
         * without a null check, and added items stay in this bean. A list later set to null is
         * replaced again on the next read.
         */
        public List<NewsItemBean> getFrequencyDTOList() {
            if (frequencyDTOList == null){
                frequencyDTOList = new ArrayList<>();
            }
            return frequencyDTOList;
        }

        public void setFrequencyDTOList(List<NewsItemBean> frequencyDTOList) {
            this.frequencyDTOList = frequencyDTOList;
        }

        /**
         * Prints the raw field, so the list shows as null if its getter has never run.
         */
        @Override
        public String toString() {
            return "ResultListBean{" +
                    "totalPages=" + totalPages +
                    ", pageNo=" + pageNo +
                    ", rows=" + rows +
                    ", frequencyDTOList=" + frequencyDTOList +
                    '}';
        }
    }

    /**
     * One user entry with two separate identifiers, an avatar and a name, all kept as strings with
     * no checks on their content.
     */
    public static class AttentionBriefListBean  extends FSNewsBaseBean {

        private String newUserId;
        private String webUserId;
        private String newUserAvatar;
        private String newUserName;

        public String getNewUserId() {
            return newUserId;
        }

        public void setNewUserId(String newUserId) {
            this.newUserId = newUserId;
        }

        public String getWebUserId() {
            return webUserId;
        }

        public void setWebUserId(String webUserId) {
            this.webUserId = webUserId;
        }

        public String getNewUserAvatar() {
            return newUserAvatar;
        }

        public void setNewUserAvatar(String newUserAvatar) {
            this.newUserAvatar = newUserAvatar;
        }

        public String getNewUserName() {
            return newUserName;
        }

        public void setNewUserName(String newUserName) {
            this.newUserName = newUserName;
        }

        /**
         * Wraps each string in single quotes, so a null field prints as 'null' and looks the same
         * as the literal text null.
         */
        @Override
        public String toString() {
            return "AttentionBriefListBean{" +
                    "newUserId='" + newUserId + '\'' +
                    ", webUserId='" + webUserId + '\'' +
                    ", newUserAvatar='" + newUserAvatar + '\'' +
                    ", newUserName='" + newUserName + '\'' +
                    '}';
        }
    }
}
