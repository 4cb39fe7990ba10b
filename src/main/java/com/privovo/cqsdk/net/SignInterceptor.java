/*
 * Changes each outgoing request before it is sent. It appends the XDW-Lang header (the device
 * locale's language) and the XDW-Device-Type header, and replaces a POST form body with a
 * key-sorted form that carries an extra sign field. That field is the MD5 of the sorted parameters
 * joined with the SDK key. Bodies that are not forms, including multipart, and non-POST requests
 * are sent with only the headers added.
 */
package com.privovo.cqsdk.net;

import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.utils.MD5Uitl;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    private static final String TAG = "SignInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origRequest = chain.request();
        Request.Builder requestBuilder = origRequest.newBuilder();

        //add common header
        Headers headers = origRequest.headers();
        Headers.Builder headers_new = headers.newBuilder();
        Map<String, String> commonHeaderMap = getCommonHeaderMap();
        if (commonHeaderMap != null && !commonHeaderMap.isEmpty()) {
            Set<Map.Entry<String, String>> entry = commonHeaderMap.entrySet();
            for (Map.Entry<String, String> item : entry) {
                // add appends rather than replaces, so a request that already has one of these
                // headers will carry it twice. A null value is sent as an empty string.
                headers_new.add(item.getKey(), item.getValue() == null ? "" : item.getValue());
            }
            requestBuilder.headers(headers_new.build());
        }

        //add sign param of post method
        if ("POST".equals(origRequest.method())) {
            RequestBody requestBody = origRequest.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                // The TreeMap sorts names so the digest does not depend on field order. If a name
                // is repeated, only its last value is kept and sent.
                TreeMap<String, String> bodyParams = new TreeMap<>();
                for (int i = 0, size = formBody.size(); i < size; i++) {
                    bodyParams.put(formBody.name(i), formBody.value(i));
                }
                Map<String, String> param_map = getSignParamMap(origRequest.method(), origRequest.url().uri().getPath(), bodyParams);
                if (param_map != null) {
                    FormBody.Builder builder_new = new FormBody.Builder();
                    Set<Map.Entry<String, String>> allPars = param_map.entrySet();
                    for (Map.Entry<String, String> item : allPars) {
                        builder_new.add(item.getKey(), item.getValue() == null ? "" : item.getValue());
                    }
                    // The rebuilt body lists fields in sorted order, including sign, and replaces
                    // the original form.
                    requestBuilder.method(origRequest.method(), builder_new.build());
                }
            } else if (requestBody != null && requestBody instanceof MultipartBody) {
                // multipart/form-data 不做签名处理
            }
        }

        Request newRequest = requestBuilder.build();

        return chain.proceed(newRequest);
    }

    private Map<String, String> getCommonHeaderMap() {
        Map<String, String> header = new HashMap<>();
        header.put("XDW-Lang", InnerSdkManager.getInstance().getAppContext().getResources().getConfiguration().locale.getLanguage());
        header.put("XDW-Device-Type", "andsdk");
        return header;
    }

    /**
     * Builds key=value pairs in the map's sorted order, joins them with &, appends & and the SDK
     * key, and stores the MD5 of that string as "sign" in the same map, which is also returned.
     * For {b=2, a=1} the hashed text is "a=1&b=2&" followed by the key. An existing sign entry is
     * included in the digest and then overwritten.
     */
    public static Map<String, String> getSignParamMap(String method, String path, TreeMap<String, String> map) {
        StringBuilder prefix = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            paramsBuilder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue()).append("&");

        }
        String paramStr = paramsBuilder.toString();
        // Drops only the trailing separator. An empty map leaves paramStr empty, so the hashed
        // text is "&" followed by the key.
        if (paramStr.endsWith("&")) {
            paramStr = paramStr.substring(0, paramStr.length() - 1);
        }

        StringBuilder url = prefix.append(paramStr)
                .append("&")
                .append(SdkConfig.CONFIG_SDK_KEY);
        map.put("sign", MD5Uitl.md5(url.toString()));
        return map;

    }

    /**
     * Encodes as UTF-8 form text, then turns + into %20 and * into %2A, so "a b*" becomes
     * "a%20b%2A". Any exception gives an empty string.
     */
    public static String urlencode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
