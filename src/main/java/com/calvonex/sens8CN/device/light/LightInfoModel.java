package com.calvonex.sens8CN.device.light;

/**
 * A device's settings (api/v2/devices/{id}/shadow/setting): alarmRuleSetting is the JSON text
 * that LightAlarmRuleSettingModel reads.
 */
public class LightInfoModel {
    private String alarmRuleSetting;

    public String getAlarmRuleSetting() {
        return alarmRuleSetting;
    }
}
