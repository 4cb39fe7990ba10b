// Stand-in for the SDK's core plugin, the sign-in and billing service (not rebuilt here). It is
// loaded outside the host's class loader, so it takes Object where the host passes an android
// object and answers through the host's SdkHostApi class, by reflection.
// Sign-in takes the account that a run sets in `account`; billing answers unpaid unless a test's
// own call to setPaid(true) says otherwise.
package com.privovo.sdkcore;

import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.UUID;

public class SdkCoreApi {
    /** The account that sign-in signs in; none means sign-in fails. */
    public static String account;
    /** The last order received, as the host sent it. */
    public static String lastOrder;
    /** The last role report received, as "type:roleInfo". */
    public static String lastRole;
    private static boolean paid;
    private static Class<?> hostApi;

    /** Only a test's own call sets billing to pay. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public static void init(Object context, Class<?> host) throws Exception {
        hostApi = host;
        callHost("initSuccess", 0, "init success");
    }

    public static void showLogin(Object context) throws Exception {
        if (account == null) {
            callHost("loginError", -1, "no account");
        } else {
            callHost("loginSuccess", account, UUID.randomUUID().toString());
        }
    }

    public static void logout() throws Exception {
        callHost("logoutSuccess", 0, "logout");
    }

    public static void showPay(Object activity, String payInfo) throws Exception {
        lastOrder = payInfo;
        if (paid) {
            callHost("paymentSuccess", JsonParser.parseString(payInfo).getAsJsonObject().get("cp_order_no").getAsString(), "paid");
        } else {
            callHost("paymentError", -1, "未支付");
        }
    }

    public static void setRole(String type, String roleInfo) {
        lastRole = type + ":" + roleInfo;
    }

    public static void recycle() {
        hostApi = null;
    }

    private static void callHost(String name, Object... args) throws Exception {
        for (Method method : hostApi.getMethods()) {
            if (method.getName().equals(name)) {
                method.invoke(null, args);
                return;
            }
        }
    }
}
