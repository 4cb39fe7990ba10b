// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

public interface v {
    ad intercept(a chain);

    interface a {
        ab a();

        ad a(ab request);

        j b();
    }
}
