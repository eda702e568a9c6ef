/*
 * Holds the operation history in the same three-level shape as the message history: result and msg
 * outside, then a count and a list in DataBean, then one HistoryOperateListBean per operation.
 * Each operation keeps the related item's id and kind along with display fields for a list row.
 * All fields are read-only.
 */
package com.mivefen.base.model;

import java.util.List;

/**
 * Server answer with the user's operation history.
 */
public class HistoryOperationInfo extends FSNewsBaseBean {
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
     * count is a separate number from the size of historyOperateList, and nothing here ties them
     * together. When the list was not filled it is null.
     */
    public static class DataBean extends FSNewsBaseBean {
        private int count;
        private List<HistoryOperateListBean> historyOperateList;

        public int getCount() {
            return count;
        }

        public List<HistoryOperateListBean> getHistoryOperateList() {
            return historyOperateList;
        }

        /**
         * One operation: the item it concerns, and its type.
         */
        public static class HistoryOperateListBean extends FSNewsBaseBean {
            /**
             * relationId points to the related item, not to the operation itself. type is a plain
             * int, and newsDetailType is a string that is kept as received.
             */
            private String relationId;
            private int type;
            private String newsDetailType;

            public String getRelationId() {
                return relationId;
            }

            public int getType() {
                return type;
            }

            public String getNewsDetailType() {
                return newsDetailType;
            }

            /**
             * These display fields are declared after the getters above them. Their place in the
             * class changes nothing about how they are filled or read, and createTime stays a raw
             * string.
             */
            private String title;
            private String createTime;
            private String newUserName;
            private String newUserAvatar;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getNewUserName() {
                return newUserName;
            }

            public String getNewUserAvatar() {
                return newUserAvatar;
            }
        }
    }
}
