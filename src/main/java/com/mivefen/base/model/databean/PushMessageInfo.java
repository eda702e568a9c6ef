/*
 * Holds a list of push messages. The element type is written with its full name instead of an
 * import, and the list is null when it was not filled.
 */
package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * Push message list.
 */
public class PushMessageInfo extends FSNewsBaseBean {
    private java.util.List<com.mivefen.base.model.databean.innerbean.MessageListBean> list;

    public java.util.List<com.mivefen.base.model.databean.innerbean.MessageListBean> getList() {
        return list;
    }
}
