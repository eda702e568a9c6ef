/*
 * Converts between wrapped news result beans and bare news items in both directions. Each call
 * returns a new list, which is empty when the input is null. Wrapping sets object type 1000 on
 * every wrapper; unwrapping casts each element to the object-data bean and takes its data.
 */
package com.mivefen.interfacetoolkit.helper;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻项转换类
 */

public class NewsItemConverter {

    public static List<ChangShaNewsItem> toNewsItems(List<ChangShaNewsItemResultBean> results) {
        List<ChangShaNewsItem> newsItems = new ArrayList<>();
        if (results != null) {
            try {
                for (int i = 0; i < results.size(); i++) {
                    // Each element must be the object-data subclass. If a cast or any other
                    // exception occurs, the loop stops and the items converted so far are
                    // returned.
                    newsItems.add(((ChangShaNewsItemObjectDataBaseBean) results.get(i)).getData());
                }
            } catch (Exception e) {
            }
        }
        return newsItems;
    }

    public static List<ChangShaNewsItemResultBean> toResultBeans(List<ChangShaNewsItem> newsItems) {
        List<ChangShaNewsItemResultBean> resultBeans = new ArrayList<>();
        if (newsItems != null) {
            try {
                for (int i = 0; i < newsItems.size(); i++) {
                    ChangShaNewsItemObjectDataBaseBean dataBaseBean = new ChangShaNewsItemObjectDataBaseBean();
                    // Every wrapper gets object type 1000. As in toNewsItems, an exception partway
                    // through returns the partial list.
                    dataBaseBean.setObjectType(1000);
                    dataBaseBean.setData(newsItems.get(i));
                    resultBeans.add(dataBaseBean);
                }
            } catch (Exception e) {
            }
        }
        return resultBeans;
    }
}
