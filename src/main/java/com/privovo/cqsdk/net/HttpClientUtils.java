/*
 * Builds one shared OkHttpClient, created lazily by the holder class, with 30-second connect, read
 * and write timeouts. Every request made through it is signed first and then retried.
 */
package com.privovo.cqsdk.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientUtils {
    private OkHttpClient httpClient;
    private boolean netDebug = false;

    private static class SingletonHolder {
        private static HttpClientUtils instance = new HttpClientUtils();
    }

    public static HttpClientUtils getInstance() {
        return SingletonHolder.instance;
    }

    private HttpClientUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. SignInterceptor rebuilds the
        // request once, and RetryIntercepter then resends that same signed request, so a retry
        // does not compute the sign again.
        builder.addInterceptor(new SignInterceptor());
        builder.addInterceptor(new RetryIntercepter(3));

        if (netDebug) {
            PostmanHttpLoggingInterceptor logging = new PostmanHttpLoggingInterceptor();
            logging.setLevel(PostmanHttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }

        httpClient = builder.connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS).build();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
