package com.dorvalin.heiswys.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hospital's back end, for runs and tests of the app: the HES server's handlers
 * under URL_SERVER (/Handler/App.ashx, App2.ashx, AppHst.ashx, AppTransfer.ashx, AppBorrow.ashx,
 * Users.ashx) and the ERP's SourcingWeb and DispatchWeb /Handler/InterfaceForApp.ashx under erpurl.
 * It listens on 127.0.0.1 on a free port, keeps the hospital's records from hospital.json (beside
 * this file) in memory, and answers each command from them in the envelope the app parses:
 * {"error":"ok","message":...,"result":...}. The commands of each handler and the tables they read
 * are described in the data file's "commands"; Login and CountRemind are worked out here.
 */
public class HospitalServer {
    public static final String DATA = "stubs/server/com/dorvalin/heiswys/server/hospital.json";

    private final JsonObject data;
    private final HttpServer server;

    public HospitalServer(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as URL_SERVER and erpurl (the app adds the paths, each with its leading slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HospitalServer s = new HospitalServer(new File(args.length > 0 ? args[0] : DATA));
        System.out.println("hospital server at " + s.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), p);
        String command = p.containsKey("Command") ? p.get("Command") : p.get("command");
        String path = exchange.getRequestURI().getPath();
        String handler = path.contains("SourcingWeb") ? "SourcingWeb"
                : path.contains("DispatchWeb") ? "DispatchWeb" : path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer;
        synchronized (this) {
            answer = answer(handler, command == null ? "" : command, p);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(body);
        }
    }

    /** The answer of a handler (App.ashx, ..., SourcingWeb, DispatchWeb) to a command. */
    JsonObject answer(String handler, String command, Map<String, String> p) {
        if (command.equals("Login")) {
            return login(p);
        }
        if (command.equals("CountRemind")) {
            return countRemind();
        }
        JsonObject commands = data.getAsJsonObject("commands").getAsJsonObject(handler);
        JsonObject spec = commands == null ? null : commands.getAsJsonObject(command);
        if (spec == null) {
            return envelope("error", "未知的命令: " + command, null);
        }
        return list(spec, p);
    }

    /** The user's fields and the menu, with Check "1" on the entries the user's role may use. */
    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!user.get("UserName").getAsString().equals(p.get("UserName"))) {
                continue;
            }
            if (!user.get("Password").getAsString().equals(p.get("Password"))) {
                break;
            }
            JsonObject info = user.deepCopy();
            info.remove("UserName");
            info.remove("Password");
            JsonArray result = new JsonArray();
            result.add(info);
            JsonArray entries = new JsonArray();
            int checked = 0;
            for (JsonElement m : data.getAsJsonArray("menu")) {
                JsonObject entry = m.getAsJsonObject().deepCopy();
                boolean mayUse = ("," + entry.remove("Roles").getAsString() + ",")
                        .contains("," + user.get("Role").getAsString() + ",");
                entry.addProperty("Check", mayUse ? "1" : "0");
                checked += mayUse ? 1 : 0;
                entries.add(entry);
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("IsCheck", checked);
            menu.add("Menu", entries);
            JsonObject answer = envelope("ok", "登录成功！", result);
            answer.add("Menu", menu);
            return answer;
        }
        return envelope("error", "用户名或密码错误", null);
    }

    /** The badge counts of the home screen: the rows of a table whose field has one of the given values. */
    private JsonObject countRemind() {
        JsonObject counts = new JsonObject();
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("counts").entrySet()) {
            JsonObject rule = c.getValue().getAsJsonObject();
            int n = 0;
            for (JsonElement row : table(rule.get("table").getAsString())) {
                JsonElement v = row.getAsJsonObject().get(rule.get("field").getAsString());
                if (v != null && rule.getAsJsonArray("values").contains(v)) {
                    n++;
                }
            }
            counts.addProperty(c.getKey(), String.valueOf(n));
        }
        JsonArray result = new JsonArray();
        result.add(counts);
        return envelope("ok", "", result);
    }

    /**
     * The rows of the command's table that match the request: each parameter named like a field of
     * the rows keeps the rows whose field holds its value; PageNo and PageSize page the rows.
     */
    private JsonObject list(JsonObject spec, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table(spec.get("table").getAsString())) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (Map.Entry<String, String> q : p.entrySet()) {
                JsonElement v = row.get(q.getKey());
                if (v != null && !q.getValue().isEmpty() && !v.getAsString().contains(q.getValue())) {
                    match = false;
                }
            }
            if (match) {
                rows.add(row);
            }
        }
        int size = p.containsKey("PageSize") ? Integer.parseInt(p.get("PageSize")) : rows.size();
        int from = p.containsKey("PageNo") ? (Integer.parseInt(p.get("PageNo")) - 1) * size : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pager.totalRows", rows.size());
        result.add("rows", page);
        return envelope("ok", "", result);
    }

    private JsonArray table(String name) {
        JsonArray rows = data.getAsJsonObject("tables").getAsJsonArray(name);
        return rows == null ? new JsonArray() : rows;
    }

    private static JsonObject envelope(String error, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("message", message);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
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
