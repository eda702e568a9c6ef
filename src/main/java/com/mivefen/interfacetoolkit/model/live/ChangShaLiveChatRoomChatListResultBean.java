/*
 * Wraps one page of live chat-room messages as a single list.
 */
package com.mivefen.interfacetoolkit.model.live;

import com.mivefen.base.model.FSNewsBaseBean;

import java.util.List;

public class ChangShaLiveChatRoomChatListResultBean extends FSNewsBaseBean {

    /**
     * Null until set, since no empty list is made by default, so callers must check before
     * iterating.
     */
    private List<ChangShaLiveChatRoomMessageBean> list;

    public List<ChangShaLiveChatRoomMessageBean> getList() {
        return list;
    }

    public void setList(List<ChangShaLiveChatRoomMessageBean> list) {
        this.list = list;
    }
}
