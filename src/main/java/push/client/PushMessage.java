/*
 * Mutable holder of one push message's id, data string, type and priority; type starts at 1 and
 * priority at 0 until set.
 */
package push.client;

public class PushMessage {
    public long msgId;
    public String data;
    public int type = 1;
    public int priority = 0;

    public String getData() {
        return data;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setData(String str) {
        data = str;
    }

    public void setMsgId(long j) {
        msgId = j;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public void setType(int i) {
        type = i;
    }
}
