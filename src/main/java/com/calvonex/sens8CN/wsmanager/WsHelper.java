/*
 * Builds the JSON text of GET and SET request messages for a device, with one static method per
 * setting or query. Each method fills a WebSocketSendModel with a request id taken from the
 * current time in milliseconds, a message type and the device serial number. It then builds a
 * payload string from a HashMap whose keys and text values carry their own double quotes, and
 * serializes the model with Gson. Most methods turn the map into text with HashMap.toString() and
 * swap '=' for ':'; setFireWareUpdate and setCloudStorage use toPayload instead. Every built
 * payload is also stored in the shared static payloadCrachMap under its request id.
 */
package com.calvonex.sens8CN.wsmanager;

import com.google.gson.Gson;
import com.calvonex.sens8CN.device.light.LightAlarmRuleSettingModel;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.WebSocketSendModel;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the class holds no per-instance state; payloadCrachMap is the only
 * state shared between calls.
 */
public class WsHelper {

    /**
     * Maps each request id to the payload text built for it. Entries are only ever added, through
     * SaveCrachMap, and a request id repeated within the same millisecond replaces the older
     * payload.
     */
    public static Map<Long, String> payloadCrachMap = new HashMap<>();

    /**
     * Builds an upgrade action from the firmware description, taking the serial number from
     * deviceModel. When deviceModel is null it returns an empty string without storing anything;
     * mFirmwareBeanResponse and its firmware bean must be non-null. File size and upgrade type go
     * in unquoted, as JSON numbers, while md5, version and URL are placed between quotes exactly
     * as they are.
     */
    public static String setFireWareUpdate(String sn, FirmwareBeanResponse mFirmwareBeanResponse, DeviceModel deviceModel) {
        if (deviceModel == null) {
            return "";
        }
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        // The request id is the clock reading in ms rather than a random value, so two messages
        // built in the same millisecond share an id.
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"Upgrade.fwLength\"", String.valueOf(mFirmwareBeanResponse.getFirmwareBean().getFileSize()));
        payLoadMap.put("\"Upgrade.fwMd5\"", "\"" + mFirmwareBeanResponse.getFirmwareBean().getMd5() + "\"");
        payLoadMap.put("\"Upgrade.fwVersion\"", "\"" + mFirmwareBeanResponse.getFirmwareBean().getVersion() + "\"");
        payLoadMap.put("\"Upgrade.fwUrl\"", "\"" + mFirmwareBeanResponse.getFirmwareBean().getDownloadUrl() + "\"");
        payLoadMap.put("\"Upgrade.type\"", String.valueOf(mFirmwareBeanResponse.getFirmwareBean().getUpgradeType()));
        payLoadMap.put("\"actionType\"", "\"" + "upgrade" + "\"");
        payLoadMap.put("\"type\"", "\"action\"");
        // Entries are joined as key:value inside braces. With keys and string values already
        // quoted, this yields text like {"type":"action", "actionType":"upgrade"}. Entry
        // order follows the HashMap, not insertion order.
        String payload = toPayload(payLoadMap);
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        // Stores the payload under the same id that was just placed in reqId.
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);
    }

    /**
     * Status query for the buzzer key; deviceModel must be non-null because its serial number is
     * read. The one-element list prints as ["buzzer"], so the payload comes out as
     * {"keys":["buzzer"], "type":"status"}, in HashMap order.
     */
    public static String getBuzzer(String sn, DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("GET");
        Map<String, String> payLoadMap = new HashMap<>();
        List<String> buzzerList = new ArrayList<>();
        buzzerList.add("\"buzzer\"");
        payLoadMap.put("\"keys\"", buzzerList.toString());
        payLoadMap.put("\"type\"", "\"" + "status" + "\"");
        // HashMap.toString() prints {k=v, k=v}, and swapping '=' for ':' makes that JSON-style
        // text. The swap rewrites every '=', not only the separators, so any value built this way
        // must not contain '='.
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);
    }


    /**
     * Buzzer action in which on is sent as a quoted string: on = 1 gives "buzzer":"1".
     * SetBuzzerAlarm sends the same key as a bare number.
     */
    public static String setBuzzer(String sn, DeviceModel deviceModel, int on) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"actionType\"", "\"" + "buzzer" + "\"");
        payLoadMap.put("\"buzzer\"", "\"" + on + "\"");
        payLoadMap.put("\"type\"", "\"action\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);

    }

    /**
     * Writes System.WorkMode as a quoted string inside a conf message.
     */
    public static String setMode(String sn, DeviceModel deviceModel, int mode) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"System.WorkMode\"", "\"" + mode + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);

    }

    /**
     * Same shape as setMode, but the value goes to MD.AlarmType.
     */
    public static String setMotion(String sn, DeviceModel deviceModel, int mode) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"MD.AlarmType\"", "\"" + mode + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);
    }

    /**
     * Writes the arm schedule and the work mode in one conf message. schedule is placed between
     * quotes unchanged, so it must hold no double quote and no '=' for the payload to stay
     * well-formed. The serialized message is logged before it is returned.
     */
    public static String setSchedule(String sn, DeviceModel deviceModel, int mode, String schedule) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"System.ArmSchedule\"", "\"" + schedule + "\"");
        payLoadMap.put("\"System.WorkMode\"", "\"" + mode + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String sche = gson.toJson(webSocketSendModel);
        DebugLog.d("schedule model ---> " + sche);
        SaveCrachMap(randomNumber, payload);
        return sche;
    }

    /**
     * Writes the work mode together with System.autoAttr, both as quoted number strings.
     */
    public static String setAutoMode(String sn, DeviceModel deviceModel, int mode, int autoAttr) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"System.WorkMode\"", "\"" + mode + "\"");
        payLoadMap.put("\"System.autoAttr\"", "\"" + autoAttr + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);
    }


    /**
     * Status query for the wifi key. Here the keys array is written as the literal ["wifi"] rather
     * than built from a list as in getBuzzer.
     */
    public static String getWifiInfo(DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("GET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"keys\"", "[\"wifi\"]");
        payLoadMap.put("\"type\"", "\"status\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        DebugLog.d("schedule model ---> " + schedule);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * Cloud storage action. account and param pass through quote(), so any quotes and backslashes
     * inside them are escaped, and toPayload joins the entries without rewriting '='. type and
     * provider are wrapped in quotes as they are, and opt becomes a quoted number string.
     */
    public static String setCloudStorage(String sn, DeviceModel deviceModel, String type, String account, int opt, String param, String provider) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"actionType\"", "\"" + type + "\"");
        payLoadMap.put("\"cloudsAccount\"", quote(account));
        payLoadMap.put("\"cloudsOpt\"", "\"" + opt + "\"");
        payLoadMap.put("\"cloudsParam\"", quote(param));
        payLoadMap.put("\"cloudsProvider\"", "\"" + provider + "\"");
        payLoadMap.put("\"type\"", "\"action\"");
        String payload = toPayload(payLoadMap);
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        SaveCrachMap(randomNumber, payload);
        return gson.toJson(webSocketSendModel);

    }

    /**
     * Light configuration taken from the rule model. The three WLED values are appended with + ""
     * and left unquoted, so each appears as the bare string form of its getter result; a getter
     * returning 3 gives "WLED.Duration":3.
     */
    public static String setLightOn(DeviceModel deviceModel, LightAlarmRuleSettingModel lightAlarmRuleSettingModel) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"WLED.Mode\"", lightAlarmRuleSettingModel.get_$WLEDMode139() + "");
        payLoadMap.put("\"WLED.Duration\"", lightAlarmRuleSettingModel.get_$WLEDDuration95() + "");
        payLoadMap.put("\"WLED.Intensity\"", lightAlarmRuleSettingModel.get_$WLEDIntensity270() + "");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        DebugLog.d("light info ---> " + schedule);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * Same buzzer status query as getBuzzer, with the keys array written as a literal and the
     * finished message logged.
     */
    public static String GetBuzzerStatu(DeviceModel deviceModel) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("GET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"keys\"", "[\"buzzer\"]");
        payLoadMap.put("\"type\"", "\"status\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        DebugLog.d("buzzer status ---> " + schedule);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * Writes Speaker.BuzzerType as an unquoted number in a conf message.
     */
    public static String SetBuzzerStatu(DeviceModel deviceModel, int Num) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"Speaker.BuzzerType\"", Num + "");
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        DebugLog.d("buzzer statu set ---> " + schedule);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * Buzzer action with Num left unquoted, so Num = 0 gives "buzzer":0.
     */
    public static String SetBuzzerAlarm(DeviceModel deviceModel, int Num) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"actionType\"", "\"buzzer\"");
        payLoadMap.put("\"buzzer\"", Num + "");
        payLoadMap.put("\"type\"", "\"action\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        DebugLog.d("buzzer alarm set ---> " + schedule);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * Sends the same Num to both HW.PirLevel and MD.Level, so the two levels are always set
     * together to one value.
     */
    public static String SetHWAndMD(DeviceModel deviceModel, int Num) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"HW.PirLevel\"", Num + "");
        payLoadMap.put("\"MD.Level\"", Num + "");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }


    /**
     * Key names are built from moduleName, so "MD" yields MD.AlarmType and MD.Enable. Enable is
     * always sent as 1, and status becomes the alarm type as a bare number.
     */
    public static String SetDeviceAlarmOption(DeviceModel deviceModel, String moduleName, int status) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"" + moduleName + ".AlarmType\"", status + "");
        payLoadMap.put("\"" + moduleName + ".Enable\"", "1");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * moduleName is used as the whole key, and the range is sent as one quoted string joined by
     * '|': low 20 and high 80 give "20|80".
     */
    public static String SetDeviceEnvironmentContent(DeviceModel deviceModel, String moduleName, int low, int high) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"" + moduleName + "\"", "\"" + low + "|" + high + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * Float version of SetDeviceEnvironmentContent. Java's float-to-string conversion always keeps
     * a decimal point, so 20.5f and 30f give "20.5|30.0".
     */
    public static String SetDeviceTemperatureContent(DeviceModel deviceModel, String moduleName, float low, float high) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"" + moduleName + "\"", "\"" + low + "|" + high + "\"");
        payLoadMap.put("\"type\"", "\"conf\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * Writes MD.CoordinateMZ1 with llref placed between quotes as given, so llref must contain
     * neither '=' nor a double quote.
     */
    public static String SetDeviceMotion(DeviceModel deviceModel, String llref) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        payLoadMap.put("\"MD.CoordinateMZ1\"", "\"" + llref + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(deviceModel.getSerialNumber());
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * Takes the serial number directly instead of a DeviceModel. on is sent as "1" and off as "0"
     * for System.CameraVague.
     */
    public static String SetCameraSwitch(String sn, boolean on) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        payLoadMap.put("\"System.CameraVague\"", "\"" + (on ? 1 : 0) + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(sn);
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }

    /**
     * The boolean picks one of two levels: true sends "1" and false sends "2", so "0" is never
     * sent.
     */
    public static String SetCameraVagueLevel(String sn, boolean level) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        payLoadMap.put("\"System.CameraVagueLevel\"", "\"" + (level ? 1 : 2) + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(sn);
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * Writes HW.OSLED with on as a quoted number string, using the serial number passed in.
     */
    public static String SendStatuLight(String sn, int on) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        payLoadMap.put("\"HW.OSLED\"", "\"" + on + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(sn);
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;
    }

    /**
     * Sets two keys from one flag with opposite values: on gives System.IPCamera 0 and HW.OSLED 1,
     * and off gives 1 and 0.
     */
    public static String SendDeviceCamera(String sn, boolean on) {
        Gson gson = new Gson();
        WebSocketSendModel webSocketSendModel = new WebSocketSendModel();
        long randomNumber = System.currentTimeMillis();
        webSocketSendModel.setReqId(randomNumber);
        webSocketSendModel.setMessageType("SET");
        Map<String, String> payLoadMap = new HashMap<>();
        payLoadMap.put("\"type\"", "\"" + "conf" + "\"");
        payLoadMap.put("\"System.IPCamera\"", "\"" + (on ? 0 : 1) + "\"");
        payLoadMap.put("\"HW.OSLED\"", "\"" + (on ? 1 : 0) + "\"");
        String payload = payLoadMap.toString().replace("=", ":");
        webSocketSendModel.setPayload(payload);
        webSocketSendModel.setSn(sn);
        String schedule = gson.toJson(webSocketSendModel);
        SaveCrachMap(randomNumber, payload);
        return schedule;

    }


    /**
     * Joins the entries as key:value pairs separated by ", " inside braces, like
     * HashMap.toString() but without the '=' rewrite, so values may contain '='. The length check
     * adds a separator only once something follows the opening brace, and an empty map yields {}.
     */
    private static String toPayload(Map<String, String> payLoadMap) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> entry : payLoadMap.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    /**
     * Backslashes must be escaped before quotes; doing quotes first would let the backslash pass
     * double the backslashes it had just added. With this order, a"b becomes "a\"b", and a null
     * value becomes the quoted text "null".
     */
    private static String quote(String value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * put replaces any payload already stored under the same request id.
     */
    private static void SaveCrachMap(long randomNumber, String payload) {
        payloadCrachMap.put(randomNumber, payload);

    }


}
