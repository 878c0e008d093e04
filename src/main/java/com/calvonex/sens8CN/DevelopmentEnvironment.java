/*
 * Compile-time boolean switches read elsewhere in the app; none of them holds logic or state.
 */
package com.calvonex.sens8CN;

public class DevelopmentEnvironment {

    /**
     * As static final boolean constants, these values are inlined by javac into the classes that
     * read them. After changing one, every class that uses it must be recompiled, and code guarded
     * by a false constant can be left out of the build.
     */
    public static final boolean EventRedIcon = false;
    public static final boolean GoogleLocation = false;
    public static final boolean Support_Test_Team = true;
    public static final boolean Support_Server_Team = true;
    public static final boolean Support_Baidu_Location = false;  //百度定位
    public static final boolean Support_gcm_Location = false;
    public static final boolean Support_American_Test = true;
    public static final boolean Support_Sens_Location = false;
    public static final boolean Support_Log = true;

    public static final boolean Tem_add_sn = true;
    public static final boolean Support_websocket_toast = true;
    public static final boolean Hebing = false;
    public static final boolean Support_Notification_Count = true;
    public static final boolean TestLocvationDebug = true;


    public static final boolean LiveCALLPHONEOPEN = false;
    public static final boolean LiveBackWaitSnap = true;
    public static final boolean Support_ARM_BY_SERVER = true;
    public static final boolean Support_API_V2_DROBOX = true;
    public static final boolean SUPPORT_SCHEDULE_NO_TODAY = true;
    public static final boolean Single_Wifi = true;
    public static final boolean Support_Vocie_bygMac = true;
    public static final boolean Suport_WebSocketSend = true;



}
