// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public class w {
    private final MediaType type;

    w(MediaType type) {
        this.type = type;
    }

    public Charset a(Charset defaultValue) {
        return type.charset(defaultValue);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
