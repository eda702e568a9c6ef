/*
 * Holds a row type and its untyped payload, both set once in the constructor. The holder chosen by
 * the type casts the data itself.
 */
package com.mivefen.widget.recycleview.newsdetail;

/**
 * One row of a news detail page: its view type and the data its holder binds.
 */
public class NewsDetailListBean {
    private int type;
    private Object data;

    public NewsDetailListBean(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
