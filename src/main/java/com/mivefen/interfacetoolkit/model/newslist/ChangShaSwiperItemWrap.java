/*
 * Models a swiper block: one publish point plus a list of slots read from the JSON key
 * "ContentList". Its static helper turns those slots into ordinary feed result beans. It picks the
 * bean class and object_type from each slot's TableType and fills the bean with that slot's lazily
 * converted news item.
 */
package com.mivefen.interfacetoolkit.model.newslist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChangShaSwiperItemWrap extends ChangShaNewsBaseBean {

    private ChangShaSwiperItem DocumentNewsPublishPoint;

    @SerializedName("ContentList")
    private List<ChangShaSwiperItemNewsItemWrap> DocumentNewsList;

    public ChangShaSwiperItem getDocumentNewsPublishPoint() {
        return DocumentNewsPublishPoint;
    }

    public void setDocumentNewsPublishPoint(ChangShaSwiperItem DocumentNewsPublishPoint) {
        this.DocumentNewsPublishPoint = DocumentNewsPublishPoint;
    }

    public List<ChangShaSwiperItemNewsItemWrap> getDocumentNewsList() {
        return DocumentNewsList;
    }

    public void setDocumentNewsList(List<ChangShaSwiperItemNewsItemWrap> documentNewsList) {
        DocumentNewsList = documentNewsList;
    }

    /**
     * Returns a new list with one bean per input slot, in the same order; a null input gives an
     * empty list. Example: slots with TableType 1, 2 and 7 become beans with object_type 13000,
     * 16000 and 1000.
     */
    public static List<ChangShaNewsItemResultBean> toChangShaNewsItemResultBeanList(List<ChangShaSwiperItemNewsItemWrap> changShaSwiperItemNewsItemWrapList) {
        List<ChangShaNewsItemResultBean> list = new ArrayList<>();
        if (changShaSwiperItemNewsItemWrapList != null) {
            for (int i = 0; i < changShaSwiperItemNewsItemWrapList.size(); i++) {
                ChangShaSwiperItemNewsItemWrap bean = changShaSwiperItemNewsItemWrapList.get(i);
                int tableType = bean.getTableType();
                // The casts below hold because getNewsItemWrap picks its class with the same
                // TableType switch: topic, live, or ChangShaNewsItem for every other value.
                switch (tableType) {
                    case ChangShaSwiperItemNewsItemWrap.TYPE_SUBJECT_TOPIC:
                        ChangShaNewsTopicDataBaseBean topicItem = new ChangShaNewsTopicDataBaseBean();

                        topicItem.setObjectType(13000);
                        // Calling getNewsItemWrap triggers the conversion. If it failed, the wrap
                        // is null and the bean is still added with null data.
                        topicItem.setData((ChangShaNewsTopic)bean.getNewsItemWrap());
                        list.add(topicItem);
                        break;
                    case ChangShaSwiperItemNewsItemWrap.TYPE_LIVE:
                        ChangShaNewsLiveDataBaseBean liveItem = new ChangShaNewsLiveDataBaseBean();

                        liveItem.setObjectType(16000);
                        liveItem.setData((ChangShaNewsLiveNoColumnList)bean.getNewsItemWrap());
                        list.add(liveItem);
                        break;
                    default:
                        ChangShaNewsItemObjectDataBaseBean newsItem = new ChangShaNewsItemObjectDataBaseBean();

                        newsItem.setObjectType(1000);
                        newsItem.setData((ChangShaNewsItem)bean.getNewsItemWrap());
                        list.add(newsItem);
                        break;
                }
            }
        }

        return list;


    }
}
