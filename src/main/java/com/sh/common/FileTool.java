/*
 * File, asset, download and unzip helpers built on two private pieces. openOutput creates parent
 * directories before opening a file for writing. copyStream copies in 8 KB chunks and closes both
 * streams even on failure. Errors are logged, not thrown: the text readers then return null, and
 * download and unzip report through IProgressCallback start, update, fail and end.
 */
package com.sh.common;

import android.content.res.AssetManager;

import com.sh.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileTool {
    private static final String GAME_ASSET_DIR = "game/";

    public static String readFile(String path) {
        try {
            // Decoded as UTF-8; copyStream closes the stream.
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            LogUtil.w("读取文件失败:" + path);
            return null;
        }
    }

    public static void writeFile(String content, String path) {
        try {
            // Creates parent directories and replaces any existing content.
            OutputStream out = openOutput(new File(path));
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            LogUtil.e("写文件失败:" + path);
        }
    }

    public static String readAsset(AssetManager assetManager, String name) {
        try {
            return readStream(assetManager.open(name));
        } catch (IOException e) {
            LogUtil.w("读取资源失败:" + name);
            return null;
        }
    }

    /**
     * 拷贝资源到目录,去掉开头的game/
     */
    public static void copyAsset(String assetName, String toDir, AssetManager assetManager) {
        // Example: game/js/main.js is copied to toDir/js/main.js; other names keep their full
        // path.
        String path = assetName.startsWith(GAME_ASSET_DIR) ? assetName.substring(GAME_ASSET_DIR.length()) : assetName;
        try {
            copyStream(assetManager.open(assetName), openOutput(new File(toDir, path)));
        } catch (IOException e) {
            LogUtil.e("拷贝资源失败:" + assetName);
        }
    }

    public static void delete(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory; for a plain file
        // listFiles is null and only the file is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void copyFolder(String from, String to) {
        File[] children = new File(from).listFiles();
        // A missing source, or a plain file given as the source, copies nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                // Target folders come only from openOutput's parent creation, so an empty source
                // subfolder gets no copy.
                copyFolder(child.getPath(), target.getPath());
            } else {
                copyFile(child, target);
            }
        }
    }

    public static void copyFile(File from, File to) {
        try {
            copyStream(new FileInputStream(from), openOutput(to));
        } catch (IOException e) {
            LogUtil.e("拷贝文件失败:" + from);
        }
    }

    /**
     * 下载文件,按字节回调进度
     */
    public static void loadRemoteFile(String url, String localPath, IProgressCallback callback) {
        // Declared outside the try so fail can report how far the download got.
        int total = 0;
        int done = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                // A non-200 reply calls fail with 0 and 0, before start.
                callback.fail(total, done);
                return;
            }
            // This is -1 when the server sends no length, and it is passed to start and update as
            // is.
            total = conn.getContentLength();
            callback.start(total);
            InputStream in = conn.getInputStream();
            OutputStream out = openOutput(new File(localPath));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                done += len;
                // Reports cumulative bytes after each chunk, for example 8192 and then 16384.
                callback.update(total, done);
            }
            out.close();
            in.close();
            conn.disconnect();
        } catch (IOException e) {
            LogUtil.e("下载失败:" + url + "," + e);
            callback.fail(total, done);
            return;
        }
        // Reached only after the body is written and both streams are closed.
        callback.end(total);
    }

    /**
     * 解压到目录,按条目回调进度
     */
    public static void unzip(String zipPath, String toDir, IProgressCallback callback) {
        int total = 0;
        int done = 0;
        try {
            ZipFile zip = new ZipFile(zipPath);
            // Directory entries are counted too, so done runs from 1 to total over every entry.
            total = zip.size();
            callback.start(total);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(toDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // openOutput makes the parent directories, so a file entry works even when it
                    // comes before its directory entry.
                    copyStream(zip.getInputStream(entry), openOutput(target));
                }
                callback.update(total, ++done);
            }
            zip.close();
        } catch (IOException e) {
            LogUtil.e("解压失败:" + zipPath + "," + e);
            callback.fail(total, done);
            return;
        }
        callback.end(total);
    }

    private static OutputStream openOutput(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is ignored; if it fails, FileOutputStream throws
            // FileNotFoundException.
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    /**
     * Package-visible so ConnectionTool can use it; closes the stream and decodes it as UTF-8.
     */
    static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toString("UTF-8");
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
