// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.Headers;

public class t {
    private final Headers headers;

    t(Headers headers) {
        this.headers = headers;
    }

    Headers raw() {
        return headers;
    }

    public int a() {
        return headers.size();
    }

    public String a(int index) {
        return headers.name(index);
    }

    public String b(int index) {
        return headers.value(index);
    }

    public String a(String name) {
        return headers.get(name);
    }

    public a c() {
        return new a(headers.newBuilder());
    }

    public static class a {
        private final Headers.Builder builder;

        a(Headers.Builder builder) {
            this.builder = builder;
        }

        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public t a() {
            return new t(builder.build());
        }
    }
}
