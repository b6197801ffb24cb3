/*
 * Stand-in server routes (not the real backend) for the field-sales task achievement, sales support and customer
 * voice on 203.0.113.10:8888/vsensRetail/client: queryTask.html (26), submitProductLack.html (29),
 * submitComProduct.html (30), publishProblem.html (31), queryVoice.html (28) and publishVoice.html (32). Seeded
 * from stubs/data/unicom-support.json (monthly targets per store, station and model; earlier voice entries) and
 * the lists of unicom.json; a task's done count is the sales that station reported (UnicomSales.SALES), and what
 * the app submits is kept.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnicomSupport {
    static final int PAGE_SIZE = 5;
    /** What the sales support tabs submitted, oldest first: kind (29, 30 or 31) and the fields sent. */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<>();
    /** Customer voice entries, oldest first: retid, sta, date, content, remark. */
    public static final List<JSONObject> VOICES = new CopyOnWriteArrayList<>();

    private static JSONObject seed;

    private UnicomSupport() {
    }

    static synchronized void register() {
        Unicom.route("queryTask.html", UnicomSupport::queryTask);
        Unicom.route("submitProductLack.html", UnicomSupport::productLack);
        Unicom.route("submitComProduct.html", UnicomSupport::comProduct);
        Unicom.route("publishProblem.html", UnicomSupport::problem);
        Unicom.route("queryVoice.html", UnicomSupport::queryVoice);
        Unicom.route("publishVoice.html", UnicomSupport::publishVoice);
        reset();
    }

    /** Back to the seed: no reports, the seed voice entries. */
    public static synchronized void reset() {
        try {
            seed = new JSONObject(StubServer.data("unicom-support.json"));
            REPORTS.clear();
            VOICES.clear();
            JSONArray voices = seed.getJSONArray("voices");
            for (int i = 0; i < voices.length(); i++) {
                VOICES.add(voices.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A month's targets of one station with what it sold of each model (frame A, tasks). */
    static byte[] queryTask(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameA(0, "请先登录！");
        }
        String retid = call.param("retid");
        JSONObject store = Unicom.STORES.get(String.valueOf(retid));
        if (store == null || !contains(user.getJSONArray("stores"), retid)) {
            return Unicom.frameA(0, "零售店不存在");
        }
        String taskDate = String.valueOf(call.param("taskDate"));
        if (!taskDate.matches("\\d{6,8}")) {
            return Unicom.frameA(0, "任务日期有误");
        }
        String month = taskDate.substring(0, 6);
        String staid = call.param("queryUid");
        String staff = null;
        JSONArray stations = store.getJSONArray("stations");
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("id").equals(staid)) {
                staff = stations.getJSONObject(i).getString("name");
            }
        }
        if (staff == null) {
            return Unicom.frameA(0, "营业员不存在");
        }
        StringBuilder rows = new StringBuilder();
        int count = 0;
        JSONArray tasks = seed.getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (!task.getString("retid").equals(retid) || !task.getString("staid").equals(staid)
                    || !task.getString("month").equals(month)) {
                continue;
            }
            int done = 0;
            for (JSONObject sale : UnicomSales.SALES) {
                if (retid.equals(sale.optString("retid")) && task.getString("mid").equals(sale.optString("mid"))
                        && staff.equals(sale.optString("staff")) && sale.optString("day").startsWith(month)) {
                    done++;
                }
            }
            int assign = task.getInt("assign");
            rows.append("<task><modelName>").append(Unicom.xml(name("models", task.getString("mid"))))
                    .append("</modelName><month>").append(month).append("</month><assign>").append(assign)
                    .append("</assign><sucssNum>").append(done).append("</sucssNum><sucssRate>")
                    .append(assign == 0 ? 0 : done * 100 / assign).append("%</sucssRate></task>");
            count++;
        }
        return Unicom.frameA(1, "<tasks totalNum=\"" + count + "\" pageNum=\"1\" prePage=\"1\" totalPageNum=\"1\">"
                + rows + "</tasks>");
    }

    /** Stock and demand of one of our models at a store (frame D). */
    static byte[] productLack(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        String refused = store(user, call.param("retid"));
        if (refused == null && !matches("models", call.param("modelid"), "bid", call.param("brandid"))) {
            refused = "品牌与型号不符";
        }
        if (refused == null && (!number(call.param("stonum")) || !number(call.param("demands")))) {
            refused = "库存和需求须为数字";
        }
        return report(29, call, refused, "stonum", "demands");
    }

    /** A competing product's sale at a store (frame D): the commission and policy come as the posted texts. */
    static byte[] comProduct(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        String refused = store(user, call.param("retid"));
        if (refused == null && !matches("comModels", call.param("modelid"), "cbid", call.param("brandid"))) {
            refused = "品牌与型号不符";
        }
        return report(30, call, refused, "price", "finalPrice", "stonum", "sales");
    }

    /** A problem report (frame D): the note and the description come as the posted texts. */
    static byte[] problem(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        String refused = store(user, call.param("retid"));
        if (refused == null && name("problemTypes", call.param("typeid")) == null) {
            refused = "问题类型不存在";
        }
        List<String> texts = Unicom.utfs(call.body);
        if (refused == null && (texts.size() < 2 || texts.get(1).trim().isEmpty())) {
            refused = "问题描述不能为空";
        }
        return report(31, call, refused, "typeid");
    }

    /** The voice entries of the user's stores, newest first, a page at a time (frame B, voiceList). */
    static byte[] queryVoice(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        if (user == null) {
            return Unicom.frameB(0, "请先登录！");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject voice : VOICES) {
            if (contains(user.getJSONArray("stores"), voice.getString("retid"))) {
                mine.add(0, voice);
            }
        }
        int pages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.min(pages, Unicom.page(call.param("pp")));
        List<JSONObject> shown = mine.subList((page - 1) * PAGE_SIZE, Math.min(page * PAGE_SIZE, mine.size()));
        StringBuilder x = new StringBuilder("<voiceList totalNum=\"").append(mine.size()).append("\" pageNum=\"")
                .append(shown.size()).append("\" prePage=\"").append(page).append("\" totalPageNum=\"").append(pages)
                .append("\">");
        for (JSONObject voice : shown) {
            x.append("<voice><ret>").append(Unicom.xml(Unicom.STORES.get(voice.getString("retid")).getString("name")))
                    .append("</ret><sta>").append(Unicom.xml(voice.getString("sta"))).append("</sta><content>")
                    .append(Unicom.xml(voice.getString("content"))).append("</content><date>")
                    .append(voice.getString("date")).append("</date></voice>");
        }
        return Unicom.frameB(1, x.append("</voiceList>").toString());
    }

    /** A new voice entry for a store (frame D): the remark, then the content, come as the posted texts. */
    static byte[] publishVoice(StubServer.Call call) throws Exception {
        JSONObject user = Unicom.user(call);
        String refused = store(user, call.param("retid"));
        List<String> texts = Unicom.utfs(call.body);
        if (refused == null && (texts.size() < 2 || texts.get(1).trim().isEmpty())) {
            refused = "反馈内容不能为空";
        }
        if (refused != null) {
            return Unicom.frameD(0, refused);
        }
        JSONObject voice = new JSONObject();
        voice.put("retid", call.param("retid"));
        voice.put("sta", user.getString("name"));
        voice.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        voice.put("content", texts.get(1).trim());
        voice.put("remark", texts.get(0).trim());
        VOICES.add(voice);
        return Unicom.frameD(1, "提交成功！");
    }

    /** Keeps a sales support report unless refused; answers frame D. */
    private static byte[] report(int kind, StubServer.Call call, String refused, String... fields) throws Exception {
        if (refused != null) {
            return Unicom.frameD(0, refused);
        }
        JSONObject report = new JSONObject();
        report.put("kind", kind);
        report.put("retid", call.param("retid"));
        report.put("brandid", call.param("brandid"));
        report.put("modelid", call.param("modelid"));
        for (String field : fields) {
            report.put(field, call.param(field));
        }
        report.put("texts", new JSONArray(Unicom.utfs(call.body)));
        REPORTS.add(report);
        return Unicom.frameD(1, "提交成功！");
    }

    /** Why a report for the store is refused, or null when the user may report for it. */
    private static String store(JSONObject user, String retid) throws JSONException {
        if (user == null) {
            return "请先登录！";
        }
        return retid != null && contains(user.getJSONArray("stores"), retid) ? null : "零售店不存在";
    }

    private static boolean matches(String kind, String id, String parentKey, String parentId) throws JSONException {
        JSONArray list = Unicom.seed().getJSONArray(kind);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i).getString(parentKey).equals(parentId);
            }
        }
        return false;
    }

    private static String name(String kind, String id) throws JSONException {
        JSONArray list = Unicom.seed().getJSONArray(kind);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    private static boolean number(String value) {
        return value != null && value.trim().matches("\\d+");
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
