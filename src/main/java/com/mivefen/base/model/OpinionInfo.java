/*
 * Holds the user's feedback list inside the usual envelope of result, msg and data. Each entry
 * carries only a title, and every level is read-only.
 */
package com.mivefen.base.model;

import java.util.List;

/**
 * Server answer with the user's feedback list.
 */
public class OpinionInfo extends FSNewsBaseBean {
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

    public static class DataBean extends FSNewsBaseBean {
        private List<FeedbackListBean> feedbackList;

        public List<FeedbackListBean> getFeedbackList() {
            return feedbackList;
        }

        /**
         * Only the title of each feedback entry is kept. Any other field in the answer has no
         * place here and is not held.
         */
        public static class FeedbackListBean extends FSNewsBaseBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
