// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a.a.f;

import okhttp3.internal.platform.Platform;

public class e {
    private final Platform platform;

    private e(Platform platform) {
        this.platform = platform;
    }

    public static e b() {
        return new e(Platform.get());
    }

    public void a(int level, String message, Throwable t) {
        platform.log(level, message, t);
    }
}
