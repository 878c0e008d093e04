package com.calvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.calvonex.stub.server.StandInServer.GSON;
import static com.calvonex.stub.server.StandInServer.obj;
import static com.calvonex.stub.server.StandInServer.parse;
import static com.calvonex.stub.server.StandInServer.str;

/**
 * Stand-in for the app's backend (not part of the app): the "notification" WebSocket. It takes
 * the app's GET and SET messages for a device (WsHelper builds them), changes the device's
 * state and answers each with the reply WsManager waits for, carrying the request's reqId and
 * payload back with an ack {"errCode": ...}. It also sends what a device reports on its own:
 * ONLINE, SETUP (pairing progress) and PUB (arm state, upgrade progress, lock enrolment).
 */
final class Ws {

    private static final class Session {
        WebSocket socket;
        int userId;
    }

    /** Pairing statuses in the order a device reports them (AddLightCamCheckActivity). */
    private static final String[] SETUP = {"START", "ACCESSED", "PAIRED", "INIT", "SUCCESS"};

    private final StandInServer server;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    Ws(StandInServer server) {
        this.server = server;
    }

    /** Accepts the upgrade of a signed-in app (RIP-AS-TOKEN); others get 401. */
    MockResponse upgrade(RecordedRequest request) {
        final State.Account user;
        synchronized (server.state()) {
            user = server.state().accountByToken(request.getHeader("RIP-AS-TOKEN"));
        }
        if (user == null) {
            return new MockResponse().setResponseCode(401);
        }
        final Session session = new Session();
        session.userId = user.id;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                session.socket = webSocket;
                sessions.add(session);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(session, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sessions.remove(session);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sessions.remove(session);
            }
        });
    }

    void closeAll() {
        for (Session s : sessions) {
            s.socket.close(1001, "server stand-in stopped");
        }
        sessions.clear();
    }

    void sendAll(String text) {
        for (Session s : sessions) {
            s.socket.send(text);
        }
    }

    void sendToUser(int userId, String text) {
        for (Session s : sessions) {
            if (s.userId == userId) {
                s.socket.send(text);
            }
        }
    }

    /** To the owner and the guests of a device. */
    void sendToDevice(State.Device d, String text) {
        for (Session s : sessions) {
            if (s.userId == d.ownerId || d.guests.containsKey(s.userId)) {
                s.socket.send(text);
            }
        }
    }

    /**
     * A device came online: ONLINE to its users; with a pairing open for it, the ONLINE carries a
     * payload (the add-device screens read the model) and the SETUP statuses follow, up to
     * SUCCESS. Without one the payload is empty (a device back after a restart or an upgrade).
     */
    void announceOnline(State.Device d) {
        State.Pairing open = null;
        for (State.Pairing p : server.state().pairings) {
            if (d.sn.equals(p.sn) && !"SUCCESS".equals(p.status)) {
                open = p;
            }
        }
        String payload = open == null ? "" : GSON.toJson(obj("sn", d.sn, "online", 1, "lanSID", d.lanSID));
        sendToDevice(d, GSON.toJson(obj("messageType", "ONLINE", "sn", d.sn, "payload", payload)));
        if (open == null) {
            return;
        }
        for (String status : SETUP) {
            open.status = status;
            sendToDevice(d, GSON.toJson(obj("messageType", "SETUP", "sn", d.sn,
                    "payload", obj("sn", d.sn, "status", status))));
        }
    }

    /** A PUB message of a device (WebSocketPubModel as text). */
    void publish(State.Device d, Map<String, Object> pub) {
        sendToDevice(d, GSON.toJson(obj("messageType", "PUB", "sn", d.sn, "payload", GSON.toJson(pub))));
    }

    private void handle(Session session, String text) {
        JsonElement e = parse(text);
        if (!e.isJsonObject()) {
            // the heartbeat (the phone's id as plain text)
            session.socket.send("OK");
            return;
        }
        JsonObject m = e.getAsJsonObject();
        String type = str(m, "messageType");
        String sn = str(m, "sn");
        String payloadText = str(m, "payload");
        JsonElement p = parse(payloadText);
        JsonObject payload = p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        synchronized (server.state()) {
            State.Device d = sn == null ? null : server.state().deviceBySn(sn);
            Map<String, Object> ack;
            if (d == null || !server.state().canSee(d, session.userId)) {
                ack = obj("errCode", "1404", "errMsg", "no such device");
            } else if (!d.online) {
                ack = obj("errCode", "1405", "errMsg", "device offline");
            } else if ("GET".equals(type)) {
                ack = get(d, payload);
            } else if ("SET".equals(type)) {
                ack = set(session, d, payload);
            } else {
                return;
            }
            session.socket.send(GSON.toJson(obj("messageType", type, "sn", sn, "reqId", m.get("reqId"),
                    "ack", GSON.toJson(ack), "payload", payloadText)));
            if (!"SET".equals(type) || !"0".equals(ack.get("errCode"))) {
                return;
            }
            if (payload.has("System.WorkMode")) {
                // the device reports its new arm state to everyone who has it
                publish(d, obj("statusType", "arm", "pubType", "status", "armCode", "on".equals(d.arm) ? 1 : 0,
                        "userID", session.userId, "msgId", System.currentTimeMillis()));
            } else if ("upgrade".equals(str(payload, "actionType"))) {
                upgrade(d, payload);
            }
        }
    }

    /** GET status: the values of the keys asked for; "wifi" is the Wi-Fi state as JSON text. */
    private Map<String, Object> get(State.Device d, JsonObject payload) {
        Map<String, Object> values = new LinkedHashMap<>();
        JsonElement keys = payload.get("keys");
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement k : (JsonArray) keys) {
                String key = k.getAsString();
                if ("wifi".equals(key)) {
                    values.put(key, GSON.toJson(obj("wifi.ssid", d.lanSID, "wifi.mac", d.mac,
                            "wifi.ip", d.ip, "wifi.dbm", d.dbm)));
                } else if (d.conf.containsKey(key)) {
                    values.put(key, d.conf.get(key));
                }
            }
        }
        return values;
    }

    /** SET conf stores the settings; SET action runs buzzer, cloud storage or upgrade. */
    private Map<String, Object> set(Session session, State.Device d, JsonObject payload) {
        boolean mayArm = d.ownerId == session.userId || String.valueOf(d.guests.get(session.userId)).contains("w");
        String kind = str(payload, "type");
        if ("action".equals(kind)) {
            String action = str(payload, "actionType");
            if ("buzzer".equals(action)) {
                d.conf.put("buzzer", str(payload, "buzzer"));
            } else if ("dropbox".equals(action) || "gdriver".equals(action)) {
                boolean link = "1".equals(str(payload, "cloudsOpt"));
                d.cloudType = "dropbox".equals(action) ? 1 : 2;
                d.cloudState = link ? 4 : 0;
                d.cloudAccount = link ? str(payload, "cloudsAccount") : null;
            }
            return obj("errCode", "0");
        }
        if (payload.has("System.WorkMode") && !mayArm) {
            return obj("errCode", "1406", "errMsg", "no permission to change the mode");
        }
        for (Map.Entry<String, JsonElement> entry : payload.entrySet()) {
            if (!"type".equals(entry.getKey()) && !entry.getValue().isJsonNull()) {
                JsonElement v = entry.getValue();
                d.conf.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        if (payload.has("System.WorkMode")) {
            // Auto mode (4) is armed while the phone is away (autoAttr 1).
            String mode = d.conf.get("System.WorkMode");
            d.arm = "1".equals(mode) || "4".equals(mode) && "1".equals(d.conf.get("System.autoAttr")) ? "on" : "off";
        }
        return obj("errCode", "0");
    }

    /**
     * The device downloads and installs the firmware it was sent: upgrade progress 0, 100
     * (downloaded), 200 (installing), 300 (installed), then it restarts with the new version and
     * reports ONLINE.
     */
    private void upgrade(State.Device d, JsonObject payload) {
        for (int code : new int[]{0, 100, 200, 300}) {
            publish(d, obj("statusType", "upgrade", "pubType", "status", "upgradeCode", code,
                    "msgId", System.currentTimeMillis()));
        }
        String version = str(payload, "Upgrade.fwVersion");
        if (version != null) {
            d.firmwareVersion = version;
        }
        announceOnline(d);
    }
}
