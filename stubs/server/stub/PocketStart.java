/*
 * Stand-in server routes (not the real backend) for the pocketbook start: client/Staffinfos.startImg on
 * 203.0.113.41 and the start and banner images it names. Seeded from stubs/data/pocket-start.json: the reply holds
 * the banners whose online..offline window covers today, in their sort order, the start image whose window covers
 * now (the current one), the next window to come, and the default image. Images are PNGs of each item's colour.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PocketStart {
    private static final String API = "203.0.113.41";
    /** Start images are tall, banners twice as wide as high (MainActivity shows them at width/2). */
    private static final int START_WIDTH = 48;
    private static final int START_HEIGHT = 80;
    private static final int BANNER_WIDTH = 96;
    private static final int BANNER_HEIGHT = 48;

    /** Requests to startImg so far (the query the app sent), newest last. */
    static final List<String> START_REQUESTS = new ArrayList<>();

    private PocketStart() {
    }

    static void register() {
        StubServer.route(API, "/client/Staffinfos.startImg", PocketStart::startImg);
        try {
            JSONObject seed = seed();
            JSONArray images = seed.getJSONArray("startimages");
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                String color = image.getString("color");
                StubServer.route(API, image.getString("path"), call -> png(color, START_WIDTH, START_HEIGHT));
            }
            JSONArray banners = seed.getJSONArray("banners");
            for (int i = 0; i < banners.length(); i++) {
                JSONObject banner = banners.getJSONObject(i);
                String color = banner.getString("color");
                StubServer.route(API, bannerPath(banner), call -> png(color, BANNER_WIDTH, BANNER_HEIGHT));
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/pocket-start.json", e);
        }
    }

    private static JSONObject seed() throws Exception {
        return new JSONObject(StubServer.data("pocket-start.json"));
    }

    private static String bannerPath(JSONObject banner) throws Exception {
        return "/upload/banner/" + banner.getInt("id") + ".png";
    }

    /** The startImg reply for the moment of the call. */
    private static byte[] startImg(StubServer.Call call) throws Exception {
        synchronized (START_REQUESTS) {
            START_REQUESTS.add(call.query.toString());
        }
        JSONObject seed = seed();
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject reply = new JSONObject().put("state", "200").put("msg", "").put("aboutus", seed.getString("aboutus"));

        JSONArray images = seed.getJSONArray("startimages");
        JSONObject next = null;
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            if (image.getString("slot").equals("default")) {
                reply.put("defaultstartimg", image.getString("path"));
                continue;
            }
            Date start = time.parse(image.getString("start"));
            Date end = time.parse(image.getString("end"));
            if (start.before(now) && end.after(now)) {
                reply.put("curstartimg", image.getString("path"))
                        .put("curimgstartdate", image.getString("start"))
                        .put("curimgenddate", image.getString("end"));
            } else if (start.after(now) && (next == null || start.before(time.parse(next.getString("start"))))) {
                next = image;
            }
        }
        if (next != null) {
            reply.put("nextstartimg", next.getString("path"))
                    .put("nextimgstartdate", next.getString("start"))
                    .put("nextimgenddate", next.getString("end"));
        }

        List<JSONObject> shown = new ArrayList<>();
        JSONArray banners = seed.getJSONArray("banners");
        for (int i = 0; i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            if (banner.getString("online").compareTo(today) <= 0 && banner.getString("offline").compareTo(today) >= 0) {
                shown.add(banner);
            }
        }
        shown.sort(Comparator.comparingInt(banner -> banner.optInt("sort")));
        JSONArray data = new JSONArray();
        for (JSONObject banner : shown) {
            data.put(new JSONObject().put("imgurl", bannerPath(banner))
                    .put("redirect", banner.getString("redirect"))
                    .put("content", banner.getString("content")));
        }
        reply.put("data", data);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG of one colour (RRGGBB). */
    static byte[] png(String color, int width, int height) throws Exception {
        int rgb = Integer.parseInt(color, 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
            raw.writeTo(deflate);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xff);
        out.write(value >>> 8 & 0xff);
        out.write(value & 0xff);
    }
}
