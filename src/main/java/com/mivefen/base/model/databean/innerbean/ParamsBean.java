/*
 * Carries a single webuserid string with accessors. Its toString prints the value in quotes, and a
 * null value appears as the text null.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class ParamsBean extends FSNewsBaseBean {

    private String webuserid;

    public String getWebuserid() {
        return webuserid;
    }

    public void setWebuserid(String webuserid) {
        this.webuserid = webuserid;
    }

    @Override
    public String toString() {
        return "ParamsBean{" +
                "webuserid='" + webuserid + '\'' +
                '}';
    }
}
