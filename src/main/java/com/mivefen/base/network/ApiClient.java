/*
 * Lazily builds one Retrofit ApiService for the whole process and hands the same instance to every
 * caller. Building first restores the stored JSESSIONID and rememberMe into SessionCookies, so the
 * first requests already carry them. It then wires an OkHttp client with the cookie interceptors,
 * a per-request User-Agent rewrite and body logging. The base URL is read from AppConfig.baseUrl
 * only once, when the client is built.
 */
package com.mivefen.base.network;

import android.content.Context;

import com.mivefen.base.config.AppConfig;
import com.mivefen.base.converter.GsonConverterFactory;
import com.mivefen.base.tool.FsLog;
import com.tencent.smtt.sdk.WebSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Client of the app's own API (ApiService) at AppConfig.baseUrl. Built once on first use, with
 * the same cookie handling as the other clients; set AppConfig.baseUrl before the first call.
 */
public class ApiClient {
    private static ApiService apiService;

    private ApiClient() {
    }

    /**
     * Double-checked locking means only the first caller builds the service. Later callers skip
     * the lock and get the cached instance.
     */
    public static ApiService getService(final Context context) {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    // The application context is passed on, so the interceptor that reads it keeps
                    // no Activity alive.
                    apiService = build(context.getApplicationContext()).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Same result as getService.
     */
    public static ApiService getApiService(Context context) {
        return getService(context);
    }

    private static Retrofit build(final Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                FsLog.logDebug("fsnews", "=======Message:" + message);
            }
        });
        // BODY logs the headers and full bodies of every request and response through FsLog at
        // debug level.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Must run before the client is built, so the values saved by ResponseCookieInterceptor in
        // an earlier run are present for the first requests.
        SessionCookies.jsessionId = AppSettings.getString(context, "JSESSIONID");
        SessionCookies.rememberMe = AppSettings.getString(context, "rememberMe");
        // Network interceptors run in the order they are added. The outer
        // ResponseCookieInterceptor therefore sees the final response after AddCookiesInterceptor
        // has run.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new ResponseCookieInterceptor())
                .addNetworkInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The default User-Agent is removed first, so the request carries exactly
                        // one agent header. userAgent() is evaluated anew for every request.
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", userAgent(context))
                                .build());
                    }
                })
                .addInterceptor(logging)
                .build();
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended when
        // missing. For example, "host/api" becomes "host/api/", and "host/api/" is kept as is.
        String baseUrl = AppConfig.baseUrl.endsWith("/") ? AppConfig.baseUrl : AppConfig.baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * The WebView's default agent (or http.agent), non-ASCII characters escaped as \\uXXXX since
     * header values must be ASCII.
     */
    private static String userAgent(Context context) {
        // If WebSettings throws anything, the JVM's http.agent property is used instead.
        String agent;
        try {
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            agent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null agent into the text "null", so the loop never fails.
        for (char ch : String.valueOf(agent).toCharArray()) {
            if (ch > 0x1f && ch < 0x7f) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }
}
