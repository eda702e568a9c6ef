/*
 * Describes one channel column: its id and name, a document-news load mode, a web URL, a
 * third-party channel id, and three flags for default, fixed and subscribed. The fields carry no
 * @SerializedName, so under default Gson field naming the capitalised field names are the JSON
 * keys. Each field starts at 0 or the empty string, so an unset field reads as that value rather
 * than null.
 */
package com.mivefen.interfacetoolkit.model.column;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**接口返回分组
 */
public class ChangShaTabChannelColumn extends ChangShaNewsBaseBean {
	
	///客户端栏目ID
	private int ClientColumnId = 0;
	///客户端栏目名称
    private String ClientColumnName = "";
	///文稿类内容  不加载 不定义
	private int LoadDocumentNewsMode = 0;
	///栏目链接URL 页面 不定义
	private String LoadWebUrl = "";
	///第三方文稿频道编号 编号 文稿类 才定义
	private String DocumentNewsChannelId = "";
	///默认显示:  不定义 0：false 1:true
	private int IsDefault = 0;
	///固定栏目 :  0：false 1:true
	private int IsFixed = 0;
	///  是否已订阅:      0：false 1:true
	private int HasSubscribe = 0;
	public int getClientColumnId() {
		return ClientColumnId;
	}
	public String getClientColumnName() {
		return ClientColumnName;
	}
	public int getLoadDocumentNewsMode() {
		return LoadDocumentNewsMode;
	}
	public String getLoadWebUrl() {
		return LoadWebUrl;
	}
	public String getDocumentNewsChannelId() {
		return DocumentNewsChannelId;
	}
	/**
	 * The flag getters return the raw ints, where 0 means false and 1 means true; callers do the
	 * comparison themselves.
	 */
	public int getIsDefault() {
		return IsDefault;
	}
	public int getIsFixed() {
		return IsFixed;
	}
	public int getHasSubscribe() {
		return HasSubscribe;
	}
	/**
	 * The setters assign the capitalised fields directly; no check keeps the flags to 0 or 1.
	 */
	public void setClientColumnId(int clientColumnId) {
		ClientColumnId = clientColumnId;
	}
	public void setClientColumnName(String clientColumnName) {
		ClientColumnName = clientColumnName;
	}
	public void setLoadDocumentNewsMode(int loadDocumentNewsMode) {
		LoadDocumentNewsMode = loadDocumentNewsMode;
	}
	public void setLoadWebUrl(String loadWebUrl) {
		LoadWebUrl = loadWebUrl;
	}
	public void setDocumentNewsChannelId(String documentNewsChannelId) {
		DocumentNewsChannelId = documentNewsChannelId;
	}
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
	public void setIsFixed(int isFixed) {
		IsFixed = isFixed;
	}
	public void setHasSubscribe(int hasSubscribe) {
		HasSubscribe = hasSubscribe;
	}
	
	
}
