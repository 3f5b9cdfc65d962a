// Stand-in for the mall's HTTP server behind ServerUrlEnum: a JDK HTTP server on a loopback port that
// answers the paths the app posts to with the app's envelope {"status","msg","info"}; state in memory.
package mallstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商城服务器的替身。start() 在 127.0.0.1 的空闲端口上启动，数据从 mall-data.json 重新载入；
 * app 用 ServerUrlEnum.BASE_URL.setMethod(server.baseUrl()) 指向它。
 */
public class MallServer {
    private static final String ROOT = "/mywebservice";

    public final MallState state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    /** GET 的网页（WebView 打开的网址）：路径 -> 返回整页 HTML 的处理 */
    private final Map<String, Route> pages = new HashMap<String, Route>();

    private MallServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        state = new MallState(baseUrl());
        http.createContext(ROOT, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public static MallServer start() {
        try {
            MallServer s = new MallServer();
            CatalogRoutes.register(s);
            UserRoutes.register(s);
            NoticeRoutes.register(s);
            ShopRoutes.register(s);
            MineRoutes.register(s);
            s.http.start();
            System.out.println("[mall] started at " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:PORT/mywebservice" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** 注册一个 POST 接口，path 如 "/home/index.do" */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** 注册一个 GET 静态页，body 是页面正文的 HTML */
    public void page(String path, final String title, final String body) {
        pages.put(path, new Route() {
            @Override
            public Object handle(Req req) {
                return html(title, body);
            }
        });
    }

    /** 注册一个 GET 网页，handle 返回 html(title, body)（如新闻详情 ?id=） */
    public void page(String path, Route route) {
        pages.put(path, route);
    }

    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ROOT.length());
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        System.out.println("[mall] " + ex.getRequestMethod() + " " + path + " " + params
                + (files.isEmpty() ? "" : " files=" + files.keySet()));

        if ("GET".equals(ex.getRequestMethod())) {
            if (pages.containsKey(path)) {
                String page;
                try {
                    page = String.valueOf(pages.get(path).handle(new Req(path, params, files, state)));
                } catch (Refused r) {
                    page = html(r.getMessage(), "");
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = null;
            if (path.startsWith("/upload/")) {
                file = state.uploads.get(path.substring(8));
            } else if (path.startsWith("/img/") || path.equals("/app.apk")) {
                file = MallState.bytes(path);
            }
            if (file != null) {
                send(ex, 200, contentType(path), file);
                return;
            }
        }

        Route route = routes.get(path);
        JSONObject answer = new JSONObject(true);
        if (route == null) {
            answer.put("status", "0");
            answer.put("msg", "unknown path");
        } else {
            Req req = new Req(path, params, files, state);
            try {
                Object info = route.handle(req);
                answer.put("status", "1");
                answer.put("msg", "");
                answer.put("info", info == null ? "" : info);
                answer.putAll(req.top);
            } catch (Refused r) {
                answer.put("status", "0");
                answer.put("msg", r.getMessage());
            }
        }
        String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
        System.out.println("[mall]   -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.length() == 0) return;
        for (String pair : form.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** multipart/form-data：有 filename 的部分放进 files，其余放进 params */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        if (boundary.indexOf(';') >= 0) boundary = boundary.substring(0, boundary.indexOf(';')).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(head, "name");
            if (headerParam(head, "filename") != null) {
                files.put(name, data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        String mark = " " + key + "=\"";
        int i = head.indexOf(mark);
        if (i < 0) {
            mark = ";" + key + "=\"";
            i = head.indexOf(mark);
        }
        if (i < 0) return null;
        int s = i + mark.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
