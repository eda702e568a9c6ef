/*
 * Adds a session Cookie header, built from SessionCookies, to each outgoing OkHttp request before
 * passing it on.
 */
package com.mivefen.base.network;

import com.mivefen.base.tool.FsLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {


        Request.Builder builder = chain.request().newBuilder();
        // Values are read at each call, so updates to SessionCookies apply to the next request.
        String cookie = "JSESSIONID=" + SessionCookies.jsessionId + ";"
                + "rememberMe=" + SessionCookies.rememberMe + ";v=2;ZIMEIUSER=" + SessionCookies.zimeiUser;
        builder.addHeader("Cookie", cookie);
        FsLog.logLong("-------------AddCookiesInterceptor");
        return chain.proceed(builder.build());
    }
}
