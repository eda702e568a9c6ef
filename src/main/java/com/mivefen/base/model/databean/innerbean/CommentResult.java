/*
 * Adds no fields or methods of its own to FSNewsBaseBean.
 */
package com.mivefen.base.model.databean.innerbean;

import com.mivefen.base.model.FSNewsBaseBean;

public class CommentResult extends FSNewsBaseBean {
}
