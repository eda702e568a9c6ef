/*
 * Turns the reply to an ApiRequest into a completion of its task: a success code with a
 * BooleanResult payload sets that result, and anything else fails the task with an ApiException.
 */
package push.client;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.framework.aidl.entity.BooleanResult;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class BooleanRequest extends ApiRequest<BooleanResult> {
    public BooleanRequest(String str, IMessageEntity iMessageEntity) {
        super(str, iMessageEntity);
    }

    @Override
    public void onResult(ApiException apiException, Object obj) {
        // A missing exception counts as an unknown error, not as success, so the code check below
        // never sees null.
        if (apiException == null) {
            apiException = HonorPushErrorEnum.ERROR_UNKNOWN.toApiException();
        }
        if (apiException.getErrorCode() == HonorPushErrorEnum.SUCCESS.getErrorCode()) {
            if (obj instanceof BooleanResult) {
                this.task.setResult((BooleanResult) obj);
                return;
            } else {
                apiException = HonorPushErrorEnum.ERROR_INTERNAL_ERROR.toApiException();
            }
        }
        apiException.getErrorCode();
        this.task.setException(apiException);
    }
}
