/*
 * JPush common service subclass that adds nothing and inherits all its behaviour.
 */
package com.calvonex.sens8CN.receiver;

import cn.jpush.android.service.JCommonService;

public class CustomJCommonService extends JCommonService {
}
