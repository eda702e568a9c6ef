// Stand-in for Honor push (not served): a yes/no answer from the push service.
package com.hihonor.push.framework.aidl.entity;

import com.hihonor.push.framework.aidl.IMessageEntity;

public class BooleanResult implements IMessageEntity {
    private int statusCode;
    private boolean status;

    public BooleanResult() {
    }

    public BooleanResult(int statusCode, boolean status) {
        this.statusCode = statusCode;
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean getStatus() {
        return status;
    }
}
