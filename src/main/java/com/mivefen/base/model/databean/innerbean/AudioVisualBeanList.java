/*
 * Holds one page of NewsItemBean results with a total count and an autoCount flag. getResult never
 * returns null, while the count and flag default to 0 and false.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.ArrayList;
import java.util.List;

//视听信息列表
public class AudioVisualBeanList extends FSNewsBaseBean {

    private List<NewsItemBean> result;
    private long totalCount = 0;
    private boolean autoCount = false;

    public List<NewsItemBean> getResult() {
        // Creates and stores an empty list on the first read after the field is null, so callers
        // can iterate or add to the returned list directly; additions stay in this bean.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public void setResult(List<NewsItemBean> result) {
        this.result = result;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
