/*
 * Subclass of MeizuPushReceiver that adds no behaviour of its own.
 */
package com.calvonex.sens8CN;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {}
