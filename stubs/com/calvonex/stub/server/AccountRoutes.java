package com.calvonex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import static com.calvonex.stub.server.StandInServer.Call;
import static com.calvonex.stub.server.StandInServer.Reply;
import static com.calvonex.stub.server.StandInServer.done;
import static com.calvonex.stub.server.StandInServer.error;
import static com.calvonex.stub.server.StandInServer.num;
import static com.calvonex.stub.server.StandInServer.obj;
import static com.calvonex.stub.server.StandInServer.ok;
import static com.calvonex.stub.server.StandInServer.status;
import static com.calvonex.stub.server.StandInServer.str;

/**
 * Stand-in for the app's backend (not part of the app): the endpoints of AccountApi (sign-in and
 * registration, codes, profile, homes and members, invitations, sharing, orders, hosting), of
 * TrusteeshipRoomApi, and of the outside services the app calls through settings: weather,
 * the shop (weimob), Google Drive's token exchange and a geocoder.
 */
final class AccountRoutes {

    /** Error codes the app tells apart (LoginPresenter, WXLogin*, ForgetFirstPresenter). */
    static final int WRONG_PASSWORD = 10102;
    static final int NOT_REGISTERED = 10103;
    static final int MAIL_NOT_CONFIRMED = 10104;
    static final int WRONG_CODE = 10105;
    static final int ALREADY_REGISTERED = 10106;
    static final int THIRD_NOT_BOUND = 10201;
    static final int WECHAT_NEEDS_PHONE = 21001;
    static final int PHONE_REGISTERED = 21002;
    static final int PHONE_HAS_WECHAT = 21003;
    /** How many people a home holds, owner included; sharing a full home answers 400. */
    static final int HOME_CAPACITY = 10;

    private final StandInServer server;
    private final State st;
    /** Phones whose registration code was checked (auth/code) and may now register. */
    private final Set<String> checkedPhones = new HashSet<>();

    AccountRoutes(StandInServer server) {
        this.server = server;
        this.st = server.state();
    }

    void register() {
        StandInServer s = server;
        s.route("POST", "auth/login", true, this::login);
        s.route("POST", "auth/register", true, this::registerAccount);
        s.route("POST", "auth/logout", false, this::logout);
        s.route("POST", "auth/sms", true, this::sms);
        s.route("GET", "auth/code/{code}", true, this::checkRegistrationCode);
        s.route("GET", "auth/verify/mail/{param}", true, this::verifyMail);
        s.route("GET", "auth/activate/{code}", true, this::activate);
        s.route("GET", "auth/verify/{thirdPartyType}/user/{userId}", true, this::verifyThird);
        s.route("POST", "auth/forget/sms", true, this::forgetSms);
        s.route("POST", "auth/forget/mail", true, this::forgetMail);
        s.route("GET", "auth/forget/code/{code}", true, this::forgetCheck);
        s.route("POST", "auth/forget/change", true, this::forgetChange);
        s.route("PUT", "user/change/password", false, this::changePassword);
        s.route("GET", "user/profile", false, c -> ok(user(c.user)));
        s.route("PUT", "user/profile", false, this::updateProfile);
        s.route("PUT", "user/push-id", false, this::pushId);
        s.route("POST", "user/search/mail", false, this::searchMail);
        s.route("POST", "user/invitation/friend", false, this::inviteFriend);
        s.route("PUT", "user/invited", false, this::invited);
        s.route("GET", "user/invitation/sms", false, c -> invitationText(c, c.q("dst_phone")));
        s.route("GET", "user/invitation/mail", false, c -> invitationText(c, c.q("dst_email")));
        s.route("POST", "file/upload", false, this::upload);
        s.route("GET", "file/{id}", true, this::file);
        s.route("GET", "api/v2/device/share/{channal}", false, this::share);
        s.route("GET", "api/v2/home", false, this::homes);
        s.route("POST", "api/v2/home", false, c -> saveHome(c, null));
        s.route("PUT", "api/v2/home/{id}", false, c -> saveHome(c, st.home(c.pLong("id"))));
        s.route("DELETE", "api/v2/home/{id}", false, this::deleteHome);
        s.route("DELETE", "api/v2/home/member/{id}", false, this::deleteMember);
        s.route("GET", "api/v2/orders", false, this::orders);
        s.route("POST", "api/v2/order", false, this::order);
        s.route("GET", "api/v2/weimob/access/token", false, this::shopToken);
        s.route("GET", "platform/v1/hosting-state", false, this::hostingState);
        s.route("GET", "platform/v1/hosting", false, this::hostings);
        s.route("GET", "platform/v1/hosting/community", false, this::hostingState);
        s.route("POST", "platform/v1/hosting", false, this::saveHosting);
        s.route("GET", "platform/v1/communities", false, this::communities);
        s.route("GET", "app/communities", true, this::communities);
        s.route("GET", "platform/v1/communities/location", false, this::communitiesNear);
        s.route("GET", "platform/v1/communities/vague", false, this::communitiesNamed);
        // outside services, reached through their settings
        s.route("GET", "locations/v1/cities/geoposition/search", true, this::weatherKey);
        s.route("GET", "currentconditions/v1/{key}", true, this::weather);
        s.route("POST", "core/login", true, this::shopLogin);
        s.route("POST", "core/logout", true, this::shopLogout);
        s.route("POST", "oauth2/v4/token", true, this::driveToken);
        s.route("GET", "maps/api/geocode/json", true, this::geocode);
        s.route("GET", "geocode/regeo", true, this::regeo);
    }

    // ---------------- JSON of the models ----------------

    static Map<String, Object> user(State.Account a) {
        if (a == null) {
            return null;
        }
        return obj("userId", a.id, "email", a.email, "nickName", a.nickName, "userAvatar", a.avatar,
                "gender", a.gender, "address", a.address, "phone", a.phone, "emergencyPhone", a.emergencyPhone,
                "temperatureUnit", a.temperatureUnit, "jgRegisterId", a.jgRegisterId,
                "urbanAirshipRegisterId", a.urbanAirshipRegisterId, "umToken", a.umToken,
                "vipGrade", a.vipGrade, "vipEnding", a.vipEnding,
                "vipExpired", a.vipEnding < System.currentTimeMillis() / 1000);
    }

    private Map<String, Object> community(State.Community c) {
        if (c == null) {
            return null;
        }
        return obj("id", c.id, "fullName", c.fullName, "fullAddress", c.fullAddress, "city", c.city,
                "geo", c.lat + "," + c.lon);
    }

    private Map<String, Object> hosting(State.Home h) {
        return obj("id", h.hostingId, "ownerName", h.ownerName, "communityId", h.communityId,
                "community", community(st.community(h.communityId)), "build", h.build, "unit", h.unit,
                "room", h.room, "emContact1Name", h.emContact1Name, "emContact1Phone", h.emContact1Phone,
                "emContact2Name", h.emContact2Name, "emContact2Phone", h.emContact2Phone);
    }

    // ---------------- sign-in ----------------

    /**
     * auth/login. The method picks the way: none (e-mail or phone and password), "Phone"
     * (phone and password), "SMS" (phone and code; a new phone gets an account), "WECHAT"
     * (WeChat alone when bound, else with phone and code, binding it: 21001 asks for the phone,
     * 21002 and 21003 ask to confirm), or a third-party type (bound account; with bindingType
     * the account to bind or create).
     */
    private Reply login(Call c) {
        JsonObject body = c.obj();
        String method = str(body, "method");
        String userName = str(body, "userName");
        String pwd = str(body, "pwd");
        String smsCode = str(body, "smsCode");
        State.Account a;
        boolean newUser = false;
        if ("SMS".equals(method) || "WECHAT".equals(method)) {
            JsonObject wx = body.has("wechatUserInfo") && body.get("wechatUserInfo").isJsonObject()
                    ? body.getAsJsonObject("wechatUserInfo") : null;
            String openId = wx == null ? null : str(wx, "openid");
            if (wx != null && (userName == null || userName.isEmpty())) {
                a = null;
                for (State.Account x : st.accounts) {
                    if (openId != null && openId.equals(x.wechatOpenId)) {
                        a = x;
                    }
                }
                if (a == null) {
                    return error(WECHAT_NEEDS_PHONE, "bind a phone number to this WeChat account");
                }
            } else {
                if (smsCode == null || !smsCode.equals(st.codes.get(userName))) {
                    return error(WRONG_CODE, "wrong or expired verification code");
                }
                a = st.accountByName(userName);
                if (wx != null && a != null && !bool(body, "userConfirm")) {
                    if (a.wechatOpenId == null) {
                        return error(PHONE_REGISTERED, "this phone number is registered already");
                    }
                    if (!a.wechatOpenId.equals(openId)) {
                        return error(PHONE_HAS_WECHAT, "this phone number is bound to another WeChat account");
                    }
                }
                st.useCode(userName, smsCode);
                if (a == null) {
                    a = st.newAccount(null, userName);
                    newUser = true;
                }
                if (wx != null) {
                    a.wechatOpenId = openId;
                    a.wechatUnionId = str(wx, "unionid");
                    if (newUser) {
                        a.nickName = str(wx, "nickname");
                        a.avatar = str(wx, "headimgurl");
                    }
                }
            }
        } else if (method == null || method.isEmpty() || "Phone".equals(method)) {
            a = st.accountByName(userName);
            if (a == null) {
                return error(NOT_REGISTERED, "this account is not registered");
            }
            if (!State.checkPassword(a, pwd)) {
                return error(WRONG_PASSWORD, "wrong user name or password");
            }
            if (!a.verified) {
                return error(MAIL_NOT_CONFIRMED, "confirm your e-mail address first");
            }
        } else {
            String thirdId = str(body, "provideUserId");
            String binding = str(body, "bindingType");
            a = thirdAccount(method, thirdId);
            if (a == null && "EXISTED".equals(binding)) {
                a = st.accountByName(userName);
                if (a == null || !State.checkPassword(a, pwd)) {
                    return error(WRONG_PASSWORD, "wrong user name or password");
                }
            } else if (a == null && "CREATE".equals(binding)) {
                if (st.accountByName(userName) != null) {
                    return error(ALREADY_REGISTERED, "this e-mail address is registered already");
                }
                a = st.newAccount(userName, null);
                st.setPassword(a, pwd);
                newUser = true;
            } else if (a == null) {
                return error(THIRD_NOT_BOUND, "this account is not bound yet");
            }
            a.thirdType = method;
            a.thirdId = thirdId == null ? userName : thirdId;
        }
        clientInfo(a, body.get("clientInfo"));
        a.timeZone = (int) num(body, "timeZone", a.timeZone);
        a.timeZoneId = str(body, "timeZoneId") == null ? a.timeZoneId : str(body, "timeZoneId");
        long last = a.lastLoginTime;
        a.lastLoginTime = System.currentTimeMillis() / 1000;
        // A sign-in with no method (e-mail or phone and password) is the "System" way, which
        // AccountActivity marks on the e-mail row.
        a.lastMethod = method == null || method.isEmpty() ? "System" : method;
        String token = st.newToken(a);
        JsonObject info = body.has("clientInfo") && body.get("clientInfo").isJsonObject() ? body.getAsJsonObject("clientInfo") : new JsonObject();
        return ok(obj("token", token, "lastloginTime", last, "method", a.lastMethod,
                "phoneToken", str(info, "phoneToken"), "userId", a.id, "newUser", newUser))
                .header("RIP-AS-TOKEN", token);
    }

    private State.Account thirdAccount(String type, String thirdId) {
        for (State.Account x : st.accounts) {
            if (type.equals(x.thirdType) && x.thirdId != null && x.thirdId.equals(thirdId)) {
                return x;
            }
        }
        return null;
    }

    private static boolean bool(JsonObject o, String key) {
        return StandInServer.bool(o, key);
    }

    private void clientInfo(State.Account a, JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            return;
        }
        JsonObject info = e.getAsJsonObject();
        if (str(info, "jgRegisterId") != null) {
            a.jgRegisterId = str(info, "jgRegisterId");
        }
        if (str(info, "urbanAirshipRegisterId") != null) {
            a.urbanAirshipRegisterId = str(info, "urbanAirshipRegisterId");
        }
        if (str(info, "umToken") != null) {
            a.umToken = str(info, "umToken");
        }
    }

    private Reply logout(Call c) {
        st.tokens.remove(c.headers.get("RIP-AS-TOKEN"));
        return done();
    }

    /** auth/verify/{thirdPartyType}/user/{userId}: 200 when that third-party login is bound. */
    private Reply verifyThird(Call c) {
        String thirdType = c.p("thirdPartyType");
        String thirdId = c.p("userId");
        for (State.Account x : st.accounts) {
            if (thirdType.equals(x.thirdType) && thirdId.equals(x.thirdId)) {
                return done();
            }
        }
        return error(THIRD_NOT_BOUND, "this account is not bound yet");
    }

    // ---------------- registration ----------------

    /**
     * auth/register. By phone (method "Phone") once the phone's code was checked; by e-mail the
     * account waits for the mailed link, and the reply's RIP-AS-TM-TOKEN lets the app ask
     * (auth/verify/mail) whether it was followed.
     */
    private Reply registerAccount(Call c) {
        JsonObject body = c.obj();
        String userName = str(body, "userName");
        String pwd = str(body, "pwd");
        if (userName == null || userName.isEmpty() || pwd == null) {
            return error(400, "user name and password are needed");
        }
        if (st.accountByName(userName) != null) {
            return error(ALREADY_REGISTERED, "this account is registered already");
        }
        boolean phone = "Phone".equals(str(body, "method"));
        if (phone && !checkedPhones.remove(userName)) {
            return error(WRONG_CODE, "check the phone number's code first");
        }
        State.Account a = phone ? st.newAccount(null, userName) : st.newAccount(userName, null);
        st.setPassword(a, pwd);
        a.temperatureUnit = (int) c.qLong("temperatureUnit", a.temperatureUnit);
        clientInfo(a, body.get("clientInfo"));
        Reply r = done();
        if (!phone) {
            a.verified = false;
            a.tmToken = st.randomHex(8);
            String code = st.randomHex(8);
            st.codes.put(userName, code);
            System.out.println("[server stand-in] mail to " + userName + ": confirm your registration at "
                    + server.httpUrl() + "auth/activate/" + code);
            r.header("RIP-AS-TM-TOKEN", a.tmToken);
        }
        return r;
    }

    /** The mailed registration link. */
    private Reply activate(Call c) {
        String email = st.targetOfCode(c.p("code"));
        State.Account a = st.accountByName(email);
        if (a == null) {
            return status(404);
        }
        st.useCode(email, c.p("code"));
        a.verified = true;
        Reply r = done();
        r.contentType = "text/plain; charset=utf-8";
        r.body = "Your registration is confirmed.";
        return r;
    }

    /** auth/verify/mail/{md5(email:tmToken)}: 200 once the e-mail was confirmed. */
    private Reply verifyMail(Call c) {
        for (State.Account a : st.accounts) {
            if (a.email != null && State.md5(a.email + ":" + (a.tmToken == null ? "" : a.tmToken)).equalsIgnoreCase(c.p("param"))) {
                return a.verified ? done() : error(MAIL_NOT_CONFIRMED, "the e-mail address is not confirmed yet");
            }
        }
        return status(404);
    }

    /** auth/sms: a code for signing in (type given) or for registering (a new phone only). */
    private Reply sms(Call c) {
        String phone = c.q("phoneNumber");
        if (phone == null || phone.isEmpty()) {
            return error(400, "a phone number is needed");
        }
        if (c.q("type") == null && st.accountByName(phone) != null) {
            return error(ALREADY_REGISTERED, "this phone number is registered already");
        }
        st.newCode(phone, "SMS");
        return done();
    }

    /** auth/code/{code}?phoneNumber=...: checks a registration code. */
    private Reply checkRegistrationCode(Call c) {
        String code = c.p("code");
        String phoneNumber = c.q("phoneNumber");
        String phone = st.useCode(phoneNumber, code) ? phoneNumber : null;
        if (phone == null) {
            return error(WRONG_CODE, "wrong or expired verification code");
        }
        checkedPhones.add(phone);
        return done();
    }

    // ---------------- forgotten password ----------------

    private Reply forgetSms(Call c) {
        String phone = c.q("phoneNumber");
        if (st.accountByName(phone) == null) {
            return error(NOT_REGISTERED, "this phone number is not registered");
        }
        st.newCode(phone, "password reset SMS");
        return done();
    }

    /** ForgetFirstPresenter shows its own text for the message "Illegal request". */
    private Reply forgetMail(Call c) {
        String email = str(c.obj(), "email");
        if (st.accountByName(email) == null) {
            return error(NOT_REGISTERED, "Illegal request");
        }
        st.newCode(email, "password reset mail");
        return done();
    }

    /** auth/forget/code/{code}: the code is still good (it is used up by auth/forget/change). */
    private Reply forgetCheck(Call c) {
        String code = c.p("code");
        String phoneNumber = c.q("phoneNumber");
        boolean good = phoneNumber == null ? st.targetOfCode(code) != null
                : code.equals(st.codes.get(phoneNumber)) || phoneNumber.equals(st.codes.get(code));
        return good ? done() : error(WRONG_CODE, "wrong or expired verification code");
    }

    private Reply forgetChange(Call c) {
        JsonObject body = c.obj();
        String user = str(body, "email");
        String code = str(body, "verifyCode");
        State.Account a = st.accountByName(user);
        if (a == null || !st.useCode(user, code)) {
            return error(WRONG_CODE, "wrong or expired verification code");
        }
        st.setPassword(a, str(body, "newPwd"));
        return done();
    }

    private Reply changePassword(Call c) {
        JsonObject body = c.obj();
        if (!State.checkPassword(c.user, str(body, "originalPassword"))) {
            return error(WRONG_PASSWORD, "the old password is wrong");
        }
        st.setPassword(c.user, str(body, "changedPassword"));
        return done();
    }

    // ---------------- profile ----------------

    /** PUT user/profile: the fields the body carries. */
    private Reply updateProfile(Call c) {
        JsonObject b = c.obj();
        State.Account a = c.user;
        if (b.has("nickName")) {
            a.nickName = str(b, "nickName");
        }
        if (b.has("userAvatar")) {
            a.avatar = str(b, "userAvatar");
        }
        if (b.has("gender")) {
            a.gender = (int) num(b, "gender", a.gender);
        }
        if (b.has("address")) {
            a.address = str(b, "address");
        }
        if (b.has("phone")) {
            a.phone = str(b, "phone");
        }
        if (b.has("emergencyPhone")) {
            a.emergencyPhone = str(b, "emergencyPhone");
        }
        if (b.has("temperatureUnit")) {
            a.temperatureUnit = (int) num(b, "temperatureUnit", a.temperatureUnit);
        }
        clientInfo(a, b);
        return done();
    }

    private Reply pushId(Call c) {
        clientInfo(c.user, c.json());
        return done();
    }

    private Reply searchMail(Call c) {
        State.Account a = st.accountByName(str(c.obj(), "email"));
        return a == null ? status(404) : ok(user(a));
    }

    private Reply upload(Call c) {
        String type = String.valueOf(c.headers.get("Content-Type"));
        String boundary = type.contains("boundary=") ? type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1") : null;
        if (boundary == null || boundary.isEmpty()) {
            return error(400, "a multipart body is needed");
        }
        // The parts, read as ISO-8859-1 so that the file's bytes come back unchanged.
        java.nio.charset.Charset latin = java.nio.charset.Charset.forName("ISO-8859-1");
        State.StoredFile stored = null;
        for (String part : new String(c.bodyBytes, latin).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("filename=")) {
                continue;
            }
            String head = part.substring(0, end);
            String body = part.substring(end + 4);
            if (body.endsWith("\r\n")) {
                body = body.substring(0, body.length() - 2);
            }
            stored = new State.StoredFile();
            stored.name = head.replaceAll("(?s).*filename=\"?([^\";\r\n]*)\"?.*", "$1");
            stored.contentType = head.contains("Content-Type:")
                    ? head.replaceAll("(?s).*Content-Type:\\s*([^\r\n]*).*", "$1").trim() : null;
            stored.bytes = body.getBytes(latin);
        }
        if (stored == null) {
            return error(400, "no file in the request");
        }
        int dot = stored.name.lastIndexOf('.');
        String id = st.randomHex(6) + (dot >= 0 ? stored.name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        st.files.put(id, stored);
        return ok(obj("shortUrl", server.httpUrl() + "file/" + id));
    }

    private Reply file(Call c) {
        State.StoredFile f = st.files.get(c.p("id"));
        if (f == null) {
            return status(404);
        }
        Reply r = done();
        r.bytes = f.bytes;
        r.contentType = f.contentType == null ? "application/octet-stream" : f.contentType;
        return r;
    }

    // ---------------- invitations and sharing ----------------

    /**
     * user/invitation/friend[?homeId]: invites each user of the body ([{userId}]) to the home
     * (the inviter's default home without homeId); the friend gets the invitation as a push.
     */
    private Reply inviteFriend(Call c) {
        long homeId = c.qLong("homeId", 0);
        State.Home h = homeId == 0 ? st.defaultHomeOf(c.user.id) : st.home(homeId);
        if (h == null || h.ownerId != c.user.id) {
            return error(403, "only the home's owner may invite");
        }
        JsonElement list = c.json();
        if (!list.isJsonArray()) {
            return error(400, "a list of users is needed");
        }
        for (JsonElement e : list.getAsJsonArray()) {
            State.Account friend = st.accountById((int) num(e.getAsJsonObject(), "userId", 0));
            if (friend == null) {
                return error(404, "no such user");
            }
            State.Invitation inv = new State.Invitation();
            inv.id = st.nextId();
            inv.hostUserId = c.user.id;
            inv.homeId = h.id;
            inv.friendId = friend.id;
            inv.friendMail = friend.email;
            st.invitations.add(inv);
            System.out.println("[server stand-in] push to user " + friend.id + ": " + c.user.nickName
                    + " invites you to " + h.name + " (invitation " + inv.id + ")");
        }
        return done();
    }

    /** user/invited: the signed-in user answers an invitation, 2 accepting and 3 declining. */
    private Reply invited(Call c) {
        JsonObject b = c.obj();
        int id = (int) num(b, "id", 0);
        for (State.Invitation inv : st.invitations) {
            if (inv.id == id && inv.friendId == c.user.id) {
                inv.state = (int) num(b, "type", 0);
                if (inv.state == 2 && st.home(inv.homeId) != null) {
                    st.join(st.home(inv.homeId), c.user.id);
                }
                return done();
            }
        }
        return status(404);
    }

    /** The invitation text for a phone or e-mail address, with a share link of the inviter. */
    private Reply invitationText(Call c, String to) {
        State.Share sh = newShare(c.user.id, 0, "invite:" + to);
        String text = c.user.nickName + " invites you to join the home security app: " + link(sh);
        return ok(obj("subject", c.user.nickName + " invites you", "mailContent", text));
    }

    private State.Share newShare(int userId, long homeId, String channel) {
        State.Share sh = new State.Share();
        sh.code = st.randomHex(6);
        sh.channel = channel;
        sh.userId = userId;
        sh.homeId = homeId;
        st.shares.add(sh);
        return sh;
    }

    private String link(State.Share sh) {
        return server.httpUrl() + "share/" + sh.code;
    }

    /** api/v2/device/share/{channel}[?homeId]: a link to the app, or to join a home; 400 when it is full. */
    private Reply share(Call c) {
        long homeId = c.qLong("homeId", 0);
        if (homeId != 0) {
            State.Home h = st.home(homeId);
            if (h == null || !st.inHome(h, c.user.id)) {
                return status(404);
            }
            if (h.members.size() + 1 >= HOME_CAPACITY) {
                return status(400);
            }
        }
        return ok(obj("url", link(newShare(c.user.id, homeId, c.p("channal")))));
    }

    // ---------------- homes ----------------

    private Reply homes(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Home h : st.homesOf(c.user.id)) {
            int devices = 0;
            for (State.Device d : st.devices) {
                if (d.homeId == h.id && d.bound()) {
                    devices++;
                }
            }
            list.add(obj("id", h.id, "name", h.name, "homeImg", h.homeImg, "ownerId", h.ownerId,
                    "deviceCount", devices, "memberCount", h.members.size() + 1, "sysCreate", h.sysCreate));
        }
        return ok(list);
    }

    /** POST api/v2/home (new home) or PUT api/v2/home/{id} (owner only), with its hosting fields. */
    private Reply saveHome(Call c, State.Home h) {
        if (h == null && "PUT".equals(c.method)) {
            return status(404);
        }
        if (h != null && h.ownerId != c.user.id) {
            return error(403, "only the home's owner may change it");
        }
        JsonObject b = c.obj();
        if (h == null) {
            h = st.newHome(c.user.id, str(b, "name"));
        }
        if (str(b, "name") != null) {
            h.name = str(b, "name");
        }
        if (str(b, "homeImg") != null) {
            h.homeImg = str(b, "homeImg");
        }
        if (num(b, "communityId", 0) != 0) {
            applyHosting(h, b);
        }
        return ok(obj("id", h.id, "name", h.name, "homeImg", h.homeImg, "ownerId", h.ownerId));
    }

    private void applyHosting(State.Home h, JsonObject b) {
        if (h.hostingId == 0) {
            h.hostingId = st.nextId();
        }
        h.communityId = (int) num(b, "communityId", h.communityId);
        h.ownerName = str(b, "ownerName") == null ? h.ownerName : str(b, "ownerName");
        h.build = str(b, "build");
        h.unit = str(b, "unit");
        h.room = str(b, "room");
        h.roomNo = str(b, "roomNo");
        h.emContact1Name = str(b, "emContact1Name");
        h.emContact1Phone = str(b, "emContact1Phone");
        h.emContact2Name = str(b, "emContact2Name");
        h.emContact2Phone = str(b, "emContact2Phone");
    }

    /**
     * DELETE api/v2/home/{id}: the owner deletes the home (its devices go back to the owner's
     * default home, which itself can't be deleted); a member leaves it.
     */
    private Reply deleteHome(Call c) {
        State.Home h = st.home(c.pLong("id"));
        if (h == null || !st.inHome(h, c.user.id)) {
            return status(404);
        }
        if (h.ownerId != c.user.id) {
            st.leave(h, c.user.id);
            return done();
        }
        if (h.sysCreate) {
            return error(403, "the default home can't be deleted");
        }
        State.Home home = st.defaultHomeOf(h.ownerId);
        for (State.Device d : st.devices) {
            if (d.homeId == h.id) {
                st.bind(d, d.ownerId, home == null ? 0 : home.id);
            }
        }
        st.homes.remove(h);
        return done();
    }

    /** DELETE api/v2/home/member/{id}: the owner removes a member (the member record's id). */
    private Reply deleteMember(Call c) {
        int id = (int) c.pLong("id");
        for (State.Home h : st.homes) {
            for (State.Member m : h.members) {
                if (m.id == id) {
                    if (h.ownerId != c.user.id && m.userId != c.user.id) {
                        return error(403, "only the home's owner may remove members");
                    }
                    st.leave(h, m.userId);
                    return done();
                }
            }
        }
        return status(404);
    }

    // ---------------- orders and the shop ----------------

    private Reply orders(Call c) {
        List<State.Order> mine = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (o.userId == c.user.id) {
                mine.add(o);
            }
        }
        Collections.sort(mine, (x, y) -> Long.compare(y.createTime, x.createTime));
        List<Object> list = new ArrayList<>();
        for (State.Order o : page(mine, c)) {
            list.add(obj("billNo", o.billNo, "title", o.title, "totalFee", o.totalFee, "createTime", o.createTime));
        }
        return ok(list);
    }

    static <T> List<T> page(List<T> all, Call c) {
        int size = (int) c.qLong("size", c.qLong("pageSize", all.size()));
        int page = (int) c.qLong("page", 0);
        int from = Math.min(all.size(), Math.max(0, page) * Math.max(0, size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, size))));
    }

    /** POST api/v2/order: an order of the products and services named; it stays unpaid. */
    private Reply order(Call c) {
        JsonObject b = c.obj();
        State.Order o = new State.Order();
        StringBuilder title = new StringBuilder();
        JsonElement codes = b.get("productCode");
        if (codes == null || !codes.isJsonArray() || codes.getAsJsonArray().size() == 0) {
            return error(400, "no product chosen");
        }
        for (JsonElement e : codes.getAsJsonArray()) {
            int code = e.getAsInt();
            State.Product p = null;
            for (State.Package pk : st.packages) {
                for (State.Product x : new State.Product[]{pk.product, pk.service}) {
                    if (x != null && x.productCode == code) {
                        p = x;
                    }
                }
            }
            if (p == null) {
                return error(404, "no such product: " + code);
            }
            o.productCodes.add(code);
            o.totalFee += p.salePrice;
            title.append(title.length() == 0 ? "" : " + ").append(p.title);
        }
        o.billNo = "B" + System.currentTimeMillis() + st.randomDigits(4);
        o.userId = c.user.id;
        o.title = title.toString();
        o.channel = str(b, "channel");
        o.createTime = System.currentTimeMillis() / 1000;
        st.orders.add(o);
        return ok(obj("billNo", o.billNo, "title", o.title, "totalFee", o.totalFee));
    }

    private Reply shopToken(Call c) {
        String token = st.shopTokens.get(c.user.id);
        if (token == null) {
            token = st.randomHex(12);
            st.shopTokens.put(c.user.id, token);
        }
        return ok(obj("access_token", token));
    }

    private Reply shopLogin(Call c) {
        if (!st.shopTokens.containsValue(c.q("accesstoken"))) {
            return ok(obj("code", obj("errcode", 40001, "errmsg", "invalid access token")));
        }
        String ticket = st.randomHex(10);
        st.shopTickets.put(ticket, str(c.obj(), "openUserId"));
        return ok(obj("data", obj("appTicket", ticket), "code", obj("errcode", 0, "errmsg", "ok")));
    }

    /** core/logout answers plain text; the user's shop tickets end. */
    private Reply shopLogout(Call c) {
        String user = str(c.obj(), "openUserId");
        st.shopTickets.values().removeIf(v -> v != null && v.equals(user));
        Reply r = done();
        r.contentType = "text/plain; charset=utf-8";
        r.body = st.shopTokens.containsValue(c.q("accesstoken")) ? "ok" : "invalid access token";
        return r;
    }

    // ---------------- hosting (trusteeship) ----------------

    /** The hosting record of a home (the user's default home without homeId); 404 when none. */
    private Reply hostingState(Call c) {
        long homeId = c.qLong("homeId", 0);
        State.Home h = homeId == 0 ? st.defaultHomeOf(c.user.id) : st.home(homeId);
        if (h == null || !st.inHome(h, c.user.id) || h.hostingId == 0) {
            return status(404);
        }
        return ok(hosting(h));
    }

    private Reply hostings(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Home h : st.homesOf(c.user.id)) {
            if (h.hostingId != 0) {
                list.add(hosting(h));
            }
        }
        return ok(list);
    }

    /** POST platform/v1/hosting: hosts the user's default home in a community. */
    private Reply saveHosting(Call c) {
        JsonObject b = c.obj();
        if (st.community((int) num(b, "communityId", 0)) == null) {
            return error(404, "no such community");
        }
        State.Home h = st.defaultHomeOf(c.user.id);
        if (h == null) {
            return status(404);
        }
        applyHosting(h, b);
        return done();
    }

    private Reply communities(Call c) {
        List<Object> list = new ArrayList<>();
        for (State.Community x : st.communities) {
            list.add(obj("id", x.id, "fullName", x.fullName));
        }
        return ok(list);
    }

    /** Communities nearest first from location "lat,lon", one page. */
    private Reply communitiesNear(Call c) {
        String[] ll = String.valueOf(c.q("location")).split(",");
        List<State.Community> all = new ArrayList<>(st.communities);
        if (ll.length == 2) {
            final double lat = Double.parseDouble(ll[0].trim());
            final double lon = Double.parseDouble(ll[1].trim());
            Collections.sort(all, (x, y) -> Double.compare(State.distance(lat, lon, x.lat, x.lon),
                    State.distance(lat, lon, y.lat, y.lon)));
        }
        List<Object> list = new ArrayList<>();
        for (State.Community x : page(all, c)) {
            list.add(community(x));
        }
        return ok(list);
    }

    private Reply communitiesNamed(Call c) {
        String search = String.valueOf(c.q("search"));
        List<State.Community> all = new ArrayList<>();
        for (State.Community x : st.communities) {
            if ((x.fullName != null && x.fullName.contains(search)) || (x.fullAddress != null && x.fullAddress.contains(search))) {
                all.add(x);
            }
        }
        List<Object> list = new ArrayList<>();
        for (State.Community x : page(all, c)) {
            list.add(community(x));
        }
        return ok(list);
    }

    // ---------------- outside services ----------------

    private State.Weather weatherNear(String q) {
        String[] ll = String.valueOf(q).split(",");
        State.Weather best = null;
        if (ll.length != 2) {
            return null;
        }
        double lat = Double.parseDouble(ll[0].trim());
        double lon = Double.parseDouble(ll[1].trim());
        for (State.Weather w : st.weather) {
            if (best == null || State.distance(lat, lon, w.lat, w.lon) < State.distance(lat, lon, best.lat, best.lon)) {
                best = w;
            }
        }
        return best;
    }

    /** The weather service's location key for "lat,lon": the nearest place it knows. */
    private Reply weatherKey(Call c) {
        State.Weather w;
        try {
            w = weatherNear(c.q("q"));
        } catch (NumberFormatException e) {
            w = null;
        }
        if (w == null) {
            return status(404);
        }
        List<Object> areas = new ArrayList<>();
        areas.add(obj("LocalizedName", w.city));
        return ok(obj("Key", w.key, "SupplementalAdminAreas", areas));
    }

    private Reply weather(Call c) {
        for (State.Weather w : st.weather) {
            if (w.key.equals(c.p("key"))) {
                List<Object> list = new ArrayList<>();
                list.add(obj("WeatherText", w.text, "WeatherIcon", w.icon, "Temperature",
                        obj("Metric", obj("Value", w.tempC, "Unit", "C"),
                                "Imperial", obj("Value", Math.round((w.tempC * 9 / 5 + 32) * 10) / 10.0, "Unit", "F"))));
                return ok(list);
            }
        }
        return status(404);
    }

    /** Google's token endpoint: a code handed out by newDriveCode, once. */
    private Reply driveToken(Call c) {
        String code = c.q("code");
        if (code == null || !st.driveCodes.containsKey(code)) {
            Reply r = ok(obj("error", "invalid_grant"));
            r.status = 400;
            return r;
        }
        st.driveCodes.remove(code);
        String[] tokens = {st.randomHex(16), st.randomHex(16)};
        st.driveTokens.put(code, tokens);
        return ok(obj("access_token", tokens[0], "refresh_token", tokens[1], "expires_in", 3600, "token_type", "Bearer"));
    }

    /**
     * The AMap geocoder stand-in's reverse lookup (geocode/regeo?lat&lng): the address of the
     * nearest known place; an empty object when none is known.
     */
    private Reply regeo(Call c) {
        State.Place p;
        try {
            p = st.placeNear(Double.parseDouble(c.q("lat")), Double.parseDouble(c.q("lng")));
        } catch (RuntimeException e) {
            return status(400);
        }
        if (p == null) {
            return ok(obj());
        }
        return ok(obj("formatAddress", p.address, "province", p.province, "city", p.city, "district", p.district,
                "township", p.township, "streetNumber", obj("street", p.street, "number", p.number)));
    }

    /** A geocoder's reverse lookup (latlng=lat,lon): the nearest known place. */
    private Reply geocode(Call c) {
        String[] ll = String.valueOf(c.q("latlng")).split(",");
        State.Place p = null;
        if (ll.length == 2) {
            try {
                p = st.placeNear(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
            } catch (NumberFormatException e) {
                p = null;
            }
        }
        List<Object> results = new ArrayList<>();
        if (p != null) {
            // Each result here carries only formatted_address, whereas Google's geocoding answer
            // also gives address_components, geometry and place_id.
            results.add(obj("formatted_address", p.address));
        }
        return ok(obj("status", p == null ? "ZERO_RESULTS" : "OK", "results", results));
    }
}
