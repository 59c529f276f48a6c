/*
 * Backend stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers
 * POST <base>/<Method> with {"result":"1","msg":"","data":{...}} or {"result":"0","msg":"..."}.
 * Its state lives in memory, seeded from data.json beside this file; every answer is computed
 * from that state and the request. Start alone with: Backend <port>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final String BASE_PATH = "/api/index.php/student/";

    /** One method the app posts: its params in, the reply's data out. */
    interface Method {
        Object call(JSONObject params);
    }

    /** One page the app shows in a WebView: the query's values in, HTML out. */
    interface Page {
        String show(Map<String, String> query);
    }

    /** A refusal, answered as result 0 with its message. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    public final JSONObject data;
    final Map<String, Method> methods = new HashMap<>();
    final Map<String, Page> pages = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final AccountMethods account;
    private final MineMethods mine;
    final ClassMethods classes;
    private final HttpServer server;

    public Backend(int port) throws IOException {
        data = JSON.parseObject(new String(read(Backend.class.getResourceAsStream("data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        new SystemMethods(this);
        new ShareMethods(this);
        account = new AccountMethods(this);
        new MandarinMethods(this);
        new ReadingMethods(this);
        new TaskMethods(this);
        new AppreciationMethods(this);
        new RecordMethods(this);
        classes = new ClassMethods(this);
        mine = new MineMethods(this);
        new HomeMethods(this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    /** The address the app posts to: its system property eduread.base_url. */
    public String baseUrl() {
        return host() + BASE_PATH;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SMS code last sent to this phone for this purpose (Type), as the SMS log shows it. */
    public String smsCode(String phone, String type) {
        return account.code(phone, type);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            body = files.get(path.substring(7));
            type = "application/octet-stream";
        } else if (name.equals("UploadFile")) {
            body = mine.upload(exchange);
        } else if (pages.containsKey(name)) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            synchronized (this) {
                body = pages.get(name).show(query).getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html; charset=utf-8";
        } else {
            Method method = methods.get(name);
            JSONObject reply = new JSONObject(true);
            if (method == null) {
                status = 404;
                reply.put("result", "0");
                reply.put("msg", "没有这个接口: " + name);
            } else {
                try {
                    String text = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    JSONObject params = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                    Object result;
                    synchronized (this) {
                        result = method.call(params);
                    }
                    reply.put("result", "1");
                    reply.put("msg", "");
                    reply.put("data", result == null ? new JSONObject() : result);
                } catch (Refusal refusal) {
                    reply.put("result", "0");
                    reply.put("msg", refusal.getMessage());
                } catch (RuntimeException e) {
                    reply.put("result", "0");
                    reply.put("msg", "请求有误: " + e);
                }
            }
            body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user with this id; refused when there is none. */
    JSONObject user(String id) {
        return find(data.getJSONArray("users"), "userId", id, "无用户ID");
    }

    /** A new user with this phone and password, and an id of its own. */
    public JSONObject newUser(String phone, String password) {
        JSONArray users = data.getJSONArray("users");
        JSONObject user = new JSONObject(true);
        user.put("userId", String.valueOf(1000 + users.size()));
        user.put("phone", phone);
        user.put("password", password);
        user.put("userNickName", "同学" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("userImage", "");
        user.put("score", 0);
        user.put("scoreList", new JSONArray());
        user.put("shares", new JSONArray());
        user.put("usedTime", new JSONObject());
        JSONArray messages = new JSONArray();
        for (Object o : data.getJSONArray("messages")) {
            JSONObject message = (JSONObject) ((JSONObject) o).clone();
            message.put("id", user.getString("userId") + "-" + message.getString("id"));
            message.put("isRead", "0");
            messages.add(message);
        }
        user.put("messages", messages);
        users.add(user);
        return user;
    }

    /** Adds points to the user, with a line in their points list; answers the points. */
    int addPoints(JSONObject user, int points, String reason) {
        user.put("score", user.getIntValue("score") + points);
        JSONObject line = new JSONObject(true);
        line.put("title", reason);
        line.put("score", "+" + points);
        line.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        user.getJSONArray("scoreList").add(0, line);
        return points;
    }

    /** The item whose key holds this value; refused with the message when there is none. */
    static JSONObject find(JSONArray items, String key, String value, String missing) {
        for (Object item : items) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        throw new Refusal(missing);
    }

    /** The asked page (from 1, as text) of ten. */
    static java.util.List<Object> page(JSONArray all, String page) {
        int from = Math.min(all.size(), (Integer.parseInt(page) - 1) * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }

    /** A plain HTML page. */
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** The classes this user is a member of. */
    JSONArray classesOf(String userId) {
        JSONArray mine = new JSONArray();
        for (Object c : data.getJSONArray("classes")) {
            if (((JSONObject) c).getJSONArray("members").contains(userId)) {
                mine.add(c);
            }
        }
        return mine;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
