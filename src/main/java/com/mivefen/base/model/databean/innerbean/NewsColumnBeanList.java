/*
 * Holds a list of NewsColumnBean categories whose getter never returns null.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnBeanList extends FSNewsBaseBean {
    private List<NewsColumnBean> frequencyCategoryList;

    public List<NewsColumnBean> getFrequencyCategoryList() {
        // Creates and keeps an empty list when the field is null, including after
        // setFrequencyCategoryList(null), so the caller always gets this bean's own list.
        if (frequencyCategoryList == null) {
            frequencyCategoryList = new ArrayList<>();
        }
        return frequencyCategoryList;
    }

    public void setFrequencyCategoryList(List<NewsColumnBean> frequencyCategoryList) {
        this.frequencyCategoryList = frequencyCategoryList;
    }
}
