// Stand-in for the analytics SDK's game events (not served): keeps the events it was given,
// each as its arguments joined by commas, and reports nothing.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    public static final List<String> events = new ArrayList<>();

    public static void onEventRegister(String method, boolean success) {
        events.add("register," + method + "," + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        events.add("purchase," + type + "," + name + "," + id + "," + num + "," + channel + ","
                + currency + "," + success + "," + amount);
    }
}
