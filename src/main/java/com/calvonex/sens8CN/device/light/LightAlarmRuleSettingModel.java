package com.calvonex.sens8CN.device.light;

import com.google.gson.annotations.SerializedName;

/**
 * A device's alarm rule setting, the JSON text in DeviceModel's dss and in LightInfoModel. Its
 * keys are the device's setting names, which hold dots ("WLED.Mode"), so each field is mapped by
 * name. Switches and levels are kept as text where the device sends them as text.
 */
public class LightAlarmRuleSettingModel {
    @SerializedName("WLED.Mode")
    private int _$WLEDMode139;
    @SerializedName("WLED.Duration")
    private int _$WLEDDuration95;
    @SerializedName("WLED.Intensity")
    private int _$WLEDIntensity270;
    @SerializedName("HW.PirLevel")
    private int _$HWPirLevel300;
    @SerializedName("Speaker.BuzzerType")
    private String _$SpeakerBuzzerType41;
    @SerializedName("Temp.AlarmType")
    private int _$TempAlarmType9;
    @SerializedName("Humidity.AlarmType")
    private int _$HumidityAlarmType144;
    @SerializedName("MIC.AlarmType")
    private int _$MICAlarmType185;
    @SerializedName("Temp.Monitor")
    private String _$TempMonitor190;
    @SerializedName("Humidity.Monitor")
    private String _$HumidityMonitor78;
    @SerializedName("MIC.Monitor")
    private String _$MICMonitor89;
    @SerializedName("MD.CoordinateMZ1")
    private String motionCoordinateMZ1;
    @SerializedName("HW.OSLED")
    private String statuLight;
    @SerializedName("System.IPCamera")
    private String cameraStatu;
    @SerializedName("System.CameraVague")
    private String cameraVague;
    @SerializedName("System.CameraVagueLevel")
    private String cameraVagueLevel;

    public int get_$WLEDMode139() {
        return _$WLEDMode139;
    }

    public void set_$WLEDMode139(int _$WLEDMode139) {
        this._$WLEDMode139 = _$WLEDMode139;
    }

    public int get_$WLEDDuration95() {
        return _$WLEDDuration95;
    }

    public void set_$WLEDDuration95(int _$WLEDDuration95) {
        this._$WLEDDuration95 = _$WLEDDuration95;
    }

    public int get_$WLEDIntensity270() {
        return _$WLEDIntensity270;
    }

    public void set_$WLEDIntensity270(int _$WLEDIntensity270) {
        this._$WLEDIntensity270 = _$WLEDIntensity270;
    }

    public int get_$HWPirLevel300() {
        return _$HWPirLevel300;
    }

    public String get_$SpeakerBuzzerType41() {
        return _$SpeakerBuzzerType41;
    }

    public int get_$TempAlarmType9() {
        return _$TempAlarmType9;
    }

    public int get_$HumidityAlarmType144() {
        return _$HumidityAlarmType144;
    }

    public int get_$MICAlarmType185() {
        return _$MICAlarmType185;
    }

    public String get_$TempMonitor190() {
        return _$TempMonitor190;
    }

    public String get_$HumidityMonitor78() {
        return _$HumidityMonitor78;
    }

    public String get_$MICMonitor89() {
        return _$MICMonitor89;
    }

    public String getMotionCoordinateMZ1() {
        return motionCoordinateMZ1;
    }

    public String getStatuLight() {
        return statuLight;
    }

    public String getCameraStatu() {
        return cameraStatu;
    }

    public void setCameraVague(String cameraVague) {
        this.cameraVague = cameraVague;
    }

    public void setCameraVagueLevel(String cameraVagueLevel) {
        this.cameraVagueLevel = cameraVagueLevel;
    }

    /**
     * The privacy blur is on when System.CameraVague is "1".
     */
    public boolean IsOpneCameraSecret() {
        return "1".equals(cameraVague);
    }

    /**
     * System.CameraVagueLevel as a number: 1 is the low blur, 2 the high one. A missing or
     * non-numeric level reads as 2.
     */
    public int cameraVagueType() {
        try {
            return Integer.parseInt(cameraVagueLevel);
        } catch (NumberFormatException e) {
            return 2;
        }
    }
}
