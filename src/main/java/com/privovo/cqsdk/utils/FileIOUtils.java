/*
 * Reads a whole stream into memory in 8 KB chunks and decodes it with the named charset, returning
 * null on an I/O error.
 */
package com.privovo.cqsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIOUtils {

    /**
     * 读取流为字符串,失败返回null
     */
    public static String readFile2String(InputStream is, String charsetName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            // The stream is left open; closing it is the caller's job.
            while ((len = is.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
