/*
 * Stand-in server routes (not the real backend) for the pocketbook sales classroom, its collection (collectiontype 2),
 * Q&A and find answer: client/Staffinfos.saleHallList, client/staffinfos.myCollection, client/Staffinfos.dealCollection,
 * client/QuestionAnswers.qaList, qaSubmit and seekAnswerList. Seeded from stubs/data/classroom.json; collections and
 * submitted questions are kept in memory per staff code.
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

final class PocketClassroom {
    static final String HOST = "203.0.113.41";

    private static JSONObject seed;
    /** Collected article ids per staff code. */
    private static final Map<String, Set<Integer>> COLLECTED = new ConcurrentHashMap<>();
    /** Questions asked per staff code (seeded ones first, then those the app submitted). */
    private static final Map<String, List<JSONObject>> ASKED = new ConcurrentHashMap<>();

    private PocketClassroom() {
    }

    static void register() throws IOException {
        try {
            load();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void load() throws IOException, JSONException {
        seed = new JSONObject(StubServer.data("classroom.json"));
        JSONArray mine = seed.getJSONArray("myquestions");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject q = mine.getJSONObject(i);
            asked(q.getString("stacode")).add(question(10000 + i, q.getString("question"), q.optString("reply", "")));
        }
        StubServer.route(HOST, "/client/Staffinfos.saleHallList", PocketClassroom::saleHallList);
        StubServer.route(HOST, "/client/QuestionAnswers.qaList", PocketClassroom::qaList);
        StubServer.route(HOST, "/client/QuestionAnswers.qaSubmit", PocketClassroom::qaSubmit);
        StubServer.route(HOST, "/client/QuestionAnswers.seekAnswerList", PocketClassroom::seekAnswerList);
        byte[] topImage = StubServer.readAll(StubServer.class.getResourceAsStream("/classroom_top.png"));
        StubServer.route(HOST, seed.getString("topimg"), call -> topImage);
        // collections are shared with the products area (collectiontype 1): answer type 2 here, hand the rest on
        share("/client/staffinfos.myCollection", PocketClassroom::myCollection);
        share("/client/Staffinfos.dealCollection", PocketClassroom::dealCollection);
    }

    private static void share(String path, StubServer.Route classroom) {
        StubServer.Route other = StubServer.routeOf(HOST, path);
        StubServer.route(HOST, path, call -> other == null || body(call).optInt("collectiontype") == 2
                ? classroom.answer(call) : other.answer(call));
    }

    /** listtype 1: the classes (with the header image); listtype 2: the articles of class typeid. */
    static byte[] saleHallList(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String stacode = in.optString("stacode");
        List<JSONObject> rows = new ArrayList<>();
        if (in.optInt("listtype") == 1) {
            JSONArray classes = seed.getJSONArray("classes");
            for (int i = 0; i < classes.length(); i++) {
                JSONObject c = classes.getJSONObject(i);
                rows.add(new JSONObject().put("id", c.getInt("id")).put("title", c.getString("title")).put("collectstate", 0));
            }
        } else {
            for (JSONObject a : articlesOf(in.optInt("typeid"))) {
                rows.add(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
                        .put("detailurl", articleUrl(a.getInt("id")))
                        .put("collectstate", collected(stacode).contains(a.getInt("id")) ? 1 : 0));
            }
        }
        JSONObject out = page(rows, in.optInt("currentpage", 1));
        if (in.optInt("listtype") == 1) {
            out.put("listtopimg", seed.getString("topimg"));
        }
        return bytes(out);
    }

    /** collectiontype 2: the articles this staff code collected, as favourite rows. */
    static byte[] myCollection(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<JSONObject> rows = new ArrayList<>();
        for (int id : collected(in.optString("stacode"))) {
            JSONObject a = article(id);
            rows.add(new JSONObject().put("id", id).put("name", a.getString("title")).put("keywords", "")
                    .put("imgurl", "").put("detailurl", articleUrl(id)).put("proid", 0).put("collectstate", 1));
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    /** opt 1 collects the article objectid, opt 2 removes it. */
    static byte[] dealCollection(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String stacode = in.optString("stacode");
        int id = in.optInt("objectid");
        if (stacode.isEmpty()) {
            return failure("请先登录");
        }
        if (article(id) == null) {
            return failure("没有这篇文章");
        }
        Set<Integer> set = collected(stacode);
        if (in.optInt("opt") == 2) {
            return set.remove(id) ? success("删除成功") : failure("未收藏");
        }
        return set.add(id) ? success("收藏成功") : failure("已收藏");
    }

    /** listtype 1: the common questions; listtype 2: the questions this staff code asked. */
    static byte[] qaList(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        List<JSONObject> rows = new ArrayList<>();
        if (in.optInt("listtype") == 1) {
            JSONArray common = seed.getJSONArray("questions");
            for (int i = 0; i < common.length(); i++) {
                JSONObject q = common.getJSONObject(i);
                rows.add(question(q.getInt("id"), q.getString("question"), q.optString("reply", "")));
            }
        } else {
            rows.addAll(asked(in.optString("stacode")));
        }
        return bytes(page(rows, in.optInt("currentpage", 1)));
    }

    /** Stores the question under the staff code; it shows in my questions, not yet replied. */
    static byte[] qaSubmit(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String stacode = in.optString("stacode");
        String title = in.optString("title").trim();
        if (stacode.isEmpty()) {
            return failure("请先登录");
        }
        if (title.isEmpty()) {
            return failure("请输入问题内容");
        }
        List<JSONObject> list = asked(stacode);
        synchronized (list) {
            list.add(question(20000 + list.size(), title, ""));
        }
        return success("提问成功");
    }

    /** The encoded address of this staff code's answer page. */
    static byte[] seekAnswerList(StubServer.Call call) throws Exception {
        JSONObject in = body(call);
        String stacode = in.optString("stacode");
        if (stacode.isEmpty()) {
            return failure("请先登录");
        }
        String url = "http://" + HOST + "/client/answer/index.html?stacode=" + stacode
                + "&currentpage=" + in.optInt("currentpage", 1);
        return bytes(new JSONObject().put("state", "200").put("url", encode(url)));
    }

    private static JSONObject question(int id, String text, String reply) throws JSONException {
        return new JSONObject().put("id", id).put("question", text)
                .put("detailurl", encode("http://" + HOST + "/client/question/" + id + ".html"))
                .put("isreplied", reply.isEmpty() ? 0 : 1);
    }

    private static List<JSONObject> articlesOf(int classId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = seed.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("classid") == classId) {
                list.add(all.getJSONObject(i));
            }
        }
        return list;
    }

    private static JSONObject article(int id) throws Exception {
        JSONArray all = seed.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static String articleUrl(int id) {
        return encode("http://" + HOST + "/client/article/" + id + ".html");
    }

    private static Set<Integer> collected(String stacode) {
        return COLLECTED.computeIfAbsent(stacode, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static List<JSONObject> asked(String stacode) {
        return ASKED.computeIfAbsent(stacode, k -> Collections.synchronizedList(new ArrayList<>()));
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

    private static JSONObject body(StubServer.Call call) throws Exception {
        String text = call.text().trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static byte[] success(String msg) throws Exception {
        return bytes(new JSONObject().put("state", 200).put("msg", msg));
    }

    private static byte[] failure(String msg) throws Exception {
        return bytes(new JSONObject().put("state", 201).put("msg", msg));
    }

    private static String encode(String url) {
        return URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    private static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
