/*
 * Declares one upload call that posts a caller-built body to the root path of the upload host and
 * returns an Observable result.
 */
package com.mivefen.interfacetoolkit.network;

import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadApi {

    @POST("/")
    Observable<ChangShaCommonListResultBean<Object>> upload(@Body RequestBody file);

}
