/*
 * JPush message receiver subclass with no overrides, so it inherits all handling.
 */
package com.calvonex.sens8CN.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class CustomJPushMessageReceiver extends JPushMessageReceiver {
}
