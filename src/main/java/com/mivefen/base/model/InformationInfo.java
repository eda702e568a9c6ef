/*
 * Holds a personal profile page: a share link, a frequency page and the user bean, creating the
 * two bean parts on first read.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.innerbean.FrequencyPageBean;
import com.mivefen.base.model.databean.innerbean.NewUserBean;

/**
 * Class: InformationInfo
 * <p/>
 * Description: 个人信息主页
 * <p/>
 */
public class InformationInfo extends FSNewsBaseBean {

    private String shareLink;
    private FrequencyPageBean frequencyPage;
    private NewUserBean newUser;

    /**
     * Builds and stores an empty page when none is set, so the getter never returns null.
     */
    public FrequencyPageBean getFrequencyPage() {
        if (frequencyPage == null) {
            frequencyPage = new FrequencyPageBean();
        }
        return frequencyPage;
    }

    public void setFrequencyPage(FrequencyPageBean frequencyPage) {
        this.frequencyPage = frequencyPage;
    }

    /**
     * Same rule as the page: a missing user becomes an empty NewUserBean kept by this object.
     */
    public NewUserBean getNewUser() {
        if (newUser == null) {
            newUser = new NewUserBean();
        }
        return newUser;
    }

    public void setNewUser(NewUserBean newUser) {
        this.newUser = newUser;
    }

    /**
     * No default, so this returns null until set.
     */
    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Prints the raw fields, so parts never read through their getters show as null; shareLink is
     * not included.
     */
    @Override
    public String toString() {
        return "DataBean{" +
                "frequencyPage=" + frequencyPage +
                ", newUser=" + newUser +
                '}';
    }
}
