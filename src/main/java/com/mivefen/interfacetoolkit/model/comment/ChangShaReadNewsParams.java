/*
 * Request parameters for reporting a read. type defaults to 1, the article code in
 * ChangShaNewsReadHelper, which switches on it, and newsId defaults to empty.
 */
package com.mivefen.interfacetoolkit.model.comment;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

/**
 * 阅读新闻请求参数
 */
public class ChangShaReadNewsParams extends ChangShaNewsBaseBean{
    /// 阅读类型
    private int type = 1;
    /// 编号
    private String newsId = "";

    public String getNewsId() {
        return newsId;
    }

    public int getType() {
        return type;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
