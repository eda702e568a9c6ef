/*
 * Models a topic response: a theme stored as a NewsItemBean, a list of SpecialChannelListBean
 * channel entries and a list of ColumnItem entries. The two list getters replace a null field with
 * a stored empty ArrayList, and exchangeNewsItemBean returns a non-null theme, so callers can read
 * all three without null checks. ThemeBean is a separate nested bean whose getters apply
 * fallbacks: content yields to the abstract, a null creation time becomes "", and an empty share
 * image takes the new-user avatar.
 */
package com.mivefen.base.model;

import android.text.TextUtils;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectInfo extends FSNewsBaseBean {

    private NewsItemBean theme;
    private List<SpecialChannelListBean> specialChannelList;
    private List<ColumnItem> specialList;

    /**
     * 直接转为NewsItemBean，theme为空时返回新对象
     */
    public NewsItemBean exchangeNewsItemBean() {
        // The fallback object is created fresh and not stored in theme, so each call with a null
        // theme returns a different empty instance and edits to it are lost; getTheme still
        // returns null.
        if (theme == null) {
            return new NewsItemBean();
        } else {
            return theme;
        }

    }

    /**
     * 专题信息
     *
     */
    public static class ThemeBean extends FSNewsBaseBean {
        /**
         * 置顶类型
         */
        public static final int TOP_TYPE_TAG = 0;
        /**
         * topType defaults to 0, which equals TOP_TYPE_TAG, so a ThemeBean whose top type was
         * never set compares equal to the tag constant.
         */
        public static final int TOP_TYPE_LEAD = 1;
        /**
         * id
         */
        private String id;
        /**
         * 专题名称
         */
        private String name;
        /**
         * 专题摘要
         */
        private String abstracttxt;
        /**
         * 专题简介
         */
        private String content;
        /**
         * 封面图片
         */
        private String coverImage;
        /**
         * 分享链接
         */
        private String shareLink;
        /**
         * 分享描述
         */
        private String sharedescription;
        /**
         * 分享图片
         */
        private String shareImg;
        /**
         * 新用户头像
         */
        private String newUserAvatar;
        /**
         * 海报图片
         */
        private String posterImage;
        /**
         * 视频链接
         */
        private String videoUrl;
        /**
         * 创建时间
         */
        private String createTime;
        /**
         * 置顶类型
         */
        private int topType;

        public String getAbstracttxt() {
            return abstracttxt;
        }

        public String getContent() {
            // Returns the abstract whenever it is non-empty and falls back to content otherwise.
            // For example, abstracttxt "A" with content "B" gives "A", while abstracttxt "" gives
            // "B", or null if content is unset.
            if(!TextUtils.isEmpty(abstracttxt)){
                return abstracttxt;
            }
            return content;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getCreateTime() {
            // The null-to-"" swap is written back to the field, so after the first call toString
            // also shows an empty createTime instead of null.
            if (createTime == null) {
                createTime = "";
            }
            return createTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPosterImage() {
            return posterImage;
        }

        public String getShareImg() {
            // When shareImg is null or empty, newUserAvatar is copied into the field, and the
            // copied value then persists until setShareImg replaces it. If newUserAvatar is also
            // null, shareImg stays null and the check repeats on the next call.
            if (TextUtils.isEmpty(shareImg)) {
                shareImg = newUserAvatar;
            }
            return shareImg;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getSharedescription() {
            return sharedescription;
        }

        public int getTopType() {
            return topType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAbstracttxt(String abstracttxt) {
            this.abstracttxt = abstracttxt;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosterImage(String posterImage) {
            this.posterImage = posterImage;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setSharedescription(String sharedescription) {
            this.sharedescription = sharedescription;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }

        @Override
        public String toString() {
            // Prints the raw content field rather than getContent, and omits abstracttxt,
            // posterImage, videoUrl, shareImg, newUserAvatar and topType.
            return "ThemeBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", content='" + content + '\'' +
                    ", coverImage='" + coverImage + '\'' +
                    ", shareLink='" + shareLink + '\'' +
                    ", sharedescription='" + sharedescription + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    public static class SpecialChannelListBean extends FSNewsBaseBean {
        /**
         * id : 416804936508276736
         * name : 主页
         * sort : 2
         */

        private String id;
        private String name;
        /**
         * sort is an int that reads 0 when missing, and nothing in this class orders the list by
         * it.
         */
        private int sort;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public String toString() {
            // sort is printed between quotes like the string fields, for example sort='2'.
            return "SpecialChannelListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", sort='" + sort + '\'' +
                    '}';
        }
    }

    // GETTER SETTER


    public List<SpecialChannelListBean> getSpecialChannelList() {
        // A null list is replaced by a stored empty ArrayList, so items the caller adds are kept
        // and later calls return the same instance.
        if (specialChannelList == null) {
            specialChannelList = new ArrayList<>();
        }
        return specialChannelList;
    }

    public List<ColumnItem> getSpecialList() {
        // Same lazy fallback as getSpecialChannelList, applied to the ColumnItem list.
        if (specialList == null) {
            specialList = new ArrayList<>();
        }
        return specialList;
    }

    public NewsItemBean getTheme() {
        return theme;
    }

    public void setSpecialChannelList(List<SpecialChannelListBean> specialChannelList) {
        this.specialChannelList = specialChannelList;
    }

    public void setSpecialList(List<ColumnItem> specialList) {
        this.specialList = specialList;
    }

    public void setTheme(NewsItemBean theme) {
        this.theme = theme;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset lists print as null instead of triggering the lazy
        // getters.
        return "DataBean{" +
                "theme=" + theme +
                ", specialChannelList=" + specialChannelList +
                ", specialList=" + specialList +
                '}';
    }
}
