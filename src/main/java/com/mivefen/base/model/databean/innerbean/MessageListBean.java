/*
 * Read-only holder of one message's four text fields. The creation time stays an unparsed string,
 * so any date parsing or formatting is left to the callers.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * One system message: id, title, content and creation time.
 */
public class MessageListBean extends FSNewsBaseBean {
    private String id;
    private String title;
    private String content;
    /**
     * Any date format is kept exactly as received; nothing here checks it.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
