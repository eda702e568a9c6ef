/*
 * Models a paged list response for followed users: a result code and message wrap a DataBean that
 * carries the page total, an item count and the list of MyattentionListBean entries. The getters
 * for data and for that list create and store an empty object when the field is null. Callers can
 * therefore chain getData().getMyattentionList() without null checks, even when a response omits
 * those parts or a setter has stored null.
 */
package com.mivefen.base.model;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionInfo extends FSNewsBaseBean{


    /**
     * result : 0
     * msg : 请求成功
     * data : {"allPages":1,"count":0,"myattentionList":[]}
     */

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
        // The new DataBean is kept in the field, so repeated calls return the same instance and
        // edits made through it persist.
        if(data == null){
            data = new DataBean();
        }
        return data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Reads the fields directly rather than through getData, so an unset msg or data prints as
     * "null" instead of being created.
     */
    @Override
    public String toString() {
        return "MyAttentionInfo{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean extends FSNewsBaseBean{
        /**
         * allPages : 1
         * count : 0
         * myattentionList : []
         */

        private int allPages;
        /**
         * allPages and count are stored as received, and nothing checks them against the list
         * size; for example, the sample has allPages 1 with count 0 and an empty list.
         */
        private int count;
        private List<MyattentionListBean> myattentionList;

        public int getAllPages() {
            return allPages;
        }

        public int getCount() {
            return count;
        }

        public List<MyattentionListBean> getMyattentionList() {
            // Same lazy pattern as getData: a null list is replaced by a stored empty ArrayList,
            // so items the caller adds stay in this bean.
            if(myattentionList == null){
                myattentionList = new ArrayList<>();
            }
            return myattentionList;
        }

        public void setAllPages(int allPages) {
            this.allPages = allPages;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMyattentionList(List<MyattentionListBean> myattentionList) {
            this.myattentionList = myattentionList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "allPages=" + allPages +
                    ", count=" + count +
                    ", myattentionList=" + myattentionList +
                    '}';
        }

        /**
         * One followed-user entry; none of the strings has a default, so any missing one reads
         * null.
         */
        public static class MyattentionListBean extends FSNewsBaseBean{

            private String newUserId;
            private String newUserAvatar;
            private String newUserCoverImage;
            private String createTime;
            private String newUserName;
            private String content;
            /**
             * isSelect is local selection state, false by default, and it is left out of toString.
             */
            private boolean isSelect = false;

            public String getNewUserId() {
                return newUserId;
            }

            public String getNewUserAvatar() {
                return newUserAvatar;
            }

            public String getNewUserCoverImage() {
                return newUserCoverImage;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getNewUserName() {
                return newUserName;
            }

            public String getContent() {
                return content;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setNewUserId(String newUserId) {
                this.newUserId = newUserId;
            }

            public void setNewUserAvatar(String newUserAvatar) {
                this.newUserAvatar = newUserAvatar;
            }

            public void setNewUserCoverImage(String newUserCoverImage) {
                this.newUserCoverImage = newUserCoverImage;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setNewUserName(String newUserName) {
                this.newUserName = newUserName;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            @Override
            public String toString() {
                return "MyattentionListBean{" +
                        "newUserId='" + newUserId + '\'' +
                        ", newUserAvatar='" + newUserAvatar + '\'' +
                        ", newUserCoverImage='" + newUserCoverImage + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", newUserName='" + newUserName + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
    }
}
