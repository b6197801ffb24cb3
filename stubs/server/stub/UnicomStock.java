/*
 * Stand-in server routes (not the real backend) for the field-sales stock report on
 * 203.0.113.10:8888/vsensRetail/client: stockpileLoad.html (19, the models a store reports), submitStockpile.html
 * (20, "qty:brandId:modelId;" for one store) and queryStockpile.html (21, the stock records, paged). Seeded from
 * stubs/data/unicom-stock.json (what each store reports, earlier records) and the product lists of unicom.json;
 * the stock the app submits is kept and answers the later loads and queries.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnicomStock {
    /** Stock records, oldest first: retid, staid, mid, num, date (yyyy-MM-dd), upflag. */
    public static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<>();

    private static JSONObject seed;

    private UnicomStock() {
    }

    static synchronized void register() {
        Unicom.route("stockpileLoad.html", UnicomStock::load);
        Unicom.route("submitStockpile.html", UnicomStock::submit);
        Unicom.route("queryStockpile.html", UnicomStock::query);
        reset();
    }

    /** Back to the seed records. */
    public static synchronized void reset() {
        try {
            seed = new JSONObject(StubServer.data("unicom-stock.json"));
            RECORDS.clear();
            JSONArray stock = seed.getJSONArray("stock");
            for (int i = 0; i < stock.length(); i++) {
                RECORDS.add(stock.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's stores: the one asked for when it is theirs, all of them when none is asked for, else none. */
    private static List<String> stores(JSONObject user, String retid) throws JSONException {
        List<String> mine = new ArrayList<>();
        JSONArray stores = user.getJSONArray("stores");
        for (int i = 0; i < stores.length(); i++) {
            if (retid == null || retid.isEmpty() || retid.equals(stores.getString(i))) {
                mine.add(stores.getString(i));
            }
        }
        return mine;
    }

    private static JSONObject find(String list, String id) throws JSONException {
        JSONArray rows = Unicom.seed().getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The list element of a page of rows (each already a stockpile element): size, pageNum, totalNum, prePage, totalPageNum. */
    private static String paged(String tag, List<String> rows, int page, int size) {
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        page = Math.min(page, pages);
        List<String> shown = rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()));
        StringBuilder x = new StringBuilder("<").append(tag).append(" size=\"").append(shown.size()).append("\" pageNum=\"")
                .append(size).append("\" totalNum=\"").append(rows.size()).append("\" prePage=\"").append(page)
                .append("\" totalPageNum=\"").append(pages).append("\">");
        for (String row : shown) {
            x.append(row);
        }
        return x.append("</").append(tag).append('>').toString();
    }

    /** One stockpile element; last is the specify (19) or upflag (21) element. */
    private static String row(String retid, String staName, JSONObject model, long num, String date, String last) throws JSONException {
        JSONObject brand = find("brands", model.getString("bid"));
        JSONObject type = find("types", brand.getString("tid"));
        JSONObject store;
        synchronized (Unicom.STORES) {
            store = Unicom.STORES.get(retid);
        }
        return "<stockpile><retName>" + Unicom.xml(store.getString("name")) + "</retName><staName>" + Unicom.xml(staName)
                + "</staName><typeName>" + Unicom.xml(type.getString("name")) + "</typeName><brandName>"
                + Unicom.xml(brand.getString("name")) + "</brandName><modelName>" + Unicom.xml(model.getString("name"))
                + "</modelName><stoNum>" + num + "</stoNum><stoDate>" + Unicom.xml(date) + "</stoDate>" + last + "</stockpile>";
    }

    private static String stationName(String retid, String staid) throws JSONException {
        JSONArray stations;
        synchronized (Unicom.STORES) {
            stations = Unicom.STORES.get(retid).getJSONArray("stations");
        }
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("id").equals(staid)) {
                return stations.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** The last record of a store and model, or null. */
    private static JSONObject latest(String retid, String mid) throws JSONException {
        JSONObject last = null;
        for (JSONObject r : RECORDS) {
            if (r.getString("retid").equals(retid) && r.getString("mid").equals(mid)) {
                last = r;
            }
        }
        return last;
    }

    /** 19: the models the store reports (all the user's stores' models when none is asked for), each with its last quantity. */
    private static byte[] load(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameA(0, "请先登录！");
        }
        List<String> seen = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (String retid : stores(user, call.query.get("retid"))) {
            JSONArray models = seed.getJSONObject("reportable").optJSONArray(retid);
            for (int i = 0; models != null && i < models.length(); i++) {
                if (seen.contains(models.getString(i))) {
                    continue;
                }
                seen.add(models.getString(i));
                JSONObject model = find("models", models.getString(i));
                JSONObject last = latest(retid, models.getString(i));
                rows.add(row(retid, last == null ? "" : stationName(retid, last.getString("staid")), model,
                        last == null ? 0 : last.getLong("num"), last == null ? "" : last.getString("date"),
                        "<specify>" + Unicom.xml(model.getString("id")) + "</specify>"));
            }
        }
        return Unicom.frameA(1, paged("stockpileLoad", rows, Unicom.page(call.query.get("pp")), seed.getInt("loadPageSize")));
    }

    /** 20: body "qty:brandId:modelId;" per model, for store retid; every entry must be a reportable model of it. */
    private static byte[] submit(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameC(0, 0, "请先登录！");
        }
        String retid = call.query.get("retid");
        if (retid == null || !stores(user, "").contains(retid)) {
            return Unicom.frameC(0, 0, "请选择您负责的零售店！");
        }
        JSONArray reportable = seed.getJSONObject("reportable").optJSONArray(retid);
        List<String> allowed = new ArrayList<>();
        for (int i = 0; reportable != null && i < reportable.length(); i++) {
            allowed.add(reportable.getString(i));
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String staid = "";
        JSONArray stations;
        synchronized (Unicom.STORES) {
            stations = Unicom.STORES.get(retid).getJSONArray("stations");
        }
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("name").equals(user.getString("name"))) {
                staid = stations.getJSONObject(i).getString("id");
            }
        }
        List<JSONObject> entries = new ArrayList<>();
        for (String entry : new String(call.body, StandardCharsets.UTF_8).split(";")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.trim().split(":");
            JSONObject model = parts.length == 3 ? find("models", parts[2]) : null;
            if (model == null || !model.getString("bid").equals(parts[1]) || !allowed.contains(parts[2])
                    || !parts[0].matches("\\d{1,6}")) {
                return Unicom.frameC(0, 0, "上报数据有误：" + entry.trim());
            }
            entries.add(new JSONObject().put("retid", retid).put("staid", staid).put("mid", parts[2])
                    .put("num", Long.parseLong(parts[0])).put("date", date).put("upflag", "1"));
        }
        if (entries.isEmpty()) {
            return Unicom.frameC(0, 0, "无可提交数据");
        }
        RECORDS.addAll(entries);
        return Unicom.frameC(1, 1, null);
    }

    /** 21: records of the user's store(s) between bDate and eDate (yyyyMMdd), by type, brand, model name and station. */
    private static byte[] query(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameA(0, "请先登录！");
        }
        List<String> stores = stores(user, call.query.get("retid"));
        String from = call.query.getOrDefault("bDate", "");
        String to = call.query.getOrDefault("eDate", "");
        String tid = call.query.getOrDefault("tid", "");
        String bid = call.query.getOrDefault("bid", "");
        String modelName = call.query.getOrDefault("mName", "");
        String staid = call.query.getOrDefault("queryUid", "");
        List<String> rows = new ArrayList<>();
        for (int i = RECORDS.size() - 1; i >= 0; i--) {
            JSONObject r = RECORDS.get(i);
            JSONObject model = find("models", r.getString("mid"));
            JSONObject brand = find("brands", model.getString("bid"));
            String day = r.getString("date").replace("-", "");
            if (stores.contains(r.getString("retid")) && (from.isEmpty() || day.compareTo(from) >= 0)
                    && (to.isEmpty() || day.compareTo(to) <= 0) && (tid.isEmpty() || tid.equals(brand.getString("tid")))
                    && (bid.isEmpty() || bid.equals(brand.getString("id")))
                    && (modelName.isEmpty() || modelName.equals(model.getString("name")))
                    && (staid.isEmpty() || staid.equals(r.getString("staid")))) {
                rows.add(row(r.getString("retid"), stationName(r.getString("retid"), r.getString("staid")), model,
                        r.getLong("num"), r.getString("date"), "<upflag>" + Unicom.xml(r.getString("upflag")) + "</upflag>"));
            }
        }
        return Unicom.frameA(1, paged("queryStockpile", rows, Unicom.page(call.query.get("pp")), seed.getInt("pageSize")));
    }
}
