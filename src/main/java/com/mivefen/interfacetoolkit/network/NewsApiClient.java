/*
 * Builds one Retrofit instance and the NewsApiService made from it, and caches both in static
 * fields so every caller shares the same OkHttp client. getApiService is the entry point. On first
 * use it calls buildRetrofit, which loads the stored session cookie values, installs the cookie,
 * header and logging interceptors and a Gson with a custom adapter, then binds everything to the
 * evt-api base URL. getUserAgent supplies the escaped User-Agent sent with every request.
 */
package com.mivefen.interfacetoolkit.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivefen.base.converter.GsonConverterFactory;
import com.mivefen.base.network.AddCookiesInterceptor;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.ResponseCookieInterceptor;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.FsLog;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultAdapter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.tencent.smtt.sdk.WebSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** News API 客户端  */

public class NewsApiClient {
    /** 主要API基础地址（evt-api域名）  */
    public static String EVT_API_BASE_URL = "https://evt-api.newsportal.example/";
    /** Web域名基础地址  */
    public static final String WEB_BASE_URL = "https://www.newsportal.example/";

    private static NewsApiService apiService;
    private static Retrofit retrofit;

    public static NewsApiService getApiService(final Context context) {
        if (apiService == null) {
            synchronized (NewsApiService.class) {
                apiService = buildRetrofit(context).create(NewsApiService.class);
            }
        }
        return apiService;
    }

    private static Retrofit buildRetrofit(final Context context) {
        if (retrofit == null) {
            synchronized (Retrofit.class) {
                //日志显示级别
                HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
                //新建log拦截器
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        FsLog.logDebug("fsnews", "=======Message:" + message);
                    }
                });
                loggingInterceptor.setLevel(level);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Loads the stored values into SessionCookies once, while the client is built, so
                // they are in place before the first request.
                SessionCookies.jsessionId = AppSettings.getString(context, "JSESSIONID");
                SessionCookies.rememberMe = AppSettings.getString(context, "rememberMe");

                builder.addNetworkInterceptor(new ResponseCookieInterceptor());
                builder.addNetworkInterceptor(new AddCookiesInterceptor());
                // This interceptor keeps the Context from the first getApiService call and
                // recomputes the User-Agent on every request. Later calls with another Context
                // change nothing.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // removeHeader comes first because addHeader appends. Without it, any
                        // User-Agent already on the request would be sent alongside this one.
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", getUserAgent(context))
                                .addHeader("Referer", "http://api.newsportal.example/")
                                .build());
                    }
                });
                // The logger is added after the header interceptor, so logged requests show the
                // User-Agent and Referer. As an application interceptor it does not see headers
                // that the network interceptors add.
                builder.addInterceptor(loggingInterceptor);
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Responses of type ChangShaNewsItemResultBean are decoded through the registered
                // adapter instead of by reflection.
                Gson gson = gsonBuilder.registerTypeAdapter(ChangShaNewsItemResultBean.class, new ChangShaNewsItemResultAdapter()).create();

                // EVT_API_BASE_URL is read only here. Reassigning it after the first build has no
                // effect on the cached instance.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(EVT_API_BASE_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.withGson(gson))
                        .client(builder.build())
                        .build();
                NewsApiClient.retrofit = retrofit;
            }
        }
        return retrofit;
    }

    public static String getUserAgent(Context context) {
        String userAgent = "";
        // Below API 17, or when the default WebView lookup throws, the JVM http.agent property is
        // used instead.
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

        // 非可打印ASCII字符转义为\\uXXXX形式
        int lengthSum = userAgent.length();
        for (int index = 0; index < lengthSum; index++) {
            char ch = userAgent.charAt(index);
            if (ch > 0x1f && ch < 0x7f) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }
}
