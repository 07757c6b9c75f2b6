/*
 * Stand-in for the hospital backend: the endpoints and their rules, over the data of
 * stubs/server/data.json held (and changed) in memory.
 */
package com.alleno.backend;

import com.alleno.backend.HospitalServer.Reply;
import com.alleno.backend.HospitalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Hospital {
    static final int OK = 0;
    static final int BAD_REQUEST = 30001;
    static final int WRONG_LOGIN = 30010;
    static final int NOT_FOUND_PHONE = 30012;
    static final int WRONG_CODE = 30013;
    static final int FORBIDDEN = 30403;
    static final int NOT_FOUND = 30404;
    static final int UNSAFE_PASSWORD = 30020;
    static final int NEW_DEVICE = 30400;
    static final int TOKEN_INVALID = 20004;
    static final int NOT_MODIFIED = 304;
    static final long ACCESS_TOKEN_SECONDS = 2 * 60 * 60;
    static final long SMS_CODE_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /** A request the server refuses with code 30001 and this message. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private interface Handler {
        Reply handle(Request r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([a-z_]+)\\}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private static final class Session {
        final String username;
        final String accessToken;
        final String refreshToken;
        final long expiresAt;

        Session(String username, String accessToken, String refreshToken, long expiresAt) {
            this.username = username;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Set<String> weakPasswordHashes = new LinkedHashSet<>();
    private final String initialPasswordHash;
    private int nextGroupId = 1000;

    Hospital(JsonObject data) {
        this.data = data;
        for (JsonElement weak : array("weak_passwords")) {
            weakPasswordHashes.add(sha256(weak.getAsString()));
        }
        initialPasswordHash = sha256(str(data, "initial_password"));
        // The data file keeps passwords readable; the app sends the SHA-256 hex of the password.
        for (JsonElement u : array("users")) {
            JsonObject user = u.getAsJsonObject();
            user.addProperty("password", sha256(str(user, "password")));
        }
        for (JsonElement g : array("groups")) {
            String id = str(g.getAsJsonObject(), "id").replaceAll("\\D", "");
            if (!id.isEmpty()) {
                nextGroupId = Math.max(nextGroupId, Integer.parseInt(id) + 1);
            }
        }
        registerRoutes();
    }

    private void registerRoutes() {
        // account
        route("POST", "login", true, this::login);
        route("POST", "sms/code", true, this::sendSmsCode);
        route("POST", "login/sms", true, this::loginBySms);
        route("POST", "token/refresh", true, this::refreshToken);
        route("PUT", "password/phone", true, this::resetPasswordByPhone);
        route("GET", "session", false, this::fetchSession);
        route("DELETE", "session", false, this::logout);
        route("POST", "device", false, this::registerDevice);
        route("GET", "device", false, this::deviceList);
        route("PUT", "user/password", false, r -> changePassword(r, false));
        route("PATCH", "v2/user/password", false, r -> changePassword(r, true));
        route("PATCH", "user/avatar", false, this::updateAvatar);
        route("PATCH", "user/phone/state/{state}", false, this::updatePhoneState);
        route("GET", "user/im_token", false, this::imToken);
        route("GET", "user/sys", false, r -> Reply.ok(array("sys_users")));
        route("POST", "upload/image", false, this::upload);
        route("POST", "upload/file", false, this::upload);
        route("GET", "files/{name}", true, this::file);
        route("GET", "app/version", true, r -> Reply.ok(resolve(data.get("app_version"), r)));
        // contacts and groups
        route("GET", "user/list", false, this::contactList);
        route("POST", "user/info/batch", false, this::userInfoBatch);
        route("POST", "hospital/danger/transpond", false, this::transpondDanger);
        route("GET", "message/user/group_user", false, this::userGroups);
        route("GET", "message/group/user", false, this::groupUsers);
        route("GET", "message/group/{group_id}", false, this::group);
        route("POST", "message/group", false, this::createGroup);
        route("PUT", "message/group", false, this::addGroupMembers);
        route("PATCH", "message/group", false, this::renameGroup);
        route("PATCH", "message/group/avatar", false, this::updateGroupAvatar);
        route("DELETE", "message/group", false, this::quitGroup);
        // home, news, notices, menus
        route("GET", "news", false, this::newsList);
        route("GET", "news/{id}", false, this::newsDetail);
        route("GET", "notice", false, this::notices);
        route("GET", "notice/{notice_id}", false, this::noticeDetail);
        route("POST", "notice/{notice_id}/read", false, this::noticeRead);
        route("GET", "app/home", false, this::homeApps);
        route("GET", "app", false, this::functionMenu);
        route("PUT", "app/common", false, this::updateCommonApps);
        // patients
        route("GET", "hospital/dept/inhos/ALL", false, this::inHospitalDepts);
        route("GET", "hospital/patient/dept/{dept_code}", false, this::deptPatients);
        route("GET", "patient/mine", false, this::myPatients);
        route("GET", "patient/out_hospital", false, this::outHospitalPatients);
        route("GET", "patient/in_hospital_sn/{in_hospital_sn}", false, this::patient);
        route("GET", "patient/search/in_hospital_no/{in_hospital_no}", false, this::searchPatients);
        // records of one admission
        route("GET", "progress", false, this::progressList);
        route("GET", "progress/{progress_id}", false, this::progressDetail);
        route("GET", "medical_record/home_page", false, this::homePage);
        route("GET", "operation/record", false, r -> Reply.ok(stripped(bySn("operation_records", r), "pdf")));
        route("GET", "operation/record/{record_no}/pdf", false, this::operationPdf);
        route("GET", "orders", false, this::orders);
        route("GET", "orders/{comb_no}", false, this::orderDetail);
        route("GET", "examine/result", false, r -> Reply.ok(stripped(bySn("examine_results", r), "in_hospital_sn")));
        route("GET", "check/result", false, r -> Reply.ok(stripped(bySn("check_results", r), "in_hospital_sn", "images")));
        route("GET", "check/image", false, this::checkImage);
        route("GET", "check/image/view/{check_sn}", true, this::checkImagePage);
        route("GET", "pathology/report", false, r -> Reply.ok(stripped(bySn("pathology_reports", r), "pdf")));
        route("GET", "pathology/report/{report_no}", false, this::pathologyReport);
        route("GET", "pathology/report/{report_no}/pdf", false, this::pathologyPdf);
    }

    private void route(String method, String template, boolean open, Handler handler) {
        routes.add(new Route(method, template, open, handler));
    }

    synchronized Reply dispatch(Request r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                r.pathParams.put(route.names.get(i), Request.decode(m.group(i + 1)));
            }
            if (!route.open) {
                Session session = r.token == null ? null : byAccessToken.get(r.token);
                if (session == null || session.expiresAt < System.currentTimeMillis()) {
                    return Reply.fail(TOKEN_INVALID, "登录已失效，请重新登录");
                }
                r.user = user(session.username);
                if (r.user == null) {
                    return Reply.fail(TOKEN_INVALID, "登录已失效，请重新登录");
                }
            }
            return route.handler.handle(r);
        }
        return pathKnown ? Reply.envelope(405, 405, "请求方法不支持", null)
                : Reply.envelope(404, 404, "接口不存在", null);
    }

    // ------------------------------------------------------------------ account

    private Reply login(Request r) {
        String grantType = r.param("grant_type");
        if (!"password".equals(grantType)) {
            return Reply.fail(BAD_REQUEST, "不支持的登录方式");
        }
        String username = r.required("username");
        String password = r.required("password");
        JsonObject user = user(username);
        if (user == null || !str(user, "password").equalsIgnoreCase(password)) {
            return Reply.fail(WRONG_LOGIN, "用户名或密码错误");
        }
        if (num(user, "status") == 0) {
            return Reply.fail(FORBIDDEN, "该账号已停用");
        }
        JsonObject userOnly = new JsonObject();
        userOnly.add("user", sessionUser(user));
        // Both refusals below send the verification code the app's next screen asks for. The
        // initial password is the one the app asks to replace.
        if (initialPasswordHash.equals(password.toLowerCase(Locale.ROOT))) {
            issueSmsCode(digits(str(user, "phone")));
            return Reply.fail(UNSAFE_PASSWORD, "密码不安全，请验证手机号后修改密码", userOnly);
        }
        String deviceId = r.param("device_id");
        JsonArray devices = arrayOf(user, "devices");
        if (devices.size() > 0 && findBy(devices, "device_id", deviceId) == null) {
            issueSmsCode(digits(str(user, "phone")));
            return Reply.fail(NEW_DEVICE, "新设备登录，请验证手机号", userOnly);
        }
        if (devices.size() == 0 && deviceId != null && !deviceId.isEmpty()) {
            // The first device an account logs in from becomes its registered device.
            JsonObject device = new JsonObject();
            device.addProperty("device_id", deviceId);
            device.addProperty("device_name", "");
            device.addProperty("device_version", "");
            devices.add(device);
        }
        return Reply.ok(newSession(user));
    }

    private Reply sendSmsCode(Request r) {
        String phone = digits(r.required("phone"));
        if (userByPhone(phone) == null) {
            return Reply.fail(NOT_FOUND_PHONE, "该手机号不存在");
        }
        issueSmsCode(phone);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private void issueSmsCode(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_MILLIS));
        System.out.println("[SMS] " + phone + ": 验证码 " + code);
    }

    synchronized String smsCode(String phone) {
        SmsCode sms = smsCodes.get(digits(phone));
        return sms == null ? null : sms.code;
    }

    /** Checks and uses up the SMS code sent to phone. */
    private boolean useSmsCode(String phone, String code) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || sms.expiresAt < System.currentTimeMillis() || !sms.code.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private Reply loginBySms(Request r) {
        String phone = digits(r.required("phone"));
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.fail(NOT_FOUND_PHONE, "该手机号不存在");
        }
        if (!useSmsCode(phone, r.required("code"))) {
            return Reply.fail(WRONG_CODE, "验证码错误或已过期");
        }
        return Reply.ok(newSession(user));
    }

    private Reply resetPasswordByPhone(Request r) {
        String phone = digits(r.required("phone"));
        JsonObject user = userByPhone(phone);
        if (user == null) {
            return Reply.fail(NOT_FOUND_PHONE, "该手机号不存在");
        }
        String newPassword = r.required("new_password");
        if (!useSmsCode(phone, r.required("code"))) {
            return Reply.fail(WRONG_CODE, "验证码错误或已过期");
        }
        user.addProperty("password", newPassword.toLowerCase(Locale.ROOT));
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply refreshToken(Request r) {
        // The old session stays valid until it expires: the app keeps its own tokens when a page
        // refreshes them.
        Session old = byRefreshToken.get(r.required("refresh_token"));
        if (old == null || user(old.username) == null) {
            return Reply.fail(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        JsonObject session = newSession(user(old.username));
        session.remove("user");
        return Reply.ok(session);
    }

    private JsonObject newSession(JsonObject user) {
        String username = str(user, "username");
        Session s = new Session(username, token(), token(),
                System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(ACCESS_TOKEN_SECONDS));
        byAccessToken.put(s.accessToken, s);
        byRefreshToken.put(s.refreshToken, s);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        o.add("user", sessionUser(user));
        return o;
    }

    private Reply fetchSession(Request r) {
        Session s = byAccessToken.get(r.token);
        JsonObject o = new JsonObject();
        o.addProperty("username", s.username);
        o.addProperty("expires_in", Math.max(0, (s.expiresAt - System.currentTimeMillis()) / 1000));
        o.add("user", sessionUser(r.user));
        return Reply.ok(o);
    }

    private Reply logout(Request r) {
        Session s = byAccessToken.remove(r.token);
        if (s != null) {
            byRefreshToken.remove(s.refreshToken);
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply registerDevice(Request r) {
        String deviceId = r.required("device_id");
        JsonArray devices = arrayOf(r.user, "devices");
        JsonObject device = findBy(devices, "device_id", deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device_id", deviceId);
            devices.add(device);
        }
        device.addProperty("device_name", nonNull(r.param("device_name")));
        device.addProperty("device_version", nonNull(r.param("device_version")));
        return Reply.ok(device);
    }

    private Reply deviceList(Request r) {
        return Reply.ok(arrayOf(r.user, "devices"));
    }

    private Reply changePassword(Request r, boolean returnUser) {
        String oldPassword = r.required("old_password");
        String password = r.required("password");
        if (!str(r.user, "password").equalsIgnoreCase(oldPassword)) {
            return Reply.fail(WRONG_LOGIN, "原密码错误");
        }
        if (weakPasswordHashes.contains(password.toLowerCase(Locale.ROOT))) {
            return Reply.fail(UNSAFE_PASSWORD, "新密码过于简单");
        }
        r.user.addProperty("password", password.toLowerCase(Locale.ROOT));
        return Reply.ok(returnUser ? sessionUser(r.user) : JsonNull.INSTANCE);
    }

    private Reply updateAvatar(Request r) {
        r.user.addProperty("avatar", r.required("avatar"));
        contactsChanged();
        return Reply.ok(sessionUser(r.user));
    }

    private Reply updatePhoneState(Request r) {
        String state = r.param("state");
        if (!"0".equals(state) && !"1".equals(state)) {
            return Reply.fail(BAD_REQUEST, "状态只能是0或1");
        }
        r.user.addProperty("is_hide", Integer.parseInt(state));
        contactsChanged();
        return Reply.ok(sessionUser(r.user));
    }

    private Reply imToken(Request r) {
        String username = r.param("username");
        JsonObject user = username == null || username.isEmpty() ? r.user : user(username);
        if (user == null) {
            return Reply.fail(NOT_FOUND, "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(user, "username"));
        o.addProperty("token", "im:" + str(user, "username"));
        return Reply.ok(o);
    }

    /** Stores the first file part of a multipart body and answers its URL. */
    private Reply upload(Request r) {
        String type = r.contentType == null ? "" : r.contentType;
        int b = type.indexOf("boundary=");
        byte[] content = r.body;
        String name = "upload.bin";
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String text = new String(r.body, Charset.forName("ISO-8859-1"));
            int start = text.indexOf(boundary);
            content = null;
            while (start >= 0 && content == null) {
                int headerEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf(boundary, start + boundary.length());
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = text.substring(start, headerEnd);
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (m.find()) {
                    name = m.group(1);
                    Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(headers);
                    if (name.lastIndexOf('.') < 0 && t.find()) {
                        String subtype = t.group(1).substring(t.group(1).indexOf('/') + 1).toLowerCase(Locale.ROOT);
                        name = name + "." + ("jpeg".equals(subtype) ? "jpg" : subtype);
                    }
                    content = text.substring(headerEnd + 4, next - 2).getBytes(Charset.forName("ISO-8859-1"));
                }
                start = next;
            }
            if (content == null) {
                return Reply.fail(BAD_REQUEST, "没有上传文件");
            }
        }
        if (content.length == 0) {
            return Reply.fail(BAD_REQUEST, "没有上传文件");
        }
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String stored = "upload-" + UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase(Locale.ROOT);
        object("files").addProperty(stored, Base64.getEncoder().encodeToString(content));
        return Reply.ok(new JsonPrimitive(r.baseUrl + "files/" + stored));
    }

    private Reply file(Request r) {
        String name = r.param("name");
        JsonElement content = object("files").get(name);
        if (content == null) {
            return Reply.envelope(404, 404, "文件不存在", null);
        }
        return new Reply(200, mimeType(name), Base64.getDecoder().decode(content.getAsString()));
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (n.endsWith(".doc") || n.endsWith(".docx")) {
            return "application/msword";
        }
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ contacts and groups

    private Reply contactList(Request r) {
        Date since = parseTime(r.param("last_update_time"));
        Date changed = parseTime(str(data, "contacts_update_time"));
        if (since != null && changed != null && !since.before(changed)) {
            return Reply.fail(NOT_MODIFIED, "通讯录没有更新");
        }
        JsonArray result = new JsonArray();
        for (JsonElement d : array("departments")) {
            JsonObject dept = d.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("dept_code", str(dept, "dept_code"));
            o.addProperty("dept_name", str(dept, "dept_name"));
            JsonArray users = new JsonArray();
            for (JsonElement u : array("users")) {
                if (str(u.getAsJsonObject(), "dept_code").equals(str(dept, "dept_code"))) {
                    users.add(peerView(u.getAsJsonObject()));
                }
            }
            o.add("users", users);
            result.add(o);
        }
        return Reply.ok(result);
    }

    private Reply userInfoBatch(Request r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) {
            throw new BadRequest("请求格式错误");
        }
        JsonArray result = new JsonArray();
        for (JsonElement name : body.getAsJsonArray()) {
            JsonObject user = name.isJsonPrimitive() ? user(name.getAsString()) : null;
            if (user != null) {
                result.add(peerView(user));
            }
        }
        return Reply.ok(result);
    }

    private Reply transpondDanger(Request r) {
        JsonObject body = r.jsonObject();
        if (str(body, "code").isEmpty()) {
            throw new BadRequest("缺少参数 code");
        }
        int receivers = 0;
        if (findBy(array("patients"), "patient_id", str(body, "code")) == null) {
            return Reply.fail(NOT_FOUND, "患者不存在");
        }
        for (JsonElement e : arrayOf(body, "empl_list")) {
            if (findBy(array("users"), "employee_id", e.getAsString()) == null) {
                return Reply.fail(NOT_FOUND, "医生不存在：" + e.getAsString());
            }
            receivers++;
        }
        for (JsonElement e : arrayOf(body, "dept_list")) {
            if (findBy(array("departments"), "dept_code", e.getAsString()) == null) {
                return Reply.fail(NOT_FOUND, "科室不存在：" + e.getAsString());
            }
            receivers++;
        }
        if (receivers == 0) {
            return Reply.fail(BAD_REQUEST, "请选择转发对象");
        }
        JsonObject record = body.deepCopy();
        record.addProperty("from", str(r.user, "username"));
        record.addProperty("time", now());
        array("danger_transponds").add(record);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply userGroups(Request r) {
        String userId = r.param("user_id");
        if (userId == null || userId.isEmpty()) {
            userId = str(r.user, "username");
        }
        Date since = parseTime(r.param("last_update_time"));
        Date changed = parseTime(str(data, "groups_update_time"));
        if (since != null && changed != null && !since.before(changed)) {
            return Reply.fail(NOT_MODIFIED, "群组没有更新");
        }
        JsonArray result = new JsonArray();
        for (JsonElement g : array("groups")) {
            if (contains(arrayOf(g.getAsJsonObject(), "member_ids"), userId)) {
                result.add(groupView(g.getAsJsonObject()));
            }
        }
        return Reply.ok(result);
    }

    private Reply group(Request r) {
        JsonObject group = findBy(array("groups"), "id", r.param("group_id"));
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        return Reply.ok(groupView(group));
    }

    private Reply groupUsers(Request r) {
        JsonObject group = findBy(array("groups"), "id", r.required("group_id"));
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        return Reply.ok(groupView(group).get("members"));
    }

    private Reply createGroup(Request r) {
        JsonObject body = r.jsonObject();
        String name = str(body, "group_name");
        String me = str(r.user, "username");
        List<String> members = new ArrayList<>();
        members.add(me);
        for (JsonElement e : arrayOf(body, "user_ids")) {
            String id = e.getAsString();
            if (user(id) == null) {
                return Reply.fail(NOT_FOUND, "用户不存在：" + id);
            }
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        if (members.size() < 2) {
            return Reply.fail(BAD_REQUEST, "请选择其他联系人");
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", "G" + nextGroupId++);
        group.addProperty("name", name.isEmpty() ? "群聊" : name);
        group.addProperty("avatar", "");
        group.addProperty("creator_user_id", me);
        group.addProperty("create_time", now());
        group.addProperty("update_time", now());
        JsonArray ids = new JsonArray();
        for (String id : members) {
            ids.add(id);
        }
        group.add("member_ids", ids);
        array("groups").add(group);
        groupsChanged();
        return Reply.ok(groupView(group));
    }

    /** The group named by group_id in the body, when the caller is one of its members. */
    private JsonObject memberGroup(Request r) {
        JsonObject group = findBy(array("groups"), "id", r.required("group_id"));
        if (group != null && !contains(arrayOf(group, "member_ids"), str(r.user, "username"))) {
            throw new BadRequest("不是该群成员");
        }
        return group;
    }

    private Reply addGroupMembers(Request r) {
        JsonObject group = memberGroup(r);
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        JsonArray ids = arrayOf(group, "member_ids");
        List<String> added = new ArrayList<>();
        for (JsonElement e : arrayOf(r.jsonObject(), "user_ids")) {
            String id = e.getAsString();
            if (user(id) == null) {
                return Reply.fail(NOT_FOUND, "用户不存在：" + id);
            }
            if (!contains(ids, id) && !added.contains(id)) {
                added.add(id);
            }
        }
        if (ids.size() + added.size() > 3000) {
            return Reply.fail(BAD_REQUEST, "群组人数超过上限");
        }
        for (String id : added) {
            ids.add(id);
        }
        touch(group);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply renameGroup(Request r) {
        JsonObject group = memberGroup(r);
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        group.addProperty("name", r.required("group_name"));
        touch(group);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply updateGroupAvatar(Request r) {
        JsonObject group = memberGroup(r);
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        group.addProperty("avatar", r.required("avatar"));
        touch(group);
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** Removes the listed members (the caller leaving, or the creator removing others). */
    private Reply quitGroup(Request r) {
        JsonObject group = memberGroup(r);
        if (group == null) {
            return Reply.fail(NOT_FOUND_PHONE, "群组不存在");
        }
        String me = str(r.user, "username");
        boolean creator = me.equals(str(group, "creator_user_id"));
        JsonArray ids = arrayOf(group, "member_ids");
        for (JsonElement e : arrayOf(r.jsonObject(), "user_ids")) {
            String id = e.getAsString();
            if (!id.equals(me) && !creator) {
                return Reply.fail(FORBIDDEN, "只有群主可以移除成员");
            }
            for (int i = ids.size() - 1; i >= 0; i--) {
                if (ids.get(i).getAsString().equals(id)) {
                    ids.remove(i);
                }
            }
        }
        if (ids.size() == 0) {
            array("groups").remove(group);
            groupsChanged();
        } else {
            if (!contains(ids, str(group, "creator_user_id"))) {
                group.addProperty("creator_user_id", ids.get(0).getAsString());
            }
            touch(group);
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    private JsonObject groupView(JsonObject group) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "create_time", "update_time", "creator_user_id"}) {
            o.add(key, group.get(key));
        }
        JsonArray members = new JsonArray();
        for (JsonElement id : arrayOf(group, "member_ids")) {
            JsonObject user = user(id.getAsString());
            if (user != null) {
                JsonObject member = peerView(user);
                member.addProperty("is_creator", id.getAsString().equals(str(group, "creator_user_id")) ? 1 : 0);
                members.add(member);
            }
        }
        o.addProperty("size", String.valueOf(members.size()));
        o.add("members", members);
        return o;
    }

    private void touch(JsonObject group) {
        group.addProperty("update_time", now());
        groupsChanged();
    }

    private void groupsChanged() {
        data.addProperty("groups_update_time", now());
    }

    private void contactsChanged() {
        data.addProperty("contacts_update_time", now());
    }

    // ------------------------------------------------------------------ home, news, notices, menus

    private Reply newsList(Request r) {
        String channel = r.param("channel");
        int offset = intParam(r, "offset", 0);
        int limit = intParam(r, "limit", 20);
        JsonArray result = new JsonArray();
        int index = 0;
        for (JsonElement n : array("news")) {
            JsonObject news = n.getAsJsonObject();
            if (channel != null && !channel.isEmpty() && !channel.equals(str(news, "channel"))) {
                continue;
            }
            if (index++ < offset || result.size() >= limit) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "desc", "thumb", "author", "source", "createTime"}) {
                item.add(key, news.get(key));
            }
            result.add(item);
        }
        return Reply.ok(resolve(result, r));
    }

    private Reply newsDetail(Request r) {
        JsonObject news = findBy(array("news"), "id", r.param("id"));
        if (news == null) {
            return Reply.fail(NOT_FOUND, "新闻不存在");
        }
        JsonObject o = news.deepCopy();
        o.remove("channel");
        o.addProperty("views", num(news, "views") + 1);
        news.addProperty("views", num(news, "views") + 1);
        return Reply.ok(resolve(o, r));
    }

    /** Notices addressed to the user (nobody named means everybody). */
    private List<JsonObject> noticesFor(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement n : array("notices")) {
            JsonObject notice = n.getAsJsonObject();
            if (receivers(notice).contains(str(user, "username"))) {
                result.add(notice);
            }
        }
        return result;
    }

    private Set<String> receivers(JsonObject notice) {
        JsonObject acceptor = notice.getAsJsonObject("acceptor");
        JsonArray users = arrayOf(acceptor, "user");
        JsonArray parties = arrayOf(acceptor, "party");
        Set<String> result = new LinkedHashSet<>();
        for (JsonElement u : array("users")) {
            JsonObject user = u.getAsJsonObject();
            if ((users.size() == 0 && parties.size() == 0) || contains(users, str(user, "username"))
                    || contains(parties, str(user, "dept_code"))) {
                result.add(str(user, "username"));
            }
        }
        return result;
    }

    private Reply notices(Request r) {
        JsonArray result = new JsonArray();
        String me = str(r.user, "username");
        for (JsonObject notice : noticesFor(r.user)) {
            JsonObject item = new JsonObject();
            item.addProperty("notice_id", num(notice, "notice_id"));
            item.addProperty("title", str(notice, "title"));
            item.addProperty("create_time", str(notice, "create_time"));
            item.addProperty("is_read", contains(arrayOf(notice, "read_by"), me) ? 1 : 0);
            item.addProperty("total", receivers(notice).size());
            item.addProperty("read_count", arrayOf(notice, "read_by").size());
            result.add(item);
        }
        return Reply.ok(result);
    }

    private JsonObject noticeFor(Request r) {
        String agentId = r.param("agent_id");
        for (JsonObject notice : noticesFor(r.user)) {
            if (String.valueOf(num(notice, "notice_id")).equals(r.param("notice_id"))
                    && (agentId == null || agentId.equals(str(notice, "agent_id")))) {
                return notice;
            }
        }
        return null;
    }

    private Reply noticeDetail(Request r) {
        JsonObject notice = noticeFor(r);
        if (notice == null) {
            return Reply.fail(NOT_FOUND, "通知不存在");
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"sender", "author", "send_time", "title", "content", "cover_picture", "acceptor", "attachment"}) {
            o.add(key, notice.get(key));
        }
        o.addProperty("read_count", arrayOf(notice, "read_by").size());
        o.addProperty("total_count", receivers(notice).size());
        return Reply.ok(resolve(o, r));
    }

    private Reply noticeRead(Request r) {
        JsonObject notice = noticeFor(r);
        if (notice == null) {
            return Reply.fail(NOT_FOUND, "通知不存在");
        }
        String username = r.param("username");
        if (username != null && !username.equals(str(r.user, "username"))) {
            return Reply.fail(FORBIDDEN, "只能为自己签收");
        }
        JsonArray readBy = arrayOf(notice, "read_by");
        if (!contains(readBy, str(r.user, "username"))) {
            readBy.add(str(r.user, "username"));
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply homeApps(Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement g : array("home_groups")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray apps = new JsonArray();
            for (JsonElement id : arrayOf(group, "app_ids")) {
                JsonObject app = findBy(array("apps"), "id", id.getAsString());
                if (app != null) {
                    JsonObject a = app.deepCopy();
                    a.addProperty("group_id", num(group, "group_id"));
                    a.addProperty("group_name", str(group, "name"));
                    apps.add(a);
                }
            }
            group.remove("app_ids");
            group.add("apps", apps);
            result.add(group);
        }
        return Reply.ok(resolve(result, r));
    }

    private Reply functionMenu(Request r) {
        JsonObject o = new JsonObject();
        JsonArray groups = new JsonArray();
        for (JsonElement g : array("menu_groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray apps = new JsonArray();
            for (JsonElement id : arrayOf(group, "app_ids")) {
                JsonObject app = findBy(array("apps"), "id", id.getAsString());
                if (app != null) {
                    JsonObject a = app.deepCopy();
                    a.addProperty("group_name", str(group, "group_name"));
                    apps.add(a);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("group_name", str(group, "group_name"));
            item.add("apps", apps);
            groups.add(item);
        }
        JsonArray common = new JsonArray();
        int order = 1;
        for (JsonElement id : arrayOf(r.user, "common_apps")) {
            JsonObject app = findBy(array("apps"), "id", id.getAsString());
            if (app != null) {
                JsonObject a = app.deepCopy();
                a.addProperty("orders", order++);
                // A common app carries the name of the menu group it sits in, as in app_groups.
                for (JsonElement g : array("menu_groups")) {
                    if (contains(arrayOf(g.getAsJsonObject(), "app_ids"), id.getAsString())) {
                        a.addProperty("group_name", str(g.getAsJsonObject(), "group_name"));
                        break;
                    }
                }
                common.add(a);
            }
        }
        o.add("app_groups", groups);
        o.add("common_apps", common);
        o.add("middle", array("menu_middle"));
        return Reply.ok(resolve(o, r));
    }

    private Reply updateCommonApps(Request r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) {
            throw new BadRequest("请求格式错误");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (findBy(array("apps"), "id", str(item, "app_id")) == null) {
                return Reply.fail(NOT_FOUND, "应用不存在：" + str(item, "app_id"));
            }
            items.add(item);
        }
        if (items.size() > 9) {
            return Reply.fail(BAD_REQUEST, "常用最多可添加9个");
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(a, "orders"), num(b, "orders"));
            }
        });
        JsonArray common = new JsonArray();
        for (JsonObject item : items) {
            if (!contains(common, str(item, "app_id"))) {
                common.add(num(item, "app_id"));
            }
        }
        r.user.add("common_apps", common);
        return Reply.ok(JsonNull.INSTANCE);
    }

    // ------------------------------------------------------------------ patients

    private List<JsonObject> patients(boolean inHospital) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement p : array("patients")) {
            JsonObject patient = p.getAsJsonObject();
            if (str(patient, "out_time").isEmpty() == inHospital) {
                result.add(patient);
            }
        }
        return result;
    }

    private JsonObject patientView(JsonObject patient) {
        JsonObject o = patient.deepCopy();
        JsonObject dept = findBy(array("departments"), "dept_code", str(patient, "dept_code"));
        o.addProperty("dept_name", dept == null ? "" : str(dept, "dept_name"));
        Date in = parseTime(str(patient, "in_time"));
        Date out = str(patient, "out_time").isEmpty() ? new Date() : parseTime(str(patient, "out_time"));
        if (in != null && out != null) {
            long days = TimeUnit.MILLISECONDS.toDays(dayStart(out) - dayStart(in));
            o.addProperty("in_hospital_days", Math.max(1, days));
        }
        return o;
    }

    private static long dayStart(Date d) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            return f.parse(f.format(d)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonArray patientList(List<JsonObject> patients) {
        JsonArray result = new JsonArray();
        for (JsonObject p : patients) {
            result.add(patientView(p));
        }
        return result;
    }

    private Reply inHospitalDepts(Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement d : array("departments")) {
            JsonObject dept = d.getAsJsonObject();
            int size = 0;
            for (JsonObject p : patients(true)) {
                if (str(p, "dept_code").equals(str(dept, "dept_code"))) {
                    size++;
                }
            }
            if (size > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("dept_code", str(dept, "dept_code"));
                o.addProperty("dept_name", str(dept, "dept_name"));
                o.addProperty("patient_size", size);
                result.add(o);
            }
        }
        return Reply.ok(result);
    }

    private Reply deptPatients(Request r) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject p : patients(true)) {
            if (str(p, "dept_code").equals(r.param("dept_code"))) {
                result.add(p);
            }
        }
        return Reply.ok(patientList(result));
    }

    private Reply myPatients(Request r) {
        String me = str(r.user, "employee_id");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject p : patients(true)) {
            if (me.equals(str(p, "attend_doctor_code")) || me.equals(str(p, "charge_doctor_code"))) {
                result.add(p);
            }
        }
        return Reply.ok(patientList(result));
    }

    private Reply outHospitalPatients(Request r) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject p : patients(false)) {
            if (str(p, "dept_code").equals(str(r.user, "dept_code"))) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "out_time").compareTo(str(a, "out_time"));
            }
        });
        return Reply.ok(patientList(result));
    }

    private Reply patient(Request r) {
        JsonObject patient = findBy(array("patients"), "in_hospital_sn", r.param("in_hospital_sn"));
        if (patient == null) {
            return Reply.fail(NOT_FOUND, "未找到该患者");
        }
        return Reply.ok(patientView(patient));
    }

    /** All admissions whose in-hospital number ends with the given number, newest first. */
    private Reply searchPatients(Request r) {
        String no = r.param("in_hospital_no").trim();
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement p : array("patients")) {
            if (!no.isEmpty() && str(p.getAsJsonObject(), "in_hospital_sn").endsWith(no)) {
                result.add(p.getAsJsonObject());
            }
        }
        Collections.sort(result, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "in_time").compareTo(str(a, "in_time"));
            }
        });
        return Reply.ok(patientList(result));
    }

    // ------------------------------------------------------------------ records of one admission

    private List<JsonObject> bySn(String table, Request r) {
        String sn = r.required("in_hospital_sn");
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array(table)) {
            if (sn.equals(str(e.getAsJsonObject(), "in_hospital_sn"))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    /** Copies of the records without the server-side keys. */
    private static JsonArray stripped(List<JsonObject> records, String... keys) {
        JsonArray result = new JsonArray();
        for (JsonObject record : records) {
            JsonObject o = record.deepCopy();
            for (String key : keys) {
                o.remove(key);
            }
            result.add(o);
        }
        return result;
    }

    private String pdf(String name) {
        JsonElement content = name == null ? null : object("files").get(name);
        return content == null ? null : content.getAsString();
    }

    private static JsonObject pdfBean(String base64) {
        JsonObject o = new JsonObject();
        o.addProperty("pdf_base64", base64);
        return o;
    }

    /** Progress notes; the first one ("首次...") carries its PDF inline. */
    private Reply progressList(Request r) {
        JsonArray result = new JsonArray();
        for (JsonObject record : bySn("progress", r)) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"progress_id", "title", "time", "doctor_name", "filename"}) {
                o.add(key, record.get(key));
            }
            if (str(record, "title").contains("首次")) {
                o.addProperty("pdf_base64", pdf(str(record, "pdf")));
            }
            result.add(o);
        }
        return Reply.ok(result);
    }

    private Reply progressDetail(Request r) {
        JsonObject record = findBy(array("progress"), "progress_id", r.param("progress_id"));
        String pdf = record == null ? null : pdf(str(record, "pdf"));
        if (pdf == null) {
            return Reply.fail(NOT_FOUND, "病程记录不存在");
        }
        return Reply.ok(pdfBean(pdf));
    }

    private Reply homePage(Request r) {
        List<JsonObject> pages = bySn("medical_record_home_pages", r);
        if (pages.isEmpty()) {
            return Reply.fail(NOT_FOUND, "没有病案首页");
        }
        return Reply.ok(pages.get(0));
    }

    private Reply operationPdf(Request r) {
        JsonObject record = findBy(array("operation_records"), "record_no", r.param("record_no"));
        String pdf = record == null ? null : pdf(str(record, "pdf"));
        if (pdf == null) {
            return Reply.fail(NOT_FOUND, "手术记录不存在");
        }
        return Reply.ok(pdfBean(pdf));
    }

    private Reply orders(Request r) {
        String type = r.required("type");
        if (!"long".equals(type) && !"temp".equals(type)) {
            return Reply.fail(BAD_REQUEST, "医嘱类型只能是long或temp");
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : bySn("orders", r)) {
            if (type.equals(str(order, "type"))) {
                result.add(order);
            }
        }
        return Reply.ok(stripped(result, "type", "in_hospital_sn", "execution"));
    }

    private Reply orderDetail(Request r) {
        for (JsonObject order : bySn("orders", r)) {
            if (str(order, "comb_no").equals(r.param("comb_no")) && str(order, "order_no").equals(r.param("order_no"))
                    && (r.param("item_type") == null || String.valueOf(num(order, "item_type")).equals(r.param("item_type")))) {
                return Reply.ok(arrayOf(order, "execution"));
            }
        }
        return Reply.fail(NOT_FOUND, "医嘱不存在");
    }

    private Reply checkImage(Request r) {
        JsonObject check = findBy(array("check_results"), "check_sn", r.required("checkserialnum"));
        if (check == null) {
            return Reply.fail(NOT_FOUND, "检查不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", r.baseUrl + "check/image/view/" + str(check, "check_sn"));
        return Reply.ok(o);
    }

    /** The image viewer page the check image URL points to. */
    private Reply checkImagePage(Request r) {
        JsonObject check = findBy(array("check_results"), "check_sn", r.param("check_sn"));
        if (check == null) {
            return Reply.envelope(404, NOT_FOUND, "检查不存在", null);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(str(check, "item_name"))).append("</title></head><body><h3>")
                .append(escape(str(check, "item_name"))).append("</h3>");
        for (JsonElement image : arrayOf(check, "images")) {
            html.append("<img style=\"width:100%\" src=\"").append(r.baseUrl).append("files/")
                    .append(escape(image.getAsString())).append("\">");
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(HospitalServer.UTF8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Reply pathologyReport(Request r) {
        JsonObject report = findBy(array("pathology_reports"), "report_no", r.param("report_no"));
        if (report == null) {
            return Reply.fail(NOT_FOUND, "病理报告不存在");
        }
        JsonObject o = report.deepCopy();
        o.remove("pdf");
        o.addProperty("has_pdf", pdf(str(report, "pdf")) != null);
        return Reply.ok(o);
    }

    private Reply pathologyPdf(Request r) {
        JsonObject report = findBy(array("pathology_reports"), "report_no", r.param("report_no"));
        String pdf = report == null ? null : pdf(str(report, "pdf"));
        if (pdf == null) {
            return Reply.fail(NOT_FOUND, "该报告没有PDF");
        }
        return Reply.ok(pdfBean(pdf));
    }

    // ------------------------------------------------------------------ data helpers

    private JsonArray array(String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private JsonObject object(String key) {
        if (!data.has(key) || !data.get(key).isJsonObject()) {
            data.add(key, new JsonObject());
        }
        return data.getAsJsonObject(key);
    }

    private static JsonArray arrayOf(JsonObject o, String key) {
        if (o == null) {
            return new JsonArray();
        }
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject findBy(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject user(String username) {
        return findBy(array("users"), "username", username);
    }

    private JsonObject userByPhone(String phone) {
        if (phone.isEmpty()) {
            return null;
        }
        for (JsonElement u : array("users")) {
            if (digits(str(u.getAsJsonObject(), "phone")).equals(phone)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The logged-in user's own record, as the session user bean reads it (which names the doctor
     * level docLevel).
     */
    private JsonObject sessionUser(JsonObject user) {
        JsonObject o = userView(user);
        o.add("docLevel", o.get("doc_level"));
        return o;
    }

    /** What others (and the user) see of a user: no password, devices or app settings. */
    private JsonObject userView(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.remove("devices");
        o.remove("common_apps");
        if (str(user, "avatar").isEmpty()) {
            // A doctor without an avatar has none (null), not an empty one.
            o.remove("avatar");
        }
        JsonObject dept = findBy(array("departments"), "dept_code", str(user, "dept_code"));
        o.addProperty("dept_name", dept == null ? "" : str(dept, "dept_name"));
        return o;
    }

    /** A user as other doctors see them: a user who hid the phone (is_hide 1) shows it empty. */
    private JsonObject peerView(JsonObject user) {
        JsonObject o = userView(user);
        if (o.has("is_hide") && o.get("is_hide").getAsInt() == 1) {
            o.addProperty("phone", "");
        }
        return o;
    }

    /** Turns the data file's relative "files/..." links into URLs of this server. */
    private static JsonElement resolve(JsonElement e, Request r) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return e.getAsJsonPrimitive().isString() && s.startsWith("files/") ? new JsonPrimitive(r.baseUrl + s) : e;
        }
        if (e.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                result.add(resolve(item, r));
            }
            return result;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            result.add(entry.getKey(), resolve(entry.getValue(), r));
        }
        return result;
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch milliseconds; anything else is null. */
    static Date parseTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        if (s.matches("\\d{10,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setLenient(false);
                return f.parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(HospitalServer.UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
