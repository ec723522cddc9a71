/*
 * Three public entry points differ only in the channel word that prefixes the line: plain,
 * immediate or superLinkV3. All share one tag and one line format.
 */
package com.quaveza.gcenter.base.utils;

import android.util.Log;

import java.util.Map;

/**
 * Writes each event to the device log: one line naming its channel, topic, event, action and
 * properties.
 */
public class EventUtils {
    private static final String TAG = "EventUtils";

    public static void trackEvent(String topic, String event, String action, Map<String, String> properties) {
        log("plain", topic, event, action, properties);
    }

    public static void trackEventImmediate(String topic, String event, String action, Map<String, String> properties) {
        log("immediate", topic, event, action, properties);
    }

    public static void trackSuperLinkV3Event(String topic, String event, String action, Map<String, String> properties) {
        log("superLinkV3", topic, event, action, properties);
    }

    private static void log(String channel, String topic, String event, String action, Map<String, String> properties) {
        // Example: trackEvent("T", "e", "a", null) logs "plain topic=T event=e action=a
        // properties=null". A map prints through its toString, for example {level=3}, in the map's
        // own iteration order.
        Log.i(TAG, channel + " topic=" + topic + " event=" + event + " action=" + action + " properties=" + properties);
    }
}
