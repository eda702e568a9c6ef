/*
 * Carries the fields describing a mini program: two string identifiers, a page path and an int
 * type. Plain accessors only. Nothing is validated or defaulted, so each String getter returns
 * null until its setter runs.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

public class MiniProgramDataBean extends FSNewsBaseBean {

    private String miniProgramId;//小程序Id
    private String miniProgramAppId;
    private String miniProgramPath;//页面地址
    /**
     * Reads 0 when never set; the setter accepts any int without range checks.
     */
    private int miniProgramType;//小程序类型

    public String getMiniProgramAppId() {
        return miniProgramAppId;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramAppId(String miniProgramAppId) {
        this.miniProgramAppId = miniProgramAppId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
