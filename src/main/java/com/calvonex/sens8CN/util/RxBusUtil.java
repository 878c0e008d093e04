package com.calvonex.sens8CN.util;

import com.hwangjr.rxbus.RxBus;

/**
 * Shortcuts to the app-wide RxBus: subscribers are methods annotated with @Subscribe and @Tag.
 */
public class RxBusUtil {

    public static void register(Object object) {
        RxBus.get().register(object);
    }

    public static void unRegister(Object object) {
        RxBus.get().unregister(object);
    }

    /** Delivers event to every registered method subscribed to tag. */
    public static void post(String tag, Object event) {
        RxBus.get().post(tag, event);
    }
}
