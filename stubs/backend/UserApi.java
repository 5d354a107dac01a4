/*
 * Stand-in for the app backend's account calls: SMS codes (the server log stands in for the SMS gateway),
 * register, login, third-party login, phone binding, passwords, logout, account deletion, nickname, avatar,
 * push device token and the QR-code web login.
 * Collections: users, sessions, smsCodes, deviceTokens, qrLogins (seed in data/user.json).
 */
package backend;

import backend.StubServer.ApiError;
import backend.StubServer.Domain;
import backend.StubServer.Part;
import backend.StubServer.Rec;
import backend.StubServer.Req;
import backend.StubServer.Router;

import java.util.Locale;

/**
 * Routes each account path to a handler that reads the request's parameters and changes records in
 * the request's store, answering errors by throwing ApiError. An SMS code is stored as one record
 * in smsCodes, and SENT holds that same record, so expireCode's change to expire is what checkCode
 * sees. checkCode removes the code whether it matches in time or has run out, so each code passes
 * once. sendCode only checks that ticket and randstr are not empty. Login, registration,
 * third-party login and web login all open a session, and password or phone changes close the
 * account's sessions.
 */
public class UserApi implements Domain {

    /** An SMS code stays valid this long. */
    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    /** Tests only: the last SMS code record sent to each phone (the phone's inbox), shared with the store. */
    private static final java.util.Map<String, Rec> SENT = new java.util.concurrent.ConcurrentHashMap<>();

    /** Tests only: the code last sent to the phone (what the user reads in the SMS), or null. */
    public static String sentCode(String mobile) {
        Rec c = SENT.get(mobile);
        return c == null ? null : c.str("code");
    }

    /** Tests only: lets the code last sent to the phone run out, as after its 5 minutes. */
    public static void expireCode(String mobile) {
        Rec c = SENT.get(mobile);
        if (c != null) c.put("expire", 0L);
    }

    public void register(Router r) {
        r.post("sys/validV2", this::sendCode)
                .post("sys/register", this::register)
                .post("sys/login", this::login)
                .post("sys/validInfo", this::validInfo)
                .post("sys/thirdLogin", this::thirdLogin)
                .post("people/buildUserInfo", this::buildUserInfo)
                .post("sys/logout", this::logout)
                .post("sys/logoutUser", this::logoutUser)
                .get("people/pwd/forget", this::forgetPassword)
                .put("people/pwd", this::changePassword)
                .put("people/bind/{mobile}", this::changePhone)
                .get("people/modifyNickName", this::nickName)
                .post("people/headImg", this::headImg)
                .get("people/saveMyDeviceToken/{deviceToken}", this::saveDeviceToken)
                .get("people/queryDeviceTokenInfo", this::deviceToken)
                .post("qrCode/scan", this::webLogin);
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /** 11-digit mainland number from "+8613800000001", "8613800000001" or "13800000001"; "" when not one. */
    static String normalise(String mobile) {
        if (mobile == null) return "";
        String d = mobile.replaceAll("[^0-9]", "");
        if (d.length() == 13 && d.startsWith("86")) d = d.substring(2);
        return d.length() == 11 && d.startsWith("1") ? d : "";
    }

    static String needMobile(String mobile) {
        String m = normalise(mobile);
        if (m.isEmpty()) throw new ApiError(400, "请输入正确的手机号");
        return m;
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    static void checkCode(Req r, String mobile, String code) {
        Rec c = r.store().find("smsCodes", "mobile", mobile);
        if (code == null || code.trim().isEmpty()) throw new ApiError(400, "请输入验证码");
        if (c == null || !c.str("code").equals(code.trim())) throw new ApiError(400, "验证码错误");
        if (c.num("expire") < System.currentTimeMillis()) {
            r.store().remove("smsCodes", c);
            throw new ApiError(400, "验证码已过期，请重新获取");
        }
        r.store().remove("smsCodes", c);
    }

    static Rec userByMobile(Req r, String mobile) {
        return mobile.isEmpty() ? null : r.store().find("users", "mobile", mobile);
    }

    /** The UserInfo the app stores: {userId, name, mobile, headImg, sex, unionId, oldUser, token}. */
    static Rec userInfo(Rec u, boolean oldUser, String token) {
        Rec out = u.pick("userId", "name", "mobile", "headImg", "sex", "unionId");
        out.put("oldUser", oldUser);
        if (token != null) out.put("token", token);
        return out;
    }

    static Rec newUser(Req r, String mobile, String password, String name, long sex, String headImg, String unionId, long source) {
        Rec u = new Rec().with("userId", 0L).with("name", name).with("mobile", mobile).with("password", password)
                .with("headImg", headImg == null ? "" : headImg).with("sex", sex).with("unionId", unionId == null ? "" : unionId)
                .with("source", source).with("createtime", StubServer.now());
        r.store().insert("users", "userId", u);
        if (u.str("name").isEmpty()) u.put("name", mobile.length() == 11 ? "用户" + mobile.substring(7) : "用户" + u.num("userId"));
        return u;
    }

    // ------------------------------------------------------------------------------------------------ calls

    /** json {mobile "+86…", randstr, ticket}: after the human check, stores a 4-digit code for the phone and logs it. */
    Object sendCode(Req r) {
        String ticket = r.param("ticket", ""), randstr = r.param("randstr", "");
        if (ticket.trim().isEmpty() || randstr.trim().isEmpty()) throw new ApiError(400, "请先完成安全验证");
        String mobile = needMobile(r.param("mobile"));
        String code = String.format(Locale.ROOT, "%04d", r.store().randomInt(10000));
        r.store().removeWhere("smsCodes", "mobile", mobile);
        Rec sms = new Rec().with("mobile", mobile).with("code", code).with("expire", System.currentTimeMillis() + CODE_TTL_MS);
        r.store().list("smsCodes").add(sms);
        SENT.put(mobile, sms);
        StubServer.log("SMS to " + mobile + ": 您的验证码是 " + code + "，5分钟内有效。");
        return StubServer.ok(null, "验证码已发送");
    }

    /** json {mobile, validCode, password (MD5), invitePeopleId}: new account + session. */
    Object register(Req r) {
        String mobile = needMobile(r.param("mobile"));
        String password = r.param("password", "");
        if (password.isEmpty()) throw new ApiError(400, "请输入密码");
        if (userByMobile(r, mobile) != null) throw new ApiError(605, "该手机号已注册，请直接登录");
        checkCode(r, mobile, r.param("validCode"));
        Rec u = newUser(r, mobile, password.toLowerCase(Locale.ROOT), "", 0, "", "", 1);
        u.put("invitePeopleId", r.num("invitePeopleId", 0));
        return StubServer.ok(userInfo(u, false, r.store().openSession(u)), "注册成功");
    }

    /** json {mobile, password (MD5)}. */
    Object login(Req r) {
        String mobile = normalise(r.param("mobile"));
        String password = r.param("password", "").toLowerCase(Locale.ROOT);
        Rec u = userByMobile(r, mobile);
        if (u == null || password.isEmpty() || !password.equals(u.str("password").toLowerCase(Locale.ROOT)))
            throw new ApiError(400, "账号或密码错误");
        return StubServer.ok(userInfo(u, true, r.store().openSession(u)), "登录成功");
    }

    /**
     * form unionId (third-party account). Known: {oldUser:true, mobile (maybe empty), token…}; unknown:
     * {oldUser:false, unionId}, no session.
     */
    Object validInfo(Req r) {
        String unionId = r.param("unionId", "").trim();
        if (unionId.isEmpty()) throw new ApiError(400, "缺少第三方账号标识");
        Rec u = r.store().find("users", "unionId", unionId);
        if (u == null) return new Rec().with("userId", 0L).with("unionId", unionId).with("oldUser", false);
        return userInfo(u, true, r.store().openSession(u));
    }

    /** json {unionId, source, nickName, gender, headImg}: logs the third-party account in, creating it when new. */
    Object thirdLogin(Req r) {
        String unionId = r.param("unionId", "").trim();
        if (unionId.isEmpty()) throw new ApiError(400, "缺少第三方账号标识");
        Rec u = r.store().find("users", "unionId", unionId);
        boolean old = u != null;
        if (u == null)
            u = newUser(r, "", "", r.param("nickName", ""), r.num("gender", 0), r.param("headImg", ""), unionId, r.num("source", 2));
        return StubServer.ok(userInfo(u, old, r.store().openSession(u)), "登录成功");
    }

    /**
     * json {unionId, source, nickName, gender, headImg, mobile, validCode, password (MD5), oldUser}: binds a phone to
     * the third-party account (creating the account when new). 605 when the phone belongs to another account.
     */
    Object buildUserInfo(Req r) {
        String mobile = needMobile(r.param("mobile"));
        String unionId = r.param("unionId", "").trim();
        String password = r.param("password", "").toLowerCase(Locale.ROOT);
        if (password.isEmpty()) throw new ApiError(400, "请输入密码");
        Rec u = unionId.isEmpty() ? null : r.store().find("users", "unionId", unionId);
        Rec owner = userByMobile(r, mobile);
        if (owner != null && owner != u) throw new ApiError(605, "该手机号已被绑定");
        checkCode(r, mobile, r.param("validCode"));
        boolean old = u != null;
        if (u == null) {
            u = newUser(r, mobile, password, r.param("nickName", ""), r.num("gender", 0), r.param("headImg", ""), unionId, r.num("source", 2));
        } else {
            u.put("mobile", mobile);
            u.put("password", password);
        }
        return StubServer.ok(userInfo(u, old, r.store().openSession(u)), "绑定成功");
    }

    /** Ends the sent session (answers 200 also when it had already ended). */
    Object logout(Req r) {
        r.store().closeSession(r.token);
        return StubServer.ok(null, "退出成功");
    }

    /**
     * json {logPwd (MD5), logoutMode "password"|"verifycode", verifyCode}: deletes the logged-in account after the
     * password or the SMS code sent to its phone checks out. Result: a ResultVo.
     */
    Object logoutUser(Req r) {
        Rec u = r.needUser();
        String mode = r.param("logoutMode", "password");
        if ("verifycode".equals(mode)) {
            if (u.str("mobile").isEmpty()) throw new ApiError(400, "账号未绑定手机号，请使用密码注销");
            checkCode(r, u.str("mobile"), r.param("verifyCode"));
        } else {
            String pwd = r.param("logPwd", "").toLowerCase(Locale.ROOT);
            if (pwd.isEmpty() || !pwd.equals(u.str("password").toLowerCase(Locale.ROOT)))
                throw new ApiError(400, "密码错误");
        }
        long id = u.num("userId");
        r.store().remove("users", u);
        StubServer.purge(r.store(), "userId", id);
        StubServer.log("account " + id + " deleted");
        Rec vo = new Rec().with("code", 200L).with("message", "注销成功").with("success", true)
                .with("timestamp", System.currentTimeMillis());
        return StubServer.ok(vo, "注销成功");
    }

    /** q {mobile, code, password (MD5)}: sets a new password for the phone's account. */
    Object forgetPassword(Req r) {
        String mobile = needMobile(r.param("mobile"));
        String password = r.param("password", "").toLowerCase(Locale.ROOT);
        if (password.isEmpty()) throw new ApiError(400, "请输入新密码");
        Rec u = userByMobile(r, mobile);
        if (u == null) throw new ApiError(404, "该手机号未注册");
        checkCode(r, mobile, r.param("code"));
        u.put("password", password);
        r.store().closeSessionsOf(u.num("userId"));
        return StubServer.ok(null, "密码重置成功");
    }

    /** q {oldpwd, newpwd} (both MD5) for the logged-in account; its sessions end (the app asks for a new login). */
    Object changePassword(Req r) {
        Rec u = r.needUser();
        String oldPwd = r.param("oldpwd", "").toLowerCase(Locale.ROOT);
        String newPwd = r.param("newpwd", "").toLowerCase(Locale.ROOT);
        if (newPwd.isEmpty()) throw new ApiError(400, "请输入新密码");
        if (!oldPwd.equals(u.str("password").toLowerCase(Locale.ROOT))) throw new ApiError(400, "原密码错误");
        u.put("password", newPwd);
        r.store().closeSessionsOf(u.num("userId"));
        return StubServer.ok(null, "密码修改成功");
    }

    /** {mobile} = the new phone, q {mobile, code}: moves the logged-in account to the new phone; 605 when taken. */
    Object changePhone(Req r) {
        Rec u = r.needUser();
        String mobile = needMobile(r.vars.get("mobile"));
        if (mobile.equals(u.str("mobile"))) throw new ApiError(400, "新手机号与当前手机号相同");
        if (userByMobile(r, mobile) != null) throw new ApiError(605, "该手机号已被绑定");
        checkCode(r, mobile, r.query.get("code"));
        u.put("mobile", mobile);
        r.store().closeSessionsOf(u.num("userId"));
        return StubServer.ok(null, "手机号修改成功");
    }

    /** q nickName. */
    Object nickName(Req r) {
        Rec u = r.needUser();
        String name = r.param("nickName", "").trim();
        if (name.isEmpty()) throw new ApiError(400, "昵称不能为空");
        if (name.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
        u.put("name", name);
        return StubServer.ok(null, "修改成功");
    }

    /** multipart part "file": stores the image under upload/head/ and answers its relative path in message and result. */
    Object headImg(Req r) throws Exception {
        Rec u = r.needUser();
        Part p = r.part("file");
        if (p == null || p.data == null || p.data.length == 0) throw new ApiError(400, "请选择图片");
        String ext = ".jpg";
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            String e = p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            if (e.matches("\\.[a-z0-9]{1,5}")) ext = e;
        }
        String path = r.server.saveUpload("upload/head", u.num("userId") + "_" + System.currentTimeMillis() + ext, p.data);
        u.put("headImg", path);
        return StubServer.ok(path, path);
    }

    /** {deviceToken}: remembers the push token of this device (for the logged-in user, or anonymous). */
    Object saveDeviceToken(Req r) {
        String token = r.vars.get("deviceToken").trim();
        Rec u = r.user();
        long userId = u == null ? 0 : u.num("userId");
        if (token.isEmpty()) return new Rec();
        Rec d = r.store().find("deviceTokens", "deviceToken", token);
        if (d == null) d = r.store().insert("deviceTokens", "id", new Rec().with("id", 0L).with("deviceToken", token));
        d.put("userId", userId);
        d.put("updatetime", StubServer.now());
        return d.pick("deviceToken", "userId");
    }

    /** The logged-in user's last push token record. */
    Object deviceToken(Req r) {
        Rec u = r.needUser();
        Rec last = null;
        for (Rec d : r.store().where("deviceTokens", "userId", u.num("userId")))
            if (last == null || d.str("updatetime").compareTo(last.str("updatetime")) >= 0) last = d;
        return last == null ? new Rec() : last.pick("deviceToken", "userId");
    }

    /** form param = the scanned QR text of a web login: confirms that pending web login for the logged-in user. */
    Object webLogin(Req r) {
        Rec u = r.needUser();
        String param = r.param("param", "").trim();
        Rec q = param.isEmpty() ? null : r.store().find("qrLogins", "param", param);
        if (q == null || q.num("status") != 0 || q.num("expire") < System.currentTimeMillis())
            throw new ApiError(400, "二维码已失效，请刷新网页后重新扫码");
        q.put("status", 1L);
        q.put("userId", u.num("userId"));
        q.put("webToken", r.store().openSession(u));
        q.put("confirmtime", StubServer.now());
        return StubServer.ok("登录成功", "网页登录成功");
    }
}
