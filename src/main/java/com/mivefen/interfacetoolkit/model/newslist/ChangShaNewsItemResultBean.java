/*
 * Empty subtype of ChangShaNewsBaseBean that the data wrappers and ChangShaNewsItemWrap extend.
 */
package com.mivefen.interfacetoolkit.model.newslist;

public class ChangShaNewsItemResultBean extends ChangShaNewsBaseBean {

}
