// Stand-in for Honor push (not served): marks a message sent to or from the push service.
package com.hihonor.push.framework.aidl;

public interface IMessageEntity {
}
