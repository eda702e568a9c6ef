/*
 * Holds a mark name and position as a news bean. The constructor sets both, and the getters and
 * setters read or replace each one.
 */
package com.mivefen.bm_home;

import com.mivefen.base.model.FSNewsBaseBean;

public class SubjectMarkData extends FSNewsBaseBean {

    private String markName;

    private int markPosition;

    public SubjectMarkData(String name, int position) {
        markName = name;
        markPosition = position;
    }

    public String getMarkName() {
        return markName;
    }

    public int getMarkPosition() {
        return markPosition;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public void setMarkPosition(int position) {
        this.markPosition = position;
    }
}
