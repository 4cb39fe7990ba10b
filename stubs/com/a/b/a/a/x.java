// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.MultipartBody;

public class x extends ac {
    x(MultipartBody body) {
        super(body);
    }
}
