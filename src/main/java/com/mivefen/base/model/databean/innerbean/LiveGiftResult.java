package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * Live gift list.
 */
public class LiveGiftResult extends FSNewsBaseBean {
}
