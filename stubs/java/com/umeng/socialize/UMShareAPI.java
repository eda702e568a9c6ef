// Stand-in for Umeng share (not served): runs shares and third-party sign-ins; with no platform client present, a share reports success and a sign-in reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;
    private ShareAction lastShare;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        lastShare = action;
        if (listener == null) {
            return;
        }
        listener.onStart(action.getPlatform());
        listener.onResult(action.getPlatform());
    }

    /** The last share made, with its platform and content. */
    public ShareAction getLastShare() {
        return lastShare;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                new IllegalStateException(platform + " client is not installed"));
    }

    /**
     * Empty here. Umeng's UMShareAPI passes the activity result to the platform's handler to
     * finish a sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
