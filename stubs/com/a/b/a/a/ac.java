// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ac {
    private final RequestBody body;

    ac(RequestBody body) {
        this.body = body;
    }

    static ac of(RequestBody body) {
        if (body == null) return null;
        if (body instanceof FormBody) return new r((FormBody) body);
        if (body instanceof MultipartBody) return new x((MultipartBody) body);
        return new ac(body);
    }

    RequestBody raw() {
        return body;
    }

    public w b() {
        MediaType type = body.contentType();
        return type == null ? null : new w(type);
    }

    public long c() throws IOException {
        return body.contentLength();
    }

    public void a(com.a.b.a.b.c sink) throws IOException {
        body.writeTo(sink.raw());
    }
}
