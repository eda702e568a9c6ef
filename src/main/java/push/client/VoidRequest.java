/*
 * Completes its ApiRequest's task with null when the reply code matches SUCCESS and fails it with
 * the ApiException otherwise; a null exception is read as ERROR_UNKNOWN, so it fails too.
 */
package push.client;

import com.hihonor.push.framework.aidl.IMessageEntity;
import com.hihonor.push.sdk.common.data.ApiException;
import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class VoidRequest extends ApiRequest<Void> {
    public VoidRequest(String str, IMessageEntity iMessageEntity) {
        super(str, iMessageEntity);
    }

    @Override
    public void onResult(ApiException apiException, Object obj) {
        if (apiException == null) {
            apiException = HonorPushErrorEnum.ERROR_UNKNOWN.toApiException();
        }
        if (apiException.getErrorCode() == HonorPushErrorEnum.SUCCESS.getErrorCode()) {
            this.task.setResult(null);
        } else {
            apiException.getErrorCode();
            this.task.setException(apiException);
        }
    }
}
