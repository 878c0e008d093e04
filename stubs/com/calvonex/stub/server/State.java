package com.calvonex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (not part of the app): the data the server stand-in keeps in
 * memory. The request handlers change it; tests seed and read it through the plain methods here.
 * Every public method locks this object, as the handlers do, so a test may call them while the
 * app talks to the server.
 */
public final class State {

    /** A user. The password is kept as SHA-256 of salt + the md5 text the app sends. */
    public static final class Account {
        public int id;
        public String email;
        public String phone;
        public String nickName;
        public String avatar;
        public int gender;
        public String address;
        public String emergencyPhone;
        public int temperatureUnit = 1;
        public String salt;
        public String passwordHash;
        /** False until an e-mail registration is confirmed through the mailed link. */
        public boolean verified = true;
        /** Given with the registration reply (RIP-AS-TM-TOKEN); verify/mail checks md5(email:tm). */
        public String tmToken;
        public String wechatOpenId;
        public String wechatUnionId;
        /** A third-party login bound to this account: its type (method) and its user id. */
        public String thirdType;
        public String thirdId;
        public String jgRegisterId;
        public String urbanAirshipRegisterId;
        public String umToken;
        public int vipGrade;
        public long vipEnding;
        public long lastLoginTime;
        public int timeZone;
        public String timeZoneId;
        public String lastMethod;
    }

    public static final class Member {
        public int id;
        public int userId;
    }

    /** A home, its members and its hosting (trusteeship) record. */
    public static final class Home {
        public long id;
        public String name;
        public String homeImg = "1";
        public int ownerId;
        public boolean sysCreate;
        public final List<Member> members = new ArrayList<>();
        /** Hosting record id, 0 while the home has none. */
        public int hostingId;
        public String ownerName;
        public int communityId;
        public String build;
        public String unit;
        public String room;
        public String roomNo;
        public String emContact1Name;
        public String emContact1Phone;
        public String emContact2Name;
        public String emContact2Phone;
    }

    public static final class Community {
        public int id;
        public String fullName;
        public String fullAddress;
        public String city;
        public double lat;
        public double lon;
    }

    /** An invitation to a home: sent by hostUserId to friendId, answered with type 2 or 3. */
    public static final class Invitation {
        public int id;
        public int hostUserId;
        public long homeId;
        public int friendId;
        public String friendMail;
        /** 0 open, 2 accepted, 3 rejected. */
        public int state;
    }

    /** A share link of the app or of a home. */
    public static final class Share {
        public String code;
        public String channel;
        public int userId;
        public long homeId;
    }

    /** One sample of a device's sensors; time in seconds. */
    public static final class Sample {
        public long time;
        public double temperature;
        public double humidity;
        public double light;
        public double sound;
    }

    public static final class Event {
        public long deviceId;
        public long createTime;
        public int eventType;
        public String eventTypeDesc;
        public String snapshotUrl;
    }

    /**
     * A password, fingerprint or card held by a lock; memberId 0 means nobody owns it (enrolled at
     * the lock itself), -1 the lock's alarm password.
     */
    public static final class LockUser {
        public long id;
        public int memberId;
        public int lockUserType;
        public int lockUserId;
        /** 0 enrolling, 7 done, 3 failed, 4 not set. */
        public int state;
        public String password;
        public long lastOpenTime;
    }

    public static final class TempPassword {
        public String name;
        public String tempPwd;
        public long createSec;
        public int validHours;
    }

    public static final class LockEvent {
        public int eventType;
        public String msg;
        public long timeSec;
    }

    /**
     * A device: a camera of the app's own make (types 1, 2) or a third-party one (3 and 6 gas and
     * smart link, 4 and 5 smoke, 7, 8 lock, 14 SOS). ownerId 0 means nobody has bound it yet (a
     * device the factory made, waiting to be added).
     */
    public static final class Device {
        public long id;
        public String sn;
        public String name;
        public int type;
        public String uuid;
        public String pwd;
        public String token;
        public String mac;
        public String lanSID;
        public String ip = "";
        public int dbm = -50;
        public String firmwareVersion = "1.0.0";
        public int ownerId;
        public long homeId;
        public boolean online;
        public int num;
        public String labels;
        public String location;
        public String latLon;
        public int timeZone;
        public String timeZoneId;
        public String arm = "off";
        public int autoDistance;
        public boolean firstAuto;
        /** The device's settings as the WebSocket SET/GET messages name them. */
        public final Map<String, String> conf = new LinkedHashMap<>();
        /** Guests: user id to rights ("gr", "grw"). */
        public final Map<Integer, String> guests = new LinkedHashMap<>();
        public final List<JsonObject> schedules = new ArrayList<>();
        public final List<Sample> samples = new ArrayList<>();
        /** Sleep periods, each {startMillis, endMillis}. */
        public final List<long[]> sleep = new ArrayList<>();
        public String capacity = "0/0";
        // third-party state
        /** Gas levels over time, each {time in seconds, level}; the last one is sensorData. */
        public final List<long[]> levels = new ArrayList<>();
        public int sensorData;
        public String sensorUnit = "%LEL";
        public int signalLvl = 4;
        // lock state
        public String adminPassword;
        public int lockState;
        public int battery = 100;
        public int rssi = -60;
        public final List<LockUser> lockUsers = new ArrayList<>();
        public final List<TempPassword> tempPasswords = new ArrayList<>();
        public final List<LockEvent> lockEvents = new ArrayList<>();
        /** Per member: {periodMonth, expireTime in seconds}. */
        public final Map<Integer, long[]> memberExpire = new LinkedHashMap<>();
        // cloud storage link
        public int cloudType;
        /** 4 linked (the app's CloudstorageLinkStatusAdapter.STATE_LINKED), 0 not linked. */
        public int cloudState;
        public String cloudAccount;
        public boolean fwSupportedGoogle = true;

        public boolean bound() {
            return ownerId > 0;
        }

        public boolean camera() {
            return type == 1 || type == 2;
        }
    }

    /** A pairing: the match code the app fetched and how far the device has got. */
    public static final class Pairing {
        public String id;
        public String code;
        public int type;
        public int userId;
        public long homeId;
        public String status = "START";
        public String sn;
    }

    public static final class Ad {
        public int id;
        public int position;
        public String title;
        public String mediaUrl;
        public String redirectUrl;
        public long beginTime;
    }

    public static final class Product {
        public int productCode;
        public String title;
        public String imageUrl;
        public int originalPrice;
        public int salePrice;
    }

    public static final class Package {
        public Product product;
        public Product service;
    }

    /** An order. The billing stand-in answers unpaid, so paid stays false. */
    public static final class Order {
        public String billNo;
        public int userId;
        public String title;
        public int totalFee;
        public long createTime;
        public String channel;
        public final List<Integer> productCodes = new ArrayList<>();
        public boolean paid;
    }

    public static final class Firmware {
        public String version;
        public String downloadUrl;
        public String md5;
        public long fileSize;
        public int upgradeType;
        public String updateNotes;
    }

    public static final class AppVersion {
        public String version;
        public String forcelyUpdatedVersion;
        public String updateLink;
        public String description;
    }

    /** Current weather at a place; key is the location key the weather API hands out. */
    public static final class Weather {
        public String key;
        public double lat;
        public double lon;
        public String city;
        public String text;
        public int icon;
        public double tempC;
    }

    /** An address a geocoder answers for a point. */
    public static final class Place {
        public double lat;
        public double lon;
        public String address;
        public String province;
        public String city;
        public String district;
        public String township;
        public String street;
        public String number;
    }

    public static final class SosCall {
        public int userId;
        public long homeId;
        public String msg;
        public long time;
    }

    public static final class StoredFile {
        public String name;
        public String contentType;
        public byte[] bytes;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final SecureRandom random = new SecureRandom();

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    final List<Home> homes = new ArrayList<>();
    final List<Community> communities = new ArrayList<>();
    final List<Invitation> invitations = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Pairing> pairings = new ArrayList<>();
    /** Serials of third-party devices the app has checked (third/check) before binding. */
    final List<String> checkedThird = new ArrayList<>();
    final List<Ad> ads = new ArrayList<>();
    final List<Package> packages = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Integer, Firmware> firmware = new LinkedHashMap<>();
    final Map<String, AppVersion> appVersions = new LinkedHashMap<>();
    final List<Weather> weather = new ArrayList<>();
    final List<Place> places = new ArrayList<>();
    final List<SosCall> sosCalls = new ArrayList<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Shop (weimob) access tokens per user, and tickets handed out for them. */
    final Map<Integer, String> shopTokens = new LinkedHashMap<>();
    final Map<String, String> shopTickets = new LinkedHashMap<>();
    /** Google Drive: authorisation code to {access token, refresh token}. */
    final Map<String, String[]> driveTokens = new LinkedHashMap<>();
    final Map<String, String> driveCodes = new LinkedHashMap<>();
    /** Refusals that StandInServer.refuseNext set up: {method, path prefix, code, message}. */
    final List<String[]> refusals = new ArrayList<>();
    private int nextId = 1000;

    // ---------------- helpers for the handlers ----------------

    synchronized int nextId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    /** A new numeric code of the given length. */
    String randomDigits(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    void setPassword(Account a, String md5Password) {
        a.salt = randomHex(8);
        a.passwordHash = digest("SHA-256", a.salt + md5Password.toLowerCase());
    }

    static boolean checkPassword(Account a, String md5Password) {
        return a.passwordHash != null && md5Password != null
                && a.passwordHash.equals(digest("SHA-256", a.salt + md5Password.toLowerCase()));
    }

    /** A new code for a phone or e-mail, printed as the real server would text or mail it. */
    String newCode(String target, String purpose) {
        String code = randomDigits(6);
        codes.put(target, code);
        System.out.println("[server stand-in] " + purpose + " code for " + target + ": " + code);
        return code;
    }

    /** True when code is the last one sent to target; a code works once. */
    boolean useCode(String target, String code) {
        if (target == null || code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** The target whose last code is code, or null. */
    String targetOfCode(String code) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    Account accountById(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Account accountByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (name.equalsIgnoreCase(a.email) || name.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    Account accountByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accountById(id);
    }

    String newToken(Account a) {
        String token = randomHex(16);
        tokens.put(token, a.id);
        return token;
    }

    Account newAccount(String email, String phone) {
        Account a = new Account();
        a.id = nextId();
        a.email = email;
        a.phone = phone;
        String name = email != null ? email : phone;
        a.nickName = name == null ? "user" + a.id : (name.contains("@") ? name.substring(0, name.indexOf('@')) : name);
        accounts.add(a);
        Home h = newHome(a.id, "My Home");
        h.sysCreate = true;
        return a;
    }

    Home newHome(int ownerId, String name) {
        Home h = new Home();
        h.id = nextId();
        h.ownerId = ownerId;
        h.name = name;
        homes.add(h);
        return h;
    }

    Home home(long id) {
        for (Home h : homes) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    Home defaultHomeOf(int userId) {
        for (Home h : homes) {
            if (h.sysCreate && h.ownerId == userId) {
                return h;
            }
        }
        return null;
    }

    boolean inHome(Home h, int userId) {
        if (h.ownerId == userId) {
            return true;
        }
        for (Member m : h.members) {
            if (m.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** Homes the user owns or is a member of. */
    List<Home> homesOf(int userId) {
        List<Home> list = new ArrayList<>();
        for (Home h : homes) {
            if (inHome(h, userId)) {
                list.add(h);
            }
        }
        return list;
    }

    /** Makes userId a member of h and a guest ("gr") of every device there. */
    void join(Home h, int userId) {
        if (inHome(h, userId)) {
            return;
        }
        Member m = new Member();
        m.id = nextId();
        m.userId = userId;
        h.members.add(m);
        for (Device d : devices) {
            if (d.homeId == h.id && !d.guests.containsKey(userId)) {
                d.guests.put(userId, "gr");
            }
        }
    }

    void leave(Home h, int userId) {
        for (int i = h.members.size() - 1; i >= 0; i--) {
            if (h.members.get(i).userId == userId) {
                h.members.remove(i);
            }
        }
        for (Device d : devices) {
            if (d.homeId == h.id) {
                d.guests.remove(userId);
            }
        }
    }

    Device deviceById(long id) {
        for (Device d : devices) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    Device deviceBySn(String sn) {
        for (Device d : devices) {
            if (d.sn.equals(sn) || sn.equals(d.uuid)) {
                return d;
            }
        }
        return null;
    }

    /** The devices a user owns or is a guest of. */
    List<Device> devicesOf(int userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) {
            if (d.bound() && (d.ownerId == userId || d.guests.containsKey(userId))) {
                list.add(d);
            }
        }
        return list;
    }

    boolean canSee(Device d, int userId) {
        return d != null && d.bound() && (d.ownerId == userId || d.guests.containsKey(userId));
    }

    /** Binds a device to an owner and a home; the home's members become its guests. */
    void bind(Device d, int ownerId, long homeId) {
        Home h = home(homeId);
        if (h == null || !inHome(h, ownerId)) {
            h = defaultHomeOf(ownerId);
        }
        d.ownerId = ownerId;
        d.homeId = h == null ? 0 : h.id;
        d.guests.clear();
        if (h != null) {
            if (h.ownerId != ownerId) {
                d.guests.put(h.ownerId, "grw");
            }
            for (Member m : h.members) {
                if (m.userId != ownerId) {
                    d.guests.put(m.userId, "gr");
                }
            }
        }
        if (d.schedules.isEmpty()) {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", nextId());
            plan.addProperty("deviceId", d.id);
            plan.addProperty("planName", "default");
            plan.addProperty("repeats", "");
            plan.addProperty("updateTime", System.currentTimeMillis() / 1000);
            plan.add("intervals", new JsonArray());
            d.schedules.add(plan);
        }
    }

    Device newDevice(String sn, int type, String name) {
        Device d = new Device();
        d.id = nextId();
        d.sn = sn;
        d.type = type;
        d.name = name;
        d.uuid = sn;
        d.pwd = randomDigits(6);
        d.token = randomHex(8);
        d.num = (int) (d.id % 100);
        if (d.camera()) {
            d.conf.put("System.WorkMode", "2");
            d.conf.put("System.autoAttr", "0");
            d.conf.put("System.ArmSchedule", "");
            d.conf.put("MD.AlarmType", "1");
            d.conf.put("MD.Enable", "1");
            d.conf.put("MD.Level", "2");
            d.conf.put("MD.CoordinateMZ1", "");
            d.conf.put("HW.PirLevel", "2");
            d.conf.put("HW.OSLED", "1");
            d.conf.put("System.IPCamera", "0");
            d.conf.put("System.CameraVague", "0");
            d.conf.put("System.CameraVagueLevel", "1");
            d.conf.put("WLED.Mode", "1");
            d.conf.put("WLED.Duration", "30");
            d.conf.put("WLED.Intensity", "50");
            d.conf.put("Speaker.BuzzerType", "1");
            d.conf.put("buzzer", "0");
            d.conf.put("Temp.AlarmType", "0");
            d.conf.put("Humidity.AlarmType", "0");
            d.conf.put("MIC.AlarmType", "0");
            d.conf.put("Temp.Monitor", "18.0|30.0");
            d.conf.put("Humidity.Monitor", "30|70");
            d.conf.put("MIC.Monitor", "0|80");
        }
        devices.add(d);
        return d;
    }

    /** The events a user may see, newest first. */
    List<Event> eventsOf(int userId) {
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (canSee(deviceById(e.deviceId), userId)) {
                list.add(e);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    Pairing pairingByCode(String code) {
        for (Pairing p : pairings) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return null;
    }

    Pairing pairingById(String id) {
        for (Pairing p : pairings) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Community community(int id) {
        for (Community c : communities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The place nearest to a point, or null when none is known. */
    Place placeNear(double lat, double lon) {
        Place best = null;
        for (Place p : places) {
            if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) {
                best = p;
            }
        }
        return best;
    }

    // ---------------- seeding and reading, for tests and runs ----------------

    /** Clears everything, as a fresh server. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        codes.clear();
        homes.clear();
        communities.clear();
        invitations.clear();
        shares.clear();
        devices.clear();
        events.clear();
        pairings.clear();
        checkedThird.clear();
        ads.clear();
        packages.clear();
        orders.clear();
        firmware.clear();
        appVersions.clear();
        weather.clear();
        places.clear();
        sosCalls.clear();
        files.clear();
        shopTokens.clear();
        shopTickets.clear();
        driveTokens.clear();
        driveCodes.clear();
        refusals.clear();
    }

    /**
     * A confirmed account that signs in with userName (an e-mail or a phone number) and the
     * password as the user types it; it gets its own default home.
     */
    public synchronized Account addAccount(String userName, String password) {
        boolean mail = userName.contains("@");
        Account a = newAccount(mail ? userName : null, mail ? null : userName);
        setPassword(a, md5(password));
        return a;
    }

    public synchronized Account account(String userName) {
        return accountByName(userName);
    }

    public synchronized Account account(int userId) {
        return accountById(userId);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    /** The last verification code sent to a phone number or e-mail address, or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** A login token for the account, as a sign-in would give. */
    public synchronized String tokenFor(Account a) {
        return newToken(a);
    }

    /** What the mailed confirmation link does: the e-mail registration becomes usable. */
    public synchronized boolean confirmMail(String email) {
        Account a = accountByName(email);
        if (a == null) {
            return false;
        }
        a.verified = true;
        return true;
    }

    public synchronized Home addHome(int ownerId, String name) {
        return newHome(ownerId, name);
    }

    public synchronized Home defaultHome(int userId) {
        return defaultHomeOf(userId);
    }

    public synchronized List<Home> homes() {
        return new ArrayList<>(homes);
    }

    public synchronized void addMember(long homeId, int userId) {
        join(home(homeId), userId);
    }

    public synchronized List<Invitation> invitations() {
        return new ArrayList<>(invitations);
    }

    /** An open invitation of the host to the friend to join the home, as the host's app leaves it. */
    public synchronized Invitation addInvitation(int hostUserId, long homeId, int friendId) {
        Invitation inv = new Invitation();
        inv.id = nextId();
        inv.hostUserId = hostUserId;
        inv.homeId = homeId;
        inv.friendId = friendId;
        inv.friendMail = accountById(friendId).email;
        invitations.add(inv);
        return inv;
    }

    public synchronized List<Share> shares() {
        return new ArrayList<>(shares);
    }

    public synchronized Community addCommunity(String fullName, String city, String fullAddress, double lat, double lon) {
        Community c = new Community();
        c.id = nextId();
        c.fullName = fullName;
        c.city = city;
        c.fullAddress = fullAddress;
        c.lat = lat;
        c.lon = lon;
        communities.add(c);
        return c;
    }

    /** A device bound to its owner's default home and online. */
    public synchronized Device addDevice(int ownerId, String sn, int type, String name) {
        Device d = newDevice(sn, type, name);
        d.online = true;
        bind(d, ownerId, 0);
        return d;
    }

    /**
     * A device the factory made and nobody has added yet: a camera the pairing stand-ins can
     * bring online (matched by its MAC), or a third-party device whose code the app scans. A lock
     * needs its admin password.
     */
    public synchronized Device addFactoryDevice(String sn, int type, String mac, String adminPassword) {
        Device d = newDevice(sn, type, sn);
        d.mac = mac;
        d.adminPassword = adminPassword;
        return d;
    }

    public synchronized Device device(String sn) {
        return deviceBySn(sn);
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized void addGuest(String sn, int userId, String rights) {
        deviceBySn(sn).guests.put(userId, rights);
    }

    /** An event of a device; createTime in seconds. */
    public synchronized Event addEvent(String sn, int eventType, String desc, long createTime) {
        Event e = new Event();
        e.deviceId = deviceBySn(sn).id;
        e.eventType = eventType;
        e.eventTypeDesc = desc;
        e.createTime = createTime;
        e.snapshotUrl = "";
        events.add(e);
        return e;
    }

    /** The events of one device, newest first. */
    public synchronized List<Event> events(String sn) {
        Device d = deviceBySn(sn);
        List<Event> list = new ArrayList<>();
        for (Event e : events) {
            if (d != null && e.deviceId == d.id) {
                list.add(e);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    /** A sensor sample of a device; time in seconds. */
    public synchronized Sample addSample(String sn, long time, double temperature, double humidity, double light, double sound) {
        Sample s = new Sample();
        s.time = time;
        s.temperature = temperature;
        s.humidity = humidity;
        s.light = light;
        s.sound = sound;
        deviceBySn(sn).samples.add(s);
        return s;
    }

    /** A gas level reading of a third-party device; time in seconds. */
    public synchronized void addLevel(String sn, long time, int level) {
        Device d = deviceBySn(sn);
        d.levels.add(new long[]{time, level});
        d.sensorData = level;
    }

    public synchronized void addSleep(String sn, long startMillis, long endMillis) {
        deviceBySn(sn).sleep.add(new long[]{startMillis, endMillis});
    }

    public synchronized List<Pairing> pairings() {
        return new ArrayList<>(pairings);
    }

    public synchronized Ad addAd(int position, String title, String mediaUrl, String redirectUrl, long beginTime) {
        Ad ad = new Ad();
        ad.id = nextId();
        ad.position = position;
        ad.title = title;
        ad.mediaUrl = mediaUrl;
        ad.redirectUrl = redirectUrl;
        ad.beginTime = beginTime;
        ads.add(ad);
        return ad;
    }

    public synchronized Package addPackage(Product product, Product service) {
        Package p = new Package();
        p.product = product;
        p.service = service;
        packages.add(p);
        return p;
    }

    public static Product product(int code, String title, int originalPrice, int salePrice, String imageUrl) {
        Product p = new Product();
        p.productCode = code;
        p.title = title;
        p.originalPrice = originalPrice;
        p.salePrice = salePrice;
        p.imageUrl = imageUrl;
        return p;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** The newest firmware for a device type. */
    public synchronized Firmware setFirmware(int deviceType, String version, String downloadUrl, long fileSize, String notes) {
        Firmware f = new Firmware();
        f.version = version;
        f.downloadUrl = downloadUrl;
        f.fileSize = fileSize;
        f.md5 = md5(deviceType + ":" + version);
        f.upgradeType = 1;
        f.updateNotes = notes;
        firmware.put(deviceType, f);
        return f;
    }

    /** The newest app version for a client type (the type query of app/versions/latest). */
    public synchronized AppVersion setAppVersion(String type, String version, String forcelyUpdatedVersion, String updateLink, String description) {
        AppVersion v = new AppVersion();
        v.version = version;
        v.forcelyUpdatedVersion = forcelyUpdatedVersion;
        v.updateLink = updateLink;
        v.description = description;
        appVersions.put(type, v);
        return v;
    }

    public synchronized Weather addWeather(double lat, double lon, String city, String text, int icon, double tempC) {
        Weather w = new Weather();
        w.key = String.valueOf(nextId());
        w.lat = lat;
        w.lon = lon;
        w.city = city;
        w.text = text;
        w.icon = icon;
        w.tempC = tempC;
        weather.add(w);
        return w;
    }

    public synchronized Place addPlace(double lat, double lon, String province, String city, String district,
                                       String township, String street, String number) {
        Place p = new Place();
        p.lat = lat;
        p.lon = lon;
        p.province = province;
        p.city = city;
        p.district = district;
        p.township = township;
        p.street = street;
        p.number = number;
        p.address = province + (city.equals(province) ? "" : city) + district + street + number;
        places.add(p);
        return p;
    }

    public synchronized List<SosCall> sosCalls() {
        return new ArrayList<>(sosCalls);
    }

    /** What a Google sign-in page would hand the app: an authorisation code for Drive. */
    public synchronized String newDriveCode() {
        String code = randomHex(8);
        driveCodes.put(code, "");
        return code;
    }
}
