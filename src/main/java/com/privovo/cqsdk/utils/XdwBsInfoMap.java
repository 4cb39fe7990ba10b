/*
 * Holds one lazily built record of app identifiers from manifest meta-data plus fixed platform and
 * client values, and flattens it into a key-sorted string map by reflection over its declared
 * fields. The record, tm timestamp included, is built once, so every returned map carries the same
 * values.
 */
package com.privovo.cqsdk.utils;

import com.privovo.cqsdk.model.XdwBsInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class XdwBsInfoMap {

    private XdwBsInfo cqBaseInfo;

    /**
     * Loaded on the first getInstance call, so the instance is built lazily and only once.
     */
    private static class SingletonHolder{
        private static XdwBsInfoMap instance = new XdwBsInfoMap();
    }

    public static XdwBsInfoMap getInstance() {
        return SingletonHolder.instance;
    }

    private XdwBsInfoMap() {
        // Reads meta-data through XdwUtils, so it depends on the app context InnerSdkManager holds
        // at first use.
        cqBaseInfo = getXdwBsInfo();
    }

    public static final String PID = "pid";
    public static final String GID = "gid";
    public static final String MID = "mid";
    public static final String TTAppID = "TTAppID";
    public static final String VERSION_KEY = "version_key";


    private XdwBsInfo getXdwBsInfo(){
        XdwBsInfo bsInfo = new XdwBsInfo();
        bsInfo.pid = XdwUtils.getMetaData(PID);
        bsInfo.platform_id = "0";
        bsInfo.gid = XdwUtils.getMetaData(GID);
        bsInfo.mid = XdwUtils.getMetaData(MID);
        bsInfo.client = "android";
        // Epoch seconds as a decimal string, e.g. 1700000000123 ms gives "1700000000".
        bsInfo.tm = System.currentTimeMillis()/1000 + "";
        return bsInfo;
    }

    public Map<String, String> getXdwBsInfoMap(){
        // TreeMap keeps keys sorted; if format throws, the map stays empty.
        Map<String, String> map = new TreeMap<>();
        try {
            map.putAll(format(cqBaseInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        print(map);

        return map;
    }

    public static void print(Map<String, String> map) {
        for (Map.Entry<String, String> entry: map.entrySet()
                ) {
        }
    }

    /**
     * 将传来的model映射为map
     */
    public static Map<String, String> format(Object model) {
        if (model == null) {
            return null;
        }

        Map<String, String> conditionMap = new HashMap<>();
        conditionMap.putAll(getParams(model));

        return conditionMap;
    }

    /**
     * 从model中获取变量
     */
    private static Map<? extends String, ? extends String> getParams(Object model) {
        Map<String, String> params = new TreeMap<>();
        Class<?> modelClass = model.getClass();
        // Only fields declared on the model's own class are read, not inherited ones.
        Field[] f = modelClass.getDeclaredFields();
        for (Field field : f) {
            modelClass.getSimpleName();
            field.setAccessible(true);
            Object value = null;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Null fields map to an empty string, so every field name still appears as a key.
            params.put(field.getName(), value != null ? value.toString() : "");
        }
        return params;
    }
}
