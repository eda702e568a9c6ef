package com.mivefen.base.model;

/**
 * Comment limit.
 */
public class CommentLinitInfo extends FSNewsBaseBean {
}
