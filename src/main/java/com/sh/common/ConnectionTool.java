/*
 * Sends one blocking HTTP request with 10-second connect and read timeouts: a GET when params is
 * null, otherwise a form-encoded POST with params as the UTF-8 body. The response body is read as
 * UTF-8 through FileTool. A non-200 status or any exception is logged and gives null, and an
 * opened connection is disconnected in every case.
 */
package com.sh.common;

import com.sh.log.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionTool {

    /**
     * 请求网址,params为null时GET,否则POST params;返回内容,失败返回null
     */
    public static String connectionPHP(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // params is sent unchanged, so it must already be a URL-encoded key=value string.
            if (params != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // Only status 200 succeeds; any other code, even 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.w("请求失败:" + conn.getResponseCode() + "," + url);
                return null;
            }
            return FileTool.readStream(conn.getInputStream());
        } catch (Exception e) {
            LogUtil.w("请求失败:" + e + "," + url);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
