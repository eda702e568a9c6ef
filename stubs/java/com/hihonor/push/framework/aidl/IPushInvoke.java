// Stand-in for Honor push (not served): the push service's binder interface; no push service runs here.
package com.hihonor.push.framework.aidl;

import android.os.IInterface;

public interface IPushInvoke extends IInterface {
}
