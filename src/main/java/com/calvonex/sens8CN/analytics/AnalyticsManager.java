package com.calvonex.sens8CN.analytics;

import com.calvonex.sens8CN.SensApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events, handed to the analytics SDK (MobclickAgent). A timed event is opened with
 * onEventStart and reported by onEventEnd with its duration in seconds: the one the caller
 * measured, or else the time since onEventStart.
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;

    /** Start time (ms) and attributes of each open timed event. */
    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Map<String, String>> startAttributes = new HashMap<>();

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private AnalyticsManager() {
    }

    /** Ties the following events to the signed-in user. */
    public void setUserId(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(SensApp.getContext(), eventId);
    }

    /** An event with one attribute, e.g. ("connect_net_ratio_2", "success", 1). */
    public void onEvent(String eventId, String key, int value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, String.valueOf(value));
        MobclickAgent.onEvent(SensApp.getContext(), eventId, map);
    }

    public synchronized void onEventStart(String eventId) {
        startTimes.put(eventId, System.currentTimeMillis());
        startAttributes.remove(eventId);
    }

    /** Opens a timed event that carries a mode, e.g. the arming mode being set. */
    public synchronized void onEventStart(String eventId, int mode) {
        startTimes.put(eventId, System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        map.put("mode", String.valueOf(mode));
        startAttributes.put(eventId, map);
    }

    /** Closes a timed event; nothing is sent when it was never opened. */
    public synchronized void onEventEnd(String eventId) {
        Long start = startTimes.get(eventId);
        if (start == null) {
            return;
        }
        onEventEnd(eventId, (int) ((System.currentTimeMillis() - start) / 1000));
    }

    /** Closes a timed event with the duration the caller measured, in seconds. */
    public synchronized void onEventEnd(String eventId, long durationSeconds) {
        startTimes.remove(eventId);
        Map<String, String> map = startAttributes.remove(eventId);
        if (map == null) {
            map = new HashMap<>();
        }
        MobclickAgent.onEventValue(SensApp.getContext(), eventId, map, (int) durationSeconds);
    }
}
