/*
 * Ensures a file exists, creating missing parent directories first.
 */
package com.privovo.cqsdk.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * 文件存在,或建出它(及其目录)时返回true
     */
    public static boolean createOrExistsFile(String filePath) {
        File file = new File(filePath);
        // An existing directory at this path gives false.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
