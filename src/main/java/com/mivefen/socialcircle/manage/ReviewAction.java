/*
 * Declares the three review actions a row can trigger, each taking a ReviewTarget with a review id
 * and a talk id; ReviewViewHolder.bindData fills only the review id.
 */
package com.mivefen.socialcircle.manage;

public interface ReviewAction {
    class ReviewTarget {
        private String reviewId;
        private String talkId;
        public String getTalkId() {
            return talkId;
        }

        public String getReviewId() {
            return reviewId;
        }

        public void setTalkId(String talkId) {
            this.talkId = talkId;
        }

        public void setReviewId(String reviewId) {
            this.reviewId = reviewId;
        }
    }
    void approve(ReviewTarget reviewTarget);
    void markPending(ReviewTarget reviewTarget);
    void reject(ReviewTarget reviewTarget);
}
