/*
 * Stand-in server routes (not the real backend) for the field-sales sales report on 203.0.113.10:8888 under
 * /vsensRetail/client: submitSales.html (13, one sale), batchUpload.html (drafts, "serial:id:id:store;" records)
 * and querySales.html (14, paged). Stores, types, brands and models come from stubs/data/unicom.json, earlier sales
 * from stubs/data/unicom-sales.json (users and reference lists are Unicom's); every sale the app reports is kept and answers the later queries.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnicomSales {
    private static final String HOST = "203.0.113.10:8888";
    private static final String BASE = "/vsensRetail/client/";
    /** Sales a query page holds. */
    static final int PAGE_SIZE = 5;

    /** Reported sales, oldest first: serial, tid, bid, mid, retid, price, uid, staff, day, time, way. */
    public static final List<JSONObject> SALES = new CopyOnWriteArrayList<>();
    /** The query parameters of the last querySales call. */
    public static volatile java.util.Map<String, String> lastQuery;

    private UnicomSales() {
    }

    static synchronized void register() {
        StubServer.route(HOST, BASE + "submitSales.html", UnicomSales::submitSales);
        StubServer.route(HOST, BASE + "batchUpload.html", UnicomSales::batchUpload);
        StubServer.route(HOST, BASE + "querySales.html", UnicomSales::querySales);
        reset();
    }

    /** Back to the seed: only the earlier sales of unicom-sales.json. */
    public static synchronized void reset() {
        try {
            JSONArray earlier = new JSONObject(StubServer.data("unicom-sales.json")).getJSONArray("sales");
            SALES.clear();
            for (int i = 0; i < earlier.length(); i++) {
                SALES.add(earlier.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        lastQuery = null;
    }

    /** submitSales.html: bid, mid, retid, serialNO, price. Status 1 code 0 with a message, or status 0 and why. */
    static byte[] submitSales(StubServer.Call call) throws Exception {
        String refusal = record(Unicom.user(call), call.param("serialNO"), call.param("bid"), call.param("mid"),
                call.param("retid"), call.param("price"), "单条上报");
        return refusal == null ? Unicom.frameC(1, 0, "上报成功") : Unicom.frameC(0, 0, refusal);
    }

    /**
     * batchUpload.html?uid=&batchnos=serial:id:id:store;... The two ids are a brand and a model in either order.
     * Reply: int code (1 all taken, 0 not all), int taken, UTF message, then for code 0 int taken and the taken
     * serials joined by ",".
     */
    static byte[] batchUpload(StubServer.Call call) throws Exception {
        String batch = call.param("batchnos");
        List<String> taken = new ArrayList<>();
        StringBuilder refused = new StringBuilder();
        for (String entry : (batch == null ? "" : batch).split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] f = (entry + ":::").split(":", -1);
            String first = f[1];
            String second = f[2];
            String bid = brand(first) != null ? first : brand(second) != null ? second : null;
            String mid = model(first) != null ? first : model(second) != null ? second : null;
            String refusal = record(Unicom.user(call), f[0].trim(), bid, mid, f[3], "0", "批量上报");
            if (refusal == null) {
                taken.add(f[0].trim());
            } else {
                refused.append(refused.length() == 0 ? "" : "；").append(f[0].trim()).append(" ").append(refusal);
            }
        }
        int code = refused.length() == 0 && !taken.isEmpty() ? 1 : 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(code);
        out.writeInt(taken.size());
        out.writeUTF(taken.isEmpty() && refused.length() == 0 ? "没有可上报的数据"
                : "成功上报" + taken.size() + "条" + (refused.length() == 0 ? "" : "，未上报：" + refused));
        if (code == 0) {
            out.writeInt(taken.size());
            if (!taken.isEmpty()) {
                out.writeUTF(String.join(",", taken));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * querySales.html: scanStr (part of a serial), bDate/eDate (yyyyMMdd), tid (type), bid (brand), mName (model),
     * queryUid (station), retid (store), pp (page from 1). Empty, "0" and "null" filters match everything. Only
     * the sales of the stores of the user uid are listed.
     */
    static byte[] querySales(StubServer.Call call) throws Exception {
        lastQuery = new java.util.LinkedHashMap<>(call.query);
        JSONObject user = Unicom.user(call);
        String staff = null;
        String station = call.param("queryUid");
        if (set(station)) {
            staff = "";
            for (JSONObject store : array("stores")) {
                for (JSONObject sta : list(store.optJSONArray("stations"))) {
                    if (station.equals(sta.optString("id"))) {
                        staff = sta.optString("name");
                    }
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject sale : SALES) {
            if (user != null && !contains(user.optJSONArray("stores"), sale.optString("retid"))) {
                continue;
            }
            if (set(call.param("scanStr")) && !sale.optString("serial").contains(call.param("scanStr"))
                    || set(call.param("bDate")) && sale.optString("day").compareTo(call.param("bDate")) < 0
                    || set(call.param("eDate")) && sale.optString("day").compareTo(call.param("eDate")) > 0
                    || !matches(call.param("tid"), sale.optString("tid"))
                    || !matches(call.param("bid"), sale.optString("bid"))
                    || !matches(call.param("mName"), sale.optString("mid"))
                    || !matches(call.param("retid"), sale.optString("retid"))
                    || staff != null && !staff.equals(sale.optString("staff"))) {
                continue;
            }
            found.add(sale);
        }
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int page = Unicom.page(call.param("pp"));
        List<JSONObject> shown = found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE),
                Math.min(found.size(), page * PAGE_SIZE));
        long total = 0;
        Set<String> people = new LinkedHashSet<>();
        Set<String> stores = new LinkedHashSet<>();
        for (JSONObject sale : found) {
            total += sale.optLong("price");
            people.add(sale.optString("staff"));
            stores.add(sale.optString("retid"));
        }
        StringBuilder xml = new StringBuilder();
        xml.append("<querySales size=\"").append(shown.size()).append("\" pageNum=\"").append(PAGE_SIZE)
                .append("\" totalNum=\"").append(found.size()).append("\" prePage=\"").append(page)
                .append("\" totalPageNum=\"").append(pages).append("\" totalPrice=\"").append(total)
                .append("\" persNum=\"").append(people.size()).append("\" instNum=\"").append(stores.size())
                .append("\">");
        for (JSONObject sale : shown) {
            xml.append("<salesLog>")
                    .append(tag("retName", name("stores", sale.optString("retid"))))
                    .append(tag("staName", sale.optString("staff")))
                    .append(tag("typeName", name("types", sale.optString("tid"))))
                    .append(tag("brandName", name("brands", sale.optString("bid"))))
                    .append(tag("modelName", name("models", sale.optString("mid"))))
                    .append(tag("salPrice", String.valueOf(sale.optLong("price"))))
                    .append(tag("salDate", sale.optString("time")))
                    .append(tag("serialNo", sale.optString("serial")))
                    .append(tag("upflag", "1"))
                    .append(tag("enuValue", sale.optString("way")))
                    .append(tag("instValue", sale.optString("uid")))
                    .append("</salesLog>");
        }
        xml.append("</querySales>");
        return Unicom.frameA(1, xml.toString());
    }

    /** Keeps one sale and returns null, or returns why it is refused. */
    private static synchronized String record(JSONObject user, String serial, String bid, String mid, String retid,
            String price, String way) throws JSONException {
        if (serial == null || serial.trim().isEmpty()) {
            return "串号不能为空";
        }
        for (JSONObject sale : SALES) {
            if (serial.trim().equals(sale.optString("serial"))) {
                return "串号" + serial.trim() + "已上报";
            }
        }
        if (!set(retid) || find("stores", retid) == null
                || user != null && !contains(user.optJSONArray("stores"), retid)) {
            return "零售店不存在";
        }
        JSONObject model = set(mid) ? model(mid) : null;
        if (set(mid) && model == null || model != null && set(bid) && !bid.equals(model.optString("bid"))) {
            return "品牌与型号不符";
        }
        if (!set(bid) && model != null) {
            bid = model.optString("bid");
        }
        JSONObject brand = set(bid) ? brand(bid) : null;
        long amount = 0;
        try {
            amount = price == null || price.trim().isEmpty() ? 0 : Long.parseLong(price.trim());
        } catch (NumberFormatException e) {
            return "价格有误";
        }
        Date now = new Date();
        JSONObject sale = new JSONObject();
        sale.put("serial", serial.trim());
        sale.put("tid", brand == null ? "" : brand.optString("tid"));
        sale.put("bid", brand == null ? "" : bid);
        sale.put("mid", model == null ? "" : mid);
        sale.put("retid", retid);
        sale.put("price", amount);
        sale.put("uid", user == null ? "" : user.optString("username"));
        sale.put("staff", user == null ? "" : user.optString("name"));
        sale.put("day", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
        sale.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        sale.put("way", way);
        SALES.add(sale);
        return null;
    }

    private static JSONObject brand(String id) {
        return find("brands", id);
    }

    private static JSONObject model(String id) {
        return find("models", id);
    }

    private static JSONObject find(String kind, String id) {
        for (JSONObject item : array(kind)) {
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String name(String kind, String id) {
        JSONObject item = find(kind, id);
        return item == null ? "" : item.optString("name");
    }

    private static List<JSONObject> array(String kind) {
        return list(Unicom.seed().optJSONArray(kind));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean set(String value) {
        return value != null && !value.trim().isEmpty() && !value.equals("0") && !value.equals("null");
    }

    private static boolean matches(String filter, String value) {
        return !set(filter) || filter.equals(value);
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + Unicom.xml(text) + "</" + name + ">";
    }
}
