/*
 * Marks a browsing-history record as a news item result with no added fields.
 */
package com.mivefen.interfacetoolkit.model.footmark;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;

public class ChangShaHistoryOperationInfo extends ChangShaNewsItemResultBean{
}
