// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.b;

import java.io.EOFException;
import java.nio.charset.Charset;

import okio.Buffer;

public class c {
    private final Buffer buffer;

    public c() {
        this(new Buffer());
    }

    c(Buffer buffer) {
        this.buffer = buffer;
    }

    /** Bridge for the stubs in com.a.b.a.a (another package), hence public. */
    public Buffer raw() {
        return buffer;
    }

    public String a(Charset charset) {
        return buffer.readString(charset);
    }

    public long b() {
        return buffer.size();
    }

    public c a(c out, long offset, long byteCount) {
        buffer.copyTo(out.buffer, offset, byteCount);
        return this;
    }

    public boolean g() {
        return buffer.exhausted();
    }

    public int w() throws EOFException {
        return buffer.readUtf8CodePoint();
    }

    public c D() {
        return new c(buffer.clone());
    }
}
