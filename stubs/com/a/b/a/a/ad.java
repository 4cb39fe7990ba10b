// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ad implements Closeable {
    private final Response response;

    ad(Response response) {
        this.response = response;
    }

    /** Bridge for the stub in com.a.b.a.a.a.d (another package), hence public. */
    public Response raw() {
        return response;
    }

    public ab a() {
        return new ab(response.request());
    }

    public int c() {
        return response.code();
    }

    public boolean d() {
        return response.isSuccessful();
    }

    public String e() {
        return response.message();
    }

    public t g() {
        return new t(response.headers());
    }

    @Override
    public void close() {
        response.close();
    }

    public ae h() {
        ResponseBody body = response.body();
        return body == null ? null : new ae(body);
    }
}
