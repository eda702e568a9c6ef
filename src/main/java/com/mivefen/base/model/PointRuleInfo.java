/*
 * Wraps the list of PointIllustrateItem entries for the points rules; the list is null until
 * setInfos is called, and the getter returns it with no fallback.
 */
package com.mivefen.base.model;

import com.mivefen.base.model.databean.PointIllustrateItem;

import java.util.List;

/**
 * 积分规则返回信息
 */
public class PointRuleInfo extends FSNewsBaseBean {

    private List<PointIllustrateItem> infos;

    public List<com.mivefen.base.model.databean.PointIllustrateItem> getInfos() {
        return infos;
    }

    public void setInfos(List<com.mivefen.base.model.databean.PointIllustrateItem> infos) {
        this.infos = infos;
    }
}
