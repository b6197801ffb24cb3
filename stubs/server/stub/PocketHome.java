/*
 * Stand-in server routes (not the real backend) for the pocketbook home area: login.html on 203.0.113.44:8888, and on
 * 203.0.113.41 Staffinfos.homepageinfo (21), staffinfos.mycenter (3), Staffinfos.ternList (15: news 1, contract plans
 * 2, notices 3, paged), Staffinfos.findclientversion (23) and the plan list's top image. Seeded from
 * stubs/data/pocket-home.json; the push credentials the app posts with homepageinfo are kept per user.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PocketHome {
    private static final String API = "203.0.113.41";
    private static final String LOGIN = "203.0.113.44:8888";

    /** What homepageinfo was last sent per user: apikey, channel_id, user_id. */
    static final Map<String, JSONObject> PUSH_USERS = new ConcurrentHashMap<>();

    private PocketHome() {
    }

    static void register() {
        StubServer.route(LOGIN, "/app/client/login.html", PocketHome::login);
        StubServer.route(API, "/client/Staffinfos.homepageinfo", PocketHome::homepageInfo);
        StubServer.route(API, "/client/staffinfos.mycenter", PocketHome::myCenter);
        StubServer.route(API, "/client/Staffinfos.ternList", PocketHome::ternList);
        StubServer.route(API, "/client/Staffinfos.findclientversion", PocketHome::clientVersion);
        try {
            StubServer.route(API, seed().getJSONObject("plans").getString("listtopimg"), call -> PocketStart.png("1565c0", 96, 32));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/pocket-home.json", e);
        }
    }

    private static JSONObject seed() throws Exception {
        return new JSONObject(StubServer.data("pocket-home.json"));
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] ok(JSONObject reply) throws Exception {
        return text(reply.put("state", "200").toString());
    }

    /** "code,msg": 1 with the nickname when the employee id and password match a user, else 0 with the refusal. */
    private static byte[] login(StubServer.Call call) throws Exception {
        String name = call.param("username");
        String password = call.param("password");
        JSONArray users = seed().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("stacode").equals(name)) {
                return user.getString("password").equals(password)
                        ? text("1," + user.getString("nickname"))
                        : text("0,密码错误");
            }
        }
        return text("0,员工编号不存在");
    }

    private static JSONArray noticesOf(JSONObject seed, String stacode) throws Exception {
        JSONArray all = seed.getJSONArray("notices");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("to").equals(stacode)) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    private static int countNew(JSONArray items) throws Exception {
        int n = 0;
        for (int i = 0; i < items.length(); i++) {
            n += items.getJSONObject(i).optBoolean("isnew") ? 1 : 0;
        }
        return n;
    }

    /** Badges from the seed: unread notices (newest one as the notice bar), new news and plans, the user's others. */
    private static byte[] homepageInfo(StubServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.text());
        String stacode = body.getString("stacode");
        PUSH_USERS.put(stacode, body);
        JSONObject seed = seed();
        JSONArray notices = noticesOf(seed, stacode);
        int unread = 0;
        String title = "";
        String url = "";
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            if (notice.getInt("readstatus") == 0 && unread++ == 0) {
                title = notice.getString("title");
                url = detailUrl("notice", notice.getInt("id"));
            }
        }
        JSONObject badges = seed.getJSONObject("badges").optJSONObject(stacode);
        if (badges == null) {
            badges = new JSONObject();
        }
        JSONObject reply = new JSONObject()
                .put("msgcount", unread).put("msgtitle", title).put("detailurl", url)
                .put("newsnew", countNew(seed.getJSONArray("news")))
                .put("contractnew", countNew(seed.getJSONObject("plans").getJSONArray("items")));
        for (String key : new String[] {"pronew", "hallnew", "asknew", "questionnew"}) {
            reply.put(key, badges.optInt(key));
        }
        return ok(reply);
    }

    private static byte[] myCenter(StubServer.Call call) throws Exception {
        String stacode = new JSONObject(call.text()).getString("stacode");
        JSONArray notices = noticesOf(seed(), stacode);
        int unread = 0;
        for (int i = 0; i < notices.length(); i++) {
            unread += notices.getJSONObject(i).getInt("readstatus") == 0 ? 1 : 0;
        }
        return ok(new JSONObject().put("msgcount", unread)
                .put("answerrecordsurl", "http%3A%2F%2F" + API + "%2Fclient%2FQuestionAnswers.answerRecords%3Fstacode%3D"
                        + stacode));
    }

    private static String detailUrl(String kind, int id) {
        return "http://" + API + "/client/Staffinfos.detail?type=" + kind + "&id=" + id;
    }

    /** One page of news (1), contract plans (2, with the top image) or the user's notices (3). */
    private static byte[] ternList(StubServer.Call call) throws Exception {
        JSONObject body = new JSONObject(call.text());
        int listType = body.getInt("listtype");
        int page = Math.max(1, body.getInt("currentpage"));
        JSONObject seed = seed();
        JSONObject reply = new JSONObject();
        JSONArray items;
        String kind;
        if (listType == 1) {
            items = seed.getJSONArray("news");
            kind = "news";
        } else if (listType == 2) {
            items = seed.getJSONObject("plans").getJSONArray("items");
            reply.put("listtopimg", seed.getJSONObject("plans").getString("listtopimg"));
            kind = "contract";
        } else if (listType == 3) {
            items = noticesOf(seed, body.optString("stacode"));
            kind = "notice";
        } else {
            return text(new JSONObject().put("state", "201").put("msg", "未知的列表类型").toString());
        }
        int size = seed.getInt("pagesize");
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.length(), page * size); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            item.remove("to");
            item.remove("isnew");
            data.put(item.put("detailurl", detailUrl(kind, item.getInt("id"))));
        }
        return ok(reply.put("pagenumber", Math.max(1, (items.length() + size - 1) / size)).put("data", data));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** versiontype 1: up to date; 2: a newer version may be installed; 3: below the minimum, the update is required. */
    private static byte[] clientVersion(StubServer.Call call) throws Exception {
        String cv = new JSONObject(call.text()).getString("cv");
        JSONObject version = seed().getJSONObject("version");
        String latest = version.getString("latest");
        JSONObject reply = new JSONObject().put("url", version.getString("url"));
        if (compare(cv, latest) >= 0) {
            reply.put("versiontype", 1).put("msg", "当前已是最新版本 V" + cv);
        } else if (compare(cv, version.getString("minimum")) >= 0) {
            reply.put("versiontype", 2).put("msg", "发现新版本 V" + latest + "，是否更新？");
        } else {
            reply.put("versiontype", 3).put("msg", "V" + cv + " 已停用，请更新到 V" + latest);
        }
        return ok(reply);
    }
}
