// Stand-in for Honor push (not served): the push client's result codes (codes here are the stand-in's own).
package com.hihonor.push.sdk.internal;

import com.hihonor.push.sdk.common.data.ApiException;

public enum HonorPushErrorEnum {
    SUCCESS(0, "success"),
    ERROR_UNKNOWN(-1, "unknown error"),
    ERROR_INTERNAL_ERROR(8001000, "internal error"),
    ERROR_NOT_INITIALIZED(8001001, "push sdk not initialized");

    public final int statusCode;
    public final String message;

    HonorPushErrorEnum(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public static HonorPushErrorEnum fromCode(int code) {
        for (HonorPushErrorEnum value : values()) {
            if (value.statusCode == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ApiException toApiException() {
        return new ApiException(statusCode, message);
    }
}
