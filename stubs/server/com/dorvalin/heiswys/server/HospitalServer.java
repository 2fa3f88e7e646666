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
import java.nio.file.Path;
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
import java.util.stream.Stream;

/**
 * Stand-in for the hospital's back end, for runs and tests of the app: the HES server's handlers
 * under URL_SERVER (/Handler/App.ashx, App2.ashx, AppHst.ashx, AppTransfer.ashx, AppBorrow.ashx,
 * Users.ashx) and the ERP's SourcingWeb and DispatchWeb /Handler/InterfaceForApp.ashx under erpurl.
 * It listens on 127.0.0.1 on a free port, keeps the hospital's records from hospital.json (beside
 * this file) in memory, and answers each command from them in the envelope the app parses:
 * {"error":"ok","message":...,"result":...}. The commands of each handler and the tables they read
 * are described in the data file's "commands", each by its kind, which this class carries out.
 * The pages that the app's web screens open are the data file's "pages", by their names; the
 * pictures that its records name are the files under files/ beside it, at their addresses.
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
        Path seeded = dataFile.getAbsoluteFile().toPath().resolveSibling("files");
        if (Files.isDirectory(seeded)) {
            try (Stream<Path> all = Files.walk(seeded)) {
                for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                    files.put("/" + seeded.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
                }
            }
        }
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
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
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
                command = command == null ? "" : command;
                answer = object(data, "pages").has(handler) ? null : bare(handler, command, answer(handler, command, p, uploads));
                body = answer == null ? page(data.getAsJsonObject("pages").getAsJsonObject(handler), p)
                        : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", (answer == null ? "text/html" : "application/json") + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(body);
        }
    }

    /**
     * A page of the web screens: the record that the page's spec finds by the query (as a "get"
     * does), with its "children", as plain HTML under the spec's "title".
     */
    private byte[] page(JsonObject spec, Map<String, String> p) {
        JsonObject row = find(spec, p);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(string(spec, "title", "")).append("</title></head><body><h1>").append(string(spec, "title", "")).append("</h1>");
        if (row == null) {
            html.append("<p>").append(string(spec, "missing", "没有找到记录")).append("</p>");
        } else {
            html(withChildren(spec, row), html);
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The record's fields as a table of names and values, then the rows of each of its children, the same way. */
    private static void html(JsonObject row, StringBuilder html) {
        html.append("<table border=\"1\">");
        for (Map.Entry<String, JsonElement> f : row.entrySet()) {
            if (!f.getValue().isJsonArray()) {
                html.append("<tr><th>").append(f.getKey()).append("</th><td>").append(text(f.getValue())
                        .replace("&", "&amp;").replace("<", "&lt;")).append("</td></tr>");
            }
        }
        html.append("</table>");
        for (Map.Entry<String, JsonElement> f : row.entrySet()) {
            for (JsonElement child : f.getValue().isJsonArray() ? f.getValue().getAsJsonArray() : new JsonArray()) {
                html(child.getAsJsonObject(), html);
            }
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

    /**
     * The spec's answer: "all": {"Param": "value"} drops a parameter that has that value (a
     * caller's "any"), before "params" copies the others; "require" checks the parameters; "as"
     * names the answer's field for the result where the caller reads another than "result".
     */
    private JsonObject kind(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
        if (spec.has("all")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("all").entrySet()) {
                if (e.getValue().getAsString().equals(p.get(e.getKey()))) {
                    p.remove(e.getKey());
                }
            }
        }
        rename(spec, p);
        for (JsonElement r : array(spec, "require")) {
            String name = r.getAsString();
            if (!p.containsKey(name) || p.get(name).trim().isEmpty()) {
                return envelope("error", "缺少参数: " + name, null);
            }
        }
        JsonObject answer = run(spec, p, uploads);
        if (spec.has("as") && answer.has("result")) {
            answer.add(spec.get("as").getAsString(), answer.remove("result"));
        }
        return answer;
    }

    /** Carries out the command by its kind. */
    private JsonObject run(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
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
            case "vacant":
                return vacant(spec, p);
            default:
                return shape(spec, select(spec, p), p);
        }
    }

    /** Copies the parameters that the spec's "params" names under the fields' names. */
    private static void rename(JsonObject spec, Map<String, String> p) {
        if (spec.has("params")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("params").entrySet()) {
                if (p.containsKey(e.getKey())) {
                    p.put(e.getValue().getAsString(), p.get(e.getKey()));
                }
            }
        }
    }

    /**
     * The answer without the envelope, for callers that parse the result alone: "bare": "Name"
     * answers {"Name": result}, "bare": "" the result object itself.
     */
    private JsonObject bare(String handler, String command, JsonObject answer) {
        JsonObject commands = data.getAsJsonObject("commands").getAsJsonObject(handler);
        JsonObject spec = commands == null ? null : commands.getAsJsonObject(command);
        if (spec == null || !spec.has("bare") || !answer.has("result")) {
            return answer;
        }
        String name = spec.get("bare").getAsString();
        if (name.isEmpty()) {
            return answer.getAsJsonObject("result");
        }
        JsonObject o = new JsonObject();
        o.add(name, answer.get("result"));
        return o;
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
     * rows keeps the rows whose field holds its value (the whole value for those that "exact" lists;
     * none for those that "ignore" lists); "where" keeps
     * the rows whose field has one of the given values; "search" matches a parameter against any of
     * several fields; "any" keeps the rows where at least one of its "fields" has one of its "values";
     * "due" keeps the rows whose date field falls within so many days from today ("days"), or as
     * many months as the request's parameter that "months" names, or before (but not before today
     * plus "since" days, when given); "without" drops the rows that a row of another table names by
     * the same field (only when the request has the parameters its "when" gives, if any); "overlap"
     * keeps the rows whose time span (fields "from", "to") overlaps the request's (parameters
     * "begin", "end"); "with" {"param", "table", "field", "by"} keeps, for a request that carries
     * the parameter, the rows that a row of another table names by the same field and whose "by"
     * field holds the parameter's value; "filled" {"Param": "Field"} keeps the rows whose field is
     * filled when the request carries the parameter, and those whose field is empty when it does
     * not; "cases"
     * {"from": "Param", "value": {where}, ...} adds the "where" that the parameter's value maps to
     * (as in "set"). The "days" of "due" may be {"from": "Param", "value": days, ...}, "" for a
     * request without the parameter; a value it does not list sets no limit.
     */
    private List<JsonObject> select(JsonObject spec, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> ignore = new HashSet<>();
        for (JsonElement i : array(spec, "ignore")) {
            ignore.add(i.getAsString());
        }
        Set<String> exact = new HashSet<>();
        for (JsonElement i : array(spec, "exact")) {
            exact.add(i.getAsString());
        }
        JsonObject where = spec.has("where") ? spec.getAsJsonObject("where").deepCopy() : new JsonObject();
        if (spec.has("cases")) {
            JsonObject cases = spec.getAsJsonObject("cases");
            JsonElement c = cases.get(String.valueOf(p.get(cases.get("from").getAsString())));
            for (Map.Entry<String, JsonElement> w : c == null ? new JsonObject().entrySet() : c.getAsJsonObject().entrySet()) {
                where.add(w.getKey(), w.getValue());
            }
        }
        for (JsonElement e : table(spec.get("table").getAsString())) {
            JsonObject row = e.getAsJsonObject();
            boolean match = true;
            for (Map.Entry<String, String> q : p.entrySet()) {
                JsonElement v = row.get(q.getKey());
                if (v != null && !ignore.contains(q.getKey()) && !q.getValue().isEmpty()
                        && !(exact.contains(q.getKey()) ? text(v).equals(q.getValue()) : text(v).contains(q.getValue()))) {
                    match = false;
                }
            }
            if (where.size() > 0) {
                for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                    match &= list(w.getValue()).contains(new JsonPrimitive(text(row.get(w.getKey()))));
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
            if (spec.has("any")) {
                boolean found = false;
                for (JsonElement field : spec.getAsJsonObject("any").getAsJsonArray("fields")) {
                    found |= spec.getAsJsonObject("any").getAsJsonArray("values")
                            .contains(new JsonPrimitive(text(row.get(field.getAsString()))));
                }
                match &= found;
            }
            if (spec.has("due")) {
                JsonObject due = spec.getAsJsonObject("due");
                String date = text(row.get(due.get("field").getAsString()));
                JsonElement days = due.get("days");
                if (days != null && days.isJsonObject()) {
                    String v = p.get(days.getAsJsonObject().get("from").getAsString());
                    days = days.getAsJsonObject().get(v == null ? "" : v);
                }
                LocalDate last = due.has("months") ? LocalDate.now().plusMonths(number(p.get(due.get("months").getAsString()), 0))
                        : days == null ? null : LocalDate.now().plusDays(days.getAsInt());
                match &= last == null || date.length() >= 10 && date.substring(0, 10).compareTo(last.toString()) <= 0
                        && (!due.has("since") || date.substring(0, 10)
                        .compareTo(LocalDate.now().plusDays(due.get("since").getAsInt()).toString()) >= 0);
            }
            if (spec.has("filled")) {
                for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("filled").entrySet()) {
                    match &= p.containsKey(f.getKey()) != text(row.get(f.getValue().getAsString())).isEmpty();
                }
            }
            if (spec.has("without") && when(spec.getAsJsonObject("without"), p)) {
                JsonObject without = spec.getAsJsonObject("without");
                String field = without.get("field").getAsString();
                for (JsonElement other : table(without.get("table").getAsString())) {
                    match &= !text(row.get(field)).equals(text(other.getAsJsonObject().get(field)));
                }
            }
            if (spec.has("with")) {
                JsonObject with = spec.getAsJsonObject("with");
                String wanted = p.get(with.get("param").getAsString());
                String field = with.get("field").getAsString();
                boolean found = wanted == null || wanted.isEmpty();
                for (JsonElement other : table(with.get("table").getAsString())) {
                    found |= text(other.getAsJsonObject().get(field)).equals(text(row.get(field)))
                            && text(other.getAsJsonObject().get(with.get("by").getAsString())).contains(found ? "" : wanted);
                }
                match &= found;
            }
            if (spec.has("overlap")) {
                JsonObject o = spec.getAsJsonObject("overlap");
                match &= minutes(text(row.get(o.get("from").getAsString()))) < minutes(p.get(o.get("end").getAsString()))
                        && minutes(p.get(o.get("begin").getAsString())) < minutes(text(row.get(o.get("to").getAsString())));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the request has each parameter that the rule's "when" names with its value (a rule without "when" always holds). */
    private static boolean when(JsonObject rule, Map<String, String> p) {
        if (rule.has("when")) {
            for (Map.Entry<String, JsonElement> w : rule.getAsJsonObject("when").entrySet()) {
                if (!w.getValue().getAsString().equals(p.get(w.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The minutes of a time "H:mm" (or the time part of "yyyy-MM-dd H:mm"); -1 when there is none. */
    private static int minutes(String time) {
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(time == null ? "" : time);
        return m.find() ? Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2)) : -1;
    }

    /**
     * A check that the request takes the place of no record: ok when the spec selects no row other
     * than the one whose key the request names, else an error with the spec's "message".
     */
    private JsonObject vacant(JsonObject spec, Map<String, String> p) {
        for (JsonObject row : select(spec, p)) {
            if (!text(row.get(key(spec))).equals(p.get(key(spec)))) {
                return envelope("error", string(spec, "message", "已有记录"), null);
            }
        }
        return envelope("ok", "", null);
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

    /**
     * A copy of the row with its "children": the rows of another table whose field names the row's
     * key; and, for each "join" in turn ({"table", "field"}), the fields it lacks or has empty taken
     * from the row of that table with the same value in that field; and its "marks" {"Field":
     * {"table": "t", "field": "F", "where": {...}, "1": "text", "0": "other text"}}: Field gets the
     * "1" text when a row of t that "where" selects holds the row's F.
     */
    private JsonObject withChildren(JsonObject spec, JsonObject row) {
        if (!spec.has("children") && !spec.has("join") && !spec.has("marks")) {
            return row;
        }
        JsonObject copy = row.deepCopy();
        for (Map.Entry<String, JsonElement> m : object(spec, "marks").entrySet()) {
            JsonObject mark = m.getValue().getAsJsonObject();
            boolean held = false;
            for (JsonObject other : select(mark, new HashMap<>())) {
                held |= text(other.get(mark.get("field").getAsString())).equals(text(row.get(mark.get("field").getAsString())));
            }
            copy.add(m.getKey(), mark.get(held ? "1" : "0"));
        }
        for (JsonElement j : array(spec, "join")) {
            String field = j.getAsJsonObject().get("field").getAsString();
            for (JsonElement e : table(j.getAsJsonObject().get("table").getAsString())) {
                if (text(e.getAsJsonObject().get(field)).equals(text(copy.get(field)))) {
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (text(copy.get(f.getKey())).isEmpty()) {
                            copy.add(f.getKey(), f.getValue());
                        }
                    }
                }
            }
        }
        if (!spec.has("children")) {
            return copy;
        }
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

    /** The record whose key the request names (by the key's own name, or one that "params" renames to it); "result": "rows" answers it in an array. */
    private JsonObject get(JsonObject spec, Map<String, String> p) {
        JsonObject row = find(spec, p);
        return row == null ? envelope("error", string(spec, "missing", "没有找到记录"), null)
                : envelope("ok", string(spec, "message", ""), rows(spec, withChildren(spec, row)));
    }

    /** The row whose key the request names; or, where the spec has "match": [fields], whose fields all equal the request's. */
    private JsonObject find(JsonObject spec, Map<String, String> p) {
        String id = p.get(key(spec));
        for (JsonElement e : table(spec.get("table").getAsString())) {
            boolean found = !spec.has("match") && id != null && text(e.getAsJsonObject().get(key(spec))).equals(id);
            for (JsonElement m : array(spec, "match")) {
                found = p.containsKey(m.getAsString())
                        && text(e.getAsJsonObject().get(m.getAsString())).equals(p.get(m.getAsString()));
                if (!found) {
                    break;
                }
            }
            if (found) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds a record, or changes the one whose key the request names: the parameters named like the
     * table's fields, the empty fields that "copy" fills from the row of another table that holds
     * the same value in its field, then "set". A new record gets the next key and every field of
     * the table, and its child rows ("each"). "copy" may be a list; each may match the row's "field"
     * against another field ("by") of the other table, and fill fields of other names too ("to":
     * {"Field": "OtherField"}). "rows" {"Param": {"table": "t", "field": "F"}}: the parameter's JSON
     * array of objects replaces the rows of t that hold the record's F, each given that F, and the
     * fields that its "time" lists keep the time alone (the date before it dropped). "items"
     * {"Param": {"table": "t", "set": {...}}} adds each object of the JSON array that the parameter
     * carries as a row of t (the next key of t), then its "set", where {$parent} stands for the
     * saved record's key. "numbered" ({"count": "Param", "parent": ["Field", ...], and a save spec})
     * then saves the numbered parameters Name_1 ... Name_count as so many rows of its own table,
     * each with the "parent" fields of this record.
     */
    private JsonObject save(JsonObject spec, Map<String, String> p) {
        JsonArray rows = table(spec.get("table").getAsString());
        JsonObject row = find(spec, p);
        boolean added = row == null;
        if (row == null) {
            row = fields(rows, newRow(spec));
            rows.add(row);
        }
        for (Map.Entry<String, String> q : p.entrySet()) {
            if (row.has(q.getKey()) && !q.getKey().equals(key(spec))) {
                row.addProperty(q.getKey(), q.getValue());
            }
        }
        copy(spec, row);
        set(spec, row, p);
        if (added && spec.has("each")) {
            each(spec.getAsJsonObject("each"), row, p);
        }
        for (Map.Entry<String, JsonElement> r : object(spec, "rows").entrySet()) {
            if (!p.containsKey(r.getKey())) {
                continue;
            }
            String field = r.getValue().getAsJsonObject().get("field").getAsString();
            String value = text(row.get(field));
            JsonArray t = table(r.getValue().getAsJsonObject().get("table").getAsString());
            JsonObject blank = fields(t, new JsonObject());
            t.asList().removeIf(e -> text(e.getAsJsonObject().get(field)).equals(value));
            for (JsonElement e : JsonParser.parseString(p.get(r.getKey())).getAsJsonArray()) {
                JsonObject child = blank.deepCopy();
                e.getAsJsonObject().entrySet().forEach(f -> child.add(f.getKey(), f.getValue()));
                child.addProperty(field, value);
                for (JsonElement f : array(r.getValue().getAsJsonObject(), "time")) {
                    String time = text(child.get(f.getAsString()));
                    child.addProperty(f.getAsString(), time.substring(time.lastIndexOf(' ') + 1));
                }
                t.add(child);
            }
        }
        if (spec.has("numbered")) {
            JsonObject numbered = spec.getAsJsonObject("numbered");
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
        if (spec.has("items")) {
            for (Map.Entry<String, JsonElement> i : spec.getAsJsonObject("items").entrySet()) {
                JsonObject items = i.getValue().getAsJsonObject();
                p.put("$parent", text(row.get(key(spec))));
                for (JsonElement e : p.containsKey(i.getKey()) ? JsonParser.parseString(p.get(i.getKey())).getAsJsonArray()
                        : new JsonArray()) {
                    JsonObject item = newRow(items);
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        item.add(f.getKey(), f.getValue());
                    }
                    set(items, item, p);
                    table(items.get("table").getAsString()).add(item);
                }
            }
        }
        return saved(spec, row);
    }

    /** The row with an empty value for each field of the table that it lacks. */
    private static JsonObject fields(JsonArray rows, JsonObject row) {
        for (JsonElement e : rows) {
            for (String f : e.getAsJsonObject().keySet()) {
                if (!row.has(f)) {
                    row.addProperty(f, "");
                }
            }
        }
        return row;
    }

    /** Fills the row's empty fields by the spec's "copy" (see save). */
    private void copy(JsonObject spec, JsonObject row) {
        JsonArray copies = new JsonArray();
        if (spec.has("copy") && spec.get("copy").isJsonArray()) {
            copies.addAll(spec.getAsJsonArray("copy"));
        } else if (spec.has("copy")) {
            copies.add(spec.get("copy"));
        }
        for (JsonElement c : copies) {
            JsonObject copy = c.getAsJsonObject();
            String field = copy.get("field").getAsString();
            for (JsonElement e : table(copy.get("table").getAsString())) {
                JsonObject other = e.getAsJsonObject();
                if (text(other.get(string(copy, "by", field))).equals(text(row.get(field)))) {
                    for (Map.Entry<String, JsonElement> f : other.entrySet()) {
                        if (row.has(f.getKey()) && text(row.get(f.getKey())).isEmpty()) {
                            row.add(f.getKey(), f.getValue());
                        }
                    }
                    if (copy.has("to")) {
                        for (Map.Entry<String, JsonElement> t : copy.getAsJsonObject("to").entrySet()) {
                            if (text(row.get(t.getKey())).isEmpty() && other.has(t.getValue().getAsString())) {
                                row.add(t.getKey(), other.get(t.getValue().getAsString()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The child rows of a new record ("each": {"param", "table", "key", "from", "by", "set"}): for
     * each comma-separated value of the request's parameter, a row of the table (next key, every
     * field of the table) whose fields come from the row of "from" whose field "by" holds the value,
     * else from the record; then "set", in which {Name} may also name a field of those two rows.
     */
    private void each(JsonObject each, JsonObject parent, Map<String, String> p) {
        String param = p.get(each.get("param").getAsString());
        JsonArray rows = table(each.get("table").getAsString());
        for (String value : param == null ? new String[0] : param.split(",")) {
            Map<String, String> fields = new HashMap<>(p);
            for (Map.Entry<String, JsonElement> f : parent.entrySet()) {
                fields.put(f.getKey(), text(f.getValue()));
            }
            for (JsonElement e : table(each.get("from").getAsString())) {
                if (text(e.getAsJsonObject().get(each.get("by").getAsString())).equals(value.trim())) {
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        fields.put(f.getKey(), text(f.getValue()));
                    }
                }
            }
            JsonObject row = newRow(each);
            for (JsonElement e : rows) {
                for (String f : e.getAsJsonObject().keySet()) {
                    if (!row.has(f)) {
                        row.addProperty(f, fields.containsKey(f) ? fields.get(f) : "");
                    }
                }
            }
            set(each, row, fields);
            rows.add(row);
        }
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

    /** The answer to a save: its message, with the record, the record in an array, or its key as the spec's "result" says ("one", "rows", "id"). */
    private JsonObject saved(JsonObject spec, JsonObject row) {
        String result = string(spec, "result", "none");
        JsonElement r = result.equals("one") ? row : result.equals("rows") ? rows(spec, row)
                : result.equals("id") ? row.get(key(spec)) : null;
        return envelope("ok", string(spec, "message", "操作成功"), r);
    }

    /** The row itself, or an array of it where the spec's "result" is "rows". */
    private static JsonElement rows(JsonObject spec, JsonObject row) {
        if (!string(spec, "result", "").equals("rows")) {
            return row;
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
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
     * "file" names, URL-encoded or not) under the spec's "path" by its name, where a GET serves it
     * back, and adds a record of it to the table through "set", in which {$file} is its address and
     * {$name} its name, then "copy". A name already taken gets a number before it.
     */
    private JsonObject upload(JsonObject spec, Map<String, String> p, Map<String, byte[]> uploads) {
        if (spec.has("file") && p.containsKey(spec.get("file").getAsString())) {
            String base64 = p.get(spec.get("file").getAsString());
            uploads.put(System.nanoTime() + ".jpg", Base64.getMimeDecoder()
                    .decode(base64.contains("%") ? URLDecoder.decode(base64, StandardCharsets.UTF_8) : base64));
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
            copy(spec, row);
            table(spec.get("table").getAsString()).add(row);
        }
        return saved(spec, row);
    }

    /**
     * Figures computed from the selected rows: a row for each value of the field "by" (or of a list
     * of fields; one row in all without it, also when no row is selected), with the number of rows
     * as "count" and the sum of each of "fields". "byWhen": {"Param": "Field"} groups by that field
     * instead when the request carries the parameter; "groups": {"Field": [values]} answers a row
     * for each listed value, in that order, also where no row has it; "figures": {"Name":
     * "A-B/C*100"} computes a figure of each group from its sums (or earlier figures) and numbers,
     * left to right (a lone field copies its value). "parts": [spec, ...] answers the rows of
     * several such sums one after another (each of the spec's table unless it names its own, with
     * its own "params" and "shift": {"Param": n}, which adds n to a number parameter first); a part
     * that is a list of specs answers one row, their first rows merged.
     */
    private JsonObject sum(JsonObject spec, Map<String, String> p) {
        if (!spec.has("parts")) {
            return shape(spec, groups(spec, p), p);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement part : spec.getAsJsonArray("parts")) {
            JsonArray merged = part.isJsonArray() ? part.getAsJsonArray() : null;
            JsonObject one = new JsonObject();
            for (JsonElement e : list(part)) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                if (!sub.has("table")) {
                    sub.add("table", spec.get("table"));
                }
                Map<String, String> q = new HashMap<>(p);
                if (sub.has("shift")) {
                    for (Map.Entry<String, JsonElement> s : sub.getAsJsonObject("shift").entrySet()) {
                        q.put(s.getKey(), String.valueOf(number(q.get(s.getKey()), 0) + s.getValue().getAsInt()));
                    }
                }
                rename(sub, q);
                List<JsonObject> found = groups(sub, q);
                if (merged == null) {
                    rows.addAll(found);
                } else if (!found.isEmpty()) {
                    for (Map.Entry<String, JsonElement> f : found.get(0).entrySet()) {
                        one.add(f.getKey(), f.getValue());
                    }
                }
            }
            if (merged != null) {
                rows.add(one);
            }
        }
        return shape(spec, rows, p);
    }

    private List<JsonObject> groups(JsonObject spec, Map<String, String> p) {
        JsonArray by = new JsonArray();
        if (spec.has("by")) {
            by = list(spec.get("by"));
        }
        if (spec.has("byWhen")) {
            for (Map.Entry<String, JsonElement> w : spec.getAsJsonObject("byWhen").entrySet()) {
                if (p.containsKey(w.getKey()) && !p.get(w.getKey()).isEmpty()) {
                    by = new JsonArray();
                    by.add(w.getValue());
                }
            }
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        if (by.size() == 0) {
            groups.put("", group(spec, new JsonObject(), by));
        }
        if (by.size() == 1 && spec.has("groups") && spec.getAsJsonObject("groups").has(by.get(0).getAsString())) {
            for (JsonElement v : spec.getAsJsonObject("groups").getAsJsonArray(by.get(0).getAsString())) {
                JsonObject row = new JsonObject();
                row.add(by.get(0).getAsString(), v);
                groups.put(v.getAsString() + "|", group(spec, row, by));
            }
        }
        for (JsonObject row : select(spec, p)) {
            String key = "";
            for (JsonElement f : by) {
                key += text(row.get(f.getAsString())) + "|";
            }
            JsonObject g = groups.get(key);
            if (g == null) {
                g = group(spec, row, by);
                groups.put(key, g);
            }
            g.addProperty("count", g.get("count").getAsInt() + 1);
            for (JsonElement f : array(spec, "fields")) {
                String v = text(row.get(f.getAsString()));
                g.addProperty(f.getAsString(), g.get(f.getAsString()).getAsDouble()
                        + (v.isEmpty() ? 0 : Double.parseDouble(v)));
            }
        }
        for (JsonObject g : groups.values()) {
            if (spec.has("figures")) {
                for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("figures").entrySet()) {
                    g.add(f.getKey(), figure(f.getValue().getAsString(), g));
                }
            }
        }
        return new ArrayList<>(groups.values());
    }

    /** A new group with the row's "by" fields, a count of 0 and 0 for each of the spec's "fields". */
    private static JsonObject group(JsonObject spec, JsonObject row, JsonArray by) {
        JsonObject g = new JsonObject();
        for (JsonElement f : by) {
            g.addProperty(f.getAsString(), text(row.get(f.getAsString())));
        }
        g.addProperty("count", 0);
        for (JsonElement f : array(spec, "fields")) {
            g.addProperty(f.getAsString(), 0.0);
        }
        return g;
    }

    /** The figure of a group: its fields and numbers joined by + - * /, taken left to right, rounded to hundredths. */
    private static JsonElement figure(String expression, JsonObject g) {
        if (g.has(expression.trim())) {
            return g.get(expression.trim());
        }
        Matcher m = Pattern.compile("([-+*/]?)\\s*([^-+*/\\s]+)\\s*").matcher(expression);
        double value = 0;
        while (m.find()) {
            String name = m.group(2);
            double x = g.has(name) ? g.get(name).getAsDouble() : Double.parseDouble(name);
            switch (m.group(1)) {
                case "-": value -= x; break;
                case "*": value *= x; break;
                case "/": value = x == 0 ? 0 : value / x; break;
                default: value += x;
            }
        }
        return new JsonPrimitive(Math.round(value * 100) / 100.0);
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
            for (Map.Entry<String, JsonElement> q : row.entrySet()) {
                text = text.replace("{" + q.getKey() + "}", text(q.getValue()));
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

    /** The array itself, or an array of the one value. */
    private static JsonArray list(JsonElement v) {
        if (v.isJsonArray()) {
            return v.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonObject(name) : new JsonObject();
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
