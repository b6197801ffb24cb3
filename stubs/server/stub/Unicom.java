/*
 * Stand-in server routes (not the real backend) for the field-sales base on 203.0.113.10:8888/vsensRetail/client:
 * login.html (10), createAuthenticationCode.html (34), queryLoad.html (15), updatePwd.html (11) and
 * clientErrorSubmit.html. Seeded from stubs/data/unicom.json (users, their stores and stations, the product and
 * reference lists); password changes, issued auth codes and uploaded error logs are kept. The public helpers build
 * the reply frames the app's parse/* classes read, so the other field-sales areas answer with them too.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

public final class Unicom {
    public static final String HOST = "203.0.113.10:8888";
    public static final String CLIENT = "/vsensRetail/client/";

    /** Users by user name: username, password, name, stores (ids). The login's loginDesc (the uid of later calls) is the user name. */
    public static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    /** Stores by id, in seed order: id, name, lat, lot (absent when unknown), stations [{id, name}]. */
    public static final Map<String, JSONObject> STORES = new LinkedHashMap<>();
    /** Error log XML texts the app uploaded, oldest first. */
    public static final List<String> ERROR_LOGS = new CopyOnWriteArrayList<>();
    /** The last auth code issued per user name; login accepts it in place of the password. */
    public static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();

    private static JSONObject seed;

    private Unicom() {
    }

    static synchronized void register() {
        route("login.html", Unicom::login);
        route("createAuthenticationCode.html", Unicom::authCode);
        route("queryLoad.html", Unicom::queryLoad);
        route("updatePwd.html", Unicom::updatePassword);
        route("clientErrorSubmit.html", Unicom::errorSubmit);
        reset();
    }

    /** Back to the seed: users with their seed passwords, stores, no error logs or auth codes. */
    public static synchronized void reset() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load() throws Exception {
        seed = new JSONObject(StubServer.data("unicom.json"));
        USERS.clear();
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            USERS.put(users.getJSONObject(i).getString("username"), users.getJSONObject(i));
        }
        synchronized (STORES) {
            STORES.clear();
            JSONArray stores = seed.getJSONArray("stores");
            for (int i = 0; i < stores.length(); i++) {
                STORES.put(stores.getJSONObject(i).getString("id"), stores.getJSONObject(i));
            }
        }
        ERROR_LOGS.clear();
        AUTH_CODES.clear();
    }

    /** The seed (unicom.json), e.g. for the product lists: types, brands, models, comBrands, comModels. */
    public static JSONObject seed() {
        return seed;
    }

    /** Registers page (e.g. "querySales.html") under http://203.0.113.10:8888/vsensRetail/client/. */
    public static void route(String page, StubServer.Route route) {
        StubServer.route(HOST, CLIENT + page, route);
    }

    /** The logged-in user a call comes from (its uid parameter), or null. */
    public static JSONObject user(StubServer.Call call) {
        String uid = call.query.get("uid");
        return uid == null ? null : USERS.get(uid);
    }

    /**
     * Frame A (flags 10, 12, 14, 15, 19, 21, 22, 26): int status; on 1 an int form 1 and the gzip-compressed body
     * (7 reserved bytes, then the XML in UTF-8) to the end; otherwise the UTF message.
     */
    public static byte[] frameA(int status, String xmlOrMessage) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(status);
        if (status == 1) {
            out.writeInt(1);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(zipped)) {
                zip.write(new byte[7]);
                zip.write(xmlOrMessage.getBytes(StandardCharsets.UTF_8));
            }
            out.write(zipped.toByteArray());
        } else {
            out.writeUTF(xmlOrMessage);
        }
        return bytes.toByteArray();
    }

    /** Frame B (flags 27, 28, 33): int status, then one UTF text: the XML on 1, the message otherwise. */
    public static byte[] frameB(int status, String xmlOrMessage) throws IOException {
        return frameD(status, xmlOrMessage);
    }

    /** Frame C (flags 11, 13, 20, 23): int status; on 1 an int code and, when code is not 1, the UTF message; otherwise the UTF message. */
    public static byte[] frameC(int status, int code, String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(status);
        if (status == 1) {
            out.writeInt(code);
            if (code != 1) {
                out.writeUTF(message);
            }
        } else {
            out.writeUTF(message);
        }
        return bytes.toByteArray();
    }

    /** Frame D (flags 25, 29-32, 34, 35 and clientErrorSubmit): int status, then the UTF message. */
    public static byte[] frameD(int status, String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(status);
        out.writeUTF(message);
        return bytes.toByteArray();
    }

    /** The writeUTF strings of a posted body, in order (header and body parts of the app's PostRequest). */
    public static List<String> utfs(byte[] body) throws IOException {
        List<String> texts = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        while (in.available() > 0) {
            texts.add(in.readUTF());
        }
        return texts;
    }

    /** The page a list request asks for (its pp parameter): 1 when missing or not a number. */
    public static int page(String pp) {
        try {
            return Math.max(1, Integer.parseInt(pp));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Text escaped for an XML attribute or element. */
    public static String xml(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static byte[] login(StubServer.Call call) throws Exception {
        List<String> sent = utfs(call.body);
        String username = sent.size() > 0 ? sent.get(0) : call.query.get("username");
        String password = sent.size() > 1 ? sent.get(1) : call.query.get("password");
        JSONObject user = username == null ? null : USERS.get(username);
        if (user == null || password == null
                || !(password.equals(user.getString("password")) || password.equals(AUTH_CODES.get(username)))) {
            return frameA(0, "用户名或密码错误，请重新输入！");
        }
        String version = seed.getString("version");
        boolean newer = version.compareTo(String.valueOf(call.query.get("cv"))) > 0;
        StringBuilder x = new StringBuilder("<login>");
        x.append("<loginDesc>").append(xml(username)).append("</loginDesc>");
        x.append("<verFlag>").append(newer ? "1" : "0").append("</verFlag>");
        x.append("<verUrl>").append(xml(newer ? seed.getString("verUrl") : "")).append("</verUrl>");
        x.append("<upDate>").append(xml(seed.getString("upDate"))).append("</upDate>");
        JSONArray stores = user.getJSONArray("stores");
        x.append("<retList size=\"").append(stores.length()).append("\">");
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store;
            synchronized (STORES) {
                store = STORES.get(stores.getString(i));
            }
            x.append("<ret id=\"").append(xml(store.getString("id"))).append("\" name=\"").append(xml(store.getString("name")))
                    .append('"');
            if (store.has("lat")) {
                x.append(" lat=\"").append(xml(store.get("lat"))).append("\" lot=\"").append(xml(store.get("lot"))).append('"');
            }
            x.append("/>");
        }
        x.append("</retList>");
        list(x, "activityType", "at", seed.getJSONArray("activityTypes"), "id", "name", "coordinateFlg", "status");
        // The reference lists only when the app's copy (its upDate) is older than the server's.
        if (!seed.getString("upDate").equals(call.query.get("upDate"))) {
            list(x, "type", "t", seed.getJSONArray("types"), "id", "name");
            list(x, "brand", "b", seed.getJSONArray("brands"), "id", "name", "tid");
            list(x, "model", "m", seed.getJSONArray("models"), "id", "name", "bid", "status");
            list(x, "comProductBrand", "cb", seed.getJSONArray("comBrands"), "id", "name", "status");
            list(x, "comProductModel", "cm", seed.getJSONArray("comModels"), "id", "name", "cbid", "status");
            list(x, "problemType", "pt", seed.getJSONArray("problemTypes"), "id", "name", "status");
        }
        x.append("</login>");
        return frameA(1, x.toString());
    }

    private static void list(StringBuilder x, String tag, String item, JSONArray rows, String... attributes)
            throws Exception {
        x.append('<').append(tag).append(" size=\"").append(rows.length()).append("\">");
        for (int i = 0; i < rows.length(); i++) {
            x.append('<').append(item);
            for (String a : attributes) {
                x.append(' ').append(a).append("=\"").append(xml(rows.getJSONObject(i).getString(a))).append('"');
            }
            x.append("/>");
        }
        x.append("</").append(tag).append('>');
    }

    private static byte[] authCode(StubServer.Call call) throws Exception {
        String username = call.query.get("username");
        if (username == null || !USERS.containsKey(username)) {
            return frameD(0, "用户不存在！");
        }
        String code = String.format("%06d", Math.floorMod((username + System.nanoTime()).hashCode(), 1000000));
        AUTH_CODES.put(username, code);
        return frameD(1, "验证码已发送到您的手机，请查收！");
    }

    private static byte[] queryLoad(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        if (user == null) {
            return frameA(0, "请先登录！");
        }
        List<String> mine = new ArrayList<>();
        for (int i = 0; i < user.getJSONArray("stores").length(); i++) {
            mine.add(user.getJSONArray("stores").getString(i));
        }
        List<JSONObject> asked = new ArrayList<>();
        for (String id : new String(call.body, StandardCharsets.UTF_8).split("#")) {
            synchronized (STORES) {
                if (mine.contains(id) && STORES.containsKey(id)) {
                    asked.add(STORES.get(id));
                }
            }
        }
        StringBuilder x = new StringBuilder("<queryLoad size=\"").append(asked.size()).append("\">");
        for (JSONObject store : asked) {
            x.append("<ret id=\"").append(xml(store.getString("id"))).append("\" name=\"").append(xml(store.getString("name")))
                    .append("\">");
            JSONArray stations = store.getJSONArray("stations");
            for (int i = 0; i < stations.length(); i++) {
                x.append("<sta id=\"").append(xml(stations.getJSONObject(i).getString("id"))).append("\" name=\"")
                        .append(xml(stations.getJSONObject(i).getString("name"))).append("\"/>");
            }
            x.append("</ret>");
        }
        return frameA(1, x.append("</queryLoad>").toString());
    }

    private static byte[] updatePassword(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        if (user == null) {
            return frameC(0, 0, "请先登录！");
        }
        String password = call.query.get("password");
        if (password == null || password.length() < 6) {
            return frameC(1, 0, "密码至少是六位！");
        }
        user.put("password", password);
        return frameC(1, 1, null);
    }

    private static byte[] errorSubmit(StubServer.Call call) throws Exception {
        List<String> sent = utfs(call.body);
        if (sent.isEmpty()) {
            return frameD(0, "没有错误日志！");
        }
        ERROR_LOGS.add(sent.get(0));
        return frameD(1, "错误日志已提交");
    }
}
