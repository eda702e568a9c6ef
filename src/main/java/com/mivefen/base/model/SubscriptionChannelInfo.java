/*
 * Carries a list of FrequencyCategoryListBean categories and a list of SubscriptionListBean
 * subscriptions; only the subscription getter guards against null.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.FrequencyCategoryListBean;
import com.mivefen.base.model.databean.innerbean.SubscriptionListBean;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionChannelInfo extends FSNewsBaseBean {


    private List<FrequencyCategoryListBean> frequencyCategoryList;
    private List<SubscriptionListBean> subscriptionList;

    public List<FrequencyCategoryListBean> getFrequencyCategoryList() {
        return frequencyCategoryList;
    }

    public List<SubscriptionListBean> getSubscriptionList() {
        // A null subscription list is replaced by a stored empty ArrayList, while
        // getFrequencyCategoryList returns null when unset, so callers need a null check only for
        // the category list.
        if(subscriptionList == null){
            subscriptionList = new ArrayList<>();
        }
        return subscriptionList;
    }

    public void setFrequencyCategoryList(List<FrequencyCategoryListBean> frequencyCategoryList) {
        this.frequencyCategoryList = frequencyCategoryList;
    }

    public void setSubscriptionList(List<SubscriptionListBean> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    @Override
    public String toString() {
        // Reads both fields directly, so an unset subscription list prints as null rather than
        // being created.
        return "DataBean{" +
                "frequencyCategoryList=" + frequencyCategoryList +
                ", subscriptionList=" + subscriptionList +
                '}';
    }
}
