/*
 * Blocking HTTP helpers for plugin updates. getTotalSize opens one GET per plugin URL and sums the
 * advertised content lengths. downloadFile streams one URL into a file and, for each chunk, posts
 * the chunk's byte count to InnerSdkManager's main handler, so the receiver can accumulate
 * progress against that total. Both perform network I/O on the calling thread. postHttp only
 * returns an empty string.
 */
package com.privovo.cqsdk.utils;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.privovo.cqsdk.dl.SdkPluginInfo;
import com.privovo.cqsdk.inner.InnerSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpUrlConnection请求工具类
 */
public class HttpUtils {

    public static String postHttp() {
        return "";
    }

    /**
     * 下载文件
     *
     * @param save 文件存放路径
     * @return 是否下载成功
     */
    public static boolean downloadFile(String url, String save) {
        File file = new File(save);
        // The target file must already exist or be creatable; otherwise the method returns false
        // without touching the network.
        if (!FileUtils.createOrExistsFile(save)) {
            return false;
        }
        InputStream inputStream = null;
        OutputStream out = null;
        HttpURLConnection conn;
        boolean result = false;
        // A template message is obtained once. Each chunk sends a copy, because a Message that has
        // been queued cannot be sent again.
        final Message downMain = Message.obtain();
        downMain.what = InnerSdkManager.SDK_DOWN_PROGRESS;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(10000);
            conn.connect();
            // Any status other than 200 leaves result false, and the file stays as created without
            // content from this response.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //得到输入流
                inputStream = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] bt = new byte[1024];
                int len;
                // read returns -1 at end of stream; the > 0 test stops on that.
                while ((len = inputStream.read(bt)) > 0) {
                    out.write(bt, 0, len);
                    Message sendMsg = new Message();
                    sendMsg.copyFrom(downMain);
                    // arg1 carries only this chunk's length, not a running total. For example,
                    // chunks of 1024, 1024 and 512 bytes send those three values, and the receiver
                    // must sum them.
                    sendMsg.arg1=len;
                    InnerSdkManager.getInstance().mainHandler.sendMessage(sendMsg);
                }
                result = true;
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any exception yields false, and the finally block still runs.
            return false;
        } finally {
            // Both streams are closed on every path, including early failure before either was
            // opened.
            CloseUtils.closeIO(inputStream,out);
        }
        return result;
    }

    public static int getTotalSize(Map<String, SdkPluginInfo> updates) {
        int ret = 0;
        // A null or empty map yields 0 without any request.
        if (updates != null && updates.size() > 0) {
            Iterator<String> iterator = updates.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                SdkPluginInfo value = updates.get(key);
                HttpURLConnection conn;
                try {
                    // Only non-empty http or https URLs are probed; other entries add nothing. A
                    // null entry value throws inside the try and is skipped as well.
                    if (!TextUtils.isEmpty(value.getUrl())&&(URLUtil.isHttpsUrl(value.getUrl()) || URLUtil.isHttpUrl(value.getUrl()))) {
                        conn = (HttpURLConnection) new URL(value.getUrl()).openConnection();
                        conn.setDoInput(true);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setConnectTimeout(10000);
                        conn.connect();
                        // getContentLength returns -1 when the size is unknown, and max clamps
                        // that to 0. For example, entries of 5000 bytes and of unknown size total
                        // 5000.
                        ret+=Math.max(conn.getContentLength(), 0);
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // A failure on one entry is printed, and the loop continues with the next
                    // entry.
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }
}
