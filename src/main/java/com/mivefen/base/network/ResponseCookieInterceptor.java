/*
 * Reads every Set-Cookie header of a network response and picks out three cookie names by exact,
 * case-sensitive match. JSESSIONID and rememberMe are written to SessionCookies and persisted
 * through AppSettings. ZIMEIUSER is kept in memory only. The response itself is passed on
 * unchanged.
 */
package com.mivefen.base.network;

import com.mivefen.base.tool.DeviceAppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session cookies the server sets: into SessionCookies for the following requests, and
 * into AppSettings so they survive a restart.
 */
public class ResponseCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        for (String header : response.headers("Set-Cookie")) {
            // Only the part before the first ';' is parsed, so attributes such as Path or Expires
            // are ignored. For example, "JSESSIONID=abc; Path=/" gives the pair "JSESSIONID=abc".
            String pair = header.split(";", 2)[0];
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs starting with '=' (an empty name). An empty value
            // after '=' is still accepted.
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if ("JSESSIONID".equals(name)) {
                SessionCookies.jsessionId = value;
                store(name, value);
            } else if ("rememberMe".equals(name)) {
                SessionCookies.rememberMe = value;
                store(name, value);
            } else if ("ZIMEIUSER".equals(name)) {
                // Not passed to store(), so this value is lost when the process ends.
                SessionCookies.zimeiUser = value;
            }
        }
        return response;
    }

    private static void store(String name, String value) {
        // Before DeviceAppInfo has its context, the cookie is only updated in memory and is not
        // saved.
        if (DeviceAppInfo.getInstance().getContext() != null) {
            AppSettings.putString(DeviceAppInfo.getInstance().getContext(), name, value);
        }
    }
}
