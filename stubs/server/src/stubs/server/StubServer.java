// Stand-in for the app's server (HistoryApi, UserApi, update JSON, web pages) used in runs and tests.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

/**
 * Business replies are HTTP 200 with BaseResult {code, msg, success, data}: code 200 ok, 10001 refused,
 * 10002 token missing or expired. The update check gets the bare JSON that the app's Version parses.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final byte[] PNG = Base64.getDecoder().decode( // 1x1 grey PNG for icons and backgrounds
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mOYCQAAmwCaAKYyOQAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path data;
    private volatile boolean failing;
    private volatile Integer latestVersion;

    private final Accounts accounts = new Accounts();

    private StubServer(int port, Path dataDir) throws IOException {
        data = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Port 0 = any free port; data files from dataDir(). */
    public static StubServer start(int port) throws IOException { return start(port, dataDir()); }

    public static StubServer start(int port, Path dataDir) throws IOException { return new StubServer(port, dataDir); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** While on, every request gets HTTP 500, so the app's calls fail as on a network error. */
    public void setFailing(boolean on) { failing = on; }

    /** Overrides the version code the update check offers (null = the one in update.json). */
    public void setLatestVersion(Integer versionCode) { latestVersion = versionCode; }

    /** Invalidates every token: the next call needing one gets code 10002. */
    public void expireTokens() { accounts.expireTokens(); }

    /** Forgets all users, tokens, codes and events. */
    public void reset() { accounts.reset(); LAST_CODES.clear(); }

    /** The last email code issued for this email (by any server in this JVM), or null. */
    public static String lastCode(String email) { return LAST_CODES.get(email); }

    /** -Dstub.data, else stubs/server/data under the working directory or a parent of it, else ./data. */
    public static Path dataDir() {
        String p = System.getProperty("stub.data", "");
        if (!p.isEmpty()) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent())
            if (Files.isDirectory(d.resolve("stubs/server/data"))) return d.resolve("stubs/server/data");
        return Paths.get("data");
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub] serving " + s.url() + " data " + s.data.toAbsolutePath());
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            int api = path.indexOf("/api/");
            if (api > 0) path = path.substring(api); // tolerate a path in the base URL
            System.out.println("[stub] " + method + " " + ex.getRequestURI());
            if (failing) { send(ex, 500, "text/plain", "stub failing"); return; }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String lang = lang(q.get("lang"), ex.getRequestHeaders().getFirst("lan")), base = base(ex);
            boolean user = path.startsWith("/api/user/");
            if (!method.equals(user ? "POST" : "GET")) { send(ex, 405, "text/plain", "method not allowed"); return; }
            if (user) { reply(ex, user(path.substring(10), body(ex), ex.getRequestHeaders().getFirst("token"))); return; }
            if (path.startsWith("/static/pic/")) { send(ex, 200, "image/png", PNG); return; }
            if (path.startsWith("/api/app/download/")) { send(ex, 200, "application/vnd.android.package-archive", apk()); return; }
            switch (path) {
                case "/api/history/in_today" -> reply(ex, ok(history(q, lang)));
                case "/api/history/knowledge" -> reply(ex, ok(knowledge(day(q.get("date"), null), base)));
                case "/api/holiday/all" -> reply(ex, ok(holidays(Integer.parseInt(q.getOrDefault("year", "" + LocalDate.now().getYear())), lang)));
                case "/api/holiday/next" -> reply(ex, ok(nextHolidays(day(q.get("date"), null), lang)));
                case "/api/app/category_icon" -> reply(ex, ok(icons(base)));
                case "/api/app/ping" -> reply(ex, ok(true));
                case "/api/app/update", "/app/update.json" -> send(ex, 200, "application/json; charset=utf-8", update(base));
                case "/api/app/agreement", "/api/app/policy", "/api/app/user-guider" -> send(ex, 200, "text/html; charset=utf-8", page(path.substring(9), lang));
                default -> send(ex, 404, "text/plain", "no such endpoint");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e)); } catch (Exception ignored) { }
        }
    }

    private JsonObject user(String op, JsonObject b, String token) {
        Accounts a = accounts;
        try {
            switch (op) {
                case "sendCode" -> {
                    String email = str(b, "email"), code = a.sendCode(email, str(b, "smsType"));
                    LAST_CODES.put(email, code);
                    System.out.println("[stub] email code for " + email + ": " + code);
                    return done("Code sent");
                }
                case "register" -> { a.register(str(b, "email"), str(b, "code"), str(b, "password"), str(b, "invitationCode")); return done("Registered"); }
                case "loginByPassword" -> { String[] t = new String[1]; return ok(parent(a.login(str(b, "email"), str(b, "password"), t), t[0])); }
                case "getUserInfo" -> { return ok(parent(a.byToken(token), token)); }
                case "findPassword" -> { a.findPassword(str(b, "email"), str(b, "code"), str(b, "password")); return done("Password reset"); }
                case "updatePassword" -> { a.updatePassword(token, str(b, "userId"), str(b, "email"), str(b, "password"), str(b, "newPassword")); return done("Password changed"); }
                case "logOff" -> { a.logOff(token); return done("Account closed"); }
                case "asyncDayEvent" -> { a.pushEvents(token, str(b, "userId"), str(b, "email"), events(b.get("data"))); return done("Saved"); }
                case "pullDayEvent" -> { return ok(a.pullEvents(token, str(b, "userId"), str(b, "email"))); }
                default -> { return result(404, "No such endpoint", false, null); }
            }
        } catch (Accounts.Fail f) { // Boolean endpoints carry data false, the others null
            return result(f.code, f.getMessage(), false, op.matches("loginByPassword|getUserInfo|pullDayEvent") ? null : false);
        }
    }

    private static JsonObject parent(Accounts.User u, String token) {
        JsonObject p = new JsonObject();
        p.add("member", GSON.toJsonTree(u));
        p.addProperty("token", token);
        return p;
    }

    /** "data" comes as a JSON array, or as a string holding one. */
    private static JsonArray events(JsonElement d) {
        if (d != null && d.isJsonPrimitive()) d = JsonParser.parseString(d.getAsString());
        if (d == null || !d.isJsonArray()) throw new Accounts.Fail(Accounts.FAILED, "data must be a list");
        return d.getAsJsonArray();
    }

    /** The day asked: ?date=[yyyy-]MM-dd, or lang/timezone holding month/day (as HistoryInTodayFetch sends), else today in ?timezone. */
    private JsonArray history(Map<String, String> q, String lang) throws IOException {
        String l = q.getOrDefault("lang", ""), tz = q.getOrDefault("timezone", ""), d = q.get("date"), md;
        if (d != null && d.length() >= 5) md = d.substring(d.length() - 5);
        else if (l.matches("\\d{1,2}") && tz.matches("\\d{1,2}")) md = String.format("%02d-%02d", Integer.parseInt(l), Integer.parseInt(tz));
        else md = day(null, tz).toString().substring(5);
        JsonArray all = load("history.json").getAsJsonArray(), out = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject e = all.get(i).getAsJsonObject(), h = new JsonObject();
            if (!md.equals(str(e, "md"))) continue;
            int year = e.get("year").getAsInt();
            h.addProperty("content", str(e, lang));
            h.addProperty("date", String.format("%04d-%s 00:00:00", Math.abs(year), md));
            h.addProperty("id", i + 1);
            h.addProperty("lang", lang);
            h.addProperty("type", e.get("type").getAsInt());
            h.addProperty("year", year);
            out.add(h);
        }
        return out;
    }

    private JsonObject knowledge(LocalDate d, String base) throws IOException {
        JsonArray all = load("knowledge.json").getAsJsonArray();
        int i = d.getDayOfYear() % all.size();
        JsonObject k = all.get(i).getAsJsonObject().deepCopy();
        k.addProperty("id", i + 1);
        k.addProperty("date", d.toString());
        k.addProperty("bgUrl", base + "static/pic/knowledge/" + (i + 1) + ".png");
        return k;
    }

    /** A year's holidays by date, as HolidayInfo: shortTitle, date, en, type, restDate ("from~to" or ""). */
    private JsonArray holidays(int year, String lang) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement el : load("holidays.json").getAsJsonArray()) {
            JsonObject e = el.getAsJsonObject(), h = new JsonObject();
            String date = str(e, "date");
            if (date.length() == 5) date = year + "-" + date;
            else if (!date.startsWith(year + "-")) continue;
            int rest = e.has("rest") ? e.get("rest").getAsInt() : 0;
            h.addProperty("shortTitle", str(e, lang));
            h.addProperty("date", date);
            h.addProperty("en", str(e, "en"));
            h.addProperty("type", e.has("type") ? e.get("type").getAsInt() : 1);
            h.addProperty("restDate", rest > 0 ? date + "~" + LocalDate.parse(date).plusDays(rest - 1) : "");
            list.add(h);
        }
        list.sort(Comparator.comparing(h -> str(h, "date")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The next three holidays from the day on (workdays left out), as OfficialHolidayInfo: country, date, is_holiday, name. */
    private JsonArray nextHolidays(LocalDate from, String lang) throws IOException {
        JsonArray out = new JsonArray();
        for (int y = from.getYear(); y <= from.getYear() + 1; y++) {
            for (JsonElement el : holidays(y, lang)) {
                JsonObject h = el.getAsJsonObject(), o = new JsonObject();
                if (h.get("type").getAsInt() == 2 || str(h, "date").compareTo(from.toString()) < 0 || out.size() >= 3) continue;
                o.addProperty("country", "CN");
                o.addProperty("date", str(h, "date"));
                o.addProperty("is_holiday", true);
                o.addProperty("name", str(h, "shortTitle"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject icons(String base) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement n : load("icons.json").getAsJsonArray()) {
            JsonObject o = new JsonObject();
            o.addProperty("path", base + "static/pic/category/" + n.getAsString());
            list.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("category", list);
        return p;
    }

    /** The bare JSON that Version.parse reads: version, forceupdate, url, message, title. */
    private String update(String base) throws IOException {
        JsonObject u = load("update.json").getAsJsonObject();
        if (latestVersion != null) u.addProperty("version", latestVersion);
        u.addProperty("url", base + "api/app/download/" + str(u, "file"));
        u.remove("file");
        return GSON.toJson(u);
    }

    private String page(String name, String lang) throws IOException {
        JsonArray p = load("pages.json").getAsJsonObject().getAsJsonObject(name).getAsJsonArray(lang);
        String t = esc(p.get(0).getAsString());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><p>" + esc(p.get(1).getAsString()) + "</p></body></html>";
    }

    /** A small zip (as an APK is) standing in for the update package. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("stub.txt"));
            z.write("Stand-in update package for runs and tests.\n".getBytes(StandardCharsets.UTF_8));
        }
        return bo.toByteArray();
    }

    private JsonElement load(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(data.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r); // lenient: skips the first-line // comment
        }
    }

    /** "cn" for Chinese (the lang query, else the "lan" header the app sends, else default), "en" otherwise. */
    private static String lang(String q, String header) {
        String l = (q != null && !q.isEmpty() && !q.matches("\\d+") ? q : header == null ? "cn" : header).toLowerCase();
        return l.startsWith("zh") || l.startsWith("cn") ? "cn" : "en";
    }

    /** ?date=yyyy-MM-dd, else today in the zone tz names (an id or an offset such as +8), else the system's. */
    private static LocalDate day(String date, String tz) {
        if (date != null && date.length() == 10) return LocalDate.parse(date);
        for (String z : new String[]{tz, "GMT" + tz, "GMT+" + tz}) {
            try { if (tz != null && !tz.isEmpty()) return LocalDate.now(ZoneId.of(z)); } catch (DateTimeException ignored) { }
        }
        return LocalDate.now();
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static JsonObject body(HttpExchange ex) {
        try {
            return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) { return new JsonObject(); } // empty body (getUserInfo, logOff)
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject ok(Object data) { return result(200, "ok", true, data); }

    private static JsonObject done(String msg) { return result(200, msg, true, true); }

    private static JsonObject result(int code, String msg, boolean success, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("success", success);
        r.add("data", GSON.toJsonTree(data));
        return r;
    }

    private static void reply(HttpExchange ex, JsonObject r) throws IOException { send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r)); }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
