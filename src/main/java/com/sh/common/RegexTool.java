/*
 * Removes each regex match from text, e.g. get("a1b2", "\\d") gives "ab".
 */
package com.sh.common;

public class RegexTool {

    /**
     * 删除文本中所有匹配正则的部分
     */
    public static String get(String text, String regex) {
        return text.replaceAll(regex, "");
    }
}
