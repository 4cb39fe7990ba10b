// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.net.URI;

import okhttp3.HttpUrl;

public class u {
    private final HttpUrl url;

    u(HttpUrl url) {
        this.url = url;
    }

    public URI b() {
        return url.uri();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
