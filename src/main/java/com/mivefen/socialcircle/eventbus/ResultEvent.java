/*
 * Holds an operation result, its code, message and payload, filled through setters after the
 * implicit no-argument constructor. Until setCode runs, code is 0, which equals none of the
 * RESULT_ constants, and message and data stay null.
 */
package com.mivefen.socialcircle.eventbus;

public class ResultEvent<T> {
    /**
     * The values are not ordered by outcome (loading 1, success 2, pending 3, failed 11, cancelled
     * 12, error 101), so compare codes by equality, not by range.
     */
    public static int RESULT_FAILED = 11;
    public static int RESULT_CANCELLED = 12;
    public static int RESULT_SUCCESS = 2;
    public static int RESULT_PENDING = 3;
    public static int RESULT_LOADING = 1;
    public static int RESULT_ERROR = 101;

    private T data;
    private int code = 0;
    private String message;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
