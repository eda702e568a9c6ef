// Stand-in for Honor push (not served): a data message delivered by the push service.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private int version;
    private int type;
    private long msgId;
    private String data;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
