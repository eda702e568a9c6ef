/*
 * Wraps a list of CirDictData entries, stored and returned by reference, which stays null until
 * set.
 */
package com.mivefen.socialcircle.dto;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

/**
 * 功能：标签数据
 */
public class CirContentBean extends FSNewsBaseBean {

    private List<CirDictData> dictDatas;

    public List<CirDictData> getDictDatas() {
        return dictDatas;
    }

    public void setDictDatas(List<CirDictData> dictDatas) {
        this.dictDatas = dictDatas;
    }
}
