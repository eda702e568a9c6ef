/*
 * Groups several current-affairs columns into one result list.
 */
package com.mivefen.base.model;

import java.util.List;

/**
 * Class: CurrentAffairsResult
 * <p/>
 * Description: 时政头条
 * <p/>
 */
public class CurrentAffairsResult extends FSNewsBaseBean {

    private List<CurrentAffairsColumn> frequencyList;

    /**
     * Returns the stored list as is; it stays null when never set.
     */
    public List<CurrentAffairsColumn> getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(List<CurrentAffairsColumn> frequencyList) {
        this.frequencyList = frequencyList;
    }
}
