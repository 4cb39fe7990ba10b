// Stand-in for the repackaged HTTP client: hands on to okhttp3/okio.
package com.a.b.a.a;

import okhttp3.Connection;

public class j {
    private final Connection connection;

    j(Connection connection) {
        this.connection = connection;
    }

    public z d() {
        return z.valueOf(connection.protocol().name());
    }
}
