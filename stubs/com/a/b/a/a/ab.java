// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.Request;

public class ab {
    private final Request request;

    ab(Request request) {
        this.request = request;
    }

    Request raw() {
        return request;
    }

    public u a() {
        return new u(request.url());
    }

    public String b() {
        return request.method();
    }

    public t c() {
        return new t(request.headers());
    }

    public ac d() {
        return ac.of(request.body());
    }

    public a f() {
        return new a(request.newBuilder());
    }

    @Override
    public String toString() {
        return request.toString();
    }

    public static class a {
        private final Request.Builder builder;

        public a() {
            this(new Request.Builder());
        }

        a(Request.Builder builder) {
            this.builder = builder;
        }

        public a a(t headers) {
            builder.headers(headers.raw());
            return this;
        }

        public a a(String method, ac body) {
            builder.method(method, body == null ? null : body.raw());
            return this;
        }

        public a a(String url) {
            builder.url(url);
            return this;
        }

        public ab d() {
            return new ab(builder.build());
        }
    }
}
