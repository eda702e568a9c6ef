/*
 * A process-wide singleton that submits member point tasks through PointTaskHelper and acts as
 * their shared callback. A success shows a centered toast with the points earned; a failure is
 * ignored. doMemberPoint picks the task from a TypeCodes value, while doCircleMemberPoint passes a
 * type string through unchanged.
 */
package com.mivefen.base.tool;

import android.content.Context;

import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.TaskPoint;

import callback.PointCallback;

public class PointTaskManager implements PointCallback{
    private static PointTaskManager instance;

    private PointTaskManager() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static PointTaskManager getInstance() {
        if (instance == null) {
            synchronized (PointTaskManager.class) {
                instance = new PointTaskManager();
            }
        }
        return instance;
    }

    /**
     * 圈子成员的各种行为操作积分
     */
    public void doCircleMemberPoint(Context context, String type, TaskSubmitInfo submitInfo) {
        FsLog.logError("---------------------doCircleMemberPointOperation", "type:" + type);
        PointTaskHelper.submitPointTask(context, type, submitInfo, this);
    }

    /**
     * 根据类型提交对应的积分任务
     */
    public void doMemberPoint(Context context, int type, TaskSubmitInfo submitInfo) {
        FsLog.logError("---------------------doMemberPointOperation", "type:" + type);
        // Only TYPE_1 to TYPE_7 submit anything; for example, TYPE_4 submits "share". TYPE_8 or
        // any other value is logged and then dropped. TYPE_3B equals TYPE_3, so it also submits a
        // collect.
        switch (type) {
            case TypeCodes.TYPE_4:
                PointTaskHelper.submitShare(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_5:
                PointTaskHelper.submitRead(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_6:
                PointTaskHelper.submitFollow(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_1:
                PointTaskHelper.submitComment(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_2:
                PointTaskHelper.submitStar(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_3:
                PointTaskHelper.submitCollect(context, submitInfo, this);
                break;
            case TypeCodes.TYPE_7:
                PointTaskHelper.submitLogin(context, submitInfo, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof TaskPoint) {
            TaskPoint result = (TaskPoint) data;
            // Uses the application context held by DeviceAppInfo rather than the context given to
            // the submit call, so the toast does not depend on the calling screen. Data that is
            // not a TaskPoint shows nothing.
            ToastUtils2.showCenterToast(DeviceAppInfo.getInstance().getContext(), "成功获得积分:" + result.getIntegral());
        }
    }


    @Override
    public void onFailure(Object data) {

    }

}
