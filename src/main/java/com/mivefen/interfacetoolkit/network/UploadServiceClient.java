/*
 * Lazily creates one Retrofit UploadApi for the upload host and caches both it and the Retrofit
 * instance in static fields. The HTTP stack matches NewsSearchClient's: saved cookies are loaded
 * into SessionCookies, cookie network interceptors are added, User-Agent and Referer are
 * rewritten, debug logging runs at body level, and Gson carries the news item adapter. UploadApi's
 * result is parsed with Object as its item type.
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

public class UploadServiceClient {

    /**
     * The base URL has no path, so UploadApi's "/" resolves to the host root; a new value only
     * counts if it is set before the first createRetrofit call.
     */
    public static String UPLOAD_BASE_URL = "https://upload.oss.example";
    private static Retrofit retrofit;
    private static UploadApi uploadService;


    /**
     * The Context is needed only on the first call, when the Retrofit instance and the service are
     * built; later calls return the cached service.
     */
    public static UploadApi getUploadService(Context context) {
        if(uploadService == null) {
            synchronized (UploadApi.class) {
                uploadService = createRetrofit(context).create(UploadApi.class);
            }
        }
        return uploadService;
    }

    /**
     * Runs under the same Retrofit.class lock as NewsSearchClient.createRetrofit, so the two
     * builds never run at once, though each client still gets its own Retrofit instance.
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
                // These network interceptors see each request as it is sent on the wire, after the
                // application interceptors added below have run.
                httpClient.addNetworkInterceptor(new ResponseCookieInterceptor());
                httpClient.addNetworkInterceptor(new AddCookiesInterceptor());
                // Replaces any User-Agent set on the request and adds a Referer, calling
                // getUserAgent for each request rather than caching the value.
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
                // At BODY level the headers and bodies of each call go to FsLog under the newsapp
                // tag.
                httpClient.addInterceptor(loggingInterceptor);

                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(ChangShaNewsItemResultBean.class,new ChangShaNewsItemResultAdapter())
                        .create();

                retrofit = new Retrofit.Builder()
                        .baseUrl(UPLOAD_BASE_URL)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(com.mivefen.base.converter.GsonConverterFactory.withGson(gson))
                        .client(httpClient.build())
                        .build();
            }
        }
        return retrofit;
    }

    /**
     * The agent string comes from WebSettings on API 17 and above, falling back to the http.agent
     * property on older versions or when that lookup throws.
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
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            // Control characters and anything from 0x7F up are replaced by a backslash, u and four
            // lowercase hex digits, so ü (0xFC) turns into backslash-u00fc and the header stays
            // plain ASCII.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
