/*
 * Lazily builds one Retrofit service for the news search host and keeps it, with its Retrofit
 * instance, in static fields for the life of the process. createRetrofit loads saved session
 * cookies into SessionCookies and adds cookie network interceptors. It also rewrites User-Agent
 * and Referer on each request, logs full bodies at debug level, and parses JSON with a Gson that
 * carries a custom news item adapter.
 */
package com.mivefen.interfacetoolkit.network;

import android.content.Context;
import android.os.Build;

import com.mivefen.base.network.AddCookiesInterceptor;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.ResponseCookieInterceptor;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.FsLog;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultAdapter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.smtt.sdk.WebSettings;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NewsSearchClient {


    /**
     * Only a value assigned before the first createRetrofit call is used, because the built
     * Retrofit instance is cached.
     */
    public static String SEARCH_BASE_URL = "https://so.news.example/";
    private static Retrofit retrofit;
    private static NewsSearchApi searchService;


    /**
     * After the first call the cached service is returned and the Context argument is not used.
     */
    public static NewsSearchApi getSearchService(Context context) {
        if(searchService == null) {
            synchronized (NewsSearchApi.class) {
                    searchService = createRetrofit(context).create(NewsSearchApi.class);
            }
        }
        return searchService;
    }

    /**
     * Shares the Retrofit.class lock with UploadServiceClient. The header interceptor reads the
     * captured context again on every request.
     */
    private static Retrofit createRetrofit(final Context context) {
        if (retrofit == null) {
            synchronized (Retrofit.class) {
                HttpLoggingInterceptor.Level type = HttpLoggingInterceptor.Level.BODY;
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                        new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {
                                FsLog.logDebug("newsapp","=======Message:" + message);
                            }
                        });
                loggingInterceptor.setLevel(type);

                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                //本地自动保存保存Cookie，用于保持登录
                SessionCookies.jsessionId = AppSettings.getString(context, "JSESSIONID");
                SessionCookies.rememberMe = AppSettings.getString(context, "rememberMe");
                // SessionCookies is static and UploadServiceClient writes the same two fields, so
                // whichever client is built later reloads them from AppSettings.
                httpClient.addNetworkInterceptor(new ResponseCookieInterceptor());
                httpClient.addNetworkInterceptor(new AddCookiesInterceptor());
                // Application interceptors run in the order added, so this rewrite runs before the
                // logging interceptor and the logged request already carries the new headers.
                httpClient.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder()
                                .removeHeader("User-Agent")
                                //使用我们自己的User-Agent
                                .addHeader("User-Agent", getUserAgent(context))
                                .addHeader("Referer", "http://api.news.example/");
                        return chain.proceed(requestBuilder.build());
                    }
                });
                httpClient.addInterceptor(loggingInterceptor);

                // Only ChangShaNewsItemResultBean uses the custom adapter; every other type is
                // mapped by Gson's default reflection.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(ChangShaNewsItemResultBean.class,new ChangShaNewsItemResultAdapter())
                        .create();

                retrofit = new Retrofit.Builder()
                        .baseUrl(SEARCH_BASE_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(com.mivefen.base.converter.GsonConverterFactory.withGson(gson))
                        .client(httpClient.build())
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * Takes the WebSettings default user agent on API 17 and above, and the http.agent system
     * property below that or when the lookup throws.
     */
    public static String getUserAgent(Context context) {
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
        // Every character at or below 0x1F or at or above 0x7F is written as a backslash, the
        // letter u and four hex digits, keeping the header ASCII-only as OkHttp requires. For
        // example, a tab becomes backslash-u0009 and é becomes backslash-u00e9.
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
