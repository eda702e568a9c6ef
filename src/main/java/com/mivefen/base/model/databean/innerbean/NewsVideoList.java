/*
 * Wraps one FrequencyPageBean page. Its getter creates and stores an empty page when none is set,
 * including after setFrequencyPage(null), so callers never receive null.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class NewsVideoList extends FSNewsBaseBean {
    // 当前页的数据
    private FrequencyPageBean frequencyPage;

    public FrequencyPageBean getFrequencyPage() {
        if (frequencyPage == null) {

            frequencyPage = new FrequencyPageBean();
        }
        return frequencyPage;
    }

    public void setFrequencyPage(FrequencyPageBean frequencyPage) {
        this.frequencyPage = frequencyPage;
    }
}
