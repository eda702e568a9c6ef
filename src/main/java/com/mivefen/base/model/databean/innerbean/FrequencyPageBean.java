/*
 * Holds one page of news items with the total page count. A caller can stop loading once the page
 * number it requests passes totalPages.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;
import java.util.List;

/**
 * One page of news.
 */
public class FrequencyPageBean extends FSNewsBaseBean {
    private int totalPages;
    private List<NewsItemBean> frequencyDTOList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<NewsItemBean> getFrequencyDTOList() {
        return frequencyDTOList;
    }
}
