package server.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in of the app's backend (not the real service): serves every api the app calls
 * (v2/common/*, v2/hwlive/*, apkLog) on 127.0.0.1, computed from the request and from the data
 * files beside this class, and the media its play urls point at (a generated HLS playlist of tiny
 * .ts segments and an MP4-ish file). Accounts, tokens, codes and favourites live in memory.
 * Billing always answers unpaid and the licence api always refuses; only a test's own call of
 * {@link #setPaid} gives an account a balance or packages.
 *
 * <p>Replies: JSON bodies with HTTP 200; "type" 1 is success, other types are the server's error
 * codes that the app's ErrorCodeUtil maps to its messages. A token replaced by a newer sign-in of
 * the same account gets HTTP 401 (signed in on another device), a missing or unknown token HTTP 412
 * (login expired); channelList answers 204 when the client's version is current. Orders are paid
 * from the balance; a web page for the personal centre is served at {@link #WEB_PAGE}.
 */
public class BackendServer extends NanoHTTPD {

    public static final int DEFAULT_PORT = 18080;

    /** Values of the "type" field: 1 is success, the others are codes of the app's ErrorCodeUtil. */
    static final int OK = 1, PHONE_EMPTY = 100106, PHONE_REGISTERED = 100107, WRONG_CODE = 100110,
            ILLEGAL_PARAMETER = 100115, WRONG_PASSWORD = 200104, NOT_REGISTERED = 300101,
            INVALID_CARD = 400301, UNKNOWN_PACKAGE = 500102, LOW_BALANCE = 500104, UNPAID = 600101,
            UNKNOWN_TRANSACTION = 600102;

    /** The plain page that the app's web_view_url setting points at. */
    static final String WEB_PAGE = "web/index.html";

    private static final int SEGMENT_SECONDS = 2;
    /** The app's source type of an HLS playlist (DownloadFactory: M3U8Download). */
    private static final int HLS = 8;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject channelData = readJson("channels.json").getAsJsonObject();
    private final JsonArray areas = readJson("areas.json").getAsJsonArray();
    private final JsonArray packages = readJson("packages.json").getAsJsonArray();
    private final JsonObject programmes = readJson("programmes.json").getAsJsonObject();
    private final JsonArray marquee = readJson("marquee.json").getAsJsonArray();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> replacedTokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> validations = new ConcurrentHashMap<>();
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private final List<File> crashLogs = new ArrayList<>();
    private final List<String[]> crashParams = new ArrayList<>();
    private final Map<String, int[]> failures = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    private final AtomicInteger nextSn = new AtomicInteger(10001);
    private final Random random = new Random();

    static class Account {
        String account;
        String password;
        String areaCode;
        String sn;
        String token;
        float balance;
        final List<Integer> paidPackages = new ArrayList<>();
        /** Favourite channel id to the time it was added (ms). */
        final Map<Integer, Long> favourites = new LinkedHashMap<>();
    }

    public BackendServer(int port) {
        super("127.0.0.1", port);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer server = new BackendServer(port);
        server.start();
        System.out.println("backend stand-in on 127.0.0.1:" + server.getListeningPort());
        Thread.currentThread().join();
    }

    // ---- calls for tests

    /** Gives an account a balance and packages, as only a test may. */
    public synchronized void setPaid(String account, float balance, int... packageIds) {
        Account a = accounts.get(account);
        if (a != null) {
            a.balance = balance;
            a.paidPackages.clear();
            for (int id : packageIds) {
                a.paidPackages.add(id);
            }
        }
    }

    /** Creates an account directly, as a finished registration would. */
    public synchronized void addAccount(String account, String password) {
        Account a = new Account();
        a.account = account;
        a.password = password;
        a.sn = String.valueOf(nextSn.getAndIncrement());
        accounts.put(account, a);
    }

    /** The last SMS code sent to a phone (there is no real SMS). */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The crash logs received, in order. */
    public synchronized List<File> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    /** Makes the next {@code times} calls of an api fail with an HTTP code (e.g. 503, 597). */
    public void failNext(String api, int code, int times) {
        failures.put(api, new int[]{code, times});
    }

    /** How often an api was called. */
    public int calls(String api) {
        AtomicInteger n = calls.get(api);
        return n == null ? 0 : n.get();
    }

    /** The parameters (i, e) of each crash log as JSON, null where they couldn't be read. */
    public synchronized List<String[]> crashParams() {
        return new ArrayList<>(crashParams);
    }

    public long channelVersion() {
        return channelData.get("version").getAsLong();
    }

    // ---- serving

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
        } catch (Exception e) {
            return status(400, "bad body");
        }
        String uri = session.getUri();
        if (uri.startsWith("/media/")) {
            return media(session, uri);
        }
        String api = uri.startsWith("/") ? uri.substring(1) : uri;
        JsonObject body = parseBody(files.get("postData"));
        String token = session.getParms().get("token");
        calls.computeIfAbsent(api, k -> new AtomicInteger()).incrementAndGet();
        int[] failure = failures.get(api);
        if (failure != null && failure[1]-- > 0) {
            return status(failure[0], "failure asked by a test");
        }
        try {
            synchronized (this) {
                return api(session, api, body, token, files);
            }
        } catch (RuntimeException e) {
            return status(500, String.valueOf(e));
        }
    }

    private Response api(IHTTPSession session, String api, JsonObject body, String token, Map<String, String> files) {
        switch (api) {
            case "v2/common/area_code":
                return areaCode();
            case "v2/common/code":
                return sendCode(body);
            case "v2/common/validation":
                return validation(str(body, "mobilePhone"), str(body, "productId"));
            case "v2/common/mobileValidation":
                // Sent as (account, code, imei) in the same three fields.
                return typed(codeMatches(str(body, "areaCode"), str(body, "mobilePhone")) ? OK : WRONG_CODE);
            case "v2/common/mobilePhone":
                return register(body);
            case "v2/common/login":
                return login(body);
            case "v2/common/reset_password":
                return resetPassword(body);
            case "v2/common/apkLog":
                return crashLog(session, files);
            case UpdateApi.PATH: case UpdateApi.APK:
                return UpdateApi.serve(api, session.getParms(), host(session));
            case WEB_PAGE:
                return new Response(Response.Status.OK, "text/html",
                        "<html><body><h1>Gartera</h1><p>Live TV help: swipe right for the channel list.</p></body></html>");
            default:
                break;
        }
        // Everything else needs a live token.
        Account account = accountOf(token);
        if (account == null) {
            return status(token != null && replacedTokens.containsKey(token) ? 401 : 412, "token");
        }
        String host = host(session);
        switch (api) {
            case "v2/common/checkToken":
                return typed(OK);
            case "v2/common/user_info":
                return userInfo(account);
            case "v2/common/package_list":
                return packageList();
            case "v2/common/package_order":
                return packageOrder(account, body);
            case "v2/common/balance_recharge":
                // No recharge card exists in the stand-in.
                return typed(INVALID_CARD);
            case "v2/common/getTransaction":
                return transaction(account, str(body, "productId"));
            case "v2/common/transactionState":
                // Payments are never confirmed.
                return typed(transactions.containsKey(str(body, "id")) ? UNPAID : UNKNOWN_TRANSACTION);
            case "v2/common/authorization":
                // The licence is always refused: the answer holds no valid authorization.
                JsonObject refused = typedObject(OK);
                refused.addProperty("authorization", "");
                return json(refused);
            case "v2/hwlive/channelList":
                return channelList(host, body);
            case "v2/hwlive/url":
                return playUrls(account, host, num(body, "id"));
            case "v2/hwlive/epgList":
                return epgList(num(body, "id"), str(body, "time"));
            case "v2/hwlive/collectionList":
                return collectionList(account);
            case "v2/hwlive/addCollection":
                return collect(account, num(body, "id"), true);
            case "v2/hwlive/deleteCollection":
                return collect(account, num(body, "channelId"), false);
            case "v2/hwlive/marquee":
                JsonObject m = new JsonObject();
                m.add("marqueeList", marquee);
                return json(m);
            default:
                return status(404, "no api " + api);
        }
    }

    private Response areaCode() {
        JsonObject reply = new JsonObject();
        String code = null;
        for (JsonElement area : areas) {
            if ("1".equals(str(area.getAsJsonObject(), "isCheck"))) {
                code = str(area.getAsJsonObject(), "code");
            }
        }
        reply.addProperty("areaCode", code);
        reply.add("list", areas);
        return json(reply);
    }

    private Response sendCode(JsonObject body) {
        String phone = str(body, "mobilePhone");
        int type = num(body, "type");
        if (phone == null || phone.isEmpty()) {
            return typed(PHONE_EMPTY);
        }
        // 1: register (the phone must be new), 2: reset password (the phone must have an account).
        if (type == 1 && accounts.containsKey(phone)) {
            return typed(PHONE_REGISTERED);
        }
        if (type == 2 && !accounts.containsKey(phone)) {
            return typed(NOT_REGISTERED);
        }
        smsCodes.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return typed(OK);
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    private Response validation(String phone, String code) {
        if (!codeMatches(phone, code)) {
            return typed(WRONG_CODE);
        }
        smsCodes.remove(phone);
        String validationToken = UUID.randomUUID().toString().replace("-", "");
        validations.put(validationToken, phone);
        JsonObject reply = typedObject(OK);
        reply.addProperty("code", validationToken);
        return json(reply);
    }

    private Response register(JsonObject body) {
        String phone = str(body, "mobilePhone");
        String validationToken = str(body, "validationCode");
        if (phone == null || validationToken == null || !phone.equals(validations.get(validationToken))) {
            return typed(WRONG_CODE);
        }
        if (accounts.containsKey(phone)) {
            return typed(PHONE_REGISTERED);
        }
        validations.remove(validationToken);
        addAccount(phone, str(body, "password"));
        Account a = accounts.get(phone);
        a.areaCode = str(body, "areaCode");
        JsonObject reply = typedObject(OK);
        reply.addProperty("sn", a.sn);
        reply.addProperty("token", newToken(a));
        return json(reply);
    }

    private Response login(JsonObject body) {
        Account a = accounts.get(String.valueOf(str(body, "account")));
        if (a == null) {
            return typed(NOT_REGISTERED);
        }
        if (a.password == null || !a.password.equals(str(body, "password"))) {
            return typed(WRONG_PASSWORD);
        }
        JsonObject reply = typedObject(OK);
        reply.addProperty("token", newToken(a));
        reply.addProperty("sn", a.sn);
        reply.addProperty("currentTime", now());
        return json(reply);
    }

    private Response resetPassword(JsonObject body) {
        String phone = str(body, "account");
        String validationToken = str(body, "token");
        if (phone == null || validationToken == null || !phone.equals(validations.get(validationToken))) {
            return typed(WRONG_CODE);
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return typed(NOT_REGISTERED);
        }
        validations.remove(validationToken);
        a.password = str(body, "password");
        return typed(OK);
    }

    private String newToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
            replacedTokens.put(a.token, a.account);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.account);
        return a.token;
    }

    private Account accountOf(String token) {
        String account = token == null ? null : tokens.get(token);
        return account == null ? null : accounts.get(account);
    }

    private Response userInfo(Account a) {
        JsonObject reply = new JsonObject();
        reply.addProperty("currentTime", now());
        reply.addProperty("balance", a.balance);
        JsonArray channels = new JsonArray();
        JsonArray owned = new JsonArray();
        for (JsonElement p : packages) {
            JsonObject pkg = p.getAsJsonObject();
            if (a.paidPackages.contains(num(pkg, "id"))) {
                for (JsonElement c : pkg.getAsJsonArray("channels")) {
                    if (!channels.contains(c)) {
                        channels.add(c);
                    }
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("name", str(pkg, "name"));
                bean.addProperty("expires", expires(pkg));
                bean.addProperty("remindDate", 7);
                owned.add(bean);
            }
        }
        reply.add("channelList", channels);
        reply.add("packages", owned);
        reply.add("packagesed", new JsonArray());
        return json(reply);
    }

    private Response packageList() {
        JsonArray list = new JsonArray();
        for (JsonElement p : packages) {
            JsonObject pkg = p.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.add("id", pkg.get("id"));
            bean.add("name", pkg.get("name"));
            bean.add("price", pkg.get("price"));
            list.add(bean);
        }
        JsonObject reply = typedObject(OK);
        reply.add("packagesList", list);
        return json(reply);
    }

    private Response packageOrder(Account a, JsonObject body) {
        JsonObject pkg = findById(packages, num(body, "packageId"));
        if (pkg == null) {
            return typed(UNKNOWN_PACKAGE);
        }
        float price = pkg.get("price").getAsFloat();
        if (a.balance < price) {
            return typed(LOW_BALANCE);
        }
        a.balance -= price;
        if (!a.paidPackages.contains(num(pkg, "id"))) {
            a.paidPackages.add(num(pkg, "id"));
        }
        JsonObject reply = typedObject(OK);
        reply.addProperty("expires", expires(pkg));
        return json(reply);
    }

    private static String expires(JsonObject pkg) {
        return day(System.currentTimeMillis() + num(pkg, "days") * 86400000L, "yyyy-MM-dd");
    }

    private Response transaction(Account a, String productId) {
        JsonObject pkg = null;
        try {
            pkg = findById(packages, Integer.parseInt(String.valueOf(productId)));
        } catch (NumberFormatException ignored) {
        }
        if (pkg == null) {
            return typed(UNKNOWN_PACKAGE);
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        transactions.put(id, a.account);
        JsonObject reply = typedObject(OK);
        reply.addProperty("transactionId", id);
        return json(reply);
    }

    private Response channelList(String host, JsonObject body) {
        long version = body.has("version") ? body.get("version").getAsLong() : 0;
        if (version == channelVersion()) {
            return status(204, "");
        }
        JsonArray typeList = new JsonArray();
        for (JsonElement t : channelData.getAsJsonArray("types")) {
            JsonObject type = t.getAsJsonObject().deepCopy();
            type.addProperty("imagePath", "");
            typeList.add(type);
        }
        JsonArray releaseList = new JsonArray();
        for (JsonElement c : channelData.getAsJsonArray("channels")) {
            JsonObject src = c.getAsJsonObject();
            JsonObject ch = new JsonObject();
            int id = num(src, "id");
            ch.addProperty("id", id);
            ch.add("num", src.get("num"));
            ch.add("name", src.get("name"));
            ch.add("isFree", src.get("isFree"));
            ch.add("timeShift", src.get("timeShift"));
            ch.add("isLock", src.get("isLock"));
            ch.add("limitType", src.get("limitType"));
            ch.add("areaList", src.get("areaList"));
            ch.add("typeIdList", src.get("types"));
            ch.addProperty("logo", "");
            ch.addProperty("playUrl", "http://" + host + "/media/" + id + "/playlist.m3u8");
            releaseList.add(ch);
        }
        JsonObject reply = new JsonObject();
        reply.add("releaseList", releaseList);
        reply.add("typeList", typeList);
        reply.addProperty("version", channelVersion());
        return json(reply);
    }

    /** Channels that a package the account holds opens. */
    private boolean entitled(Account a, int channelId) {
        for (JsonElement p : packages) {
            JsonObject pkg = p.getAsJsonObject();
            if (a.paidPackages.contains(num(pkg, "id"))
                    && pkg.getAsJsonArray("channels").contains(new JsonParser().parse(String.valueOf(channelId)))) {
                return true;
            }
        }
        return false;
    }

    private Response playUrls(Account a, String host, int channelId) {
        JsonObject ch = findById(channelData.getAsJsonArray("channels"), channelId);
        if (ch == null) {
            return status(404, "no channel");
        }
        if (!ch.get("isFree").getAsBoolean() && !entitled(a, channelId)) {
            return status(403, "not paid");
        }
        String base = "http://" + host + "/media/" + channelId;
        JsonArray urls = new JsonArray();
        // The HLS playlist plays through the app's local proxy; it has 5 s before the mp4 joins.
        urls.add(urlBean(base + "/playlist.m3u8", HLS, true, 5000));
        urls.add(urlBean(base + "/video.mp4", 1, false, 0));
        JsonArray timeShift = new JsonArray();
        if (ch.get("timeShift").getAsBoolean()) {
            // The player appends "&time=<seconds>".
            timeShift.add(base + "/timeshift.m3u8?channel=" + channelId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("time", now());
        reply.add("url", urls);
        reply.add("timeShiftUrls", timeShift);
        return json(reply);
    }

    private static JsonObject urlBean(String value, int sourceType, boolean hd, long executeTime) {
        JsonObject bean = new JsonObject();
        bean.addProperty("value", value);
        bean.addProperty("sourceType", sourceType);
        bean.addProperty("isHD", hd);
        bean.addProperty("executeTime", executeTime);
        return bean;
    }

    private Response epgList(int channelId, String date) {
        JsonObject ch = findById(channelData.getAsJsonArray("channels"), channelId);
        if (ch == null || date == null) {
            return status(404, "no channel");
        }
        // The app names EPG days in GMT+8 (DateUtils), so a day starts at its GMT+8 midnight.
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        Calendar day = Calendar.getInstance(zone);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(zone);
        try {
            day.setTime(format.parse(date));
        } catch (Exception e) {
            return status(400, "bad day");
        }
        String type = ch.getAsJsonArray("types").get(0).getAsString();
        int slot = programmes.getAsJsonObject("slotMinutes").get(type).getAsInt() * 60;
        JsonArray names = programmes.getAsJsonObject("names").getAsJsonArray(type);
        long begin = day.getTimeInMillis() / 1000;
        long end = begin + 86400;
        // Programme names rotate by channel and day, so each channel's days differ.
        int offset = channelId + day.get(Calendar.DAY_OF_YEAR);
        JsonArray programs = new JsonArray();
        for (long t = begin, i = 0; t < end; t += slot, i++) {
            JsonObject p = new JsonObject();
            p.addProperty("name", names.get((int) ((offset + i) % names.size())).getAsString());
            p.addProperty("beginTime", t);
            p.addProperty("endTime", Math.min(t + slot, end));
            programs.add(p);
        }
        JsonObject reply = new JsonObject();
        reply.add("programs", programs);
        return json(reply);
    }

    private Response collectionList(Account a) {
        Calendar week = Calendar.getInstance();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        long thisWeek = week.getTimeInMillis();
        long lastWeek = thisWeek - 7 * 86400000L;
        JsonArray thisWeekData = new JsonArray();
        JsonArray lastWeekData = new JsonArray();
        JsonArray otherWeekData = new JsonArray();
        for (Map.Entry<Integer, Long> fav : a.favourites.entrySet()) {
            long added = fav.getValue();
            (added >= thisWeek ? thisWeekData : added >= lastWeek ? lastWeekData : otherWeekData).add(fav.getKey());
        }
        JsonObject reply = new JsonObject();
        reply.add("thisWeekData", thisWeekData);
        reply.add("lastWeekData", lastWeekData);
        reply.add("otherWeekData", otherWeekData);
        return json(reply);
    }

    private Response collect(Account a, int channelId, boolean add) {
        if (findById(channelData.getAsJsonArray("channels"), channelId) == null) {
            return typed(ILLEGAL_PARAMETER);
        }
        if (add) {
            a.favourites.put(channelId, System.currentTimeMillis());
        } else {
            a.favourites.remove(channelId);
        }
        return typed(OK);
    }

    private Response crashLog(IHTTPSession session, Map<String, String> files) {
        String upload = files.get("logInfo");
        if (upload == null || session.getParms().get("i") == null || session.getParms().get("e") == null) {
            return status(400, "no log");
        }
        try {
            File kept = File.createTempFile("crash", ".log");
            kept.deleteOnExit();
            Files.copy(new File(upload).toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            crashLogs.add(kept);
            crashParams.add(new String[]{CrashReply.readParam(session.getParms().get("i")), CrashReply.readParam(session.getParms().get("e"))});
        } catch (IOException e) {
            return status(500, "store");
        }
        return new Response(Response.Status.OK, "text/plain", CrashReply.ok());
    }

    // ---- media

    private Response media(IHTTPSession session, String uri) {
        String[] parts = uri.split("/");
        if (parts.length < 4) {
            return status(404, "no media");
        }
        String file = parts[3];
        long nowSec = System.currentTimeMillis() / 1000;
        if (file.equals("playlist.m3u8") || file.equals("timeshift.m3u8")) {
            boolean live = file.equals("playlist.m3u8");
            String time = session.getParms().get("time");
            long start = live ? nowSec / SEGMENT_SECONDS - 2 : (time == null ? nowSec - 60 : Long.parseLong(time)) / SEGMENT_SECONDS;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:").append(start).append('\n');
            for (long seq = start; seq < start + 3; seq++) {
                m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\nseg").append(seq).append(".ts\n");
            }
            if (!live) {
                m3u8.append("#EXT-X-ENDLIST\n");
            }
            return new Response(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8.toString());
        }
        String range = session.getHeaders().get("range");
        if (file.startsWith("seg") && file.endsWith(".ts")) {
            return bytes("video/mp2t", Media.tsSegment(), range);
        }
        if (file.equals("video.mp4")) {
            return bytes("video/mp4", Media.mp4(), range);
        }
        return status(404, "no media");
    }

    /** The whole body, or with a "bytes=a-b" (or "a-") range header exactly those bytes as 206. */
    private static Response bytes(String mime, byte[] data, String range) {
        Response.IStatus status = Response.Status.OK;
        int start = 0, end = data.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring("bytes=".length()).split("-", 2);
            start = Integer.parseInt(se[0].trim());
            end = se[1].trim().isEmpty() ? end : Math.min(end, Integer.parseInt(se[1].trim()));
            if (start > end) {
                Response r = status(416, "range not satisfiable");
                r.addHeader("Content-Range", "bytes */" + data.length);
                return r;
            }
            status = Response.Status.PARTIAL_CONTENT;
        }
        Response r = new Response(status, mime, new ByteArrayInputStream(data, start, end - start + 1));
        r.addHeader("Content-Length", String.valueOf(end - start + 1));
        if (status == Response.Status.PARTIAL_CONTENT) {
            r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        return r;
    }

    // ---- helpers

    private static String host(IHTTPSession session) {
        String host = session.getHeaders().get("host");
        return host == null ? "127.0.0.1:" + DEFAULT_PORT : host;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(millis);
    }

    private static JsonObject findById(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static JsonObject parseBody(String text) {
        try {
            JsonElement e = text == null || text.isEmpty() ? null : new JsonParser().parse(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject typedObject(int type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    private static Response typed(int type) {
        return json(typedObject(type));
    }

    private static Response json(JsonElement body) {
        return new Response(Response.Status.OK, "application/json", GSON.toJson(body));
    }

    private static Response status(final int code, String text) {
        Response.IStatus status = new Response.IStatus() {
            @Override
            public int getRequestStatus() {
                return code;
            }

            @Override
            public String getDescription() {
                return code + " " + (code == 204 ? "No Content" : "Error");
            }
        };
        return new Response(status, "text/plain", code == 204 ? "" : text);
    }

    private static JsonElement readJson(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
