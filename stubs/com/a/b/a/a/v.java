// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.io.IOException;

public interface v {
    ad intercept(a chain) throws IOException;

    interface a {
        ab a();

        ad a(ab request) throws IOException;

        j b();
    }
}
