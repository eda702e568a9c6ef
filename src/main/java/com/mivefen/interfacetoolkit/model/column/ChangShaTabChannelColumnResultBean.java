/*
 * Holds the channel columns split into two lists, subscribed and unsubscribed. Both lists are null
 * until set, so callers must check them before iterating.
 */
package com.mivefen.interfacetoolkit.model.column;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

import java.util.List;

/**返回结果接口对象
 */
public class ChangShaTabChannelColumnResultBean extends ChangShaNewsBaseBean{
	private List<ChangShaTabChannelColumn> Subscribe;
	private List<ChangShaTabChannelColumn> UnSubscribe;
	public List<ChangShaTabChannelColumn> getSubscribe() {
		return Subscribe;
	}
	public List<ChangShaTabChannelColumn> getUnSubscribe() {
		return UnSubscribe;
	}
	public void setSubscribe(List<ChangShaTabChannelColumn> subscribe) {
		Subscribe = subscribe;
	}
	public void setUnSubscribe(List<ChangShaTabChannelColumn> unSubscribe) {
		UnSubscribe = unSubscribe;
	}
	
	
}
