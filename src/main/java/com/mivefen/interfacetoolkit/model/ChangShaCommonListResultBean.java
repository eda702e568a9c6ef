/*
 * Generic list envelope for API responses. It holds a numeric code that defaults to 0, a list of T
 * items, and the message that Gson reads from the JSON key error_message.
 */
package com.mivefen.interfacetoolkit.model;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**接口返回列表结果封装类
 *
 * @param <T> 列表项类型
 */
public class ChangShaCommonListResultBean<T> extends ChangShaNewsBaseBean{
    /**
     * code : 0
     * data : []
     */

    private int code = 0;
    /**
     * Stays null until it is set or deserialized; it has no empty-list default.
     */
    private List<T> data;

	@SerializedName("error_message")
	private String errorMessage;

	public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
