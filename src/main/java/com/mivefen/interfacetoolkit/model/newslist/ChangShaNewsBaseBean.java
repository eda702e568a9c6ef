package com.mivefen.interfacetoolkit.model.newslist;

import com.mivefen.base.model.FSNewsBaseBean;

/**
 *  请求新闻列表 返回的 bean 基类
 */
public class ChangShaNewsBaseBean extends FSNewsBaseBean {
}
