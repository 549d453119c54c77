package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (not available): a small HTTP server on a loopback port that
 * answers the app's calls under {@code <base>/v1} from in-memory state (accounts, sessions,
 * enterprises, orders, loans, goods, invites, home/config data), seeded at each start from
 * {@code stubs/backend/data.json} (relative to the working directory; the system property
 * {@code backend.data} names another file) and changed by the calls.
 *
 * <p>Every reply is the app's envelope {@code {"code": int, "message": String, "result": T}}:
 * code 0 = success, 33333 = missing or unknown token on a call that needs a login (the app logs
 * out), other codes = a refused request with its message; only the app's web pages (the seed's
 * "pages": path -> HTML) are answered as they are. Parameters are read from the query
 * string and from a form body alike, so both the GET and the POST form of a call are answered;
 * the app's extra parameters (timestamp, app_id, nonce, latitude, longitude, signature, r) are
 * ignored and the signature is not checked. Paths are taken relative to {@code /v1/}, so
 * {@code /v1/account/login} (ApiClient) and {@code /v1/account/get-profile} (Retrofit) alike.
 * Under {@code /static/} it serves the files of {@code static/} beside the data file (the banner
 * pictures the data links to), and under {@code /pages/} the banners' pages kept there too.
 *
 * <p>Use: {@code Backend b = Backend.start(0); b.baseUrl(); ... b.stop();} (until stop() the server's
 * dispatcher thread keeps the JVM alive).
 */
public final class Backend {

    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 33333;
    public static final int BAD_INPUT = 10001;
    public static final int BAD_LOGIN = 10002;
    public static final int NOT_FOUND = 10004;

    /** Rows per list page. */
    public static final int PAGE_SIZE = 5;

    /** Order lists: path segment, the app's filter id (key of get-list-summary's notice), label, colour type. */
    private static final String[][] ORDER_LISTS = {
            {"apply-pending", "apply-pending", "待主账号确认", "1"},
            {"collecting", "collecting", "资料收集中", "1"},
            {"checking", "checking", "审核中", "3"},
            {"executing", "purchasing", "执行中", "2"},
            {"redeem-pending", "redeem-pending", "待赎货", "1"},
            {"expired", "expired", "交易逾期", "4"},
            {"finished", "finished", "已结束", "5"},
    };
    /** Loan statuses: status, label, colour type, list path segment (null = only in "all"). */
    private static final Object[][] LOAN_STATUSES = {
            {1, "申请中", 1, null},
            {3, "审核中", 2, null},
            {5, "待放款", 1, "fund-pending"},
            {6, "待还款", 3, "paying"},
            {7, "逾期未还款", 4, "expired"},
            {8, "已结束", 5, "finished"},
    };
    private static final String[] LOAN_TYPES = {"", "存货贷", "提单贷"};
    /** Goods statuses: status, label, list path segment. */
    private static final Object[][] GOODS_STATUSES = {
            {1, "未提货", "pending"},
            {7, "在途", "in-transit"},
            {2, "质押中", "pledging"},
            {3, "申请提货", "applying"},
            {4, "待提货", "picking-up"},
            {5, "已提货", "picked-up"},
            {6, "平仓", "closed"},
    };
    /** Enterprise certification status labels by status 0..4. */
    private static final String[] SUPPLIER_STATUS = {"未认证", "待审核", "认证中", "已认证", "认证失败"};
    private static final int CERTIFIED = 3;

    /** Zone of the dates sent: the machine's, where the app under test runs too, so it shows the days written. */
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();

    /** The whole seed document; its lists are the live records. */
    JsonObject data;
    /** token -> account */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** stored name -> bytes of the files uploaded through upload/image (served under /static/) */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount;
    /** path relative to /v1/ -> route */
    private final Map<String, Route> routes = new LinkedHashMap<>();

    // ---------------------------------------------------------------- start / stop

    /** Starts on the given loopback port (0 = a free one) with the data file named by {@link #dataFile()}. */
    public static Backend start(int port) {
        return start(port, dataFile());
    }

    public static Backend start(int port, File dataFile) {
        try {
            return new Backend(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** {@code -Dbackend.data=<file>}, else {@code stubs/backend/data.json} under the working directory. */
    public static File dataFile() {
        return new File(System.getProperty("backend.data", "stubs/backend/data.json"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/v1} */
    public String baseUrl() {
        return origin() + "/v1";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs it stand-alone: {@code java backend.Backend [port]}. */
    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend at " + backend.baseUrl());
    }

    private Backend(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // "{origin}" in the seed file becomes this server's origin (banner images, download links...).
        try {
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("{origin}", origin())).getAsJsonObject();
            defineRoutes();
        } catch (IOException | RuntimeException e) {
            server.stop(0); // frees the port for the next start
            throw e;
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/v1/", this::exchange);
        // The pictures the seed data links to ({origin}/static/<name>): files in static/ beside the data file.
        File files = new File(dataFile.getAbsoluteFile().getParentFile(), "static");
        server.createContext("/static/", ex -> {
            String name = new File(ex.getRequestURI().getPath()).getName();
            byte[] uploaded;
            synchronized (this) {
                uploaded = uploads.get(name);
            }
            if (uploaded != null) {
                sendBytes(ex, name, uploaded);
            } else {
                sendFile(ex, new File(files, name));
            }
        });
        // the pages the seed's banners link to ({origin}/pages/<name>): files in static/ as well
        server.createContext("/pages/", ex -> sendFile(ex, new File(files, new File(ex.getRequestURI().getPath()).getName())));
        server.start();
    }

    String origin() {
        return "http://127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------- routing table

    private void defineRoutes() {
        // start
        route("config/common/get-locations", false, c -> object("provinces", data.get("locations")));
        route("config/common/get-parameters", false, c -> object("parameters", data.get("parameters")));
        route("config/tab/get-list", false, this::tabs);
        route("version/app-check", false, c -> data.get("app"));
        // uploads (the files' paths are then sent in the calls that use them)
        route("upload/get-token", false, this::uploadToken);
        route("upload/image", true, this::uploadImage);
        route("supplier/member/get-invite-list", true, this::invites);
        // account
        route("account/login", false, this::login);
        route("account/logout", true, this::logout);
        route("account/get-profile", true, c -> user(c.account, c.token));
        route("supplier/profile/get-mine/brief", true, this::brief);
        route("config/tab/me/get-menus", true, this::menus);
        // home
        route("config/home/get-banners", false, c -> object("banners", data.get("banners")));
        route("config/home/get-businesses", true, this::businesses);
        // orders
        route("order/get-list/all", true,
                c -> page(c, "orders", records(c, "orders", r -> MemberRoutes.matches(r, c.param("keyword"))), this::orderRow));
        for (String[] list : ORDER_LISTS) {
            route("order/get-list/" + list[0], true,
                    c -> page(c, "orders", records(c, "orders", r -> list[0].equals(str(r, "status"))), this::orderRow));
        }
        route("order/get-list-summary", true, this::orderSummary);
        // loans
        route("loan/get-list/all", true,
                c -> page(c, "loans", records(c, "loans", r -> MemberRoutes.matches(r, c.param("keyword"))), this::loanRow));
        for (Object[] status : LOAN_STATUSES) {
            if (status[3] != null) {
                route("loan/get-list/" + status[3], true,
                        c -> page(c, "loans", records(c, "loans", r -> num(r, "status") == (int) status[0]), this::loanRow));
            }
        }
        // goods
        for (Object[] status : GOODS_STATUSES) {
            route("goods/get-list/" + status[2], true,
                    c -> page(c, "goods", records(c, "goods", r -> num(r, "status") == (int) status[0]), this::goodsRow));
        }
        // the other jobs, one file an area
        AccountRoutes.define(this);
        GoodsLoanRoutes.define(this);
        ApplyRoutes.define(this);
        AllocationRoutes.define(this);
        DetailRoutes.define(this);
        BillRoutes.define(this);
        MemberRoutes.define(this);
        CertificationRoutes.define(this);
    }

    void route(String path, boolean needsLogin, Handler handler) {
        routes.put(path, new Route(needsLogin, handler));
    }

    // ---------------------------------------------------------------- envelope, token check

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/v1/".length()).replaceAll("^/+|/+$", "");
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }

            // the app's web pages (seed "pages": path -> HTML) are answered as they are, not in the envelope
            if (data.has("pages") && data.getAsJsonObject("pages").has(path)) {
                sendBytes(ex, "page.html", str(data.getAsJsonObject("pages"), path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在: /" + path, null));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                String token = params.get("token");
                JsonObject account = token == null ? null : sessions.get(token);
                if (route.needsLogin && account == null) {
                    reply = envelope(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
                } else {
                    try {
                        reply = envelope(OK, "", route.handler.handle(new Call(params, files, token, account)));
                    } catch (Refused refused) {
                        reply = envelope(refused.code, refused.getMessage(), null);
                    }
                }
            }
            send(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误: " + e, null));
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("result", result == null ? JsonNull.INSTANCE : result);
        return reply;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, envelope(404, "文件不存在: " + file.getName(), null));
            return;
        }
        sendBytes(ex, file.getName(), Files.readAllBytes(file.toPath()));
    }

    private void sendBytes(HttpExchange ex, String name, byte[] bytes) throws IOException {
        String type = URLConnection.guessContentTypeFromName(name);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** multipart/form-data: text parts into params, file parts (those with a filename) into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- account

    private JsonElement login(Call c) {
        String mobile = c.param("mobile").replace(" ", "");
        String password = c.param("password");
        if (mobile.isEmpty() || password.isEmpty()) {
            throw new Refused(BAD_INPUT, "请输入手机号和密码");
        }
        JsonObject account = find("accounts", r -> mobile.equals(str(r, "mobile")));
        if (account == null || !password.equals(str(account, "password"))) {
            throw new Refused(BAD_LOGIN, "手机号或密码错误");
        }
        String token = newToken();
        sessions.put(token, account);
        return user(account, token);
    }

    private JsonElement logout(Call c) {
        sessions.remove(c.token);
        return null;
    }

    /** model.User: id, name, mobile, email, logo, token (the app saves the whole object, token included). */
    static JsonObject user(JsonObject account, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", num(account, "id"));
        user.addProperty("name", str(account, "name"));
        user.addProperty("mobile", str(account, "mobile"));
        user.addProperty("email", str(account, "email"));
        user.addProperty("logo", str(account, "logo"));
        user.addProperty("token", token);
        return user;
    }

    /** 128 hex characters, the length the app's isLoggedIn() requires. */
    static String newToken() {
        byte[] bytes = new byte[64];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** Brief: status, status label, enterprise {id, name} and whether the account is its master. */
    private JsonElement brief(Call c) {
        JsonObject supplier = supplierOf(c.account);
        int status = supplier == null ? 0 : num(supplier, "status");
        JsonObject enterprise = new JsonObject();
        enterprise.addProperty("id", supplier == null ? 0 : num(supplier, "id"));
        enterprise.addProperty("name", supplier == null ? "" : str(supplier, "name"));
        JsonObject brief = new JsonObject();
        brief.addProperty("status", status);
        brief.addProperty("status_label", SUPPLIER_STATUS[status]);
        brief.add("supplier", enterprise);
        brief.addProperty("is_master", num(c.account, "is_master"));
        return brief;
    }

    /** Pending invitations to the account's mobile: {invites: [{id, name (enterprise), user_name (inviter)}]}. */
    private JsonElement invites(Call c) {
        JsonArray invites = new JsonArray();
        for (JsonObject invite : list("invites")) {
            if (num(invite, "status") == 0 && str(invite, "mobile").equals(str(c.account, "mobile"))) {
                JsonObject supplier = find("suppliers", r -> num(r, "id") == num(invite, "supplier_id"));
                JsonObject inviter = find("accounts", r -> num(r, "id") == num(invite, "inviter_id"));
                JsonObject row = new JsonObject();
                row.addProperty("id", num(invite, "id"));
                row.addProperty("name", supplier == null ? "" : str(supplier, "name"));
                row.addProperty("user_name", inviter == null ? "" : str(inviter, "name"));
                invites.add(row);
            }
        }
        return object("invites", invites);
    }

    /** "Me" menus: {menus: [{name, code, tip}]}; certified_only entries (余额) only for a certified enterprise. */
    private JsonElement menus(Call c) {
        JsonArray menus = new JsonArray();
        for (JsonObject menu : list("me_menus")) {
            if (!menu.get("certified_only").getAsBoolean() || certified(c.account)) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(menu, "name"));
                row.addProperty("code", str(menu, "code"));
                row.addProperty("tip", 0);
                menus.add(row);
            }
        }
        return object("menus", menus);
    }

    // ---------------------------------------------------------------- uploads

    /** UpLoadToken {prefix, token, expires, domain}: where uploaded files are served from, valid one hour. */
    private JsonElement uploadToken(Call c) {
        JsonObject token = new JsonObject();
        token.addProperty("prefix", "static/");
        token.addProperty("token", newToken().substring(0, 32));
        token.addProperty("expires", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        token.addProperty("domain", origin());
        return token;
    }

    /** Stores the multipart part "file" under a new name; UpLoadFileBean {path}: its address under /static/. */
    private JsonElement uploadImage(Call c) {
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0) {
            throw new Refused(BAD_INPUT, "请选择要上传的文件");
        }
        String name = "upload-" + ++uploadCount + "-" + newToken().substring(0, 8) + ".jpg";
        uploads.put(name, file);
        return object("path", new JsonPrimitive(origin() + "/static/" + name));
    }

    // ---------------------------------------------------------------- home

    /**
     * Tabs with red-dot tips ("1"/"0") from the caller's records: orders or goods carrying messages,
     * overdue loans, pending invites. Works without a login (all "0"), as the app asks at start.
     */
    private JsonElement tabs(Call c) {
        JsonArray tabs = new JsonArray();
        for (JsonObject tab : list("tabs")) {
            boolean tip = false;
            if (c.account != null) {
                switch (str(tab, "code")) {
                    case "purchase":
                        tip = !records(c, "orders", Backend::hasMessages).isEmpty();
                        break;
                    case "loan":
                        tip = !records(c, "loans", r -> num(r, "status") == 7).isEmpty();
                        break;
                    case "goods":
                        tip = !records(c, "goods", Backend::hasMessages).isEmpty();
                        break;
                    case "me":
                        tip = ((JsonObject) invites(c)).getAsJsonArray("invites").size() > 0;
                        break;
                }
            }
            JsonObject row = tab.deepCopy();
            row.addProperty("tip", tip ? "1" : "0");
            tabs.add(row);
        }
        return object("tabs", tabs);
    }

    /**
     * Businesses {type, code, title, power, message}: the platform's setting for a certified enterprise (with
     * power 1 for the types in its "granted_businesses"), else power 0.
     */
    private JsonElement businesses(Call c) {
        boolean certified = certified(c.account);
        JsonObject supplier = supplierOf(c.account);
        JsonArray businesses = new JsonArray();
        for (JsonObject business : list("businesses")) {
            JsonObject row = business.deepCopy();
            if (!certified) {
                row.addProperty("power", 0);
                row.addProperty("message", str(data, "uncertified_business_message"));
            } else if (supplier.has("granted_businesses") && supplier.getAsJsonArray("granted_businesses").contains(business.get("type"))) {
                row.addProperty("power", 1);
                row.addProperty("message", "");
            }
            businesses.add(row);
        }
        return object("businesses", businesses);
    }

    // ---------------------------------------------------------------- lists

    /** {notice: {filter id: number of the caller's orders in that list that carry messages}}. */
    private JsonElement orderSummary(Call c) {
        JsonObject notice = new JsonObject();
        notice.addProperty("all", records(c, "orders", Backend::hasMessages).size());
        for (String[] list : ORDER_LISTS) {
            notice.addProperty(list[1], records(c, "orders", r -> list[0].equals(str(r, "status")) && hasMessages(r)).size());
        }
        return object("notice", notice);
    }

    JsonObject orderRow(JsonObject order) {
        JsonObject row = row(order);
        for (String[] list : ORDER_LISTS) {
            if (list[0].equals(str(order, "status"))) {
                JsonObject label = new JsonObject();
                label.addProperty("type", Integer.parseInt(list[3]));
                label.addProperty("label", list[2]);
                JsonArray labels = new JsonArray();
                labels.add(label);
                row.add("status_labels", labels);
            }
        }
        return row;
    }

    JsonObject loanRow(JsonObject loan) {
        JsonObject row = row(loan);
        row.addProperty("type_label", LOAN_TYPES[num(loan, "type")]);
        for (Object[] status : LOAN_STATUSES) {
            if ((int) status[0] == num(loan, "status")) {
                row.addProperty("status_label", (String) status[1]);
                row.addProperty("status_type", (int) status[2]);
            }
        }
        return row;
    }

    JsonObject goodsRow(JsonObject goods) {
        JsonObject row = row(goods);
        for (Object[] status : GOODS_STATUSES) {
            if ((int) status[0] == num(goods, "status")) {
                row.addProperty("status_label", (String) status[1]);
            }
        }
        return row;
    }

    /** {page, more (1/0), total_count, <key>: rows of that page}; page from the "page" parameter (default 1). */
    JsonElement page(Call c, String key, List<JsonObject> records, Function<JsonObject, JsonObject> toRow) {
        int page = Math.max(1, (int) Double.parseDouble(c.param("page").isEmpty() ? "1" : c.param("page")));
        int from = (page - 1) * PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, records.size()); i++) {
            rows.add(toRow.apply(records.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("more", from + PAGE_SIZE < records.size() ? 1 : 0);
        result.addProperty("total_count", records.size());
        result.add(key, rows);
        return result;
    }

    /** A record as sent: a copy without the owner key, dates of *_at fields as 10-digit Unix seconds. */
    static JsonObject row(JsonObject record) {
        JsonObject row = record.deepCopy();
        row.remove("supplier_id");
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
            if (field.getKey().endsWith("_at") && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                row.addProperty(field.getKey(), String.valueOf(LocalDate.parse(value).atStartOfDay(ZONE).toEpochSecond()));
            }
        }
        return row;
    }

    // ---------------------------------------------------------------- state helpers

    /** The caller's records of a kind (those of its enterprise), in data order; none without an enterprise. */
    List<JsonObject> records(Call c, String kind, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        int supplierId = num(c.account, "supplier_id");
        if (supplierId == 0) {
            return result;
        }
        for (JsonObject record : list(kind)) {
            if (num(record, "supplier_id") == supplierId && filter.test(record)) {
                result.add(record);
            }
        }
        return result;
    }

    /** The caller's record of a kind named by the "id" parameter, among those the filter keeps; refused as not found otherwise. */
    JsonObject record(Call c, String kind, String missing, Predicate<JsonObject> filter) {
        for (JsonObject r : records(c, kind, filter)) {
            if (String.valueOf(num(r, "id")).equals(c.param("id"))) {
                return r;
            }
        }
        throw new Refused(NOT_FOUND, missing);
    }

    JsonObject supplierOf(JsonObject account) {
        return find("suppliers", r -> num(r, "id") == num(account, "supplier_id"));
    }

    boolean certified(JsonObject account) {
        JsonObject supplier = supplierOf(account);
        return supplier != null && num(supplier, "status") == CERTIFIED;
    }

    /** Puts the record before all others of its kind. */
    void prepend(String kind, JsonObject record) {
        JsonArray records = new JsonArray();
        records.add(record);
        records.addAll(data.getAsJsonArray(kind));
        data.add(kind, records);
    }

    /** The account as an order's follow-up user: {id, name}. */
    static JsonObject followupUser(JsonObject account) {
        JsonObject followup = new JsonObject();
        followup.addProperty("id", num(account, "id"));
        followup.addProperty("name", str(account, "name"));
        return followup;
    }

    /**
     * What a new application order carries: messages (a sub-account's application waits for the
     * master account), no expiry yet (expire_type 0, expire_days ""), apply_at today.
     */
    static void applied(JsonObject order, boolean master) {
        JsonArray messages = new JsonArray();
        if (!master) {
            messages.add(message("子账号提交的申请，等待主账号确认"));
        }
        order.add("messages", messages);
        order.addProperty("expire_type", 0);
        order.addProperty("expire_days", "");
        order.addProperty("apply_at", today().toString());
    }

    private static boolean hasMessages(JsonObject record) {
        return record.has("messages") && record.getAsJsonArray("messages").size() > 0;
    }

    List<JsonObject> list(String kind) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(kind)) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    JsonObject find(String kind, Predicate<JsonObject> filter) {
        for (JsonObject record : list(kind)) {
            if (filter.test(record)) {
                return record;
            }
        }
        return null;
    }

    static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /** An entry of a record's messages: {type "1", label}. */
    static JsonObject message(String label) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "1");
        message.addProperty("label", label);
        return message;
    }

    /** Today in the stand-in's zone. */
    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** An amount with two decimals (half up), as the app shows money. */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    // ---------------------------------------------------------------- types

    interface Handler {
        /** The reply's result (null for none); throws Refused to refuse the request. */
        JsonElement handle(Call call);
    }

    private static final class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** One request: its parameters (query and form merged), its token and the token's account (null if none). */
    static final class Call {
        final Map<String, String> params;
        /** multipart file parts by name */
        final Map<String, byte[]> files;
        final String token;
        final JsonObject account;

        Call(Map<String, String> params, Map<String, byte[]> files, String token, JsonObject account) {
            this.params = params;
            this.files = files;
            this.token = token;
            this.account = account;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** A refused request: answered with this code and message. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
