// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a.a.d;

import com.a.b.a.a.ad;

import okhttp3.internal.http.HttpHeaders;

public final class f {
    private f() {
    }

    public static boolean d(ad response) {
        return HttpHeaders.hasBody(response.raw());
    }
}
