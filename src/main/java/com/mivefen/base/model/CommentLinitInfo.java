package com.mivefen.base.model;

/**
 * Server answer to a posted comment.
 */
public class CommentLinitInfo extends FSNewsResultBaseBean<Object> {
}
