/*
 * Stand-in server routes (not the real backend) for the field-sales info centre, sign-in and site management on
 * 203.0.113.10:8888: queryMessage.html (27), querySignInInfo.html (33), queryActivity.html (22) and uploadImage.html
 * (23) under /vsensRetail/client, signIn.html (25) and uploadRetailerCoordinates.html (35) under /app/client.
 * Seeded from stubs/data/unicom-position.json; the stores and users are Unicom's. Sign-ins, store coordinates
 * (written into Unicom.STORES, which the login's retList reads) and uploads the app posts are kept and answer the
 * later queries.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnicomPosition {
    /** Sign-ins, oldest first: uid, rid, date, lat, lon, state, reason, wifi. */
    public static final List<JSONObject> SIGN_INS = new CopyOnWriteArrayList<>();
    /** Site photos received: retid, actid, typeid, x, y, description, size. */
    public static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();

    private static JSONObject seed;

    private UnicomPosition() {
    }

    static synchronized void register() {
        Unicom.route("queryMessage.html", UnicomPosition::queryMessage);
        Unicom.route("querySignInInfo.html", UnicomPosition::querySignInInfo);
        StubServer.route(Unicom.HOST, "/app/client/signIn.html", UnicomPosition::signIn);
        StubServer.route(Unicom.HOST, "/app/client/uploadRetailerCoordinates.html", UnicomPosition::uploadCoordinates);
        Unicom.route("queryActivity.html", UnicomPosition::queryActivity);
        Unicom.route("uploadImage.html", UnicomPosition::uploadImage);
        // for tests, which may hold another class loader's copy of this class than the one that serves
        StubServer.route(Unicom.HOST, "/stub/position/reset", call -> {
            Unicom.reset();
            reset();
            return "ok".getBytes(StandardCharsets.UTF_8);
        });
        StubServer.route(Unicom.HOST, "/stub/position/state", call -> {
            JSONObject state = new JSONObject().put("signIns", new JSONArray(SIGN_INS.toString()))
                    .put("uploads", new JSONArray(UPLOADS.toString()));
            synchronized (Unicom.STORES) {
                state.put("stores", new JSONObject(stores()));
            }
            return state.toString().getBytes(StandardCharsets.UTF_8);
        });
        reset();
    }

    private static String stores() throws Exception {
        JSONObject stores = new JSONObject();
        for (Map.Entry<String, JSONObject> store : Unicom.STORES.entrySet()) {
            stores.put(store.getKey(), store.getValue());
        }
        return stores.toString();
    }

    /** Back to the seed: sign-in history, no uploads (Unicom.reset() restores the stores). */
    public static synchronized void reset() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load() throws Exception {
        seed = new JSONObject(StubServer.data("unicom-position.json"));
        SIGN_INS.clear();
        JSONArray signIns = seed.getJSONArray("signIns");
        for (int i = 0; i < signIns.length(); i++) {
            SIGN_INS.add(signIns.getJSONObject(i));
        }
        UPLOADS.clear();
    }

    private static String xml(Object s) {
        return Unicom.xml(s);
    }

    /** A store's coordinates {lat, lon}, or null when it has none yet. */
    private static double[] coordinates(JSONObject store) throws Exception {
        synchronized (Unicom.STORES) {
            return store.has("lat") ? new double[] {store.getDouble("lat"), store.getDouble("lot")} : null;
        }
    }

    /** The store id of a user's stores, or null. */
    private static JSONObject store(JSONObject user, String id) throws Exception {
        JSONArray stores = user.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
            if (stores.getString(i).equals(id)) {
                synchronized (Unicom.STORES) {
                    return Unicom.STORES.get(id);
                }
            }
        }
        return null;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Whether yyyyMMdd... date lies within the optional yyyyMMdd bounds. */
    private static boolean within(String date, String begin, String end) {
        String day = digits(date).substring(0, 8);
        return (begin == null || begin.isEmpty() || day.compareTo(begin) >= 0)
                && (end == null || end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** The list element's paging attributes as the parsers read them: totalNum, pageNum (rows here), prePage, totalPageNum. */
    private static String paging(int total, int rows, int page, int pages) {
        return "totalNum=\"" + total + "\" pageNum=\"" + rows + "\" prePage=\"" + page + "\" totalPageNum=\"" + pages + "\"";
    }

    /** 27: for a logged-in user, messages whose title holds the keyword (the body's UTF) and whose date is within beginDate..endDate, newest first, paged. */
    private static byte[] queryMessage(StubServer.Call call) throws Exception {
        if (Unicom.user(call) == null) {
            return Unicom.frameB(0, "请先登录！");
        }
        String keyword = call.body.length > 1
                ? new DataInputStream(new ByteArrayInputStream(call.body)).readUTF().trim() : "";
        JSONArray messages = seed.getJSONArray("messages");
        List<JSONObject> found = new ArrayList<>();
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("title").contains(keyword)
                    && within(m.getString("date"), call.param("beginDate"), call.param("endDate"))) {
                found.add(m);
            }
        }
        // no match is an empty page, not an error: the screens page on the last list they got
        int size = seed.getInt("pageSize");
        int pages = Math.max(1, (found.size() + size - 1) / size);
        int page = Math.min(Unicom.page(call.param("pp")), pages);
        List<JSONObject> rows = found.subList((page - 1) * size, Math.min(found.size(), page * size));
        StringBuilder out = new StringBuilder("<msgList " + paging(found.size(), rows.size(), page, pages) + ">");
        for (JSONObject m : rows) {
            String d = m.getString("date");
            out.append("<message><title>").append(xml(m.getString("title")))
                    .append("</title><content>").append(xml(m.getString("content")))
                    .append("</content><date>").append(d, 0, 4).append('-').append(d, 4, 6).append('-').append(d, 6, 8)
                    .append(d.substring(8)).append("</date><id>").append(m.getString("id")).append("</id></message>");
        }
        return Unicom.frameB(1, out.append("</msgList>").toString());
    }

    /** 33: this user's sign-ins within beginDate..endDate, newest first, paged. */
    private static byte[] querySignInInfo(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameB(0, "请先登录！");
        }
        String uid = user.getString("username");
        List<JSONObject> found = new ArrayList<>();
        for (int i = SIGN_INS.size() - 1; i >= 0; i--) {
            JSONObject s = SIGN_INS.get(i);
            if (s.getString("uid").equals(uid)
                    && within(s.getString("date"), call.param("beginDate"), call.param("endDate"))) {
                found.add(s);
            }
        }
        int size = seed.getInt("pageSize");
        int pages = Math.max(1, (found.size() + size - 1) / size);
        int page = Math.min(Unicom.page(call.param("pp")), pages);
        List<JSONObject> rows = found.subList((page - 1) * size, Math.min(found.size(), page * size));
        StringBuilder out = new StringBuilder("<mapList " + paging(found.size(), rows.size(), page, pages) + ">");
        for (JSONObject s : rows) {
            JSONObject store;
            synchronized (Unicom.STORES) {
                store = Unicom.STORES.get(s.getString("rid"));
            }
            double[] at = store == null ? null : coordinates(store);
            out.append("<map><id>").append(SIGN_INS.indexOf(s) + 1)
                    .append("</id><date>").append(s.getString("date"))
                    .append("</date><x>").append(s.get("lon")).append("</x><y>").append(s.get("lat"))
                    .append("</y><staName>").append(xml(user.getString("name")))
                    .append("</staName><retName>").append(xml(store == null ? s.getString("rid") : store.getString("name")))
                    .append("</retName><longitude>").append(at == null ? "" : String.valueOf(at[1]))
                    .append("</longitude><latitude>").append(at == null ? "" : String.valueOf(at[0]))
                    .append("</latitude><sumitStatus>").append(s.getString("state"))
                    .append("</sumitStatus><failReson>").append(xml(s.getString("reason")))
                    .append("</failReson></map>");
        }
        return Unicom.frameB(1, out.append("</mapList>").toString());
    }

    /** The JSON object the app posts first in the body (anything after it is ignored). */
    private static JSONObject posted(StubServer.Call call) throws Exception {
        return (JSONObject) new JSONTokener(call.text()).nextValue();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean located(double lat, double lon) {
        return lat != 0 || lon != 0;
    }

    /** Metres between two points (haversine on the equatorial radius). */
    static long distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat1 - lat2) / 2;
        double dLon = Math.toRadians(lon1 - lon2) / 2;
        double h = Math.sin(dLat) * Math.sin(dLat)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon) * Math.sin(dLon);
        return Math.round(2 * 6378137D * Math.asin(Math.sqrt(h)));
    }

    /** 25: a sign-in at store rid from lat/lon, kept; it succeeds within signInRadius metres of the store's coordinates. */
    private static byte[] signIn(StubServer.Call call) throws Exception {
        JSONObject sent = posted(call);
        JSONObject user = Unicom.USERS.get(sent.optString("uid"));
        if (user == null) {
            return Unicom.frameD(0, "请先登录！");
        }
        JSONObject store = store(user, sent.optString("rid"));
        if (store == null) {
            return Unicom.frameD(0, "门店不存在");
        }
        double lat = sent.optDouble("lat", 0);
        double lon = sent.optDouble("lon", 0);
        if (!located(lat, lon)) {
            return Unicom.frameD(0, "未获取到您的位置，请重新签到");
        }
        double[] at = coordinates(store);
        if (at == null) {
            return Unicom.frameD(0, "该门店还没有坐标，请先上报门店坐标");
        }
        long metres = distance(lat, lon, at[0], at[1]);
        boolean near = metres <= seed.getInt("signInRadius");
        JSONObject record = new JSONObject()
                .put("uid", user.getString("username")).put("rid", store.getString("id"))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                .put("lat", lat).put("lon", lon)
                .put("state", near ? "成功" : "失败").put("reason", near ? "" : "距离门店" + metres + "米")
                .put("wifi", sent.optJSONArray("wifiInfo") == null ? new JSONArray() : sent.getJSONArray("wifiInfo"));
        SIGN_INS.add(record);
        return near ? Unicom.frameD(1, "签到成功") : Unicom.frameD(0, "签到失败，您距离门店" + metres + "米");
    }

    /** 35: the store's coordinates from lat/lon, once: a store that has them keeps them. */
    private static byte[] uploadCoordinates(StubServer.Call call) throws Exception {
        JSONObject sent = posted(call);
        JSONObject user = Unicom.USERS.get(sent.optString("uid"));
        if (user == null) {
            return Unicom.frameD(0, "请先登录！");
        }
        JSONObject store = store(user, sent.optString("rid"));
        if (store == null) {
            return Unicom.frameD(0, "门店不存在");
        }
        double lat = sent.optDouble("lat", 0);
        double lon = sent.optDouble("lon", 0);
        if (!located(lat, lon)) {
            return Unicom.frameD(0, "未获取到您的位置");
        }
        synchronized (Unicom.STORES) {
            if (store.has("lat")) {
                return Unicom.frameD(0, "该门店已有坐标");
            }
            store.put("lat", String.valueOf(lat)).put("lot", String.valueOf(lon));
        }
        return Unicom.frameD(1, "门店坐标上报成功");
    }

    /** 22: the activities of the user's stores in retids ("#"-separated). */
    private static byte[] queryActivity(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameA(0, "请先登录！");
        }
        JSONObject activities = seed.getJSONObject("activities");
        List<JSONObject> ids = new ArrayList<>();
        for (String id : String.valueOf(call.param("retids")).split("#")) {
            if (store(user, id) != null) {
                ids.add(store(user, id));
            }
        }
        if (ids.isEmpty()) {
            return Unicom.frameA(0, "门店不存在");
        }
        StringBuilder out = new StringBuilder("<queryActivity size=\"" + ids.size() + "\">");
        for (JSONObject store : ids) {
            String id = store.getString("id");
            JSONArray acts = activities.optJSONArray(id) == null ? new JSONArray() : activities.getJSONArray(id);
            out.append("<ret id=\"").append(id).append("\" name=\"").append(xml(store.getString("name")))
                    .append("\" size=\"").append(acts.length()).append("\">");
            for (int i = 0; i < acts.length(); i++) {
                out.append("<act id=\"").append(acts.getJSONObject(i).getString("id")).append("\" name=\"")
                        .append(xml(acts.getJSONObject(i).getString("name"))).append("\"/>");
            }
            out.append("</ret>");
        }
        return Unicom.frameA(1, out.append("</queryActivity>").toString());
    }

    /**
     * 23: a site photo: retid, actid (one of the store's activities), typeid, x, y in the query; the body holds an
     * int length and the UTF description, then the photo. A type whose coordinateFlg is 1 needs x and y. Kept; 1 with
     * code 0 and a message when accepted.
     */
    private static byte[] uploadImage(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameC(0, 0, "请先登录！");
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(call.body));
        String description;
        byte[] image;
        try {
            in.readInt();
            description = in.readUTF();
            image = in.readAllBytes();
        } catch (IOException e) {
            return Unicom.frameC(0, 0, "上传数据不完整");
        }
        String retid = call.param("retid");
        if (store(user, retid) == null) {
            return Unicom.frameC(0, 0, "门店不存在");
        }
        JSONArray acts = seed.getJSONObject("activities").optJSONArray(retid);
        boolean known = false;
        for (int i = 0; acts != null && i < acts.length(); i++) {
            known |= acts.getJSONObject(i).getString("id").equals(call.param("actid"));
        }
        if (!known) {
            return Unicom.frameC(0, 0, "该门店没有此活动");
        }
        JSONArray types = Unicom.seed().getJSONArray("activityTypes");
        JSONObject type = null;
        for (int i = 0; i < types.length(); i++) {
            if (String.valueOf(types.getJSONObject(i).get("id")).equals(call.param("typeid"))) {
                type = types.getJSONObject(i);
            }
        }
        if (type == null) {
            return Unicom.frameC(0, 0, "类型不存在");
        }
        if ("1".equals(String.valueOf(type.get("coordinateFlg")))
                && !located(number(call.param("y")), number(call.param("x")))) {
            return Unicom.frameC(0, 0, "该类型需要获取经纬度");
        }
        if (description.trim().isEmpty()) {
            return Unicom.frameC(0, 0, "请输入现场描述");
        }
        if (image.length == 0) {
            return Unicom.frameC(0, 0, "请插入图片");
        }
        UPLOADS.add(new JSONObject().put("retid", retid).put("actid", call.param("actid"))
                .put("typeid", call.param("typeid")).put("x", call.param("x")).put("y", call.param("y"))
                .put("description", description).put("size", image.length));
        return Unicom.frameC(1, 0, "现场图片上传成功");
    }
}
