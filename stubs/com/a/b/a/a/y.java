// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class y {
    private final OkHttpClient client;

    y(OkHttpClient client) {
        this.client = client;
    }

    public ad a(ab request) throws IOException {
        return new ad(client.newCall(request.raw()).execute());
    }

    public static class a {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a a(v interceptor) {
            builder.addInterceptor(adapt(interceptor));
            return this;
        }

        public a a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a b(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public a c(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public y c() {
            return new y(builder.build());
        }

        private static Interceptor adapt(final v interceptor) {
            return new Interceptor() {
                @Override
                public okhttp3.Response intercept(final Chain chain) throws IOException {
                    return interceptor.intercept(new v.a() {
                        @Override
                        public ab a() {
                            return new ab(chain.request());
                        }

                        @Override
                        public ad a(ab request) throws IOException {
                            return new ad(chain.proceed(request.raw()));
                        }

                        @Override
                        public j b() {
                            Connection connection = chain.connection();
                            return connection == null ? null : new j(connection);
                        }
                    }).raw();
                }
            };
        }
    }
}
