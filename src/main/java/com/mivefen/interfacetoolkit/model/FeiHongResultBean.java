/*
 * Generic single-object envelope for API responses. Gson maps the JSON key code into resultCode
 * and error_message into msg, and data holds a single T.
 */
package com.mivefen.interfacetoolkit.model;

import com.mivefen.base.model.FSNewsBaseBean;

import com.google.gson.annotations.SerializedName;

public class FeiHongResultBean<T> extends FSNewsBaseBean {
    @SerializedName("code")
    private int resultCode = 0;

    @SerializedName("error_message")
    private String msg = "";

    /**
     * data stays null when the response lacks it, while resultCode and msg default to 0 and the
     * empty string.
     */
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
