/*
 * One entry in a list of the user's own comments. It holds the comment's id, text, parent comment
 * id and creation date as strings, plus the news item the comment belongs to.
 */
package com.mivefen.interfacetoolkit.model.comment;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

public class ChangShaMyCommentItemResultBean extends ChangShaNewsItemResultBean {

	private String CommentId = "";
	private String Content = "";
	private String CommentParentId = "";
	private String CreateDate = "";
	/**
	 * Holds the bare news item directly, unlike the favourites bean, which holds a result bean. It
	 * is null until set, while the string fields default to empty.
	 */
	private ChangShaNewsItem data;

	public String getCommentId() {
		return CommentId;
	}

	public String getContent() {
		return Content;
	}

	public String getCommentParentId() {
		return CommentParentId;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public ChangShaNewsItem getData() {
		return data;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setCommentParentId(String commentParentId) {
		CommentParentId = commentParentId;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public void setData(ChangShaNewsItem data) {
		this.data = data;
	}

}
