package com.dorvalin.heiswys.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hospital's back end, for runs and tests of the app: the HES server's handlers
 * under URL_SERVER (/Handler/App.ashx, App2.ashx, AppHst.ashx, AppTransfer.ashx, AppBorrow.ashx,
 * Users.ashx) and the ERP's SourcingWeb and DispatchWeb /Handler/InterfaceForApp.ashx under erpurl.
 * It listens on 127.0.0.1 on a free port, keeps the hospital's records from hospital.json (beside
 * this file) in memory, and answers each command from them in the envelope the app parses:
 * {"error":"ok","message":...,"result":...}. The commands of each handler and the tables they read
 * are described in the data file's "commands", each by its kind, which this class carries out.
 */
public class HospitalServer {
    public static final String DATA = "stubs/server/com/dorvalin/heiswys/server/hospital.json";

    private final JsonObject data;
    private final HttpServer server;
    /** The uploaded files by the address that serves them. */
    private final Map<String, byte[]> files = new HashMap<>();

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
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (this) {
            body = files.get(path);
        }
        if (body == null) {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> uploads = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            byte[] form = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(form, type.substring(type.indexOf("boundary=") + 9), p, uploads);
            } else {
                parse(new String(form, StandardCharsets.UTF_8), p);
            }
            String command = p.containsKey("Command") ? p.get("Command") : p.containsKey("command") ? p.get("command")
                    : p.containsKey("Type") ? p.get("Type") : p.get("type");
            String handler = path.contains("SourcingWeb") ? "SourcingWeb"
                    : path.contains("DispatchWeb") ? "DispatchWeb" : path.substring(path.lastIndexOf('/') + 1);
            JsonObject answer;
            synchronized (this) {
                answer = answer(handler, command == null ? "" : command, p, uploads);
            }
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(body);
        }
    }

    /**
     * The answer of a handler (App.ashx, ..., SourcingWeb, DispatchWeb) to a command, by the kind
     * that the data file gives the command (list when it names none).
     */
    JsonObject answer(String handler, String command, Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject commands = data.getAsJsonObject("commands").getAsJsonObject(handler);
        JsonObject spec = commands == null ? null : commands.getAsJsonObject(command);
        if (spec == null) {
            return envelope("error", "未知的命令: " + command, null);
        }
        return carry(spec, p, uploads);
    }

    /**
     * Carries out a command's spec by its kind; on success, then the spec that "then" gives, with
     * the same parameters (its answer is not sent); "extra" adds fields beside "result" to the answer.
     */
    private JsonObject carry(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject answer = kind(spec, p, uploads);
        if (spec.has("then") && answer.get("error").getAsString().equals("ok")) {
            carry(spec.getAsJsonObject("then"), p, uploads);
        }
        if (spec.has("extra")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("extra").entrySet()) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    private JsonObject kind(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
        if (spec.has("params")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("params").entrySet()) {
                if (p.containsKey(e.getKey())) {
                    p.put(e.getValue().getAsString(), p.get(e.getKey()));
                }
            }
        }
        for (JsonElement r : array(spec, "require")) {
            String name = r.getAsString();
            if (!p.containsKey(name) || p.get(name).trim().isEmpty()) {
                return envelope("error", "缺少参数: " + name, null);
            }
        }
        switch (string(spec, "kind", "list")) {
            case "login":
                return login(p);
            case "counts":
                return counts(p);
            case "get":
                return get(spec, p);
            case "save":
                return save(spec, p);
            case "update":
                return update(spec, p);
            case "delete":
                return delete(spec, p);
            case "upload":
                return upload(spec, p, uploads);
            case "sum":
                return sum(spec, p);
            default:
                return shape(spec, select(spec, p), p);
        }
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

    /** The badge counts of the home screen: the rows of the request that each rule of the data file's "counts" selects. */
    private JsonObject counts(Map<String, String> p) {
        JsonObject counts = new JsonObject();
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("counts").entrySet()) {
            counts.addProperty(c.getKey(), String.valueOf(select(c.getValue().getAsJsonObject(), p).size()));
        }
        JsonArray result = new JsonArray();
        result.add(counts);
        return envelope("ok", "", result);
    }

    /**
     * The rows of the spec's table that match the request: each parameter named like a field of the
     * rows keeps the rows whose field holds its value (but those that "ignore" lists); "where" keeps
     * the rows whose field has one of the given values; "search" matches a parameter against any of
     * several fields; "due" keeps the rows whose date field falls within so many days from today, or
     * before (the days may be {"from": "Param", "value": days, ...}, "" for a request without the
     * parameter; a value it does not list sets no limit); "without" drops the rows that a row of
     * another table names by the same field.
     */
    private List<JsonObject> select(JsonObject spec, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> ignore = new HashSet<>();
        for (JsonElement i : array(spec, "ignore")) {
            ignore.add(i.getAsString());
        }
        for (JsonElement e : table(spec.get("table").getAsString())) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (Map.Entry<String, String> q : p.entrySet()) {
                JsonElement v = row.get(q.getKey());
                if (v != null && !ignore.contains(q.getKey()) && !q.getValue().isEmpty()
                        && !text(v).contains(q.getValue())) {
                    match = false;
                }
            }
            if (spec.has("where")) {
                for (Map.Entry<String, JsonElement> w : spec.getAsJsonObject("where").entrySet()) {
                    JsonArray values = new JsonArray();
                    if (w.getValue().isJsonArray()) {
                        values = w.getValue().getAsJsonArray();
                    } else {
                        values.add(w.getValue());
                    }
                    match &= values.contains(new JsonPrimitive(text(row.get(w.getKey()))));
                }
            }
            if (spec.has("search")) {
                for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("search").entrySet()) {
                    String wanted = p.get(f.getKey());
                    boolean found = wanted == null || wanted.isEmpty();
                    for (JsonElement field : f.getValue().getAsJsonArray()) {
                        found |= text(row.get(field.getAsString())).contains(wanted == null ? "" : wanted);
                    }
                    match &= found;
                }
            }
            if (spec.has("due")) {
                JsonObject due = spec.getAsJsonObject("due");
                String date = text(row.get(due.get("field").getAsString()));
                JsonElement days = due.get("days");
                if (days.isJsonObject()) {
                    String v = p.get(days.getAsJsonObject().get("from").getAsString());
                    days = days.getAsJsonObject().get(v == null ? "" : v);
                }
                match &= days == null || date.length() >= 10 && date.substring(0, 10)
                        .compareTo(LocalDate.now().plusDays(days.getAsInt()).toString()) <= 0;
            }
            if (spec.has("without")) {
                JsonObject without = spec.getAsJsonObject("without");
                String field = without.get("field").getAsString();
                for (JsonElement other : table(without.get("table").getAsString())) {
                    match &= !text(row.get(field)).equals(text(other.getAsJsonObject().get(field)));
                }
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The selected rows in the shape the caller parses, by the spec's "result": "page" (the default:
     * {"pager.totalRows", "rows"}, paged by PageNo and PageSize), "rows" (the array), "one" (the first
     * row; an error when there is none).
     */
    private JsonObject shape(JsonObject spec, List<JsonObject> rows, Map<String, String> p) {
        String result = string(spec, "result", "page");
        if (result.equals("one")) {
            return rows.isEmpty() ? envelope("error", string(spec, "missing", "没有找到记录"), null)
                    : envelope("ok", string(spec, "message", ""), withChildren(spec, rows.get(0)));
        }
        int size = number(p.get("PageSize"), rows.size());
        int from = (number(p.get("PageNo"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            page.add(withChildren(spec, rows.get(i)));
        }
        if (result.equals("rows")) {
            return envelope("ok", string(spec, "message", ""), page);
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("pager.totalRows", rows.size());
        paged.add("rows", page);
        return envelope("ok", string(spec, "message", ""), paged);
    }

    /** A copy of the row with its "children": the rows of another table whose field names the row's key. */
    private JsonObject withChildren(JsonObject spec, JsonObject row) {
        if (!spec.has("children")) {
            return row;
        }
        JsonObject copy = row.deepCopy();
        for (Map.Entry<String, JsonElement> c : spec.getAsJsonObject("children").entrySet()) {
            JsonObject child = c.getValue().getAsJsonObject();
            String key = text(row.get(string(child, "key", key(spec))));
            JsonArray rows = new JsonArray();
            for (JsonElement e : table(child.get("table").getAsString())) {
                if (text(e.getAsJsonObject().get(child.get("field").getAsString())).equals(key)) {
                    rows.add(e);
                }
            }
            copy.add(c.getKey(), rows);
        }
        return copy;
    }

    /** The record whose key the request names (by the key's own name, or one that "params" renames to it). */
    private JsonObject get(JsonObject spec, Map<String, String> p) {
        JsonObject row = find(spec, p);
        return row == null ? envelope("error", string(spec, "missing", "没有找到记录"), null)
                : envelope("ok", string(spec, "message", ""), withChildren(spec, row));
    }

    private JsonObject find(JsonObject spec, Map<String, String> p) {
        String id = p.get(key(spec));
        for (JsonElement e : table(spec.get("table").getAsString())) {
            if (id != null && text(e.getAsJsonObject().get(key(spec))).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds a record, or changes the one whose key the request names: the parameters named like the
     * table's fields, the empty fields that "copy" fills from the row of another table that holds
     * the same value in its field, then "set". A new record gets the next key and every field of
     * the table. "rows" ({"count": "Param", "parent": ["Field", ...], and a save spec}) then saves
     * the numbered parameters Name_1 ... Name_count as so many rows of its own table, each with the
     * "parent" fields of this record.
     */
    private JsonObject save(JsonObject spec, Map<String, String> p) {
        JsonArray rows = table(spec.get("table").getAsString());
        JsonObject row = find(spec, p);
        if (row == null) {
            row = newRow(spec);
            for (JsonElement e : rows) {
                for (String f : e.getAsJsonObject().keySet()) {
                    if (!row.has(f)) {
                        row.addProperty(f, "");
                    }
                }
            }
            rows.add(row);
        }
        for (Map.Entry<String, String> q : p.entrySet()) {
            if (row.has(q.getKey()) && !q.getKey().equals(key(spec))) {
                row.addProperty(q.getKey(), q.getValue());
            }
        }
        if (spec.has("copy")) {
            JsonObject copy = spec.getAsJsonObject("copy");
            String field = copy.get("field").getAsString();
            for (JsonElement e : table(copy.get("table").getAsString())) {
                if (text(e.getAsJsonObject().get(field)).equals(text(row.get(field)))) {
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (row.has(f.getKey()) && text(row.get(f.getKey())).isEmpty()) {
                            row.add(f.getKey(), f.getValue());
                        }
                    }
                }
            }
        }
        set(spec, row, p);
        if (spec.has("rows")) {
            JsonObject numbered = spec.getAsJsonObject("rows");
            for (int i = 1; i <= number(p.get(numbered.get("count").getAsString()), 0); i++) {
                Map<String, String> q = new HashMap<>();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey().endsWith("_" + i)) {
                        q.put(e.getKey().substring(0, e.getKey().length() - 1 - String.valueOf(i).length()), e.getValue());
                    }
                }
                for (JsonElement f : array(numbered, "parent")) {
                    q.put(f.getAsString(), text(row.get(f.getAsString())));
                }
                save(numbered, q);
            }
        }
        return saved(spec, row);
    }

    /** A row with the next key of the spec's table. */
    private JsonObject newRow(JsonObject spec) {
        int next = 1;
        for (JsonElement e : table(spec.get("table").getAsString())) {
            next = Math.max(next, number(text(e.getAsJsonObject().get(key(spec))), 0) + 1);
        }
        JsonObject row = new JsonObject();
        row.addProperty(key(spec), String.valueOf(next));
        return row;
    }

    /** Sets the "set" fields of the record that the request names, or of every row that "where" selects. */
    private JsonObject update(JsonObject spec, Map<String, String> p) {
        if (spec.has("where")) {
            for (JsonObject row : select(spec, p)) {
                set(spec, row, p);
            }
            return envelope("ok", string(spec, "message", "操作成功"), null);
        }
        JsonObject row = find(spec, p);
        if (row == null) {
            return envelope("error", string(spec, "missing", "没有找到记录"), null);
        }
        set(spec, row, p);
        return saved(spec, row);
    }

    /** The answer to a save: its message, with the record or its key as the spec's "result" says ("one", "id"). */
    private JsonObject saved(JsonObject spec, JsonObject row) {
        String result = string(spec, "result", "none");
        JsonElement r = result.equals("one") ? row : result.equals("id") ? row.get(key(spec)) : null;
        return envelope("ok", string(spec, "message", "操作成功"), r);
    }

    /** Removes the record whose key the request names, and its "children" (see withChildren). */
    private JsonObject delete(JsonObject spec, Map<String, String> p) {
        JsonObject row = find(spec, p);
        if (row == null) {
            return envelope("error", string(spec, "missing", "没有找到记录"), null);
        }
        for (Map.Entry<String, JsonElement> c : spec.has("children") ? spec.getAsJsonObject("children").entrySet()
                : new JsonObject().entrySet()) {
            JsonArray rows = table(c.getValue().getAsJsonObject().get("table").getAsString());
            for (JsonElement child : withChildren(spec, row).getAsJsonArray(c.getKey())) {
                rows.remove(child);
            }
        }
        table(spec.get("table").getAsString()).remove(row);
        return envelope("ok", string(spec, "message", "删除成功"), null);
    }

    /**
     * Keeps each uploaded file (a file part of the form, or the Base64 text of the parameter that
     * "file" names, URL-encoded once more where it holds a '%') under the spec's "path" by its name
     * (made unique with a number before it where that name is taken), where a GET serves it back, and adds a record of it to the table through "set", in which
     * {$file} is its address and {$name} its name.
     */
    private JsonObject upload(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
        if (spec.has("file") && p.containsKey(spec.get("file").getAsString())) {
            String base64 = p.get(spec.get("file").getAsString());
            try {
                base64 = base64.contains("%") ? URLDecoder.decode(base64, "UTF-8") : base64;
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            uploads.put(System.nanoTime() + ".jpg", Base64.getMimeDecoder().decode(base64));
        }
        if (uploads.isEmpty()) {
            return envelope("error", "没有上传文件", null);
        }
        JsonObject row = null;
        for (Map.Entry<String, byte[]> u : uploads.entrySet()) {
            String name = u.getKey();
            for (int n = 1; files.containsKey(spec.get("path").getAsString() + name); n++) {
                name = n + "_" + u.getKey();
            }
            String file = spec.get("path").getAsString() + name;
            files.put(file, u.getValue());
            p.put("$name", name);
            p.put("$file", file);
            row = newRow(spec);
            set(spec, row, p);
            table(spec.get("table").getAsString()).add(row);
        }
        return saved(spec, row);
    }

    /**
     * Figures computed from the selected rows: a row for each value of the field "by" (or one in
     * all), with the number of rows as "count" and the sum of each of "fields".
     */
    private JsonObject sum(JsonObject spec, Map<String, String> p) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject row : select(spec, p)) {
            String by = spec.has("by") ? text(row.get(spec.get("by").getAsString())) : "";
            JsonObject g = groups.get(by);
            if (g == null) {
                g = new JsonObject();
                if (spec.has("by")) {
                    g.addProperty(spec.get("by").getAsString(), by);
                }
                g.addProperty("count", 0);
                for (JsonElement f : array(spec, "fields")) {
                    g.addProperty(f.getAsString(), 0.0);
                }
                groups.put(by, g);
            }
            g.addProperty("count", g.get("count").getAsInt() + 1);
            for (JsonElement f : array(spec, "fields")) {
                String v = text(row.get(f.getAsString()));
                g.addProperty(f.getAsString(), g.get(f.getAsString()).getAsDouble()
                        + (v.isEmpty() ? 0 : Double.parseDouble(v)));
            }
        }
        return shape(spec, new ArrayList<>(groups.values()), p);
    }

    /**
     * Writes the spec's "set" into the row: each value is a text in which {Name} stands for the
     * request's parameter (or else the row's field), {$id} for the row's key, {$today} and {$now}
     * for the date and the time, {$host} for this server's address; or an object that maps the
     * value of its parameter "from" to such a text; or {"from": "Param", "table": "t", "field": "F",
     * "value": "G"}: the G of the row of t whose F holds the parameter.
     */
    private void set(JsonObject spec, JsonObject row, Map<String, String> p) {
        if (!spec.has("set")) {
            return;
        }
        for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("set").entrySet()) {
            JsonElement v = f.getValue();
            if (v.isJsonObject() && v.getAsJsonObject().has("table")) {
                JsonObject lookup = v.getAsJsonObject();
                v = null;
                for (JsonElement e : table(lookup.get("table").getAsString())) {
                    if (text(e.getAsJsonObject().get(lookup.get("field").getAsString()))
                            .equals(p.get(lookup.get("from").getAsString()))) {
                        v = e.getAsJsonObject().get(lookup.get("value").getAsString());
                    }
                }
            } else if (v.isJsonObject()) {
                v = v.getAsJsonObject().get(String.valueOf(p.get(v.getAsJsonObject().get("from").getAsString())));
            }
            if (v == null) {
                continue;
            }
            String text = v.getAsString().replace("{$id}", text(row.get(key(spec))))
                    .replace("{$today}", LocalDate.now().toString())
                    .replace("{$now}", LocalDateTime.now().withNano(0).toString().replace('T', ' '))
                    .replace("{$host}", url());
            for (Map.Entry<String, String> q : p.entrySet()) {
                text = text.replace("{" + q.getKey() + "}", q.getValue());
            }
            for (Map.Entry<String, JsonElement> r : row.entrySet()) {
                text = text.replace("{" + r.getKey() + "}", text(r.getValue()));
            }
            row.addProperty(f.getKey(), text);
        }
    }

    /** The rows of a table of the data file (an empty one, which a save fills, where it has none yet). */
    public JsonArray table(String name) {
        JsonObject tables = data.getAsJsonObject("tables");
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    private static String key(JsonObject spec) {
        return string(spec, "key", "Id");
    }

    private static String string(JsonObject o, String name, String otherwise) {
        return o.has(name) ? o.get(name).getAsString() : otherwise;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonElement v) {
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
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

    /** The fields of a multipart/form-data body into the parameters, its files into uploads by their names. */
    private static void multipart(byte[] body, String boundary, Map<String, String> into, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2))
                    .getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                uploads.put(file.group(1), content);
            } else if (name.find()) {
                into.put(name.group(1), new String(content, StandardCharsets.UTF_8));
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
