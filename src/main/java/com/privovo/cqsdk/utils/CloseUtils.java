/*
 * Closes each argument in order, skipping nulls; an IOException is printed and does not stop the
 * remaining closes.
 */
package com.privovo.cqsdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
