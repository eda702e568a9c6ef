/*
 * One favourites entry from the API. Gson reads table_type into tableType, which stays 0 when the
 * key is absent, and data holds the collected item.
 */
package com.mivefen.interfacetoolkit.model.collect;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

import com.google.gson.annotations.SerializedName;

/**收藏单项
 */
public class ChangShaNewsCollectItemBean extends ChangShaNewsBaseBean{

	@SerializedName("table_type")
	private int tableType = 0;

	/**
	 * Typed as the base result bean, so reaching the news item may need a cast to the object-data
	 * subclass, as NewsItemConverter does.
	 */
	private ChangShaNewsItemResultBean data;

	public int getTableType() {
		return tableType;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public ChangShaNewsItemResultBean getData() {
		return data;
	}

	public void setData(ChangShaNewsItemResultBean data) {
		this.data = data;
	}

}
