/*
 * Wraps a list of live image entries; the list is null until set, and no count is kept alongside
 * it.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveImagesResultBean  extends FSNewsBaseBean {

    private List<ChangShaLiveImages> list;

    public List<ChangShaLiveImages> getList() {
        return list;
    }

    public void setList(List<ChangShaLiveImages> list) {
        this.list = list;
    }
}
