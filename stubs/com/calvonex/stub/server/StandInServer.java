package com.calvonex.stub.server;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.RetrofitHelper;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.stub.device.DeviceHooks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend (not part of the app): one small HTTP and WebSocket server on
 * 127.0.0.1 that answers every endpoint of the app's Retrofit interfaces (account, device,
 * trusteeship, weather, shop, Google Drive) and the "notification" WebSocket from the in-memory
 * {@link State}. Tests and the start command start it in-process and point the app at it:
 * <pre>
 * StandInServer server = StandInServer.start();   // or StandInServer.shared()
 * StandInServer.pointAppAt(context);
 * server.state().addAccount("a@b.c", "secret");   // seed; read back through state() too
 * server.deviceOnline("SN1");                     // or pushToApp(json), lockEnrolled(...)
 * </pre>
 * Replies carry no envelope: the body is the model; errors go in the RIP-AS-ERROR-CODE and
 * RIP-AS-ERROR-MSG headers, and 401/404 as plain statuses, as http/Transformers reads them.
 */
public final class StandInServer {

    /** A request as the handlers see it. */
    static final class Call {
        String method;
        HttpUrl url;
        Headers headers;
        String body;
        byte[] bodyBytes;
        final Map<String, String> path = new LinkedHashMap<>();
        /** The signed-in user, or null. */
        State.Account user;

        String p(String name) {
            return path.get(name);
        }

        long pLong(String name) {
            return Long.parseLong(path.get(name));
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        long qLong(String name, long def) {
            String v = q(name);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The body as JSON, read leniently; JsonNull when there is none. */
        JsonElement json() {
            return parse(body);
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** A reply: status, body and extra headers. */
    static final class Reply {
        int status = 200;
        String body = "";
        byte[] bytes;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Handler {
        Reply handle(Call c) throws Exception;
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean open;
        Handler handler;
    }

    static final Gson GSON = new Gson();
    /** mockwebserver logs every request; held here so that its quieter level stays set. */
    private static final java.util.logging.Logger MOCK_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static StandInServer shared;
    private static volatile StandInServer current;

    private final MockWebServer web = new MockWebServer();
    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    final Ws ws;

    private StandInServer() {
        ws = new Ws(this);
        new AccountRoutes(this).register();
        new DeviceRoutes(this).register();
    }

    /**
     * Starts a new server on a free port of 127.0.0.1. It becomes the one that pointAppAt and
     * the device stand-ins' reports go to.
     */
    public static StandInServer start() {
        MOCK_LOG.setLevel(java.util.logging.Level.WARNING);
        StandInServer s = new StandInServer();
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        try {
            s.web.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        DeviceHooks.setListener(new DeviceHooks.Listener() {
            @Override
            public void onHeard(DeviceHooks.Heard heard) {
                s.deviceHeard(heard.ssid, heard.password, heard.matchCode, heard.mac);
            }
        });
        current = s;
        System.out.println("[server stand-in] listening at " + s.httpUrl());
        return s;
    }

    /**
     * One server for the whole process, started on first use. The app keeps some clients (the
     * weather, shop and trusteeship providers) for the life of the process, so runs that start
     * the app more than once in a JVM use this one and reset its state between runs.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            shared = start();
        }
        current = shared;
        return shared;
    }

    /**
     * Points every address setting of the app (backend, WebSocket, trusteeship, weather, shop,
     * and the AMap geocoder stand-in's service URL) at the server started last, or at the shared
     * one when none is running, and rebuilds the app's Retrofit client so that it takes the new
     * address.
     */
    public static void pointAppAt(Context context) {
        StandInServer s = current != null ? current : shared();
        PrefUtil pref = PrefUtil.getInstance(context);
        pref.setSens8Ip(s.httpUrl());
        pref.setChooseIp(s.wsUrl());
        pref.setTrusteeshipUrl(s.httpUrl());
        pref.setWeatherUrl(s.httpUrl());
        pref.setWeimobUrl(s.httpUrl());
        GeocodeSearch.setServiceUrl(s.httpUrl());
        if (SensApp.getContext() != null) {
            RetrofitHelper.get().reinitRetrofit();
            ManagerProvider.modifyAccountManager();
            ManagerProvider.modifyDeviceManager();
        }
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + web.getPort() + "/";
    }

    public int port() {
        return web.getPort();
    }

    public State state() {
        return state;
    }

    public void shutdown() {
        ws.closeAll();
        try {
            web.shutdown();
        } catch (IOException e) {
            // already down
        }
        synchronized (StandInServer.class) {
            if (shared == this) {
                shared = null;
            }
            if (current == this) {
                current = shared;
            }
        }
    }

    // ---------------- the WebSocket side, for tests and the device stand-ins ----------------

    /** Sends a text message to every app connected to the WebSocket. */
    public void pushToApp(String json) {
        ws.sendAll(json);
    }

    /**
     * Marks a bound device online and tells its users: an ONLINE message, then the SETUP
     * statuses of its pairing (START to SUCCESS) that the add-device screens wait for.
     */
    public void deviceOnline(String serial) {
        synchronized (state) {
            State.Device d = state.deviceBySn(serial);
            if (d == null) {
                return;
            }
            d.online = true;
            ws.announceOnline(d);
        }
    }

    /** Marks a device offline; the WebSocket then answers its messages with errCode 1405. */
    public void deviceOffline(String serial) {
        synchronized (state) {
            State.Device d = state.deviceBySn(serial);
            if (d != null) {
                d.online = false;
            }
        }
    }

    /**
     * The person at the lock finished (or failed) enrolling the fingerprint or card of a lock
     * user entry that PUT api/v2/third/lock/{sn}/users/{id} started; the app hears it as PUB
     * lockStatus (userID the number the lock gave, 0 on failure).
     */
    public void lockEnrolled(String serial, long entryId, boolean success) {
        synchronized (state) {
            State.Device d = state.deviceBySn(serial);
            if (d == null) {
                return;
            }
            for (State.LockUser u : d.lockUsers) {
                if (u.id == entryId && u.state == 0) {
                    u.state = success ? 7 : 3;
                    u.lockUserId = success ? DeviceRoutes.nextLockUserId(d) : 0;
                    ws.publish(d, obj("statusType", "lockStatus", "pubType", "status", "id", entryId,
                            "userID", u.lockUserId, "msgId", System.currentTimeMillis()));
                    return;
                }
            }
        }
    }

    /**
     * What a device stand-in heard while pairing. With a match code (sound wave, hotspot) the
     * pairing of that code gets its device: the factory camera with this MAC, the user's own
     * camera for a Wi-Fi change, or a new camera; it is bound to the user and comes online. A
     * smart link or EasyLink broadcast carries no code: the third-party devices the app has
     * checked and not yet bound come online, and so do bound smart-link devices that are offline
     * (reset to be matched to a new network).
     */
    public void deviceHeard(String ssid, String password, String matchCode, String mac) {
        synchronized (state) {
            if (matchCode == null || matchCode.isEmpty()) {
                for (State.Device d : state.devices) {
                    boolean waiting = !d.bound() && state.checkedThird.contains(d.sn);
                    boolean reset = d.bound() && !d.online && (d.type == 3 || d.type == 6);
                    if (waiting || reset) {
                        d.online = true;
                        d.lanSID = ssid;
                        if (mac != null) {
                            d.mac = mac;
                        }
                    }
                }
                return;
            }
            State.Pairing p = null;
            for (State.Pairing x : state.pairings) {
                if (matchCode.startsWith(x.code) && (p == null || x.code.length() > p.code.length())) {
                    p = x;
                }
            }
            if (p == null) {
                p = ownCodePairing(matchCode);
            }
            if (p == null) {
                System.out.println("[server stand-in] a device heard an unknown match code " + matchCode);
                return;
            }
            State.Device d = null;
            for (State.Device x : state.devices) {
                boolean macMatches = mac != null && mac.equalsIgnoreCase(x.mac) && x.camera();
                if (macMatches && (!x.bound() || x.ownerId == p.userId)) {
                    d = x;
                    break;
                }
            }
            if (d == null) {
                String sn = "SN" + (mac == null ? state.randomHex(6) : mac.replace(":", "")).toUpperCase();
                d = state.newDevice(sn, 2, "Device");
                d.mac = mac;
            }
            if (d.ownerId != p.userId) {
                State.Account a = state.accountById(p.userId);
                d.timeZone = a == null ? 0 : a.timeZone;
                d.timeZoneId = a == null ? null : a.timeZoneId;
                state.bind(d, p.userId, p.homeId);
            }
            if (ssid != null) {
                d.lanSID = ssid;
            }
            d.online = true;
            p.sn = d.sn;
            ws.announceOnline(d);
        }
    }

    /**
     * Makes the next request of this method whose path starts with pathPrefix (e.g. "device/")
     * answer with an error, as the real server does when it refuses a change, for tests of the
     * app's error paths. State.reset drops refusals not yet used.
     */
    public void refuseNext(String method, String pathPrefix, int code, String message) {
        synchronized (state) {
            state.refusals.add(new String[]{method, "/" + pathPrefix, String.valueOf(code), message});
        }
    }

    private Reply refusal(String method, String path) {
        for (String[] r : state.refusals) {
            if (r[0].equals(method) && path.startsWith(r[1])) {
                state.refusals.remove(r);
                return error(Integer.parseInt(r[2]), r[3]);
            }
        }
        return null;
    }

    /**
     * The older sound-wave screens make the match code themselves: the user id, "-", then digits
     * (UtilSens8.getMcode, getMcodeByVoice). A device that reports such a code opens a pairing of
     * that user's default home; the app then asks device/create/check with the code.
     */
    private State.Pairing ownCodePairing(String code) {
        int dash = code.indexOf('-');
        State.Account a = null;
        try {
            a = dash > 0 ? state.accountById(Integer.parseInt(code.substring(0, dash))) : null;
        } catch (NumberFormatException e) {
            // not a code of the app's own making
        }
        if (a == null) {
            return null;
        }
        State.Pairing p = new State.Pairing();
        p.id = String.valueOf(state.nextId());
        p.code = code;
        p.type = 1;
        p.userId = a.id;
        State.Home home = state.defaultHomeOf(a.id);
        p.homeId = home == null ? 0 : home.id;
        state.pairings.add(p);
        return p;
    }

    // ---------------- HTTP ----------------

    /** Adds a route; {name} in the path matches one segment. */
    void route(String method, String path, boolean open, Handler handler) {
        Route r = new Route();
        r.method = method;
        String p = path.startsWith("/") ? path.substring(1) : path;
        int q = p.indexOf('?');
        r.parts = (q >= 0 ? p.substring(0, q) : p).split("/");
        r.open = open;
        r.handler = handler;
        routes.add(r);
    }

    /** Each route with the method and path it answers, for checking the table. */
    public List<String> routeTable() {
        List<String> list = new ArrayList<>();
        for (Route r : routes) {
            list.add(r.method + " " + String.join("/", r.parts));
        }
        return list;
    }

    private MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return segments.size() == 1 && "notification".equals(segments.get(0))
                    ? ws.upgrade(request) : toResponse(status(404), null);
        }
        Call c = new Call();
        c.method = request.getMethod();
        c.url = url;
        c.headers = request.getHeaders();
        c.bodyBytes = request.getBody().readByteArray();
        c.body = new String(c.bodyBytes, java.nio.charset.Charset.forName("UTF-8"));
        Route best = null;
        int bestScore = -1;
        for (Route r : routes) {
            int score = match(r, c.method, segments);
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        Reply reply;
        synchronized (state) {
            c.user = state.accountByToken(request.getHeader("RIP-AS-TOKEN"));
            Reply refusal = refusal(c.method, url.encodedPath());
            if (refusal != null) {
                reply = refusal;
            } else if (best == null) {
                reply = status(404);
            } else if (!best.open && c.user == null) {
                reply = status(401);
            } else {
                for (int i = 0; i < best.parts.length; i++) {
                    String part = best.parts[i];
                    if (part.startsWith("{")) {
                        c.path.put(part.substring(1, part.length() - 1), segments.get(i));
                    }
                }
                try {
                    reply = best.handler.handle(c);
                } catch (NumberFormatException e) {
                    reply = error(400, "not a number: " + e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = status(500);
                }
            }
        }
        return toResponse(reply, c.user);
    }

    /** -1 when the route does not match, else the number of literal segments it matched. */
    private static int match(Route r, String method, List<String> segments) {
        if (!r.method.equals(method) || r.parts.length != segments.size()) {
            return -1;
        }
        int literal = 0;
        for (int i = 0; i < r.parts.length; i++) {
            if (r.parts[i].startsWith("{")) {
                continue;
            }
            if (!r.parts[i].equals(segments.get(i))) {
                return -1;
            }
            literal++;
        }
        return literal;
    }

    private MockResponse toResponse(Reply reply, State.Account user) {
        MockResponse r = new MockResponse().setResponseCode(reply.status);
        r.addHeader("RIP-AS-REQ-TIME", String.valueOf(System.currentTimeMillis()));
        if (user != null && user.avatar != null && !user.avatar.isEmpty()) {
            r.addHeaderLenient("User-Avatar", user.avatar);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            r.addHeaderLenient(h.getKey(), h.getValue());
        }
        if (reply.bytes != null) {
            r.addHeader("Content-Type", reply.contentType);
            r.setBody(new Buffer().write(reply.bytes));
        } else {
            r.addHeader("Content-Type", reply.contentType);
            r.setBody(reply.body);
        }
        return r;
    }

    // ---------------- replies ----------------

    /** 200 with the value as JSON. */
    static Reply ok(Object value) {
        Reply r = new Reply();
        r.body = value == null ? "" : GSON.toJson(value);
        return r;
    }

    /** 200 with no body. */
    static Reply done() {
        return new Reply();
    }

    /** A plain HTTP status without error headers (404 "no data", 401 signed out, 400 ...). */
    static Reply status(int status) {
        Reply r = new Reply();
        r.status = status;
        return r;
    }

    /** A server error the app reads from the error headers as (code, message). */
    static Reply error(int code, String message) {
        Reply r = status(code >= 400 && code < 600 ? code : 400);
        r.header("RIP-AS-ERROR-CODE", String.valueOf(code));
        r.header("RIP-AS-ERROR-MSG", message);
        return r;
    }

    /** A JSON object from alternating keys and values; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    /** Lenient JSON parse; JsonNull for empty or unreadable text. */
    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            return new JsonParser().parse(reader);
        } catch (RuntimeException e) {
            return com.google.gson.JsonNull.INSTANCE;
        }
    }

    /** A member of a JSON object as text, or null when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key, long def) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }
}
