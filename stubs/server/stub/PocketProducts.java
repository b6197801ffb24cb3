/*
 * Stand-in server routes (not the real backend) for the pocketbook products: the library's categories, brands,
 * screen sizes and network types, the filtered product list, the product page with its parameters, contract plans
 * and images, the compare list and compare table, the product collection (collectiontype 1) and search. Seeded from
 * stubs/data/products.json; counts, lists and pages are computed from it, and the compare lists and collections are
 * kept per staff code and device as the app sends them.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PocketProducts {
    static final String HOST = "203.0.113.41";
    private static JSONObject seed;
    /** Compare lists by staff code and device, in the order the products were added. */
    public static final Map<String, List<Integer>> COMPARED = new ConcurrentHashMap<>();
    /** Collected products by staff code. */
    public static final Map<String, Set<Integer>> COLLECTED = new ConcurrentHashMap<>();

    private PocketProducts() {
    }

    /** Forgets every compare list and collection. */
    public static void reset() {
        COMPARED.clear();
        COLLECTED.clear();
    }

    static void register() throws IOException {
        try {
            seed = new JSONObject(StubServer.data("products.json"));
            StubServer.route(HOST, "/client/products.getProductType", PocketProducts::types);
            StubServer.route(HOST, "/client/products.getProductBrand", PocketProducts::brands);
            StubServer.route(HOST, "/client/products/getProductScreen", PocketProducts::screens);
            StubServer.route(HOST, "/client/products/getProductNetType", PocketProducts::networks);
            StubServer.route(HOST, "/client/products.getProductList", PocketProducts::productList);
            StubServer.route(HOST, "/client/products.getProductInfo", PocketProducts::productInfo);
            StubServer.route(HOST, "/client/products.addCompare", PocketProducts::addCompare);
            StubServer.route(HOST, "/client/products.getProductCompare", PocketProducts::compareList);
            StubServer.route(HOST, "/client/products.compareOption", PocketProducts::compareOption);
            StubServer.route(HOST, "/client/products.productCompare", PocketProducts::productCompare);
            StubServer.route(HOST, "/client/compare.html", PocketProducts::comparePage);
            StubServer.route(HOST, "/client/Staffinfos.seachList", PocketProducts::search);
            // the classroom area answers collectiontype 2 of these and hands the rest on to these
            StubServer.route(HOST, "/client/staffinfos.myCollection", PocketProducts::myCollection);
            StubServer.route(HOST, "/client/Staffinfos.dealCollection", PocketProducts::dealCollection);
            for (JSONObject group : list(seed.getJSONArray("categories"))) {
                String color = group.getString("color");
                StubServer.route(HOST, "/upload/category/" + group.getInt("id") + ".png",
                        call -> PocketStart.png(color, 48, 48));
            }
            for (JSONObject brand : list(seed.getJSONArray("brands"))) {
                String color = brand.getString("color");
                StubServer.route(HOST, "/upload/brand/" + brand.getInt("id") + ".png",
                        call -> PocketStart.png(color, 48, 48));
            }
            for (JSONObject product : list(seed.getJSONArray("products"))) {
                int id = product.getInt("id");
                String color = product.getString("color");
                StubServer.route(HOST, "/upload/product/" + id + ".png", call -> PocketStart.png(color, 48, 64));
                for (int i = 1; i <= product.getInt("images"); i++) {
                    StubServer.route(HOST, "/upload/product/" + id + "_" + i + ".png",
                            call -> PocketStart.png(color, 120, 160));
                }
                StubServer.route(HOST, "/client/product/" + id + ".html", call -> html(detailPage(product)));
                StubServer.route(HOST, "/client/product/" + id + "_params.html", call -> html(paramsPage(product)));
                StubServer.route(HOST, "/client/product/" + id + "_contract.html", call -> html(contractPage(product)));
            }
        } catch (JSONException e) {
            throw new IOException("stubs/data/products.json", e);
        }
    }

    /** code 5: the categories with their product counts. */
    static byte[] types(StubServer.Call call) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject group : list(seed.getJSONArray("categories"))) {
            data.put(new JSONObject().put("id", group.getInt("id")).put("name", group.getString("name"))
                    .put("icon", "/upload/category/" + group.getInt("id") + ".png")
                    .put("count", count("category", group.getInt("id"))));
        }
        return bytes(new JSONObject().put("state", "200").put("data", data));
    }

    /** code 6: the brands with their product counts. */
    static byte[] brands(StubServer.Call call) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject brand : list(seed.getJSONArray("brands"))) {
            data.put(new JSONObject().put("brandid", brand.getInt("id")).put("brandname", brand.getString("name"))
                    .put("icon", "/upload/brand/" + brand.getInt("id") + ".png")
                    .put("count", count("brand", brand.getInt("id"))));
        }
        return bytes(new JSONObject().put("state", "200").put("data", data));
    }

    /** code 20: the size ranges (code = place in the list, 1..n; "全部" is 0) with their product counts. */
    static byte[] screens(StubServer.Call call) throws Exception {
        JSONArray sizes = seed.getJSONArray("sizes");
        JSONArray data = new JSONArray();
        for (int i = 0; i < sizes.length(); i++) {
            String size = sizes.getString(i);
            data.put(new JSONObject().put("size", size).put("count", count("size", size.equals("全部") ? 0 : i + 1)));
        }
        return bytes(new JSONObject().put("state", "200").put("data", data));
    }

    /** code 21: the network types with their product counts ("0" is all). */
    static byte[] networks(StubServer.Call call) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject net : list(seed.getJSONArray("networks"))) {
            data.put(new JSONObject().put("id", net.getString("id")).put("nettype", net.getString("name"))
                    .put("count", count("network", Integer.parseInt(net.getString("id")))));
        }
        return bytes(new JSONObject().put("state", "200").put("data", data));
    }

    /** code 7: one page of the products matching every filter the app sent (0 = any). */
    static byte[] productList(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : list(seed.getJSONArray("products"))) {
            if (matches(product, "category", in.optInt("categoryid")) && matches(product, "brand", in.optInt("brandid"))
                    && matches(product, "size", Integer.parseInt(in.optString("screensize", "0")))
                    && matches(product, "network", Integer.parseInt(in.optString("nettype", "0")))) {
                rows.add(row(product));
            }
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    /** code 8: the product page's figures for this staff code and device. */
    static byte[] productInfo(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        JSONObject product = product(in.optInt("proid"));
        if (product == null) {
            return failure("没有该产品");
        }
        int id = product.getInt("id");
        int collectors = 0;
        for (Set<Integer> collected : COLLECTED.values()) {
            collectors += collected.contains(id) ? 1 : 0;
        }
        List<Integer> compared = compared(in);
        boolean loggedIn = in.optInt("isLogin") == 1;
        return bytes(new JSONObject().put("state", "200")
                .put("brandid", product.getInt("brand")).put("brandname", name("brands", product.getInt("brand")))
                .put("collectcount", collectors)
                .put("collectstate", loggedIn && collected(in.optString("stacode")).contains(id) ? 1 : 0)
                .put("comparecount", compared.size()).put("comparestate", compared.contains(id) ? 1 : 0)
                .put("detailurl", encode(url("/client/product/" + id + ".html")))
                .put("paramsurl", encode(url("/client/product/" + id + "_params.html")))
                .put("contractstate", product.getBoolean("contract") ? "200" : "201")
                .put("contracturl", encode(url("/client/product/" + id + "_contract.html"))));
    }

    /** code 10: adds the product to this device's compare list; answers the list's size. */
    static byte[] addCompare(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        int id = in.optInt("proid");
        if (product(id) == null) {
            return failure("没有该产品");
        }
        List<Integer> compared = compared(in);
        synchronized (compared) {
            compared.remove(Integer.valueOf(id));
            compared.add(id);
            return bytes(new JSONObject().put("state", "200").put("msg", "添加成功").put("comparecount", compared.size()));
        }
    }

    /** code 9: one page of the compare list, newest first; the product added last comes ticked (isadd 1). */
    static byte[] compareList(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<Integer> compared = compared(in);
        List<JSONObject> rows = new ArrayList<>();
        synchronized (compared) {
            for (int i = compared.size() - 1; i >= 0; i--) {
                rows.add(row(product(compared.get(i))).put("isadd", i == compared.size() - 1 ? 1 : 0));
            }
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    /** code 12: takes one product (proid) or, with proid 0, every product off the compare list. */
    static byte[] compareOption(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<Integer> compared = compared(in);
        long id = in.optLong("proid");
        synchronized (compared) {
            if (id == 0) {
                compared.clear();
            } else if (!compared.remove(Integer.valueOf((int) id))) {
                return failure("对比库中没有该产品");
            }
        }
        return bytes(new JSONObject().put("state", "200").put("msg", "删除成功"));
    }

    /** code 11: the compare table's address for the two or three products sent (0 = none). */
    static byte[] productCompare(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<String> ids = new ArrayList<>();
        for (String key : new String[] {"proid1", "proid2", "proid3"}) {
            if (in.optInt(key) != 0) {
                if (product(in.optInt(key)) == null) {
                    return failure("没有该产品");
                }
                ids.add(String.valueOf(in.optInt(key)));
            }
        }
        if (ids.size() < 2) {
            return failure("每次只能对比两款或者三款机型");
        }
        return bytes(new JSONObject().put("state", "200")
                .put("detailurl", encode(url("/client/compare.html?ids=" + String.join(",", ids)))));
    }

    /** The compare table: one column a product, one row a parameter. */
    static byte[] comparePage(StubServer.Call call) throws Exception {
        List<JSONObject> products = new ArrayList<>();
        for (String id : call.query.getOrDefault("ids", "").split(",")) {
            if (!id.isEmpty() && product(Integer.parseInt(id)) != null) {
                products.add(product(Integer.parseInt(id)));
            }
        }
        StringBuilder table = new StringBuilder("<table border=\"1\">");
        for (String[] parameter : new String[][] {{"机型", "name"}, {"品牌", "brand"}, {"屏幕", "size"},
                {"网络", "network"}, {"价格", "price"}, {"卖点", "keywords"}}) {
            table.append("<tr><th>").append(parameter[0]).append("</th>");
            for (JSONObject product : products) {
                table.append("<td>").append(value(product, parameter[1])).append("</td>");
            }
            table.append("</tr>");
        }
        return html(page("产品对比", table.append("</table>").toString()));
    }

    /** code 13, collectiontype 1: the products this staff code collected, as favourite rows. */
    static byte[] myCollection(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<JSONObject> rows = new ArrayList<>();
        for (Integer id : new ArrayList<>(collected(in.optString("stacode")))) {
            JSONObject product = product(id);
            rows.add(new JSONObject().put("id", id).put("proid", id).put("name", product.getString("name"))
                    .put("keywords", product.getString("keywords")).put("imgurl", "/upload/product/" + id + ".png")
                    .put("detailurl", encode(url("/client/product/" + id + ".html"))).put("collectstate", 1));
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    /** code 14, collectiontype 1: opt 1 collects product objectid, opt 2 takes it out again. */
    static byte[] dealCollection(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String stacode = in.optString("stacode");
        int id = in.optInt("objectid");
        if (stacode.isEmpty()) {
            return failure("请先登录");
        }
        if (product(id) == null) {
            return failure("没有该产品");
        }
        Set<Integer> collected = collected(stacode);
        if (in.optInt("opt") == 1) {
            collected.add(id);
            return bytes(new JSONObject().put("state", "200").put("msg", "收藏成功"));
        }
        if (!collected.remove(id)) {
            return failure("没有收藏该产品");
        }
        return bytes(new JSONObject().put("state", "200").put("msg", "删除成功"));
    }

    /**
     * code 17: one page of what holds the keyword: listtype 1 the products (name or selling points), 2 the
     * classroom's articles, 3 its common questions (both from stubs/data/classroom.json).
     */
    static byte[] search(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String keyword = in.optString("keyword").trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        if (in.optInt("listtype") == 1 && !keyword.isEmpty()) {
            Set<Integer> collected = collected(in.optString("stacode"));
            for (JSONObject product : list(seed.getJSONArray("products"))) {
                String text = (product.getString("name") + " " + product.getString("keywords")).toLowerCase();
                if (text.contains(keyword)) {
                    int id = product.getInt("id");
                    rows.add(new JSONObject().put("id", id).put("name", product.getString("name"))
                            .put("keywords", product.getString("keywords")).put("imgurl", "/upload/product/" + id + ".png")
                            .put("detailurl", encode(url("/client/product/" + id + ".html")))
                            .put("collectstate", collected.contains(id) ? 1 : 0).put("listtype", 1));
                }
            }
        } else if (!keyword.isEmpty()) {
            boolean articles = in.optInt("listtype") == 2;
            JSONObject classroom = new JSONObject(StubServer.data("classroom.json"));
            for (JSONObject item : list(classroom.getJSONArray(articles ? "articles" : "questions"))) {
                String title = item.getString(articles ? "title" : "question");
                if (title.toLowerCase().contains(keyword)) {
                    int id = item.getInt("id");
                    rows.add(new JSONObject().put("id", id).put("name", title).put("keywords", "")
                            .put("imgurl", "").put("collectstate", 0).put("listtype", articles ? 2 : 3)
                            .put("detailurl", articles ? PocketClassroom.articleUrl(id)
                                    : encode(url("/client/question/" + id + ".html"))));
                }
            }
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    private static String detailPage(JSONObject product) throws Exception {
        int id = product.getInt("id");
        StringBuilder urls = new StringBuilder();
        StringBuilder images = new StringBuilder();
        for (int i = 1; i <= product.getInt("images"); i++) {
            urls.append(i > 1 ? "," : "").append("'/upload/product/").append(id).append('_').append(i).append(".png'");
        }
        for (int i = 1; i <= product.getInt("images"); i++) {
            images.append("<img src=\"/upload/product/").append(id).append('_').append(i)
                    .append(".png\" onclick=\"popupwindow.showPopupWindow(").append(i - 1).append(", [")
                    .append(urls).append("])\"/>");
        }
        return page(product.getString("name"), "<p>" + product.getString("keywords") + "</p><p>￥"
                + product.getInt("price") + "</p>" + images);
    }

    private static String paramsPage(JSONObject product) throws Exception {
        StringBuilder rows = new StringBuilder("<table>");
        for (String[] parameter : new String[][] {{"品牌", "brand"}, {"分类", "category"}, {"屏幕", "size"},
                {"网络", "network"}, {"价格", "price"}}) {
            rows.append("<tr><th>").append(parameter[0]).append("</th><td>").append(value(product, parameter[1]))
                    .append("</td></tr>");
        }
        return page(product.getString("name") + " 详细参数", rows.append("</table>").toString());
    }

    private static String contractPage(JSONObject product) throws Exception {
        int price = product.getInt("price");
        StringBuilder rows = new StringBuilder("<table><tr><th>月租</th><th>合约期</th><th>购机款</th></tr>");
        for (int fee : new int[] {96, 136, 186}) {
            rows.append("<tr><td>").append(fee).append("元</td><td>24个月</td><td>")
                    .append(Math.max(0, price - fee * 6)).append("元</td></tr>");
        }
        return page(product.getString("name") + " 合约计划", rows.append("</table>").toString());
    }

    private static Object value(JSONObject product, String key) throws Exception {
        switch (key) {
        case "brand":
            return name("brands", product.getInt("brand"));
        case "category":
            return name("categories", product.getInt("category"));
        case "size":
            return seed.getJSONArray("sizes").getString(product.getInt("size") - 1) + "寸";
        case "network":
            return seed.getJSONArray("networks").getJSONObject(product.getInt("network") - 1).getString("name");
        case "price":
            return "￥" + product.getInt("price");
        default:
            return product.get(key);
        }
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static int count(String key, int value) throws Exception {
        int count = 0;
        for (JSONObject product : list(seed.getJSONArray("products"))) {
            count += matches(product, key, value) ? 1 : 0;
        }
        return count;
    }

    private static boolean matches(JSONObject product, String key, int value) throws Exception {
        return value == 0 || product.getInt(key) == value;
    }

    private static JSONObject row(JSONObject product) throws Exception {
        int id = product.getInt("id");
        return new JSONObject().put("proid", id).put("name", product.getString("name"))
                .put("keywords", product.getString("keywords")).put("icon", "/upload/product/" + id + ".png");
    }

    static JSONObject product(int id) throws Exception {
        for (JSONObject product : list(seed.getJSONArray("products"))) {
            if (product.getInt("id") == id) {
                return product;
            }
        }
        return null;
    }

    private static String name(String group, int id) throws Exception {
        for (JSONObject item : list(seed.getJSONArray(group))) {
            if (item.getInt("id") == id) {
                return item.getString("name");
            }
        }
        return "";
    }

    private static List<Integer> compared(JSONObject in) {
        return COMPARED.computeIfAbsent(in.optString("stacode") + "|" + in.optString("devicenumber"),
                k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Set<Integer> collected(String stacode) {
        return COLLECTED.computeIfAbsent(stacode, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** One page of rows with the page count, as the app's list screens read it. */
    private static JSONObject page(List<JSONObject> rows, int page) throws Exception {
        int size = seed.getInt("pagesize");
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            data.put(rows.get(i));
        }
        return new JSONObject().put("state", "200").put("pagenumber", (rows.size() + size - 1) / size).put("data", data);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject body(StubServer.Call call) throws Exception {
        String text = call.text().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static String url(String path) {
        return "http://" + HOST + path;
    }

    private static String encode(String url) {
        return URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    private static byte[] failure(String msg) throws Exception {
        return bytes(new JSONObject().put("state", "201").put("msg", msg));
    }

    private static byte[] html(String page) {
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
