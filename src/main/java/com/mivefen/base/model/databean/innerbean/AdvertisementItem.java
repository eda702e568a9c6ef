package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A start-up advertisement.
 */
public class AdvertisementItem extends FSNewsBaseBean {
}
