// Stand-in for the SDK server (https://sdk.vendor.example/api/...), used by the tests and the start command
package standin;

import static standin.StandIns.obj;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class SdkServer {
    public static final String BASE = "https://sdk.vendor.example/api/";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String[][] CHANNELS = {{"支付宝", "2F80ED"}, {"微信", "27AE60"}};

    /** Settings a test may change; reset() restores the defaults. */
    public static volatile int report, initFailures, mode = 1, condition, force;
    /** Init requests received (failed ones included). */
    public static final AtomicInteger initRequests = new AtomicInteger();
    /** The last SMS code "sent", and every code by phone number. */
    public static volatile String lastSmsCode;
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Accounts by account name, and channel accounts (account null) by channel uid. */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>(), channelAccounts = new ConcurrentHashMap<>();
    /** Orders as requested (all params plus "order_id"). */
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** Uploaded crash reports: "cause", "body" and any file parts by part name. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private static final Map<String, Account> byUid = new HashMap<>();
    private static final Map<String, String[]> pendingBind = new HashMap<>(); // uid -> {tel, code}
    private static final Map<String, String> pwdCodes = new HashMap<>(); // account -> code
    private static final Map<String, String> pwdTokens = new HashMap<>(); // token -> account
    private static final SecureRandom RND = new SecureRandom();
    private static int seq;

    public static final class Account {
        public final String uid, account, device;
        public volatile String password, token, phone, realName, idCard;

        Account(String uid, String account, String password, String device) {
            this.uid = uid;
            this.account = account;
            this.password = password;
            this.device = device;
        }
    }

    static synchronized void reset() {
        report = initFailures = condition = force = 0;
        mode = 1;
        initRequests.set(0);
        lastSmsCode = null;
        smsCodes.clear();
        accounts.clear();
        channelAccounts.clear();
        orders.clear();
        reports.clear();
        byUid.clear();
        pendingBind.clear();
        pwdCodes.clear();
        pwdTokens.clear();
    }

    static StandIns.Resp handle(StandIns.Req req) throws Exception {
        String name = req.path.substring("/api/".length());
        if (name.startsWith("icon/")) return new StandIns.Resp(HttpURLConnection.HTTP_OK, "image/png", png(name));
        switch (name) {
            case "terms":
                return StandIns.Resp.html(StandIns.html("用户协议", "<p>本协议是您与游戏运营方之间关于使用本游戏账号服务的约定。</p>"
                        + "<p>请妥善保管账号和密码，不得转让或出借账号；注册时请填写真实信息。</p><p>本服务收集的设备信息仅用于账号安全和问题排查。</p>"));
            case "paypage":
            case "payh5":
                return StandIns.Resp.html(payPage(req.params.get("order"), req.params.get("mode")));
            case "init":
                initRequests.incrementAndGet();
                synchronized (SdkServer.class) {
                    if (initFailures > 0) {
                        initFailures--;
                        return new StandIns.Resp(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", "init failure".getBytes(StandardCharsets.UTF_8));
                    }
                }
        }
        return StandIns.Resp.json(api(name, req.params, req.files));
    }

    private static synchronized String api(String name, Map<String, String> p, Map<String, String> files) {
        if (!signOk(p)) return err(3, "sign error");
        switch (name) {
            case "init": {
                String[] ids = {"i101", "i102", "i103", "i104", "i105", "i106", "i107", "i108", "i109", "i110", "i201", "i202", "i301", "i302"};
                String[] paths = {"register", "login", "bindcode", "bindcheck", "history", "auth", "pwdcode", "pwdcheck", "pwdchange", "quick", "order", "payh5", "terms", "report"};
                List<Object> kv = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) Collections.addAll(kv, ids[i], b64(BASE + paths[i]));
                Collections.addAll(kv, "notice", "欢迎来到游戏，请文明游戏。", "report", report);
                return ok(obj(kv.toArray()));
            }
            case "register": {
                String account = p.get("account"), pw = p.get("password");
                if (empty(account) || empty(pw)) return err(2, "参数错误");
                if (accounts.containsKey(account)) return err(103, "账号已存在");
                create(account, pw, p.get("device_id"));
                return ok("{}");
            }
            case "quick": {
                String account;
                do account = "ll" + (100000 + RND.nextInt(900000)); while (accounts.containsKey(account));
                Account acc = create(account, StandIns.md5(Long.toHexString(RND.nextLong())), p.get("device_id"));
                return ok(obj("uid", acc.uid, "token", newToken(acc), "account", acc.account, "password", acc.password));
            }
            case "login": return login(p.get("data"), p.get("device_id"));
            case "history": {
                StringBuilder list = new StringBuilder("[");
                for (Account acc : accounts.values())
                    if (String.valueOf(p.get("device_id")).equals(acc.device))
                        list.append(list.length() > 1 ? "," : "").append(StandIns.q(acc.account));
                return ok(obj("list", new StandIns.Raw(list + "]")));
            }
            case "bindcode": {
                Account acc = byUid.get(String.valueOf(p.get("uid")));
                if (acc == null) return err(12, "未登录");
                if (empty(p.get("tel"))) return err(2, "参数错误");
                pendingBind.put(acc.uid, new String[]{p.get("tel"), sms(p.get("tel"))});
                return ok("{}");
            }
            case "bindcheck": {
                Account acc = byUid.get(String.valueOf(p.get("uid")));
                if (acc == null) return err(12, "未登录");
                String[] bind = pendingBind.get(acc.uid);
                if (bind == null || !bind[1].equals(p.get("code"))) return err(109, "验证码错误");
                acc.phone = bind[0];
                pendingBind.remove(acc.uid);
                return ok("{}");
            }
            case "auth": {
                Account acc = byUid.get(String.valueOf(p.get("uid")));
                if (acc == null) return err(12, "未登录");
                if (empty(p.get("realname")) || empty(p.get("IDcard"))) return err(2, "参数错误");
                acc.realName = p.get("realname");
                acc.idCard = p.get("IDcard");
                return ok("{}");
            }
            case "pwdcode": {
                Account acc = accounts.get(String.valueOf(p.get("account")));
                if (acc == null) return err(106, "账号不存在");
                if (acc.phone == null) return err(2, "该账号未绑定手机");
                pwdCodes.put(acc.account, sms(acc.phone));
                return ok("{}");
            }
            case "pwdcheck": {
                String account = p.get("account"), code = pwdCodes.get(account);
                if (code == null || !code.equals(p.get("code"))) return err(109, "验证码错误");
                pwdCodes.remove(account);
                String token = hex();
                pwdTokens.put(token, account);
                return ok(obj("token", token));
            }
            case "pwdchange": {
                String account = pwdTokens.get(String.valueOf(p.get("token")));
                if (account == null) return err(101, "token错误");
                if (empty(p.get("password"))) return err(2, "参数错误");
                accounts.get(account).password = p.get("password");
                pwdTokens.remove(p.get("token"));
                return ok("{}");
            }
            case "order": {
                if (empty(p.get("uid")) || !byUid.containsKey(p.get("uid"))) return err(12, "未登录");
                String id = "LL" + System.currentTimeMillis() + (++seq);
                Map<String, String> rec = new TreeMap<>(p);
                rec.remove("sign");
                rec.put("order_id", id);
                orders.add(Collections.unmodifiableMap(rec));
                StringBuilder select = new StringBuilder("[");
                for (int i = 0; i < CHANNELS.length; i++)
                    select.append(i > 0 ? "," : "").append(obj("mode", i + 1, "view", CHANNELS[i][0], "icon", BASE + "icon/" + (i + 1) + ".png",
                            "url", b64(BASE + "paypage?order=" + id + "&mode=" + (i + 1))));
                return ok(obj("mode", mode, "order_id", id, "condition", condition, "force", force, "select", new StandIns.Raw(select + "]")));
            }
            case "report": {
                Map<String, String> rec = new TreeMap<>(files);
                rec.put("cause", String.valueOf(p.get("cause")));
                rec.put("body", String.valueOf(p.get("body")));
                reports.add(Collections.unmodifiableMap(rec));
                return ok("{}");
            }
            default:
                return err(2, "未知接口");
        }
    }

    private static String login(String data, String device) {
        Map<String, String> fields = new HashMap<>();
        try {
            for (String pair : new String(Base64.getUrlDecoder().decode(String.valueOf(data)), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) fields.put(pair.substring(0, i), pair.substring(i + 1));
            }
        } catch (IllegalArgumentException e) {
            return err(2, "参数错误");
        }
        Account acc;
        if (fields.containsKey("a")) {
            acc = accounts.get(fields.get("a"));
            if (acc == null) return err(106, "账号不存在");
            if (!acc.password.equals(fields.get("p"))) return err(105, "密码错误");
        } else {
            if (empty(fields.get("uid")) || empty(fields.get("token"))) return err(2, "参数错误");
            acc = channelAccounts.get(fields.get("uid"));
            if (acc == null) channelAccounts.put(fields.get("uid"), acc = create(null, null, device));
        }
        return ok(obj("uid", acc.uid, "token", newToken(acc), "telephone", acc.phone == null ? 1 : 0, "IDcard", acc.realName == null ? 1 : 0));
    }

    private static Account create(String account, String password, String device) {
        Account acc = new Account(String.valueOf(10000 + byUid.size() + 1), account, password, device);
        if (account != null) accounts.put(account, acc);
        byUid.put(acc.uid, acc);
        return acc;
    }

    private static String newToken(Account acc) {
        return acc.token = hex();
    }

    private static String sms(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(phone, code);
        return lastSmsCode = code;
    }

    private static boolean signOk(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("sign")) sb.append(e.getValue());
        return StandIns.md5(sb + SIGN_KEY).equals(p.get("sign"));
    }

    private static String payPage(String order, String payMode) {
        Map<String, String> rec = null;
        for (Map<String, String> each : orders) if (each.get("order_id").equals(order)) rec = each;
        if (rec == null) return StandIns.html("订单不存在", "<p>" + StandIns.esc(order) + "</p>");
        String way = "1".equals(payMode) || "2".equals(payMode) ? CHANNELS[Integer.parseInt(payMode) - 1][0] : "";
        return StandIns.html("订单支付", "<p>订单号: " + StandIns.esc(order) + "</p><p>金额: " + StandIns.esc(rec.get("amount")) + "</p><p>商品: "
                + StandIns.esc(rec.get("order_desc")) + "</p><p>支付方式: " + StandIns.esc(way) + "</p><p>等待支付</p>");
    }

    /** A 16x16 PNG in the channel's colour. */
    private static byte[] png(String name) throws Exception {
        int i = name.length() > 5 ? name.charAt(5) - '1' : -1;
        int rgb = Integer.parseInt(CHANNELS[i >= 0 && i < CHANNELS.length ? i : 0][1], 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static String ok(String data) {
        return obj("code", 1, "msg", "success", "data", new StandIns.Raw(data));
    }

    private static String err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex() {
        return StandIns.md5(Long.toHexString(RND.nextLong()) + System.nanoTime());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
