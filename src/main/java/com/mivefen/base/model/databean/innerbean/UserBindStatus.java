/*
 * Wraps a single boolean bind flag, which stays false until setBind is called.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class UserBindStatus extends FSNewsBaseBean {


    private boolean bind;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
