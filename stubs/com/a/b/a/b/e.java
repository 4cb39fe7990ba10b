// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.b;

import java.io.IOException;

import okio.BufferedSource;

public class e {
    private final BufferedSource source;

    /** Bridge for the stubs in com.a.b.a.a (another package), hence public. */
    public e(BufferedSource source) {
        this.source = source;
    }

    public boolean b(long byteCount) throws IOException {
        return source.request(byteCount);
    }

    public c c() {
        return new c(source.buffer());
    }
}
