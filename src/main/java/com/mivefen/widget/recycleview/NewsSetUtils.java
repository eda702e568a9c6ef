/*
 * Two static helpers that edit a home page's news list in place, one for HomeChannelInfo and one
 * for HomeInfo, using the same steps. The list is changed only when typeView is 1. In that case a
 * first item of type 14 becomes type 20, and when there are news sets, a new item of type 115 that
 * holds them is placed at index 1.
 */
package com.mivefen.widget.recycleview;

import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.HomeInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;

import java.util.List;

/**
 * 新闻集合工具类
 */
public class NewsSetUtils {

    /**
     * 频道数据插入新闻集合
     * @param typeView 首页布局类型
     * @param homeChannelInfo HomeChannelInfo
     */
    public static void insertNewsSetsIntoChannel(int typeView, HomeChannelInfo homeChannelInfo){

        // A null info, a null page, or a null or empty list returns without changes.
        if(homeChannelInfo==null || homeChannelInfo.getFrequencyPage()==null
                || homeChannelInfo.getFrequencyPage().getFrequencyDTOList()==null
                || homeChannelInfo.getFrequencyPage().getFrequencyDTOList().size()==0){
            return;
        }

        List<NewsItemBean> items = homeChannelInfo.getFrequencyPage().getFrequencyDTOList();

        // Any typeView other than 1 leaves the list untouched.
        if(items!=null && items.size()>0 && typeView==1){

            NewsItemBean firstItem = items.get(0);

            if(firstItem.getType()==14){
                firstItem.setType(20);
            }

            if(homeChannelInfo.getNewsSets()!=null && homeChannelInfo.getNewsSets().size()>0){

                NewsItemBean bean = new NewsItemBean();
                bean.setType(115);
                bean.setIconListNews(homeChannelInfo.getNewsSets());
                // With 4 items the new item is inserted at index 1 and the old second item moves
                // to index 2; with 1 item it is appended, so in both cases it ends up at index 1.
                if(items.size()>1){
                    items.add(1,bean);
                }else{
                    items.add(bean);
                }
            }
        }

    }

    /**
     * Same steps as insertNewsSetsIntoChannel, reading the page and the news sets from a HomeInfo.
     */
    public static void insertNewsSetsIntoFrequency(int typeView, HomeInfo homeInfo){

        if(homeInfo==null || homeInfo.getFrequencyPage()==null
                || homeInfo.getFrequencyPage().getFrequencyDTOList()==null
                || homeInfo.getFrequencyPage().getFrequencyDTOList().size()==0){
            return;
        }

        List<NewsItemBean> items = homeInfo.getFrequencyPage().getFrequencyDTOList();

        if(items!=null && items.size()>0 && typeView==1){

            NewsItemBean firstItem = items.get(0);

            if(firstItem.getType()==14){
                firstItem.setType(20);
            }

            // No item is inserted when the news sets are null or empty, but the type change above
            // has already been made.
            if(homeInfo.getNewsSets()!=null && homeInfo.getNewsSets().size()>0){

                NewsItemBean bean = new NewsItemBean();
                bean.setType(115);
                bean.setIconListNews(homeInfo.getNewsSets());
                if(items.size()>1){
                    items.add(1,bean);
                }else{
                    items.add(bean);
                }

            }

        }

    }

}
