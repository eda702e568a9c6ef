/*
 * Builds and caches one Retrofit service for the social circle API. On first use, getService
 * creates the SocialCircleApi proxy from buildRetrofit. buildRetrofit seeds session cookies from
 * stored settings and assembles an OkHttp client with cookie, header and logging interceptors.
 * Later calls return the cached instance and ignore their Context. The Context from the first call
 * stays captured by the header interceptor, which rebuilds the User-Agent on every request.
 */
package com.mivefen.socialcircle.network;

import android.content.Context;
import android.os.Build;

import com.mivefen.base.converter.GsonConverterFactory;
import com.mivefen.base.network.AddCookiesInterceptor;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.ResponseCookieInterceptor;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.FsLog;
import com.tencent.smtt.sdk.WebSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    private static String BASE_URL = "https://api.portal.example/";
    private static Retrofit retrofit;
    private static SocialCircleApi service;

    /**
     * 获取用户Agent
     */
    static String getUserAgent(Context context) {
        return buildUserAgent(context);
    }

    /**
     * 使用单例方式获取Service
     */
    public static SocialCircleApi getService(final Context context) {
        if (service == null) {
            synchronized (SocialCircleApi.class) {
                service = buildRetrofit(context).create(SocialCircleApi.class);
            }
        }
        return service;
    }

    private static Retrofit buildRetrofit(final Context context) {
        if (retrofit == null) {
            synchronized (Retrofit.class) {
                //添加日志拦截器
                HttpLoggingInterceptor.Level levels = HttpLoggingInterceptor.Level.BODY;
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        FsLog.logDebug("fsnews", "=======Message:" + message);
                    }
                });
                loggingInterceptor.setLevel(levels);

                //client配置
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                // Stored JSESSIONID and rememberMe values are copied into the static
                // SessionCookies fields only here, when the client is first built.
                String jsessionId = AppSettings.getString(context, "JSESSIONID");
                String rememberMe = AppSettings.getString(context, "rememberMe");
                SessionCookies.jsessionId = jsessionId;
                SessionCookies.rememberMe = rememberMe;
                // These run as network interceptors, after the application interceptors below, so
                // any headers they add are not seen by the logging interceptor.
                client.addNetworkInterceptor(new ResponseCookieInterceptor());
                client.addNetworkInterceptor(new AddCookiesInterceptor());

                //替换User-Agent并添加Referer
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request requestNew = request.newBuilder()
                                .removeHeader("User-Agent")//移除旧的
                                .addHeader("User-Agent", getUserAgent(context))//添加真正的请求头
                                .addHeader("Referer", "http://api.portal.example/")
                                .build();
                        return chain.proceed(requestNew);
                    }
                });
                // Added after the header interceptor, so the logged request already carries the
                // replaced User-Agent and the Referer; BODY level logs full request and response
                // bodies.
                client.addInterceptor(loggingInterceptor);

                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client.build())
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * Prefers the WebView default user agent and falls back to the http.agent system property on
     * older SDKs or on an exception. It then escapes characters that OkHttp rejects in header
     * values.
     */
    private static String buildUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
