package com.privovo.cqsdk.net;

import com.a.b.a.a.ab;
import com.a.b.a.a.ac;
import com.a.b.a.a.ad;
import com.a.b.a.a.r;
import com.a.b.a.a.t;
import com.a.b.a.a.v;
import com.a.b.a.a.x;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.utils.MD5Uitl;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignInterceptor implements v {
    private static final String TAG = "SignInterceptor";

    @Override
    public ad intercept(v.a chain) throws IOException {
        ab origRequest = chain.a();
        ab.a requestBuilder = origRequest.f();

        //add common header
        t headers = origRequest.c();
        t.a headers_new = headers.c();
        Map<String, String> commonHeaderMap = getCommonHeaderMap();
        if (commonHeaderMap != null && !commonHeaderMap.isEmpty()) {
            Set<Map.Entry<String, String>> entry = commonHeaderMap.entrySet();
            for (Map.Entry<String, String> item : entry) {
                headers_new.a(item.getKey(), item.getValue() == null ? "" : item.getValue());
            }
            requestBuilder.a(headers_new.a());
        }

        //add sign param of post method
        if ("POST".equals(origRequest.b())) {
            ac requestBody = origRequest.d();
            if (requestBody != null && requestBody instanceof r) {
                r formBody = (r) requestBody;
                TreeMap<String, String> bodyParams = new TreeMap<>();
                for (int i = 0, size = formBody.a(); i < size; i++) {
                    bodyParams.put(formBody.b(i), formBody.d(i));
                }
                Map<String, String> param_map = getSignParamMap(origRequest.b(), origRequest.a().b().getPath(), bodyParams);
                if (param_map != null) {
                    r.a builder_new = new r.a();
                    Set<Map.Entry<String, String>> allPars = param_map.entrySet();
                    for (Map.Entry<String, String> item : allPars) {
                        builder_new.a(item.getKey(), item.getValue() == null ? "" : item.getValue());
                    }
                    requestBuilder.a(origRequest.b(), builder_new.a());
                }
            } else if (requestBody != null && requestBody instanceof x) {
                // multipart/form-data 不做签名处理
            }
        }

        ab newRequest = requestBuilder.d();

        return chain.a(newRequest);
    }

    private Map<String, String> getCommonHeaderMap() {
        Map<String, String> header = new HashMap<>();
        header.put("XDW-Lang", InnerSdkManager.getInstance().getAppContext().getResources().getConfiguration().locale.getLanguage());
        header.put("XDW-Device-Type", "andsdk");
        return header;
    }

    public static Map<String, String> getSignParamMap(String method, String path, TreeMap<String, String> map) {
        StringBuilder prefix = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();

        Set<Map.Entry<String, String>> entrys = map.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            paramsBuilder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue()).append("&");

        }
        String paramStr = paramsBuilder.toString();
        if (paramStr.endsWith("&")) {
            paramStr = paramStr.substring(0, paramStr.length() - 1);
        }

        StringBuilder url = prefix.append(paramStr)
                .append("&")
                .append(SdkConfig.CONFIG_SDK_KEY);
        map.put("sign", MD5Uitl.md5(url.toString()));
        return map;

    }

    public static String urlencode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
