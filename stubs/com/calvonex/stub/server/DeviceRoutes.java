/*
 * Serves the app's device-related HTTP endpoints from in-memory data. The constructor keeps the
 * server's shared State, and register() maps each method and path pattern to a handler; no route
 * answers until it has run. Each handler reads path, query or JSON-body values from its Call,
 * reads or changes that State, and returns a Reply made by ok, error, status or done. Most device
 * handlers first look the device up and check State.canSee for the caller, replying 404 when the
 * device is missing or hidden. Pairing runs across calls: matchCode stores a pairing under a fresh
 * 12-digit code that no other pairing uses, and createCheck, addFailed and setupStatus later find
 * it by that code or by its id, once 52 trailing characters are cut from any code longer than
 * that.
 */
package com.calvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static com.calvonex.stub.server.AccountRoutes.page;
import static com.calvonex.stub.server.AccountRoutes.user;
import static com.calvonex.stub.server.StandInServer.Call;
import static com.calvonex.stub.server.StandInServer.GSON;
import static com.calvonex.stub.server.StandInServer.Reply;
import static com.calvonex.stub.server.StandInServer.done;
import static com.calvonex.stub.server.StandInServer.error;
import static com.calvonex.stub.server.StandInServer.num;
import static com.calvonex.stub.server.StandInServer.obj;
import static com.calvonex.stub.server.StandInServer.ok;
import static com.calvonex.stub.server.StandInServer.status;
import static com.calvonex.stub.server.StandInServer.str;

/**
 * Stand-in for the app's backend (not part of the app): the endpoints of DeviceApi. Devices and
 * homes, pairing (match codes, setup status, create/check), settings and modes, schedules,
 * guests and permissions, events, sensor data, firmware, third-party devices (smart link, gas,
 * smoke, SOS) and locks, cloud storage, ads and packages.
 */
final class DeviceRoutes {

    /** The event type of a security alarm, the events of the security log. */
    static final int SECURITY_ALARM = 12;
    /** The enrolment message FamilyMemberSettingPresenter treats as "still running". */
    static final String ENROLLING = "正在添加中，请稍后再试！";
    /** Pairing code format the app pads (UtilSens8.getMcodeAdd appends 52 ones). */
    private static final int MCODE_PADDING = 52;

    private final StandInServer server;
    private final State st;

    DeviceRoutes(StandInServer server) {
        this.server = server;
        this.st = server.state();
    }

    void register() {
        StandInServer s = server;
        s.route("GET", "device/user/list", false, this::list);
        s.route("PUT", "device/modifyDevices", false, this::modifyDevices);
        s.route("PUT", "device/{index}", false, this::updateDevice);
        s.route("DELETE", "device/{deviceId}", false, this::deleteDevice);
        s.route("GET", "device/{deviceId}/permissions", false, this::permissions);
        s.route("PUT", "device/{deviceId}/permissions", false, this::updatePermissions);
        s.route("GET", "device/{index}/wifi", false, this::wifi);
        s.route("GET", "device/shadow/{type}", false, this::shadow);
        s.route("POST", "device/create/check", false, this::createCheck);
        s.route("PUT", "device/confirmAddFailed", false, this::addFailed);
        s.route("GET", "api/v2/device/setup/matchCode/{type}", false, this::matchCode);
        s.route("GET", "api/v2/device/setup/status/{id}", false, this::setupStatus);
        s.route("PUT", "api/v2/device/{sn}", false, this::updateBySn);
        s.route("GET", "api/v2/devices/{deviceId}/shadow/setting", false, this::setting);
        s.route("GET", "customer/safe", false, this::safeMode);
        s.route("GET", "customer/safe/scheduling", false, this::schedules);
        s.route("PUT", "customer/safe/scheduling/{scheduleId}", false, this::updateSchedule);
        s.route("GET", "data/history/{deviceId}", false, this::history);
        s.route("GET", "data/devices/{index}", false, this::sampling);
        s.route("GET", "data/devices/{index}/feeling/temperature", false, this::feeling);
        s.route("GET", "data/score/home", false, this::health);
        s.route("GET", "healthData/sleep/{deviceId}", false, this::sleep);
        s.route("GET", "firmware/checkupgrade/{deviceId}", false, this::firmwareOf);
        s.route("GET", "firmware/checkupgrades", false, this::firmwareList);
        s.route("GET", "app/versions/latest", true, this::appVersion);
        s.route("GET", "api/v2/events", false, this::events);
        s.route("GET", "api/v2/recent-events", false, this::recentEvents);
        s.route("POST", "events/filter", false, this::eventsFilter);
        s.route("DELETE", "api/v2/events", false, this::deleteEvents);
        s.route("DELETE", "api/v2/events/batch", false, this::deleteBatch);
        s.route("DELETE", "api/v2/events/delete_all", false, this::deleteAll);
        s.route("GET", "api/v2/home/member/{homeId}", false, this::members);
        s.route("POST", "api/v2/sos", false, this::sos);
        s.route("GET", "api/v2/product/packages", false, this::packages);
        s.route("GET", "api/v2/ads", false, this::ads);
        s.route("GET", "api/v2/ads/availableIds", false, this::adIds);
        s.route("POST", "api/v2/third/check", false, this::thirdCheck);
        s.route("POST", "api/v2/third/bind", false, this::thirdBind);
        s.route("GET", "api/v2/third/state", false, this::thirdState);
        s.route("GET", "gas/{gasDeviceSN}/data", false, this::gasHistory);
        s.route("GET", "api/v2/third/lock/{deviceSn}/state", false, this::lockState);
        s.route("GET", "api/v2/third/lock/{deviceSn}/members", false, this::lockMembers);
        s.route("PUT", "api/v2/third/lock/{deviceSn}/members/expire", false, this::lockExpire);
        s.route("GET", "api/v2/third/lock/{deviceSn}/events", false, this::lockEvents);
        s.route("GET", "api/v2/third/lock/{deviceSn}/users/0/temp", false, this::tempPasswords);
        s.route("POST", "api/v2/third/lock/{deviceSn}/users/temp", false, this::newTempPassword);
        s.route("GET", "api/v2/third/lock/{deviceSn}/users/unknown", false, this::unknownLockUsers);
        s.route("GET", "api/v2/third/lock/{deviceSn}/users/{id}", false, this::lockUser);
        s.route("PUT", "api/v2/third/lock/{deviceSn}/users/{id}", false, this::setLockUser);
        s.route("DELETE", "api/v2/third/lock/{deviceSn}/users/{id}", false, this::deleteLockUser);
        s.route("GET", "storage/device", false, this::cloudStorage);
        s.route("GET", "storage/device/linkable", false, this::cloudLinkable);
    }

    // ---------------- JSON of the models ----------------

    /** DeviceModel as the user sees it. */
    private Map<String, Object> device(State.Device d, int userId) {
        boolean owner = d.ownerId == userId;
        String rights = d.guests.get(userId);
        int permission = owner || (rights != null && rights.contains("w")) ? 1 : rights == null ? 0 : 8;
        Map<String, Object> dss = d.camera() ? obj("workMode", workMode(d), "alarmRuleSetting", GSON.toJson(d.conf)) : null;
        return obj("id", d.id, "userId", d.ownerId, "serialNumber", d.sn, "deviceName", d.name,
                "deviceUUID", d.uuid, "devicePWD", d.pwd, "deviceToken", d.token, "deviceType", d.type,
                "deviceMac", d.mac, "lanSID", d.lanSID, "firmwareVersion", d.firmwareVersion,
                "isOwner", owner ? 1 : 0, "permissionType", permission, "onlineStatus", d.online ? 1 : 0,
                "status", "1", "num", d.num, "labels", d.labels, "location", d.location,
                "latitudeAndLongitude", d.latLon, "timeZone", d.timeZone, "timeZoneId", d.timeZoneId,
                "arm", d.arm, "autoDistance", d.autoDistance, "firstAuto", d.firstAuto, "dss", dss);
    }

    private static int workMode(State.Device d) {
        try {
            return Integer.parseInt(String.valueOf(d.conf.get("System.WorkMode")));
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    /** The device of a path id the user may see, or null. */
    private State.Device seen(Call c, String name) {
        State.Device d = st.deviceById(c.pLong(name));
        return st.canSee(d, c.user.id) ? d : null;
    }

    private State.Device seenSn(Call c, String sn) {
        State.Device d = sn == null ? null : st.deviceBySn(sn);
        return st.canSee(d, c.user.id) ? d : null;
    }

    // ---------------- devices and homes ----------------

    /** device/user/list: the user's devices, or with view=HOME the user's homes holding them. */
    private Reply list(Call c) {
        int uid = c.user.id;
        if (c.q("view") == null) {
            List<Object> list = new ArrayList<>();
            for (State.Device d : st.devicesOf(uid)) {
                list.add(device(d, uid));
            }
            return ok(list);
        }
        List<Object> homes = new ArrayList<>();
        for (State.Home h : st.homesOf(uid)) {
            List<Object> devices = new ArrayList<>();
            for (State.Device d : st.devicesOf(uid)) {
                if (d.homeId == h.id) {
                    devices.add(device(d, uid));
                }
            }
            State.Account owner = st.accountById(h.ownerId);
            homes.add(obj("id", h.id, "name", h.name, "ownerId", h.ownerId,
                    "ownerName", owner == null ? null : owner.nickName, "homeImg", h.homeImg,
                    "sysCreate", h.sysCreate, "devices", devices));
        }
        return ok(homes);
    }

    /** The fields a DeviceModel body carries that the user may change. */
    private void apply(State.Device d, JsonObject b) {
        if (str(b, "deviceName") != null) {
            d.name = str(b, "deviceName");
        }
        if (b.has("labels")) {
            d.labels = str(b, "labels");
        }
        if (str(b, "location") != null) {
            d.location = str(b, "location");
        }
        if (str(b, "latitudeAndLongitude") != null) {
            d.latLon = str(b, "latitudeAndLongitude");
        }
        if (str(b, "timeZoneId") != null) {
            d.timeZone = (int) num(b, "timeZone", d.timeZone);
            d.timeZoneId = str(b, "timeZoneId");
        }
        if (str(b, "arm") != null) {
            d.arm = str(b, "arm");
        }
        if (b.has("autoDistance")) {
            d.autoDistance = (int) num(b, "autoDistance", d.autoDistance);
        }
        if (b.has("firstAuto")) {
            d.firstAuto = StandInServer.bool(b, "firstAuto");
        }
    }

    /** device/modifyDevices: a list of devices (by id, else serial number) with new names or places. */
    private Reply modifyDevices(Call c) {
        JsonElement e = c.json();
        if (!e.isJsonArray()) {
            return error(400, "a list of devices is needed");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject b = x.getAsJsonObject();
            State.Device d = st.deviceById(num(b, "id", 0));
            if (d == null && str(b, "serialNumber") != null) {
                d = st.deviceBySn(str(b, "serialNumber"));
            }
            if (!st.canSee(d, c.user.id)) {
                return status(404);
            }
            apply(d, b);
        }
        return done();
    }

    private Reply updateDevice(Call c) {
        State.Device d = seen(c, "index");
        if (d == null) {
            return status(404);
        }
        apply(d, c.obj());
        return done();
    }

    /** api/v2/device/{sn}: name and place of a device just added; replies with the device. */
    private Reply updateBySn(Call c) {
        State.Device d = seenSn(c, c.p("sn"));
        if (d == null) {
            return status(404);
        }
        apply(d, c.obj());
        return ok(device(d, c.user.id));
    }

    /**
     * DELETE device/{id}: the owner removes the device (it goes back to waiting to be added and
     * its events go); a guest only drops it from the guest's own list.
     */
    private Reply deleteDevice(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        if (d.ownerId != c.user.id) {
            d.guests.remove(c.user.id);
            return done();
        }
        d.ownerId = 0;
        d.homeId = 0;
        d.guests.clear();
        d.lockUsers.clear();
        d.tempPasswords.clear();
        d.memberExpire.clear();
        for (int i = st.events.size() - 1; i >= 0; i--) {
            if (st.events.get(i).deviceId == d.id) {
                st.events.remove(i);
            }
        }
        return done();
    }

    /** The owner, the home (as the guest group) and the guests of each device of that home. */
    private Reply permissions(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        Map<String, Object> byDevice = new LinkedHashMap<>();
        for (State.Device x : st.devices) {
            if (x.bound() && x.homeId == d.homeId && x.ownerId == d.ownerId) {
                List<Object> guests = new ArrayList<>();
                for (Map.Entry<Integer, String> g : x.guests.entrySet()) {
                    guests.add(obj("userId", g.getKey(), "type", g.getValue(), "user", user(st.accountById(g.getKey()))));
                }
                byDevice.put(String.valueOf(x.id), guests);
            }
        }
        return ok(obj("owner", user(st.accountById(d.ownerId)), "group", obj("id", d.homeId),
                "memberOfGroupDevices", byDevice));
    }

    /** The owner sets guests' rights: [{userId, deviceId, type}], type "del" removing the guest. */
    private Reply updatePermissions(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        if (d.ownerId != c.user.id) {
            return error(403, "only the owner may change guests");
        }
        JsonElement e = c.json();
        if (!e.isJsonArray()) {
            return error(400, "a list of guests is needed");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject g = x.getAsJsonObject();
            State.Device target = st.deviceById(num(g, "deviceId", d.id));
            if (target == null || target.ownerId != c.user.id) {
                target = d;
            }
            int userId = (int) num(g, "userId", 0);
            String type = str(g, "type");
            if ("del".equals(type)) {
                target.guests.remove(userId);
            } else if (st.accountById(userId) != null) {
                target.guests.put(userId, type);
            }
        }
        return done();
    }

    /** device/{id}/wifi: 200 when the device can report its Wi-Fi (cameras), 18001 when not. */
    private Reply wifi(Call c) {
        State.Device d = seen(c, "index");
        if (d == null) {
            return status(404);
        }
        return d.camera() ? done() : error(18001, "this device can't report its network");
    }

    /** device/shadow/{type}: 1 the motion alarm ("mbAlarm"), 15 the siren sound ("soundSetting"). */
    private Reply shadow(Call c) {
        State.Device d = st.deviceById(c.qLong("deviceId", 0));
        if (!st.canSee(d, c.user.id)) {
            return status(404);
        }
        Map<String, Object> attr;
        int type = Integer.parseInt(c.p("type"));
        if (type == 1) {
            attr = obj("mbAlarm", d.conf.get("MD.AlarmType"));
        } else if (type == 15) {
            attr = obj("soundSetting", d.conf.get("Speaker.BuzzerType"));
        } else {
            attr = new LinkedHashMap<>(d.conf);
        }
        return ok(obj("attribute", attr));
    }

    private Reply setting(Call c) {
        State.Device d = seen(c, "deviceId");
        return d == null ? status(404) : ok(obj("alarmRuleSetting", GSON.toJson(d.conf)));
    }

    private Reply safeMode(Call c) {
        State.Device d = st.deviceById(c.qLong("deviceId", 0));
        return st.canSee(d, c.user.id) ? ok(obj("safeMode", workMode(d))) : status(404);
    }

    private Reply schedules(Call c) {
        State.Device d = st.deviceById(c.qLong("deviceId", 0));
        return st.canSee(d, c.user.id) ? ok(d.schedules) : status(404);
    }

    /** Replaces a plan's name, repeats and intervals; new intervals get ids. */
    private Reply updateSchedule(Call c) {
        State.Device d = st.deviceById(c.qLong("deviceId", 0));
        if (!st.canSee(d, c.user.id)) {
            return status(404);
        }
        if (d.ownerId != c.user.id && !String.valueOf(d.guests.get(c.user.id)).contains("w")) {
            return error(403, "no permission to change the schedule");
        }
        long id = c.pLong("scheduleId");
        for (JsonObject plan : d.schedules) {
            if (plan.get("id").getAsLong() == id) {
                JsonObject b = c.obj();
                for (String key : new String[]{"planName", "repeats"}) {
                    if (b.has(key)) {
                        plan.add(key, b.get(key));
                    }
                }
                JsonArray intervals = new JsonArray();
                if (b.has("intervals") && b.get("intervals").isJsonArray()) {
                    for (JsonElement e : b.getAsJsonArray("intervals")) {
                        JsonObject in = e.getAsJsonObject();
                        if (num(in, "id", 0) == 0) {
                            in.addProperty("id", st.nextId());
                        }
                        in.addProperty("safePlanId", id);
                        intervals.add(in);
                    }
                }
                plan.add("intervals", intervals);
                plan.addProperty("updateTime", System.currentTimeMillis() / 1000);
                return done();
            }
        }
        return status(404);
    }

    // ---------------- pairing ----------------

    /**
     * A new match code for the user (type 1 adding a device, 2 changing a device's Wi-Fi); 12
     * digits, the width of the code field a device receives.
     */
    private Reply matchCode(Call c) {
        State.Pairing p = new State.Pairing();
        p.id = String.valueOf(st.nextId());
        do {
            p.code = st.randomDigits(12);
        } while (st.pairingByCode(p.code) != null);
        p.type = Integer.parseInt(c.p("type"));
        p.userId = c.user.id;
        p.homeId = c.qLong("homeId", 0);
        st.pairings.add(p);
        return ok(obj("id", p.id, "matchCode", p.code));
    }

    private State.Pairing pairingOf(Call c, String code) {
        if (code == null) {
            return null;
        }
        if (code.length() > MCODE_PADDING) {
            code = code.substring(0, code.length() - MCODE_PADDING);
        }
        State.Pairing p = st.pairingByCode(code);
        return p != null && p.userId == c.user.id ? p : null;
    }

    /**
     * device/create/check: "success" with the device once the device of this match code is
     * online; the device data the app sends (place, time zone) is applied to it then.
     */
    private Reply createCheck(Call c) {
        JsonObject b = c.obj();
        State.Pairing p = pairingOf(c, str(b, "matchCode"));
        if (p == null) {
            return status(404);
        }
        State.Device d = p.sn == null ? null : st.deviceBySn(p.sn);
        if (d == null || !d.online || "FAIL".equals(p.status)) {
            return ok(obj("state", "FAIL".equals(p.status) ? "failed" : "waiting", "devices", new ArrayList<>()));
        }
        if (b.has("device") && b.get("device").isJsonObject()) {
            JsonObject dev = b.getAsJsonObject("device");
            dev.remove("deviceName");
            apply(d, dev);
        }
        List<Object> devices = new ArrayList<>();
        devices.add(device(d, c.user.id));
        return ok(obj("state", "success", "devices", devices));
    }

    private Reply addFailed(Call c) {
        State.Pairing p = pairingOf(c, str(c.obj(), "matchCode"));
        if (p != null && p.sn == null) {
            p.status = "FAIL";
        }
        return done();
    }

    /** api/v2/device/setup/status/{id}: how far the pairing of this match id has got. */
    private Reply setupStatus(Call c) {
        State.Pairing p = st.pairingById(c.p("id"));
        if (p == null || p.userId != c.user.id) {
            return status(404);
        }
        return ok(obj("sn", p.sn == null ? "" : p.sn, "status", p.status));
    }

    // ---------------- sensor data ----------------

    /** A sample as the app reads it; "last" in milliseconds, as HistoryChartActivity takes it. */
    private static Map<String, Object> sample(State.Sample s, String capacity) {
        return obj("temperature", s.temperature, "humidity", s.humidity, "light", s.light, "sound", s.sound,
                "last", s.time * 1000, "capacity", capacity, "temperatureSensorState", 0, "humiditySensorState", 0,
                "lightSensorState", 0, "soundSensorState", 0);
    }

    private static State.Sample last(State.Device d) {
        State.Sample best = null;
        for (State.Sample s : d.samples) {
            if (best == null || s.time > best.time) {
                best = s;
            }
        }
        return best;
    }

    /** data/history/{id}: the samples of the last day, oldest first. */
    private Reply history(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        long since = System.currentTimeMillis() / 1000 - 24 * 3600;
        List<State.Sample> list = new ArrayList<>();
        for (State.Sample s : d.samples) {
            if (s.time >= since) {
                list.add(s);
            }
        }
        Collections.sort(list, (x, y) -> Long.compare(x.time, y.time));
        List<Object> out = new ArrayList<>();
        for (State.Sample s : list) {
            out.add(sample(s, null));
        }
        return ok(out);
    }

    private Reply sampling(Call c) {
        State.Device d = seen(c, "index");
        State.Sample s = d == null ? null : last(d);
        return s == null ? status(404) : ok(sample(s, d.capacity));
    }

    /** The apparent temperature of the last sample (Steadman, without wind). */
    private Reply feeling(Call c) {
        State.Device d = seen(c, "index");
        State.Sample s = d == null ? null : last(d);
        if (s == null) {
            return status(404);
        }
        double vapour = s.humidity / 100 * 6.105 * Math.exp(17.27 * s.temperature / (237.7 + s.temperature));
        return ok(obj("temperature", Math.round((s.temperature + 0.33 * vapour - 4.0) * 10) / 10.0));
    }

    /** The home's health score from the last sample: each reading out of range costs points. */
    private Reply health(Call c) {
        State.Device d = st.deviceById(c.qLong("deviceId", 0));
        State.Sample s = st.canSee(d, c.user.id) ? last(d) : null;
        if (s == null) {
            return status(404);
        }
        int score = 100;
        List<Object> rules = new ArrayList<>();
        if (s.temperature < 18 || s.temperature > 28) {
            score -= 15;
            rules.add(obj("type", s.temperature < 18 ? 21 : 22, "reason",
                    "Temperature: " + (s.temperature < 18 ? "too cold" : "too hot") + " (" + s.temperature + ")"));
        }
        if (s.sound > 70) {
            score -= 10;
            rules.add(obj("type", 41, "reason", "Sound: too loud (" + s.sound + " dB)"));
        }
        if (s.humidity < 30 || s.humidity > 70) {
            score -= 15;
            rules.add(obj("type", s.humidity < 30 ? 61 : 62, "reason",
                    "Humidity: " + (s.humidity < 30 ? "too dry" : "too damp") + " (" + s.humidity + "%)"));
        }
        return ok(obj("score", score, "rules", rules));
    }

    /**
     * Sleep periods between startTime and endTime, grouped by night as the app's week and month
     * pages read them: a night counts for the evening it starts on (a period from noon to the next
     * noon), keyed by that evening's local midnight in milliseconds.
     */
    private Reply sleep(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        long from = millis(c.qLong("startTime", 0));
        long to = millis(c.qLong("endTime", Long.MAX_VALUE / 1000));
        Map<Long, List<Object>> days = new java.util.TreeMap<>();
        for (long[] period : d.sleep) {
            if (period[1] >= from && period[0] <= to) {
                Calendar night = Calendar.getInstance();
                night.setTimeInMillis(period[0] - 12 * 3600 * 1000L);
                night.set(Calendar.HOUR_OF_DAY, 0);
                night.set(Calendar.MINUTE, 0);
                night.set(Calendar.SECOND, 0);
                night.set(Calendar.MILLISECOND, 0);
                long day = night.getTimeInMillis();
                List<Object> list = days.get(day);
                if (list == null) {
                    list = new ArrayList<>();
                    days.put(day, list);
                }
                list.add(obj("startTime", period[0], "endTime", period[1]));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : days.entrySet()) {
            out.add(obj("currentTime", e.getKey(), "sleepDetailDatas", e.getValue()));
        }
        return ok(obj("sleepDetailDatas", out));
    }

    private static long millis(long t) {
        return t < 100000000000L ? t * 1000 : t;
    }

    // ---------------- firmware and app versions ----------------

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private Map<String, Object> firmwareBean(State.Firmware f) {
        return obj("version", f.version, "downloadUrl", f.downloadUrl, "md5", f.md5, "fileSize", f.fileSize,
                "upgradeType", f.upgradeType, "updateNotes", f.updateNotes);
    }

    private Reply firmwareOf(Call c) {
        State.Device d = seen(c, "deviceId");
        if (d == null) {
            return status(404);
        }
        State.Firmware f = st.firmware.get(d.type);
        List<Object> list = new ArrayList<>();
        if (f != null) {
            list.add(obj("needUpgrade", compareVersions(f.version, d.firmwareVersion) > 0 ? 1 : 0,
                    "firmwareBean", firmwareBean(f)));
        }
        return ok(list);
    }

    private Reply firmwareList(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Device d : st.devicesOf(c.user.id)) {
            State.Firmware f = st.firmware.get(d.type);
            if (f != null && d.ownerId == c.user.id) {
                list.add(obj("deviceId", d.id, "needUpgrade", compareVersions(f.version, d.firmwareVersion) > 0 ? 1 : 0,
                        "firmwareBean", firmwareBean(f)));
            }
        }
        return ok(list);
    }

    private Reply appVersion(Call c) {
        State.AppVersion v = st.appVersions.get(String.valueOf(c.q("type")));
        if (v == null) {
            return status(404);
        }
        return ok(obj("version", v.version, "forcelyUpdatedVersion", v.forcelyUpdatedVersion,
                "updateLink", v.updateLink, "description", v.description));
    }

    // ---------------- events ----------------

    private static Map<String, Object> event(State.Event e) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        return obj("deviceId", e.deviceId, "createTime", e.createTime,
                "createTimeStr", f.format(new Date(e.createTime * 1000)), "eventType", e.eventType,
                "eventTypeDesc", e.eventTypeDesc, "snapshotUrl", e.snapshotUrl);
    }

    private static List<Object> events(List<State.Event> list) {
        List<Object> out = new ArrayList<>();
        for (State.Event e : list) {
            out.add(event(e));
        }
        return out;
    }

    private static Set<Long> longs(String csv) {
        Set<Long> set = new HashSet<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(Long.parseLong(s.trim()));
                }
            }
        }
        return set;
    }

    /** api/v2/events: filtered by deviceIds, eventTypes, start and end (seconds), ordered, one page. */
    private Reply events(Call c) {
        Set<Long> ids = longs(c.q("deviceIds"));
        Set<Long> types = longs(c.q("eventTypes"));
        long start = c.qLong("start", 0);
        long end = c.qLong("end", 0);
        List<State.Event> list = new ArrayList<>();
        for (State.Event e : st.eventsOf(c.user.id)) {
            if ((ids.isEmpty() || ids.contains(e.deviceId)) && (types.isEmpty() || types.contains((long) e.eventType))
                    && (start <= 0 || e.createTime >= start) && (end <= 0 || e.createTime < end)) {
                list.add(e);
            }
        }
        if ("ASC".equalsIgnoreCase(c.q("order"))) {
            Collections.reverse(list);
        }
        return ok(events(page(list, c)));
    }

    /** api/v2/recent-events[?deviceId]: newest first, one page. */
    private Reply recentEvents(Call c) {
        long deviceId = c.qLong("deviceId", 0);
        List<State.Event> list = new ArrayList<>();
        for (State.Event e : st.eventsOf(c.user.id)) {
            if (deviceId == 0 || e.deviceId == deviceId) {
                list.add(e);
            }
        }
        return ok(events(page(list, c)));
    }

    /**
     * events/filter: one page of the events of one device in a log category, newest first. The
     * body's "type" names the category, not an event type: "1" is the security log, whose
     * events are the security alarms (event type 12).
     */
    private Reply eventsFilter(Call c) {
        JsonObject b = c.obj();
        long deviceId = num(b, "deviceId", 0);
        int type = "1".equals(str(b, "type")) ? SECURITY_ALARM : 0;
        List<State.Event> list = new ArrayList<>();
        for (State.Event e : st.eventsOf(c.user.id)) {
            if ((deviceId == 0 || e.deviceId == deviceId) && e.eventType == type) {
                list.add(e);
            }
        }
        int size = (int) num(b, "size", list.size());
        int from = Math.min(list.size(), (int) num(b, "page", 0) * size);
        return ok(events(list.subList(from, Math.min(list.size(), from + size))));
    }

    /** Removes the user's events matching device id, create time and type. */
    private int removeEvents(Call c, long deviceId, long createTime, long type) {
        int removed = 0;
        for (State.Event e : st.eventsOf(c.user.id)) {
            if (e.deviceId == deviceId && e.createTime == createTime && e.eventType == type) {
                st.events.remove(e);
                removed++;
            }
        }
        return removed;
    }

    /** DELETE api/v2/events?deviceId&createTime&type, each one value or a comma list. */
    private Reply deleteEvents(Call c) {
        String[] ids = String.valueOf(c.q("deviceId")).split(",");
        String[] times = String.valueOf(c.q("createTime")).split(",");
        String[] types = String.valueOf(c.q("type")).split(",");
        int removed = 0;
        try {
            for (int i = 0; i < ids.length && i < times.length && i < types.length; i++) {
                removed += removeEvents(c, Long.parseLong(ids[i].trim()), Long.parseLong(times[i].trim()),
                        Long.parseLong(types[i].trim()));
            }
        } catch (NumberFormatException e) {
            return error(400, "deviceId, createTime and type are needed");
        }
        return removed > 0 ? done() : status(404);
    }

    private Reply deleteBatch(Call c) {
        JsonElement e = c.json();
        if (!e.isJsonArray()) {
            return error(400, "a list of events is needed");
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject ev = x.getAsJsonObject();
            removeEvents(c, num(ev, "deviceId", 0), num(ev, "createTime", 0), num(ev, "eventType", 0));
        }
        return done();
    }

    private Reply deleteAll(Call c) {
        st.events.removeAll(st.eventsOf(c.user.id));
        return done();
    }

    // ---------------- homes, SOS, shop ----------------

    /** api/v2/home/member/{homeId}: the owner first, then the members. */
    private Reply members(Call c) {
        State.Home h = st.home(c.pLong("homeId"));
        if (h == null || !st.inHome(h, c.user.id)) {
            return status(404);
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("id", h.ownerId, "owner", true, "user", user(st.accountById(h.ownerId))));
        for (State.Member m : h.members) {
            list.add(obj("id", m.id, "owner", false, "user", user(st.accountById(m.userId))));
        }
        return ok(list);
    }

    /** api/v2/sos: the user calls for help for a home; the home's people are told. */
    private Reply sos(Call c) {
        JsonObject b = c.obj();
        State.SosCall call = new State.SosCall();
        call.userId = c.user.id;
        call.homeId = num(b, "homeId", 0);
        call.msg = str(b, "msg");
        call.time = System.currentTimeMillis() / 1000;
        st.sosCalls.add(call);
        State.Home h = st.home(call.homeId);
        System.out.println("[server stand-in] SOS from " + c.user.nickName + " for home "
                + (h == null ? call.homeId : h.name) + ": " + call.msg);
        return done();
    }

    private Map<String, Object> product(State.Product p) {
        return p == null ? null : obj("productCode", p.productCode, "imageUrl", p.imageUrl,
                "originalPrice", p.originalPrice, "salePrice", p.salePrice);
    }

    private Reply packages(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Package p : st.packages) {
            list.add(obj("product", product(p.product), "service", product(p.service)));
        }
        return ok(list);
    }

    private List<State.Ad> liveAds(Call c) {
        long now = System.currentTimeMillis() / 1000;
        long position = c.qLong("position", 0);
        List<State.Ad> list = new ArrayList<>();
        for (State.Ad ad : st.ads) {
            if (ad.position == position && ad.beginTime <= now) {
                list.add(ad);
            }
        }
        Collections.sort(list, (x, y) -> Long.compare(y.beginTime, x.beginTime));
        return list;
    }

    private Reply ads(Call c) {
        List<Object> rows = new ArrayList<>();
        for (State.Ad ad : page(liveAds(c), c)) {
            rows.add(obj("id", ad.id, "title", ad.title, "mediaUrl", ad.mediaUrl, "redirectUrl", ad.redirectUrl,
                    "beginTime", ad.beginTime));
        }
        return ok(obj("rows", rows));
    }

    private Reply adIds(Call c) {
        List<Integer> ids = new ArrayList<>();
        for (State.Ad ad : liveAds(c)) {
            ids.add(ad.id);
        }
        return ok(ids);
    }

    // ---------------- third-party devices ----------------

    /** api/v2/third/check: 404 for a code no device has, 409 for a device added already. */
    private Reply thirdCheck(Call c) {
        String sn = str(c.obj(), "serialNumber");
        State.Device d = sn == null ? null : st.deviceBySn(sn);
        if (d == null || d.camera()) {
            return error(404, "no device has this code");
        }
        if (d.bound()) {
            return error(409, "this device has been added already");
        }
        if (!st.checkedThird.contains(d.sn)) {
            st.checkedThird.add(d.sn);
        }
        return ok(obj("statusCode", 200, "timestamp", System.currentTimeMillis() / 1000,
                "data", obj("riotVersion", d.firmwareVersion, "deviceType", d.type, "ota", 0, "isOwner", 0,
                        "serialNumber", d.sn, "workState", d.online ? 1 : 0)));
    }

    /**
     * api/v2/third/bind?homeId: binds a third-party device to the user. A lock needs its admin
     * password (qid, admPwd; 41000 when wrong) and takes the new one (newPwd).
     */
    private Reply thirdBind(Call c) {
        JsonObject b = c.obj();
        State.Device d = null;
        for (String key : new String[]{"serialNumber", "deviceMac", "qid"}) {
            String sn = str(b, key);
            if (d == null && sn != null && !sn.isEmpty() && st.deviceBySn(sn) != null && !st.deviceBySn(sn).camera()) {
                d = st.deviceBySn(sn);
            }
        }
        if (d == null) {
            return error(404, "no device has this code");
        }
        if (d.bound()) {
            return error(409, "this device has been added already");
        }
        if (d.type == 8) {
            if (d.adminPassword == null || !d.adminPassword.equals(str(b, "admPwd"))) {
                return error(41000, "wrong admin password");
            }
            if (str(b, "newPwd") != null && !str(b, "newPwd").isEmpty()) {
                d.adminPassword = str(b, "newPwd");
            }
            d.online = true;
        }
        if (str(b, "deviceName") != null) {
            d.name = str(b, "deviceName");
        }
        d.latLon = str(b, "latitudeAndLongitude");
        d.location = str(b, "location");
        d.timeZone = (int) num(b, "timeZone", 0);
        d.timeZoneId = str(b, "timeZoneId");
        st.bind(d, c.user.id, c.qLong("homeId", 0));
        st.checkedThird.remove(d.sn);
        return ok(obj("deviceId", d.id, "serialNumber", d.sn));
    }

    /** api/v2/third/state?deviceSN=a,b: the state of each third-party device named by its serial. */
    private Reply thirdState(Call c) {
        List<Object> list = new ArrayList<>();
        for (String sn : String.valueOf(c.q("deviceSN")).split(",")) {
            State.Device d = st.deviceBySn(sn.trim());
            if (d == null || !d.sn.equals(sn.trim()) || (d.bound() && !st.canSee(d, c.user.id))) {
                continue;
            }
            list.add(obj("deviceId", d.sn, "deviceName", d.name, "deviceType", d.type, "isOnline", d.online,
                    "onlineState", d.online ? 1 : 0, "lockState", d.lockState, "sensorData", d.sensorData,
                    "signalLvl", d.signalLvl, "param", obj("sensorNo_1_SensorData", String.valueOf(d.sensorData),
                            "sensorNo_1_Unit", d.sensorUnit)));
        }
        return list.isEmpty() ? status(404) : ok(list);
    }

    /** gas/{sn}/data: the last day in 5-minute steps, "yyyyMMddHHmm;v1,v2,..." with x where none. */
    private Reply gasHistory(Call c) {
        State.Device d = seenSn(c, c.p("gasDeviceSN"));
        if (d == null) {
            return status(404);
        }
        long step = 300;
        long start = ((System.currentTimeMillis() / 1000) / step + 1) * step - 24 * 3600;
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < 24 * 3600 / step; i++) {
            long from = start + i * step;
            String v = "x";
            for (long[] level : d.levels) {
                if (level[0] >= from && level[0] < from + step) {
                    v = String.valueOf(level[1]);
                }
            }
            values.append(i == 0 ? "" : ",").append(v);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
        f.setTimeZone(TimeZone.getDefault());
        return ok(obj("oneDayData", f.format(new Date(start * 1000)) + ";" + values));
    }

    // ---------------- locks ----------------

    private State.Device lock(Call c) {
        State.Device d = seenSn(c, c.p("deviceSn"));
        return d != null && d.type == 8 ? d : null;
    }

    private Reply lockState(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        Set<Integer> members = new HashSet<>();
        State.LockUser alarm = null;
        for (State.LockUser u : d.lockUsers) {
            if (u.memberId > 0 && u.state == 7) {
                members.add(u.memberId);
            }
            alarm = u.memberId == ALARM ? u : alarm;
        }
        return ok(obj("statusCode", 200, "data", obj("batteryPercentage", d.battery, "rssi", d.rssi,
                "onlineState", d.online ? 1 : 0, "lockState", d.lockState, "members", members.size(),
                "alarmId", alarm == null ? 0 : alarm.id, "alarmPwd", alarm == null ? "" : alarm.password)));
    }

    /** The memberId of the lock's alarm password, which no person holds. */
    static final int ALARM = -1;

    /**
     * The entry of one kind (1 password, 2 fingerprint, 3 card) that the lock keeps for a person,
     * made "not set" (state 4) the first time it is asked for; the app sets it by its id.
     */
    private State.LockUser slot(State.Device d, int memberId, int type) {
        for (State.LockUser u : d.lockUsers) {
            if (u.memberId == memberId && u.lockUserType == type) {
                return u;
            }
        }
        State.LockUser u = new State.LockUser();
        u.id = st.nextId();
        u.memberId = memberId;
        u.lockUserType = type;
        u.state = 4;
        d.lockUsers.add(u);
        return u;
    }

    private static Map<String, Object> lockUser(State.LockUser u) {
        return obj("id", u.id, "lockUserType", u.lockUserType, "lockUserId", u.lockUserId, "state", u.state,
                "password", u.password);
    }

    /** The people of the lock's home with the passwords, fingerprints and cards they hold. */
    private Reply lockMembers(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        State.Home h = st.home(d.homeId);
        List<Integer> people = new ArrayList<>();
        people.add(d.ownerId);
        if (h != null) {
            if (!people.contains(h.ownerId)) {
                people.add(h.ownerId);
            }
            for (State.Member m : h.members) {
                if (!people.contains(m.userId)) {
                    people.add(m.userId);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (int userId : people) {
            State.Account a = st.accountById(userId);
            List<Object> held = new ArrayList<>();
            boolean set = false;
            for (int type = 1; type <= 3; type++) {
                State.LockUser u = slot(d, userId, type);
                held.add(lockUser(u));
                set |= u.state == 7;
            }
            long[] expire = d.memberExpire.get(userId);
            list.add(obj("userId", userId, "name", a == null ? "" : a.nickName, "avatar", a == null ? null : a.avatar,
                    "owner", userId == d.ownerId, "hasSet", set, "periodMonth", expire == null ? 0 : expire[0],
                    "expireTime", expire == null ? 0 : expire[1], "lockUsers", held));
        }
        return ok(obj("data", list));
    }

    /** members/expire: how many months a member may open the lock (0: without end). */
    private Reply lockExpire(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        if (d.ownerId != c.user.id) {
            return error(403, "only the owner may change this");
        }
        JsonObject b = c.obj();
        int months = (int) num(b, "periodMonth", 0);
        long expire = months == 0 ? 0 : System.currentTimeMillis() / 1000 + months * 30L * 86400;
        d.memberExpire.put((int) num(b, "userId", 0), new long[]{months, expire});
        return ok(obj("statusCode", 200, "message", "ok", "data", expire));
    }

    private Reply lockEvents(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        List<State.LockEvent> all = new ArrayList<>(d.lockEvents);
        Collections.sort(all, (x, y) -> Long.compare(y.timeSec, x.timeSec));
        List<Object> list = new ArrayList<>();
        for (State.LockEvent e : page(all, c)) {
            list.add(obj("eventType", e.eventType, "msg", e.msg, "timeSec", e.timeSec));
        }
        return ok(obj("data", list));
    }

    /** Temporary passwords, state 7 while valid and 4 once expired. */
    private Reply tempPasswords(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        long now = System.currentTimeMillis() / 1000;
        List<Object> list = new ArrayList<>();
        for (State.TempPassword t : d.tempPasswords) {
            list.add(obj("name", t.name, "tempPwd", t.tempPwd, "createSec", t.createSec,
                    "state", t.createSec + t.validHours * 3600L > now ? 7 : 4, "validHours", t.validHours));
        }
        return ok(obj("data", list));
    }

    private Reply newTempPassword(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        State.TempPassword t = new State.TempPassword();
        t.name = "temp" + (d.tempPasswords.size() + 1);
        t.tempPwd = st.randomDigits(6);
        t.createSec = System.currentTimeMillis() / 1000;
        t.validHours = (int) num(c.obj(), "periodHours", 1);
        d.tempPasswords.add(t);
        return done();
    }

    private Reply unknownLockUsers(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        List<Object> list = new ArrayList<>();
        for (State.LockUser u : d.lockUsers) {
            if (u.memberId == 0) {
                list.add(obj("id", u.id, "deviceSn", d.sn, "lockUserId", u.lockUserId,
                        "lockUserType", u.lockUserType, "lastOpenTime", u.lastOpenTime));
            }
        }
        return ok(obj("data", list));
    }

    private State.LockUser lockUserById(State.Device d, long id) {
        for (State.LockUser u : d.lockUsers) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** users/{id}: the enrolment state of one lock user (7 done, 3 failed, 0 running). */
    private Reply lockUser(Call c) {
        State.Device d = lock(c);
        State.LockUser u = d == null ? null : lockUserById(d, c.pLong("id"));
        return u == null ? status(404) : ok(obj("data", obj("state", u.state)));
    }

    /**
     * PUT users/{id}: sets the entry of that id (a person's slot, see slot): a password at once
     * (41000 when the lock has it already), or starts enrolling a fingerprint or card, which
     * finishes at the lock (StandInServer.lockEnrolled). One enrolment runs at a time. Id 0 with a
     * password sets the lock's alarm password while it has none.
     */
    private Reply setLockUser(Call c) {
        State.Device d = lock(c);
        if (d == null) {
            return status(404);
        }
        JsonObject b = c.obj();
        int type = (int) num(b, "lockUserType", 0);
        State.LockUser u = lockUserById(d, c.pLong("id"));
        if (u == null && c.pLong("id") == 0 && type == 1) {
            u = new State.LockUser();
            u.id = st.nextId();
            u.memberId = ALARM;
            u.lockUserType = 1;
        }
        if (u == null) {
            return status(404);
        }
        if (type == 1) {
            String pwd = str(b, "lockUserPassword");
            if (pwd == null || pwd.isEmpty()) {
                return error(400, "a password is needed");
            }
            for (State.LockUser x : d.lockUsers) {
                if (x != u && pwd.equals(x.password)) {
                    return error(41000, "the lock has this password already");
                }
            }
            u.password = pwd;
            u.state = 7;
            u.lockUserId = u.lockUserId > 0 ? u.lockUserId : nextLockUserId(d);
            if (!d.lockUsers.contains(u)) {
                d.lockUsers.add(u);
            }
        } else {
            for (State.LockUser x : d.lockUsers) {
                if (x.state == 0) {
                    return error(41001, ENROLLING);
                }
            }
            u.state = 0;
        }
        return ok(obj("data", lockUser(u)));
    }

    static int nextLockUserId(State.Device d) {
        int max = 0;
        for (State.LockUser x : d.lockUsers) {
            max = Math.max(max, x.lockUserId);
        }
        return max + 1;
    }

    private Reply deleteLockUser(Call c) {
        State.Device d = lock(c);
        State.LockUser u = d == null ? null : lockUserById(d, c.pLong("id"));
        if (u == null) {
            return status(404);
        }
        d.lockUsers.remove(u);
        return done();
    }

    // ---------------- cloud storage ----------------

    private Reply cloudStorage(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Device d : st.devicesOf(c.user.id)) {
            if (d.camera()) {
                list.add(obj("deviceId", d.id, "serialNumber", d.sn, "deviceName", d.name,
                        "owner", d.ownerId == c.user.id, "online", d.online, "type", d.cloudType,
                        "state", d.cloudState, "account", d.cloudAccount, "selectState", 0));
            }
        }
        return ok(list);
    }

    private Reply cloudLinkable(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Device d : st.devicesOf(c.user.id)) {
            if (d.camera() && d.ownerId == c.user.id) {
                list.add(obj("deviceId", d.id, "serialNumber", d.sn, "deviceName", d.name,
                        "fwSupportedGoogle", d.fwSupportedGoogle, "state", d.fwSupportedGoogle ? 0 : 5));
            }
        }
        return ok(list);
    }
}
