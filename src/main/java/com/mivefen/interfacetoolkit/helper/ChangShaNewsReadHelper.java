/*
 * Reports that a news item was read. It picks the interaction call that matches the item's type
 * code, then submits the member-point task for reading. The points call comes after the switch, so
 * it runs for every type, including unknown ones.
 */
package com.mivefen.interfacetoolkit.helper;

import android.content.Context;

import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.interfacetoolkit.model.comment.ChangShaReadNewsParams;

public class ChangShaNewsReadHelper {

    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_VIDEO = 9;
    public static final int TYPE_LIVE = 10;
    public static final int TYPE_SPECIAL = 11;


    /**
     * Any type other than 1, 9, 10 or 11 takes the default branch and is reported like an article.
     * For example, type 5 goes through sendOperationTypeOne. The same newsId goes to both the
     * interaction call and the TaskSubmitInfo.
     */
    public static void readNews(Context context, ChangShaReadNewsParams params) {
        switch (params.getType()) {
            case TYPE_ARTICLE: {
                InteractionApiHelper.sendOperationTypeOne(context, params.getNewsId());
                break;
            }
            case TYPE_VIDEO: {
                InteractionApiHelper.sendOperationTypeNine(context, params.getNewsId());
                break;
            }
            case TYPE_LIVE: {
                InteractionApiHelper.sendOperationTypeTen(context, params.getNewsId());
                break;
            }
            case TYPE_SPECIAL: {
                InteractionApiHelper.sendOperationTypeEleven(context, params.getNewsId());
                break;
            }
            default: {
                InteractionApiHelper.sendOperationTypeOne(context, params.getNewsId());
                break;
            }
        }
        // 5: 阅读新闻对应的积分任务类型
        PointTaskManager.getInstance().doMemberPoint(
                context, 5, new TaskSubmitInfo(params.getNewsId()));
    }
}
