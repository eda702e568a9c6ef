/*
 * Sends this feature's REST requests through the API service from NewsApiClient. Each request runs
 * on RxJava's io scheduler and is observed on the Android main thread, so callbacks and toasts run
 * on the UI thread. Most table-based calls put table_id and table_type into a map and share one
 * response rule: if data is non-null and code > 0, the data goes to onSuccess; otherwise onFailure
 * gets the data and the server message is shown as a toast. A transport error gives
 * onFailure(null) and a generic toast. Chat sends run as a chain: uploadChatPhotos compresses the
 * photo or passes it through, uploadChatImageAndSend fetches upload parameters, and
 * uploadChatMessage posts the multipart form.
 */
package com.mivefen.interfacetoolkit.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.R;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.BackgroundTaskManager.BackgroundTaskCallback;
import com.mivefen.base.longtime.runnable.PhotoCompressTask;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.MediaUriUtils;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumnResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.model.upload.FeiHongUploadParams;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import okhttp3.MultipartBody;

/**
 * Has only static methods and no fields, so calls share no state and can be made in any order. The
 * only ordered flow is the chat chain, where each step starts from the previous step's callback.
 */
public class InteractionApiHelper {

    /**
     * Sets table_type to "1" and passes the host id as table_id to queryOperatorStatus, which
     * posts to createUserShared and reports the outcome on the main thread.
     */
    public static void queryOperatorTypeOne(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        queryOperatorStatus(context, "1", sourceHostId, resultCallback);
    }

    /**
     * Records code 9 against targetId through sendOperation and returns nothing to the caller.
     */
    public static void sendOperationTypeNine(Context context, String targetId) {
        sendOperation(context, 9, targetId);
    }

    /**
     * Shared by the four sendOperationType wrappers, with codes 1, 9, 10 and 11. The code is an
     * int here, while the other requests send String table types. It goes to createVisitLog with
     * targetId, and because there is no callback, the response is only logged.
     */
    private static void sendOperation(Context context, int typeCode, String targetId) {
        // subscribeOn(io) keeps the request off the main thread and observeOn(mainThread) delivers
        // the observer's calls on the UI thread. The Disposable passed to onSubscribe is not
        // stored, so the request is not tied to the caller's lifecycle.
        NewsApiClient.getApiService(context)
                .createVisitLog(typeCode, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<Object> resultBean) {

                        // The body is only logged and nothing else reads it.
                        FsLog.logLong(resultBean.toString());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are logged and go no further, and no caller is told.
                        FsLog.logLong(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * Code 11 through sendOperation, with no result returned.
     */
    public static void sendOperationTypeEleven(Context context, String targetId) {
        sendOperation(context, 11, targetId);
    }

    /**
     * Code 1 through sendOperation, with no result returned.
     */
    public static void sendOperationTypeOne(Context context, String targetId) {
        sendOperation(context, 1, targetId);
    }

    /**
     * Code 10 through sendOperation, with no result returned.
     */
    public static void sendOperationTypeTen(Context context, String targetId) {
        sendOperation(context, 10, targetId);
    }

    /**
     * Sends the user's subscribed column order as one delimited string under the key new_order,
     * then reports the response. The loop calls getSubscribe() on every pass, so that list must be
     * non-null. An empty list sends an empty new_order.
     */
    public static void updateChannelOrder(Context context, ChangShaTabChannelColumnResultBean changShaTabChannelColumnResultBean, ResultCallback<Object> resultCallback) {
        StringBuilder builder = new StringBuilder();
        ChangShaTabChannelColumn changShaTabChannelColumn;
        // Non-fixed column ids, each followed by "|"
        for (int i = 0; i < changShaTabChannelColumnResultBean.getSubscribe().size(); i++) {
            changShaTabChannelColumn = changShaTabChannelColumnResultBean.getSubscribe().get(i);
            // Any isFixed value other than 1 counts as movable. Example: client ids 3 (isFixed 0),
            // 5 (isFixed 1) and 8 (isFixed 0) produce new_order "3|8|", trailing separator
            // included.
            if (changShaTabChannelColumn.getIsFixed() != 1) {
                builder.append(changShaTabChannelColumn.getClientColumnId());
                builder.append("|");
            }
        }
        // The order string is the only parameter, so the server gets the full sequence each time
        // rather than a single move.
        Map<String, Object> params = new HashMap<>();
        params.put("new_order", builder.toString());
        NewsApiClient.getApiService(context)
                .modifyClientUserColumn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<Object> changShaCommonItemResultBean) {

                        // Tracks the click with the response code before returning the whole
                        // response wrapper rather than its data. There is no code check, so any
                        // parsed body reaches onSuccess.
                        FSMediaStatisticHelper.trackSubscriptionManageClick(context, changShaCommonItemResultBean.getCode());
                        resultCallback.onSuccess(changShaCommonItemResultBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        resultCallback.onSuccess(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts table_id and table_type to createUserShared. Its observer sets the pattern repeated
     * through this class: a strictly positive code means success, anything else means failure plus
     * a toast, and a transport error gives onFailure(null) plus a generic toast.
     */
    private static void queryOperatorStatus(Context context, String type, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", id);
        params.put("table_type", type);
        NewsApiClient.getApiService(context)
                .createUserShared(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        // A null body or null data ends the call silently: neither callback fires
                        // and no toast appears, so a caller waiting on resultCallback gets
                        // nothing.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            // Only a code above zero is success. A code of 0 or below sends the
                            // same data to onFailure and shows the server's error message as a
                            // centred toast.
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                // The toast is shown even when resultCallback is null, so a caller
                                // that passes null still gives the user feedback.
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            // A transport or parse error has no body, so onFailure receives null.
                            // Callers can tell this apart from a rejected response, which passes
                            // non-null data.
                            resultCallback.onFailure(null);
                        }
                        // Shows the fixed error_message resource, not the exception text.
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same parameters and response handling as queryOperatorStatus, but sent to
     * deleteUserFavorite. Reached through fetchOperatorTypeTen (type 10) and queryOperatorTypeTwo
     * (type 2).
     */
    private static void fetchOperatorStatus(Context context, String type, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", id);
        params.put("table_type", type);
        NewsApiClient.getApiService(context)
                .deleteUserFavorite(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        // As above, null data fires no callback, code > 0 means onSuccess, and
                        // anything else means onFailure plus the server message.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends table type 9 through postOperatorStatus, which posts to cancelAgreeLog.
     */
    public static void queryOperatorTypeNine(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorStatus(context, "9", sourceHostId, resultCallback);
    }

    /**
     * Sends only source_host_id, with no table type, to deleteUserSourceHost.
     * fetchSourceHostOperator builds the same map for createUserSourceHost.
     */
    public static void queryOperatorBySourceHost(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_host_id", sourceHostId);
        NewsApiClient.getApiService(context)
                .deleteUserSourceHost(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        // Same null-data and code > 0 rules as the table-based requests, even
                        // though the parameters differ.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts table_id and table_type to cancelAgreeLog. Reached through queryOperatorTypeNine,
     * queryOperatorTypeTen, queryOperatorTypeEleven and queryOperatorStatusTypeOne with types 9,
     * 10, 11 and 1.
     */
    private static void postOperatorStatus(Context context, String type, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", id);
        params.put("table_type", type);
        NewsApiClient.getApiService(context)
                .cancelAgreeLog(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        // Response handling matches queryOperatorStatus: null data is ignored,
                        // code > 0 goes to onSuccess, anything else goes to onFailure with a
                        // toast.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Table type 10 through postOperatorStatus, which posts to cancelAgreeLog.
     */
    public static void queryOperatorTypeTen(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorStatus(context, "10", sourceHostId, resultCallback);
    }

    /**
     * Table type 11 through postOperatorStatus, which posts to cancelAgreeLog.
     */
    public static void queryOperatorTypeEleven(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorStatus(context, "11", sourceHostId, resultCallback);
    }

    /**
     * Table type 1 through postOperatorStatus, taking a plain id as table_id.
     */
    public static void queryOperatorStatusTypeOne(Context context, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorStatus(context, "1", id, resultCallback);
    }

    /**
     * Adds a constant site_id to the table id and type and posts to createUserFavorite. Callers
     * are querySiteOperatorTypeTen (type 10) and querySiteOperatorTypeTwo (type 2).
     */
    private static void querySiteOperatorStatus(Context context, String type, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        // site_id is fixed at "1" here and in both comment requests. The other table-based
        // requests send no site_id.
        params.put("site_id", "1");
        params.put("table_id", id);
        params.put("table_type", type);
        NewsApiClient.getApiService(context)
                .createUserFavorite(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a reply under parentId with table_type "7". postNewsComment posts to the same
     * createComment call with type "9" and no comment_parent_id, so the parent key and the type
     * separate the two. On success the created comment item is returned.
     */
    public static void postCommentReply(Context context, String content, String tableId, String parentId, ResultCallback<ChangShaNewsCommentItem> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", tableId);
        params.put("comment_parent_id", parentId);
        params.put("content", content);
        params.put("table_type", "7");
        params.put("site_id", "1");
        NewsApiClient.getApiService(context)
                .createComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsCommentItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsCommentItem> changShaCommonItemResultBean) {
                        // On success the caller receives the created ChangShaNewsCommentItem. A
                        // rejected reply passes that same data to onFailure.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Type 9 through postOperatorWithLogin, with need_login set to "0".
     */
    public static void sendOperatorNoLoginTypeNine(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorWithLogin(context, "9", "0", sourceHostId, resultCallback);
    }


    /**
     * Builds a multipart form with an optional UploadFilePath[0] from the upload params, followed
     * by ChatRoomId, CreatorNickname and ChatContent, and posts it to createChatRoomMessage.
     * Called from uploadChatImageAndSend, which passes null params when there is no image.
     */
    private static void uploadChatMessage(Context context, FeiHongUploadParams params,
                                          int chatRoomId, String creatorName,
                                          String chatContent, List<String> imageUrls, ResultCallback<Object> resultCallback) {

        MultipartBody.Builder uploadBuilder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, so each part is sent as a named field.
        uploadBuilder.setType(MultipartBody.FORM);

        // The file-path part is added only when params exist and hold a non-empty image url. A
        // text-only message leaves the field out instead of sending an empty value.
        if (params != null && !TextUtils.isEmpty(params.getImageUrl())) {
            uploadBuilder.addFormDataPart("UploadFilePath[0]", params.getImageUrl());
        }
        // The room id is an int and is turned into text because form parts carry strings.
        uploadBuilder.addFormDataPart("ChatRoomId", String.valueOf(chatRoomId));
        uploadBuilder.addFormDataPart("CreatorNickname", creatorName);
        uploadBuilder.addFormDataPart("ChatContent", chatContent);

        NewsApiClient.getApiService(context)
                .createChatRoomMessage(uploadBuilder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeiHongResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FeiHongResultBean<Object> feiHongUploadChatContentResultBeanFeiHongResultBean) {
                        if (feiHongUploadChatContentResultBeanFeiHongResultBean != null && feiHongUploadChatContentResultBeanFeiHongResultBean.getData() != null) {
                            // This response type uses getResultCode with a threshold of -1, so a
                            // result code of 0 counts as success here, while the other responses
                            // need code > 0. Example: resultCode 0 goes to onSuccess, and
                            // resultCode -1 goes to onFailure.
                            if (feiHongUploadChatContentResultBeanFeiHongResultBean.getResultCode() > -1) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(feiHongUploadChatContentResultBeanFeiHongResultBean.getData());
                                }
                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(feiHongUploadChatContentResultBeanFeiHongResultBean.getData());
                                }
                            }
                            // The server message is shown after either branch, including success,
                            // but still only when data is non-null.
                            ToastUtils2.showCenterToast(context, feiHongUploadChatContentResultBeanFeiHongResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        // Transport errors follow the class-wide rule: onFailure(null) plus the
                        // generic error toast.
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends source_host_id to createUserSourceHost, paired with queryOperatorBySourceHost.
     * Success, failure and error handling match the table-based requests.
     */
    public static void fetchSourceHostOperator(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("source_host_id", sourceHostId);
        NewsApiClient.getApiService(context)
                .createUserSourceHost(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a gift for the room as a plain map rather than multipart. The sender's identity comes
     * from stored preferences, not from parameters.
     */
    public static void sendChatRoomGift(Context context, int chatRoomId, int chatRoomGiftSettingId, ResultCallback<Object> resultCallback) {

        Map<String, Object> params = new HashMap<>();
        params.put("ChatRoomId", chatRoomId);
        // UnloginUID is read with an empty-string default, so the key is still sent when nothing
        // has been stored.
        params.put("UnloginUID", PreferenceStore.getInstance(context).getString("UnloginUID", ""));
        String nickname = PreferenceStore.getInstance(context).getString("nickname", "");
        // An empty or missing stored nickname is replaced by a fixed placeholder name, so
        // CreatorNickname is never blank.
        params.put("CreatorNickname", TextUtils.isEmpty(nickname) ? "游客" : nickname);
        params.put("ChatRoomGiftSettingId", chatRoomGiftSettingId);

        NewsApiClient.getApiService(context)
                .createLiveGift(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeiHongResultBean<Object>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FeiHongResultBean<Object> feiHongUploadChatContentResultBeanFeiHongResultBean) {
                        if (feiHongUploadChatContentResultBeanFeiHongResultBean != null && feiHongUploadChatContentResultBeanFeiHongResultBean.getData() != null) {
                            // Same result-code rule as uploadChatMessage: a resultCode of 0 or
                            // more is success.
                            if (feiHongUploadChatContentResultBeanFeiHongResultBean.getResultCode() > -1) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(feiHongUploadChatContentResultBeanFeiHongResultBean.getData());
                                }
                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(feiHongUploadChatContentResultBeanFeiHongResultBean.getData());
                                }
                            }
                            // The server message is shown whether the gift succeeded or not, as
                            // long as data is non-null.
                            ToastUtils2.showCenterToast(context, feiHongUploadChatContentResultBeanFeiHongResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            // Errors pass e.toString() to onFailure and show no toast, so the
                            // caller alone decides what the user sees.
                            resultCallback.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts table_id, table_type and need_login to createAgreeLog. All four public callers pass
     * need_login "0", and like table_type it is sent as a String.
     */
    private static void postOperatorWithLogin(Context context, String type, String isLoginType, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", id);
        params.put("table_type", type);
        params.put("need_login", isLoginType);
        NewsApiClient.getApiService(context)
                .createAgreeLog(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaUserNormalOperatorResultBean> changShaCommonItemResultBean) {
                        // Null data fires no callback, code > 0 means onSuccess, and anything else
                        // means onFailure plus the server's message.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Table type 10 through fetchOperatorStatus, which posts to deleteUserFavorite.
     */
    public static void fetchOperatorTypeTen(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        fetchOperatorStatus(context, "10", sourceHostId, resultCallback);
    }

    /**
     * Sends in two steps. With a non-empty url list, it fetches upload params for the first entry
     * only, then posts the message with them. With a null or empty list, it posts at once with
     * null params, which makes the message text-only. Entries after the first are never sent.
     */
    public static void uploadChatImageAndSend(Context context,
                                              int chatRoomId, String creatorName,
                                              String chatContent, List<String> imageUrls, ResultCallback<Object> resultCallback) {
        if (imageUrls != null && imageUrls.size() > 0) {
            ImageUploadHelper.fetchUploadParams(context, imageUrls.get(0), new ResultCallback<FeiHongUploadParams>() {
                @Override
                public void onSuccess(FeiHongUploadParams object) {

                    // The message is posted only after the params arrive, so UploadFilePath[0]
                    // takes the image url from the returned params, not from imageUrls.
                    uploadChatMessage(context, object, chatRoomId,
                            creatorName,
                            chatContent, imageUrls, resultCallback);
                }

                @Override
                public void onFailure(FeiHongUploadParams object) {
                    // A failed param fetch ends the chain and no message is posted. Inside the
                    // same null check the caller gets onFailure(null) and the generic error toast.
                    if (resultCallback != null) {
                        resultCallback.onFailure(null);
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }
                }
            });
        } else {
            // No image, so the text is sent at once without the param fetch.
            uploadChatMessage(context, null, chatRoomId,
                    creatorName,
                    chatContent, imageUrls, resultCallback);
        }
    }

    /**
     * Entry point for text-only messages. Passing null urls makes uploadChatImageAndSend skip the
     * param fetch.
     */
    public static void uploadChatText(Context context,
                                      int chatRoomId, String creatorName, String chatContent, ResultCallback<Object> resultCallback) {

        uploadChatImageAndSend(context, chatRoomId, creatorName, chatContent, null, resultCallback);
    }

    /**
     * Sends the first photo in the list along with the chat text. A null or empty list returns
     * with no request and no callback. A GIF is sent by its original path, and any other image is
     * compressed on a background task first.
     */
    public static void uploadChatPhotos(Context context,
                                        int chatRoomId, String creatorName, String chatContent, List<Photo> photos, ResultCallback<Object> resultCallback) {

        if (photos != null && photos.size() > 0) {
            // The extension is taken from the first photo's path after it is resolved through
            // MediaUriUtils.
            String fileExtension = MediaUriUtils.getFileExtension(context, MediaUriUtils.parseFileUri(context, photos.get(0).path));
            // The comparison is exact against lowercase "gif", so the branch depends on what
            // getFileExtension returns. A GIF skips compression and is sent unchanged.
            boolean isGif = (TextUtils.equals(fileExtension, "gif"));
            if (isGif) {
                List<String> photoUrls = new ArrayList<>();
                photoUrls.add(photos.get(0).path);
                uploadChatImageAndSend(context, chatRoomId, creatorName, chatContent, photoUrls, resultCallback);
            } else {
                // The compression result decides the url list: a non-empty String becomes its only
                // entry, and anything else leaves it empty. With an empty list,
                // uploadChatImageAndSend posts the message without an image.
                PhotoCompressTask photoCompressTask = new PhotoCompressTask(context, photos.get(0), new BackgroundTaskCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        List<String> photoUrls = new ArrayList<>();
                        if (object != null && object instanceof String) {
                            String photoUrl = (String) object;
                            if (photoUrl.length() > 0) {
                                photoUrls.add(photoUrl);
                            }
                        }
                        uploadChatImageAndSend(context, chatRoomId, creatorName, chatContent, photoUrls, resultCallback);
                    }

                    @Override
                    public void onFailure(String exception) {

                        if (resultCallback != null) {
                            // A compression failure passes the exception string to onFailure and
                            // posts nothing. No toast is shown on this path.
                            resultCallback.onFailure(exception);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
                // Nothing runs until the task is submitted, and the send continues from its
                // callback. This method therefore returns before the message is posted.
                BackgroundTaskManager.getInstance().submit(photoCompressTask);
            }
        }
    }

    /**
     * Table type 10 through querySiteOperatorStatus, which posts to createUserFavorite with
     * site_id "1".
     */
    public static void querySiteOperatorTypeTen(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        querySiteOperatorStatus(context, "10", sourceHostId, resultCallback);
    }

    /**
     * Type 10 through postOperatorWithLogin, with need_login "0".
     */
    public static void sendOperatorTypeTen(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorWithLogin(context, "10", "0", sourceHostId, resultCallback);
    }

    /**
     * Posts a top-level comment with table_type "9" and site_id "1" to createComment. Replies go
     * through postCommentReply, which adds comment_parent_id and uses type "7".
     */
    public static void postNewsComment(Context context, String content, String tableId, ResultCallback<ChangShaNewsCommentItem> resultCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", tableId);
        params.put("content", content);
        params.put("table_type", "9");
        params.put("site_id", "1");
        NewsApiClient.getApiService(context)
                .createComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsCommentItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsCommentItem> changShaCommonItemResultBean) {
                        // Null data fires no callback. Otherwise a code above zero returns the
                        // created comment, and a code of zero or below returns it to onFailure
                        // with a toast.
                        if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                            if (changShaCommonItemResultBean.getCode() > 0) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(changShaCommonItemResultBean.getData());
                                }

                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(changShaCommonItemResultBean.getData());
                                }
                                ToastUtils2.showCenterToast(context, changShaCommonItemResultBean.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        if (resultCallback != null) {
                            resultCallback.onFailure(null);
                        }
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.error_message));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Type 11 through postOperatorWithLogin, with need_login "0".
     */
    public static void sendOperatorTypeEleven(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorWithLogin(context, "11", "0", sourceHostId, resultCallback);
    }

    /**
     * Table type 2 through fetchOperatorStatus, which posts to deleteUserFavorite.
     */
    public static void queryOperatorTypeTwo(Context context, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        fetchOperatorStatus(context, "2", id, resultCallback);
    }

    /**
     * Table type 2 through querySiteOperatorStatus, which posts to createUserFavorite with site_id
     * "1".
     */
    public static void querySiteOperatorTypeTwo(Context context, String id, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        querySiteOperatorStatus(context, "2", id, resultCallback);
    }

    /**
     * Type 1 through postOperatorWithLogin, with need_login "0".
     */
    public static void sendOperatorTypeOne(Context context, String sourceHostId, ResultCallback<ChangShaUserNormalOperatorResultBean> resultCallback) {
        postOperatorWithLogin(context, "1", "0", sourceHostId, resultCallback);
    }

}
