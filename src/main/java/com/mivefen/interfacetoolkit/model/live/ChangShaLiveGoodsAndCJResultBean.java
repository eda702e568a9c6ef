/*
 * Holds one page of goods or CJ items with a total count. The total defaults to 0 and the list to
 * null, and nothing ties the total to the list's size.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveGoodsAndCJResultBean extends FSNewsBaseBean {

    private int total=0;

    private List<ChangShaLiveGoodsAndCJItemBean> list;

    public List<ChangShaLiveGoodsAndCJItemBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ChangShaLiveGoodsAndCJItemBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
