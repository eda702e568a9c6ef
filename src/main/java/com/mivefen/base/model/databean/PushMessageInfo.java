package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * Push message list.
 */
public class PushMessageInfo extends FSNewsBaseBean {
}
