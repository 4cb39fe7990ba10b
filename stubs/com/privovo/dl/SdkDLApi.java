// Stand-in for the SDK's loader plugin (the sign-in and billing service is not rebuilt here).
// It is loaded outside the host's class loader, so it takes Object where the host passes an
// android object and calls the host back through the Class that the host hands it.
package com.privovo.dl;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

public class SdkDLApi {

    /**
     * Builds the class loader of the plugins that are not loaded first (type 100 and above) and
     * hands it to the host.
     */
    public static boolean loadAllPlugin(Object context, String pluginInfoJson, Class<?> hostApi) throws Exception {
        File filesDir = (File) context.getClass().getMethod("getFilesDir").invoke(context);
        File pluginDir = new File(filesDir.getParentFile(), "xdwsdk");
        StringBuilder dexPath = new StringBuilder();
        for (Map.Entry<String, JsonElement> plugin : JsonParser.parseString(pluginInfoJson).getAsJsonObject().entrySet()) {
            if (plugin.getValue().getAsJsonObject().get("type").getAsInt() >= 100) {
                if (dexPath.length() > 0) {
                    dexPath.append(File.pathSeparator);
                }
                dexPath.append(new File(pluginDir, plugin.getKey()).getAbsolutePath());
            }
        }
        for (Method method : hostApi.getMethods()) {
            if (method.getName().equals("initHostLinkPlugin")) {
                Object loader = method.getParameterTypes()[0]
                        .getConstructor(String.class, String.class, String.class, ClassLoader.class)
                        .newInstance(dexPath.toString(), new File(pluginDir, "optimized").getAbsolutePath(),
                                new File(pluginDir, "lib").getAbsolutePath(), SdkDLApi.class.getClassLoader());
                method.invoke(null, loader);
            }
        }
        return true;
    }
}
