package com.mivefen.interfacetoolkit.model.newslist;

import e3.c_2;

/**
 * describe:base节点
 */
public class ChangShaNewsLiveDataBaseBean extends ChangShaNewsItemResultBean {
    /**
     * 数据类型
     */
    @c_2("object_type")
    private int objectType = 0;

    /**
     * 数据标题
     */
    @c_2("object_title")
    private String objectTitle = "";

    /**
     * Declared as the live base type, so the response is filled as that type. The column-list
     * fields of the subclass are not part of this data.
     */
    private ChangShaNewsLiveNoColumnList data;

    public ChangShaNewsLiveNoColumnList getData() {
        return data;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setData(ChangShaNewsLiveNoColumnList data) {
        this.data = data;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
