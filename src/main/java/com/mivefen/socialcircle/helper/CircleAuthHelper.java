/*
 * Builds a CircleAuth from a circle's identity string and openFlag. Identity "000" means not
 * joined, so viewing and posting follow the circle's openFlag; any other identity may both view
 * and post. Audit and member management come from exact identity codes. When the identity is
 * empty, a toast is shown and the auth returns without any flag set by this method.
 */
package com.mivefen.socialcircle.helper;

import android.text.TextUtils;

import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CircleAuth;

/**
 * 校验圈子权限
 */
public class CircleAuthHelper {

    public static CircleAuth createAuth(CirCircle circle) {
        CircleAuth auth = new CircleAuth();
        String identity = circle.getIdentity();
        if (!TextUtils.isEmpty(identity)) {
            //当身份等于000（未加入圈子）时
            //1.隐身圈子（openFlag=0）无法访问圈子，无法发帖
            //2.其他圈子（如审核圈子openFlag=1）可以访问圈子，无法发帖
            //3.公开圈子（openFlag=2）可以访问圈子且可以发帖
            int openFlag = circle.getOpenFlag();
            // Any non-empty identity other than "000", including unknown codes, counts as joined
            // and gets watch and post rights regardless of openFlag.
            boolean isJoined = !TextUtils.equals(identity, "000");
            boolean canWatch = isJoined;
            boolean canPost = isJoined;
            if (!isJoined) {
                // The default label sits before case 2, but a switch matches case labels first:
                // openFlag 0 gives neither right, 2 gives both, and 1 or any other value gives
                // watch without post.
                switch (openFlag) {
                    case 0:
                        canPost = false;
                        canWatch = false;
                        break;
                    default:
                        canPost = false;
                        canWatch = true;
                        break;
                    case 2:
                        canPost = true;
                        canWatch = true;
                        break;
                }
            }
            auth.setCanPost(canPost);
            auth.setCanWatch(canWatch);


            // Identities "200" and "111" get both audit and member management; every identity not
            // matched by the checks below ends with neither.
            boolean canAudit = TextUtils.equals(identity, "200") || TextUtils.equals(identity, "111");

            boolean canManageMember = canAudit;

            boolean canManageCircle = (TextUtils.equals(identity, "110"));
            // "110" keeps audit but loses member management; "101" below gets member management
            // without audit. All checks compare exact strings, so at most one branch applies.
            if (canManageCircle) {
                canAudit = true;
                canManageMember = false;
            }
            if (TextUtils.equals(identity, "101")) {
                canAudit = false;
                canManageMember = true;
            }
            auth.setCanAudit(canAudit);
            auth.setCanManageMember(canManageMember);
        } else {
            // Only this branch skips the setters, leaving the CircleAuth as its constructor made
            // it.
            ToastUtils2.showShortToastText(DeviceAppInfo.getInstance().getContext(), "获取用户身份失败，请联系管理员！");
        }
        return auth;
    }

}
