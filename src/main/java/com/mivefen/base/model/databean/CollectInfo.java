package com.mivefen.base.model.databean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A collect list page.
 */
public class CollectInfo extends FSNewsBaseBean {
}
