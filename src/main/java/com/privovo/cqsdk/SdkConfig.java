/*
 * Mutable static SDK settings: signing key, null until assigned, and server base URL.
 */
package com.privovo.cqsdk;

public class SdkConfig {
    /**
     * 签名用的key,来自meta-data version_key
     */
    public static String CONFIG_SDK_KEY;
    /**
     * SDK服务器地址
     */
    public static String SDK_SERVER = "https://sdk.server.example";
}
