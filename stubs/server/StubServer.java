/*
 * Stand-in for the TMS app's backend, which can't be had. A small working HTTP server
 * (JDK com.sun.net.httpserver + Gson) written from the app's callers: it keeps its data in memory,
 * seeded at start from /server/seed.json, and serves every endpoint the app's models call (the
 * paths below, also in src/main/res/values/urls.xml). Replies are always HTTP 200 with
 * {code, message, data} (login: result); a business error has a code other than 200.
 * Tests start it in-process with StubServer.start(port); main() runs it by hand on PORT.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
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
import java.util.function.Function;

/**
 * Handles each request in one place: a GET under files/ returns the stored bytes with their
 * content type, and a missing file falls through to a code 404 reply. Any other request is parsed
 * from its query string and then its body, and dispatched while holding the store's lock. Login
 * answers under result, version needs no user, and every other mapped path first looks up the
 * caller from the Authorization header. An unmapped path gives code 404, and a RuntimeException,
 * including a body that fails to parse, gives code 400.
 */
public class StubServer {
    public static final int PORT = 18080;

    private static final String LOGIN = "auth/login";
    private static final String VERSION = "sys/version/latest";
    private static final String FILES = "files/";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Function<Store.Req, Object>> routes = new HashMap<>();
    private final HttpServer httpServer;
    private final Store store;

    private StubServer(int port) throws IOException {
        store = new Store("http://127.0.0.1:" + port + "/");
        Store s = store;
        routes.put("sys/dept/allList", s::depts);
        routes.put("sys/dept/getPositionByDept", s::positions);
        routes.put("sys/user/getUserList", s::userIndex);
        routes.put("workTask/myTaskPageList", s::myTasks);
        routes.put("workTask/myExecList", s::myExecTasks);
        routes.put("workTask/detail", s::detail);
        routes.put("workTask/myTaskLogList", s::logs);
        routes.put("workTask/myTaskFeedbackList", s::feeds);
        routes.put("workTask/myTaskReportList", s::reports);
        routes.put("workTask/taskCheckList", s::checkList);
        routes.put("workTask/create", s::createTask);
        routes.put("workTask/assignExecPos", s::assign);
        routes.put("workTask/cancel", s::cancel);
        routes.put("workTask/getCreateAndExecList", s::createAndExecList);
        routes.put("workTask/editTask", s::editTask);
        routes.put("workTask/acceptTask", s::accept);
        routes.put("workTask/addFeed", s::addFeed);
        routes.put("workTask/backFeed", s::backFeed);
        routes.put("workTask/report", s::report);
        routes.put("workTask/addCheck", s::addCheck);
        routes.put("workTask/updateCheck", s::updateCheck);
        routes.put("meeting/notice/myPageList", s::notices);
        routes.put("meeting/notice/detail", s::noticeDetail);
        routes.put("meetSign/myPageList", s::mySigns);
        routes.put("meetSign/myDetail", s::myDetail);
        routes.put("meetSign/personListByMeetId", s::personList);
        routes.put("meetSign/sign", s::sign);
        routes.put("msg/myPageList", s::messages);
        routes.put("file/getCabinetList", s::cabinetList);
        routes.put("file/getParentCode", s::parentCode);
        routes.put("file/addCabinet", s::addCabinet);
        routes.put("file/addFile", s::addFile);
        routes.put("box/getNoInputBoxWare", s::noInputStores);
        routes.put("box/getVehicleNoBackListByDate", s::vehiclesNoBack);
        routes.put("box/getVehicleNoInWareListByDate", s::vehiclesNoInWare);
        routes.put("box/getBoxStoreDayInfoDetailList", s::storeDayDetail);
        routes.put("box/getTraceDetailList", s::traceDetail);
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::handle);
    }

    /** A fresh server with fresh state from the seed, bound to 127.0.0.1:port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.httpServer.start();
        return server;
    }

    public void stop() {
        httpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(PORT);
        System.out.println("TMS stand-in server on http://127.0.0.1:" + PORT + "/");
        for (Store.User u : server.store.users()) {
            System.out.println("  login " + u.name + " / " + u.password);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith(FILES) && "GET".equals(ex.getRequestMethod())) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.file(path.substring(FILES.length()));
                }
                if (f != null) {
                    ex.getResponseHeaders().set("Content-Type",
                            f.contentType == null ? "application/octet-stream" : f.contentType);
                    send(ex, f.bytes);
                    return;
                }
                path = FILES;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Store.Req req = parse(ex);
                String key = "data";
                Object payload;
                synchronized (store) {
                    if (path.equals(FILES)) {
                        throw new Store.Fail(404, "文件不存在");
                    } else if (path.equals(LOGIN)) {
                        key = "result";
                        payload = store.login(req);
                    } else if (path.equals(VERSION)) {
                        payload = store.version(req);
                    } else {
                        Function<Store.Req, Object> route = routes.get(path);
                        if (route == null) {
                            throw new Store.Fail(404, "接口不存在：" + path);
                        }
                        req.user = store.byToken(ex.getRequestHeaders().getFirst("Authorization"));
                        payload = route.apply(req);
                    }
                }
                reply.put("code", 200);
                reply.put("message", "操作成功");
                reply.put(key, payload);
            } catch (Store.Fail e) {
                reply.put("code", e.code);
                reply.put("message", e.getMessage());
            } catch (RuntimeException e) {
                System.err.println("StubServer " + path + ": " + e);
                reply.put("code", 400);
                reply.put("message", "请求参数错误");
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query parameters, then the body: multipart, a JSON object, or a url-encoded form. */
    private Store.Req parse(HttpExchange ex) throws IOException {
        Store.Req req = new Store.Req();
        form(req, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(req, body, type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            return req;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                req.p.add(e.getKey(), e.getValue());
            }
        } else {
            form(req, text);
        }
        return req;
    }

    private static void form(Store.Req req, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                req.p.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: file parts go to req.files, the other parts to req.p. */
    private static void multipart(Store.Req req, byte[] body, String boundary) {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = raw.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (raw.startsWith("--", start)) {
                break;
            }
            int next = raw.indexOf("\r\n" + delimiter, start);
            int headEnd = raw.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null && filename != null) {
                Store.Part part = new Store.Part();
                part.filename = filename;
                part.bytes = content;
                String ct = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                part.contentType = ct.equals(head) ? null : ct.trim();
                req.files.put(name, part);
            } else if (name != null) {
                req.p.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
