// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ae {
    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    public w a() {
        MediaType type = body.contentType();
        return type == null ? null : new w(type);
    }

    public long b() {
        return body.contentLength();
    }

    public com.a.b.a.b.e c() {
        return new com.a.b.a.b.e(body.source());
    }
}
