package com.mivefen.interfacetoolkit.model.newslist;

/**
 *
 * describe:新闻列表单项包装
 */
public class ChangShaNewsItemWrap extends ChangShaNewsItemResultBean {

}
