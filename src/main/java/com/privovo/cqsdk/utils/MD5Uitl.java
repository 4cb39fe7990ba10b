/*
 * Three helpers that return an MD5 hash as 32 lowercase hex characters and differ in input
 * handling. digest encodes with the platform default charset and returns "" on any failure. md5
 * returns "" for null or empty input. MD5Encode always encodes as UTF-8. main hashes a fixed
 * sample string and discards the result.
 */
package com.privovo.cqsdk.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Uitl {

    public static void main(String[] args) {
        MD5Encode("YOUR_APP_KEY#YOUR_APP_SECRET");
    }

    public static String digest(String strSrc){
        MessageDigest md = null;
        String strDes = "";

        String encName = "MD5";
        try {
            md = MessageDigest.getInstance(encName);
            // A null strSrc throws here, is caught below, and the method returns "".
            byte[] bt = md.digest(strSrc.getBytes());
            StringBuilder ret = new StringBuilder();
            for (byte anInByte : bt) {
                // Masking maps the signed byte to 0..255. Values below 16 get a leading zero so
                // each byte gives exactly two hex digits, for example 0x0a becomes "0a" rather
                // than "a".
                int a = anInByte & 0xff;
                if (a < 16) {
                    ret.append(0);
                }
                ret.append(Integer.toHexString(a));
            }
            strDes = ret.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return strDes;
    }
    /***
     * MD5加码 生成32位md5码
     */
    public static String md5(String inStr) {
        // Null or empty input returns "" instead of the hash of an empty string.
        if(TextUtils.isEmpty(inStr)){
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] md5Bytes = md5.digest(inStr.getBytes());
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            int val = md5Byte & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /*** MD5加码 生成32位md5码**/
    public static String MD5Encode(String input) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Encoding as UTF-8 gives the same hash regardless of the platform default charset. A null
        // input throws here, outside the try.
        byte[] bs = md5.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuffer sb = new StringBuffer();
        for (byte b : bs) {
            int i = b & 0xFF;
            if (i < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }

}
