package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 * A subscribable channel category.
 */
public class FrequencyCategoryListBean extends FSNewsBaseBean {
}
