/*
 * Response wrapper for a single item: a code, a payload of the caller's type T and an error
 * message, on top of the fields inherited from ChangShaNewsBaseBean.
 */
package com.mivefen.interfacetoolkit.model;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsBaseBean;

import com.google.gson.annotations.SerializedName;

/**接口返回单项结果封装类
 *
 * @param <T> 数据类型
 */
public class ChangShaCommonItemResultBean<T> extends ChangShaNewsBaseBean {

    /**
     * Stays 0 when Gson finds no code key, because the field initializer runs in the implicit
     * no-arg constructor.
     */
    private int code = 0;

    private T data;

    /**
     * Filled from the JSON key error_message.
     */
    @SerializedName("error_message")
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, and prints "null" when data or the message is
        // missing.
        return "ChangShaCommonItemResultBean{code=" + code + ", data=" + data + ", errorMessage='" + errorMessage + "'}";
    }
}
