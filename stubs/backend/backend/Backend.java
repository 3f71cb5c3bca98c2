// Replacement for the app's server, which cannot be had here: a small in-memory backend on the JDK's HttpServer.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app's backend replacement: an in-memory server for the POST endpoints under any .../rest/ prefix,
 * answering {"result","data","msg"}; uploaded files and generated images are served back under /files/.
 */
public class Backend {

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** A refused request: answered with result "0001" and the message. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private final int wantedPort;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;
    private long lastId;

    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<Long, JSONObject> requires = new LinkedHashMap<>();
    final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    final Map<Long, JSONObject> likes = new LinkedHashMap<>();
    final Map<Long, JSONObject> proposals = new HashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> records = new ArrayList<>();
    final List<JSONObject> banners = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    JSONObject welcomePage;
    final ProjectApi projects;

    public Backend(int port) {
        this.wantedPort = port;
        new UserApi(this);
        projects = new ProjectApi(this);
        new OrderApi(this);
        new LegacyApi(this);
    }

    public Backend start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
        if (banners.isEmpty()) {
            addBanner(keepFile(png(new Color(0x1f, 0xba, 0xd6)), "banner.png"), url() + "/pages/about.html");
        }
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String smsCode(String tel) {
        return lastCodes.get(tel);
    }

    /** The feedback sent through feedback/add, oldest first. */
    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Sets the splash image that welcomePage answers. */
    public synchronized void setWelcomeImage(String imageUrl) {
        welcomePage = new JSONObject(true);
        welcomePage.put("welcomeImageReal", imageUrl);
        welcomePage.put("modifiedDate", System.currentTimeMillis());
    }

    /** Adds a home banner: its image and the page a tap opens. */
    public synchronized void addBanner(String picUrl, String detailUrl) {
        JSONObject banner = new JSONObject(true);
        banner.put("pic_url", picUrl);
        banner.put("detail_url", detailUrl);
        banners.add(banner);
    }

    public static void main(String[] args) {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Backend running at " + backend.url());
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
                return;
            }
            int at = path.indexOf("/rest/");
            Handler handler = at < 0 ? null : handlers.get(path.substring(at + 6));
            if (handler == null) {
                reply(ex, 404, "application/json;charset=utf-8", envelope("0404", null, "接口不存在").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body;
            synchronized (this) {
                try {
                    body = envelope("0000", handler.handle(new Req(ex)), "成功");
                } catch (Refused e) {
                    body = envelope("0001", null, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    body = envelope("0500", null, "服务器错误");
                }
            }
            reply(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (this) {
            data = path.startsWith("/files/") ? files.get(path.substring(7)) : null;
        }
        if (data != null) {
            reply(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        } else if (path.startsWith("/pages/") && path.endsWith(".html") && LegacyApi.pageTitle(path.substring(7, path.length() - 5)) != null) {
            String title = LegacyApi.pageTitle(path.substring(7, path.length() - 5));
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
            reply(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String envelope(String result, Object data, String msg) {
        JSONObject env = new JSONObject(true);
        env.put("result", result);
        env.put("data", data);
        env.put("msg", msg);
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
    }

    // ---- shared helpers for the endpoint classes ----

    long nextId() {
        return ++lastId;
    }

    void newCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        lastCodes.put(tel, code);
        System.out.println("SMS " + tel + " " + code);
    }

    void checkCode(String tel, String code) {
        if (code.isEmpty() || !code.equals(codes.get(tel))) {
            throw new Refused("验证码错误");
        }
        codes.remove(tel);
    }

    JSONObject user(long id) {
        JSONObject u = users.get(id);
        if (u == null) {
            throw new Refused("用户不存在");
        }
        return u;
    }

    JSONObject userByTel(String tel) {
        for (JSONObject u : users.values()) {
            if (tel.equals(u.getString("tel"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject require(long id) {
        JSONObject r = requires.get(id);
        if (r == null) {
            throw new Refused("项目不存在");
        }
        return r;
    }

    JSONObject order(long id) {
        JSONObject o = orders.get(id);
        if (o == null) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /** The user's personDTO or companyDTO, or an empty object that is not stored. */
    static JSONObject dto(JSONObject u, String key) {
        JSONObject d = u == null ? null : u.getJSONObject(key);
        return d == null ? new JSONObject() : d;
    }

    /** The names and heads of a user, as order rows, comments and follow lists show them. */
    JSONObject summary(long userId) {
        JSONObject u = users.get(userId);
        JSONObject p = dto(u, "personDTO");
        JSONObject c = dto(u, "companyDTO");
        JSONObject s = new JSONObject(true);
        s.put("id", userId);
        s.put("userId", userId);
        s.put("name", p.getString("name"));
        s.put("nickName", p.getString("nickName"));
        s.put("personHeadImg", p.getString("personheadImg"));
        s.put("location", p.getString("location"));
        s.put("position", p.getString("position"));
        s.put("currentPosition", p.getString("currentPosition"));
        s.put("companyName", c.getString("companyName"));
        s.put("companyHead", c.getString("companyLogo"));
        s.put("companyLocation", c.getString("companyLocation"));
        return s;
    }

    /** Keeps the bytes under a new name and answers the URL that serves them. */
    String keepFile(byte[] data, String originalName) {
        String ext = originalName != null && originalName.lastIndexOf('.') > 0
                ? originalName.substring(originalName.lastIndexOf('.')) : ".png";
        String name = "f" + nextId() + ext.toLowerCase();
        files.put(name, data);
        return url() + "/files/" + name;
    }

    /** A small one-colour PNG (agreements and banners). */
    static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 160);
        g.setColor(color);
        g.fillRect(10, 10, 100, 140);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** Newest first. */
    static List<JSONObject> newest(Collection<JSONObject> all) {
        List<JSONObject> list = new ArrayList<>(all);
        Collections.reverse(list);
        return list;
    }

    /** One page, counted from 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A request's fields (form, `param` JSON, JSON body or multipart parts) and its file. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        JSONObject json;
        byte[] file;
        String fileName;

        Req(HttpExchange ex) throws IOException {
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (ex.getRequestURI().getRawQuery() != null) {
                form(ex.getRequestURI().getRawQuery());
            }
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    multipart(raw, m.group(1));
                }
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    json = JSON.parseObject(text);
                } else if (!text.isEmpty()) {
                    form(text);
                }
            }
            if (json == null && f.containsKey("param")) {
                json = JSON.parseObject(f.get("param"));
            }
            if (json != null) {
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    if (!f.containsKey(e.getKey()) && e.getValue() != null) {
                        f.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
        }

        String s(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            String v = s(key);
            if (v.isEmpty()) {
                throw new Refused("缺少参数" + key);
            }
            return v;
        }

        long id(String key) {
            try {
                return Long.parseLong(need(key));
            } catch (NumberFormatException e) {
                throw new Refused("参数" + key + "有误");
            }
        }

        long optId(String key) {
            try {
                return Long.parseLong(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String key, int otherwise) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        private void form(String text) throws IOException {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void multipart(byte[] raw, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(raw, delim, start);
                int headEnd = indexOf(raw, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
                Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fname.find()) {
                    file = data;
                    fileName = fname.group(1);
                } else if (name.find()) {
                    f.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
