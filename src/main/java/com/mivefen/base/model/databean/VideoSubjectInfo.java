/*
 * Groups three parallel lists: column items, recommended news items and carousel images. None of
 * the getters create a fallback, so each returns null until its setter is called.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;

import java.util.List;

//视听专题
public class VideoSubjectInfo extends FSNewsBaseBean {

    private List<VideoColumnItem> channels;//专题栏目
    private List<NewsItemBean> recommendList;//推荐视频
    private List<NewsImageItem> swiper;//轮播图

    public List<VideoColumnItem> getChannels() {
        return channels;
    }

    public List<NewsItemBean> getRecommendList() {
        return recommendList;
    }

    public List<NewsImageItem> getSwiper() {
        return swiper;
    }

    public void setChannels(List<VideoColumnItem> channels) {
        this.channels = channels;
    }

    public void setRecommendList(List<NewsItemBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setSwiper(List<NewsImageItem> swiper) {
        this.swiper = swiper;
    }
}
