// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

public enum z {
    HTTP_1_0, HTTP_1_1, SPDY_3, HTTP_2, H2_PRIOR_KNOWLEDGE, QUIC;

    @Override
    public String toString() {
        return okhttp3.Protocol.valueOf(name()).toString();
    }
}
