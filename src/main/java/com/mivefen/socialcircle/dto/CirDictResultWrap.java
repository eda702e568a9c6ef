/*
 * Generic form of CirContentBean: it holds a list of any element type T under dictDatas, stored
 * and returned by reference.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class CirDictResultWrap<T> extends FSNewsBaseBean {

    private List<T> dictDatas;

    public List<T> getDictDatas() {
        return dictDatas;
    }

    public void setDictDatas(List<T> dictDatas) {
        this.dictDatas = dictDatas;
    }
}
