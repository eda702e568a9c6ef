/*
 * Holds one recommended entry whose fields mirror many of NewsItemBean's, but every getter returns
 * its field as stored, with no fallback, HTML stripping or lazy parsing. Several fields are typed
 * Object, so whatever value is supplied is kept without conversion, and callers must check its
 * type before using it. The only constructor requires a createTime, and toString lists every
 * field.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class RecommendListBean extends FSNewsBaseBean {

        private String id;
        private int type;
        /**
         * An Object here, while NewsItemBean keeps this as a String, so a value read from one type
         * cannot be assumed to be a String in the other.
         */
        private Object frequencyCategoryId;
        private Object frequencyCategoryName;
        private String name;
        private String coverImage;
        /**
         * An Object, so text, null or any structured value is kept as given.
         */
        private Object content;
        private int pageView;
        private int status;
        private String createTime;
        private String newUserId;
        private String newUserName;
        private String newUserAvatar;
        /**
         * An int here, whereas NewsItemBean uses a long. Copying from NewsItemBean needs a
         * narrowing cast, which wraps for counts above 2147483647.
         */
        private int commentCount;
        private String videoUrl;
        private int top;
        private String liveVideoSource;
        private String moderatorName;
        private String moderatorAvatar;
        /**
         * These three fields are Objects, unlike the String fields of the same names in
         * NewsItemBean.
         */
        private Object zhiboCid;
        private Object zhiboPushUrl;
        private Object zhiboPullUrl;
        /**
         * An Object, while NewsItemBean stores images as a String.
         */
        private Object images;
        /**
         * An untyped Object, whereas NewsItemBean declares List<NewsItemBean>. Nested
         * recommendations need a type check and cast before use.
         */
        private Object recommendList;
        /**
         * getFrequencyImagesList returns this as is, null included, unlike NewsItemBean's version,
         * which substitutes an empty list.
         */
        private List<NewsImageItem> frequencyImagesList;

        /**
         * There is no no-argument constructor, so every instance built in code supplies a
         * createTime. The value goes through setCreateTime, and null is accepted and stored.
         */
        public RecommendListBean(String createTime) {
                this.setCreateTime(createTime);
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public int getType() {
                return type;
        }

        public void setType(int type) {
                this.type = type;
        }

        public Object getFrequencyCategoryId() {
                return frequencyCategoryId;
        }

        public void setFrequencyCategoryId(Object frequencyCategoryId) {
                this.frequencyCategoryId = frequencyCategoryId;
        }

        public Object getFrequencyCategoryName() {
                return frequencyCategoryName;
        }

        public void setFrequencyCategoryName(Object frequencyCategoryName) {
                this.frequencyCategoryName = frequencyCategoryName;
        }

        /**
         * Returns the name with any HTML kept, unlike NewsItemBean.getName.
         */
        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getCoverImage() {
                return coverImage;
        }

        public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
        }

        public Object getContent() {
                return content;
        }

        public void setContent(Object content) {
                this.content = content;
        }

        public int getPageView() {
                return pageView;
        }

        public void setPageView(int pageView) {
                this.pageView = pageView;
        }

        public int getStatus() {
                return status;
        }

        public void setStatus(int status) {
                this.status = status;
        }

        /**
         * Returns the stored value as is, possibly null. There is no updateTime field or isMain
         * switch here.
         */
        public String getCreateTime() {
                return createTime;
        }

        public void setCreateTime(String createTime) {
                this.createTime = createTime;
        }

        public String getNewUserId() {
                return newUserId;
        }

        public void setNewUserId(String newUserId) {
                this.newUserId = newUserId;
        }

        /**
         * No comeFrom field and no default name, so this can return null or "".
         */
        public String getNewUserName() {
                return newUserName;
        }

        public void setNewUserName(String newUserName) {
                this.newUserName = newUserName;
        }

        public String getNewUserAvatar() {
                return newUserAvatar;
        }

        public void setNewUserAvatar(String newUserAvatar) {
                this.newUserAvatar = newUserAvatar;
        }

        public int getCommentCount() {
                return commentCount;
        }

        public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
        }

        public String getVideoUrl() {
                return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
        }

        public int getTop() {
                return top;
        }

        public void setTop(int top) {
                this.top = top;
        }

        public String getLiveVideoSource() {
                return liveVideoSource;
        }

        public void setLiveVideoSource(String liveVideoSource) {
                this.liveVideoSource = liveVideoSource;
        }

        public String getModeratorName() {
                return moderatorName;
        }

        public void setModeratorName(String moderatorName) {
                this.moderatorName = moderatorName;
        }

        public String getModeratorAvatar() {
                return moderatorAvatar;
        }

        public void setModeratorAvatar(String moderatorAvatar) {
                this.moderatorAvatar = moderatorAvatar;
        }

        public Object getZhiboCid() {
                return zhiboCid;
        }

        public void setZhiboCid(Object zhiboCid) {
                this.zhiboCid = zhiboCid;
        }

        public Object getZhiboPushUrl() {
                return zhiboPushUrl;
        }

        public void setZhiboPushUrl(Object zhiboPushUrl) {
                this.zhiboPushUrl = zhiboPushUrl;
        }

        public Object getZhiboPullUrl() {
                return zhiboPullUrl;
        }

        public void setZhiboPullUrl(Object zhiboPullUrl) {
                this.zhiboPullUrl = zhiboPullUrl;
        }

        public Object getImages() {
                return images;
        }

        public void setImages(Object images) {
                this.images = images;
        }

        public Object getRecommendList() {
                return recommendList;
        }

        public void setRecommendList(Object recommendList) {
                this.recommendList = recommendList;
        }

        public List<NewsImageItem> getFrequencyImagesList() {
                return frequencyImagesList;
        }

        public void setFrequencyImagesList(List<NewsImageItem> frequencyImagesList) {
                this.frequencyImagesList = frequencyImagesList;
        }

        /**
         * Fields typed String are printed inside single quotes, while Object, numeric and list
         * fields are printed bare through their own toString. A null in any field prints as null.
         * The image list expands to each NewsImageItem's own toString.
         */
        @Override
        public String toString() {
                return "RecommendListBean{" +
                        "id='" + id + '\'' +
                        ", type=" + type +
                        ", frequencyCategoryId=" + frequencyCategoryId +
                        ", frequencyCategoryName=" + frequencyCategoryName +
                        ", name='" + name + '\'' +
                        ", coverImage='" + coverImage + '\'' +
                        ", content=" + content +
                        ", pageView=" + pageView +
                        ", status=" + status +
                        ", createTime='" + createTime + '\'' +
                        ", newUserId='" + newUserId + '\'' +
                        ", newUserName='" + newUserName + '\'' +
                        ", newUserAvatar='" + newUserAvatar + '\'' +
                        ", commentCount=" + commentCount +
                        ", videoUrl='" + videoUrl + '\'' +
                        ", top=" + top +
                        ", liveVideoSource='" + liveVideoSource + '\'' +
                        ", moderatorName='" + moderatorName + '\'' +
                        ", moderatorAvatar='" + moderatorAvatar + '\'' +
                        ", zhiboCid=" + zhiboCid +
                        ", zhiboPushUrl=" + zhiboPushUrl +
                        ", zhiboPullUrl=" + zhiboPullUrl +
                        ", images=" + images +
                        ", recommendList=" + recommendList +
                        ", frequencyImagesList=" + frequencyImagesList +
                        '}';
        }
}
