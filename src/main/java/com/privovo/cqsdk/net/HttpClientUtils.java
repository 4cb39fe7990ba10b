package com.privovo.cqsdk.net;

import com.a.b.a.a.y;

import java.util.concurrent.TimeUnit;

public class HttpClientUtils {
    private y httpClient;
    private boolean netDebug = false;

    private static class SingletonHolder {
        private static HttpClientUtils instance = new HttpClientUtils();
    }

    public static HttpClientUtils getInstance() {
        return SingletonHolder.instance;
    }

    private HttpClientUtils() {
        y.a builder = new y.a();
        builder.a(new SignInterceptor());
        builder.a(new RetryIntercepter(3));

        if (netDebug) {
            PostmanHttpLoggingInterceptor logging = new PostmanHttpLoggingInterceptor();
            logging.setLevel(PostmanHttpLoggingInterceptor.Level.BODY);
            builder.a(logging);
        }

        httpClient = builder.a(30L, TimeUnit.SECONDS).c(30L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS).c();
    }

    public y getHttpClient() {
        return httpClient;
    }
}
