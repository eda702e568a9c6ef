/*
 * Holds one swiper slot whose content arrives as untyped RawData, with TableType saying what kind
 * of news it is. getNewsItemWrap turns RawData into a concrete news wrap on first use and caches
 * the result. ChangShaSwiperItemWrap relies on that result matching TableType when it casts.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.base.tool.GsonUtils;

public class ChangShaSwiperItemNewsItemWrap extends ChangShaNewsBaseBean {
    private int TableType = 0;
    private String TitlePicUploadFilePath = "";
    private String Title = "";
    private String LastVisitDate = "";
    /**
     * Kept as Object so any JSON shape can be stored; it only gets a type inside getNewsItemWrap.
     */
    private Object RawData;

    /**
     * Cache of the converted RawData; a value supplied through setNewsItemWrap means no conversion
     * runs.
     */
    private ChangShaNewsItemWrap newsItemWrap;

    public ChangShaNewsItemWrap getNewsItemWrap() {
        // Converts only once. Later calls return the cached value, and a null RawData returns
        // whatever is cached, possibly null.
        if (getRawData() != null && newsItemWrap == null) {
            try {
                // 将原始数据按 TableType 转换为具体的新闻类型
                String newsItemJson = GsonUtils.getInstance().toJson(getRawData());
                int tableType = getTableType();
                switch (tableType) {
                    case TYPE_NORMAL:
                        newsItemWrap = GsonUtils.getInstance().fromJson(newsItemJson, ChangShaNewsItem.class);
                        break;
                    case TYPE_SUBJECT_TOPIC:
                        newsItemWrap = GsonUtils.getInstance().fromJson(newsItemJson, ChangShaNewsTopic.class);
                        break;
                    case TYPE_LIVE:
                        newsItemWrap = GsonUtils.getInstance().fromJson(newsItemJson, ChangShaNewsLiveNoColumnList.class);
                        break;
                    // Any other TableType, for example 5, is read as a plain ChangShaNewsItem, the
                    // same as TYPE_NORMAL.
                    default:
                        newsItemWrap = GsonUtils.getInstance().fromJson(newsItemJson, ChangShaNewsItem.class);
                        break;
                }
            } catch (Exception e) {

            }


        }

        // Null if the conversion threw, since the exception is dropped; the next call then tries
        // again.
        return newsItemWrap;
    }


    /**
     * ChangShaSwiperItemWrap also reads these codes, to choose the result bean and to cast the
     * converted item.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_SUBJECT_TOPIC = 1;

    public static final int TYPE_LIVE = 2;

    public int getTableType() {
        return TableType;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    public String getLastVisitDate() {
        return LastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        LastVisitDate = lastVisitDate;
    }

    public void setNewsItemWrap(ChangShaNewsItemWrap newsItemWrap) {
        this.newsItemWrap = newsItemWrap;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitlePicUploadFilePath() {
        return TitlePicUploadFilePath;
    }

    public void setTitlePicUploadFilePath(String titlePicUploadFilePath) {
        TitlePicUploadFilePath = titlePicUploadFilePath;
    }

    public Object getRawData() {
        return RawData;
    }

    public void setRawData(Object rawData) {
        RawData = rawData;
    }


}
