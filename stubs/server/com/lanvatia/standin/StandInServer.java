package com.lanvatia.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which cannot be had: a small HTTP server on this machine with one
 * in-memory JSON store and the path table that the README describes. Rows come from every
 * {@code routes*.tsv} on the class path (METHOD PATH OP COLLECTION KEY OPTIONS), seed data from
 * every {@code seed*.json}. Replies use the envelope NetCallback parses: errcode, errmsg, data.
 * Besides the table: a {@code *} path segment is also a request field {@code $1}, {@code $2}...;
 * {@code filter=} items may read {@code field:param}; lists also page by {@code lastid}; sms and login
 * read the mobile from {@code mobile}, {@code phone} or {@code $1} (a login's password also matches a stored MD5 of it); an sms row given {@code code}/{@code yzm}
 * checks it instead of sending ({@code codeLength} digits, else 6); a PATH may end in {@code ?field=value}
 * (rows so conditioned are tried first); {@code match=} names the record field detail/update/delete compare
 * with the id; update applies {@code set=} over the record (a value {@code $field}: the request's field, when
 * it has one; {@code keep=field,...}: those the request sends empty keep their stored values); a create's {@code set=} value {@code $field} copies that field, and {@code from=coll/field:param/src>dst,...} copies fields of the record of coll
 * whose field equals the new record's param (or one value of its list), and on a list into the answer, the request's param naming the record; a multipart file that no row takes is
 * stored and answered with its URL; {@code /h5/...} answers an empty page; {@code GET
 * /__standin/sms?mobile=} answers the last code sent. {@code match=} names the record field detail/update/delete
 * compare with the id. Lists and logins shape each record (a login its user) as a detail does ({@code embed=}, {@code join=}, {@code wrap=}).
 * Every created or updated record gets {@code updatetime} (unless the request gives one).
 * {@code embed=} items may name {@code field:list} (the records whose field is one of the record's list) or
 * {@code list~} (those whose list holds the record's id), and an item named {@code @name} holds the first such
 * record itself; {@code ids=field} gives every object in the created record's field an id, {@code nest=a.b:field}
 * puts its field at the path a.b; detail counts with {@code tally=} and {@code mine=}; an update with
 * {@code log=field} adds the request's fields and its set= values, with addtime, to the record's list field.
 * A create's record takes the userid header for a missing userid before its set= and from=; its {@code set=} may
 * give addtime (e.g. {@code addtime:$updatetime}, the form yyyy-MM-dd HH:mm), else it is the time in seconds;
 * {@code sms=1} (any op) refuses a request whose code/yzm is not the last code sent to its mobile/phone;
 * {@code base64=field} decodes that request field first (a JSON object's fields join the request's); a
 * {@code filter=} item {@code field~:param} matches records whose field contains the value, {@code field=value}
 * those whose field is that value ({@code field=} those whose field is empty), {@code field!:param} those whose field holds another value; {@code bool=1} makes a
 * count answer "true" or "false"; a delete's COLLECTION may name several (comma-separated: the one holding the
 * id loses the record); a delete given {@code filter=} removes every record the request's fields match, an
 * update given it sets only its set= values on the first (none: errcode 1); {@code refuse=code/filter}
 * (any op) answers errcode code when a record of the collection matches the filter; {@code due=filter/field:value|...}
 * (any op) first sets those values on the collection's records the filter matches; a create's {@code force=field:value|...}
 * sets those values whatever the request gave; a filter value {@code today} is this day (yyyy-MM-dd); {@code field>}/{@code field<}
 * compare one-digit numbers as two; a list's {@code lastid=end} answers lastid (its page's last record's id, or end
 * once none follows), {@code pinyin=src>dst} gives each row dst, the pinyin of its src, and orders the rows by it.
 */
public class StandInServer {
    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private final JSONObject docs = new JSONObject();
    private final List<String[]> routes = new ArrayList<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 10001;
    private HttpServer http;

    /**
     * The order the data files load in: a path's first matching row answers, and seeds add their records
     * (and merge their objects) in this order. A routes*.tsv or seed*.json not listed loads after these, by name.
     */
    private static final List<String> LOAD_ORDER = Arrays.asList(
            "routes_core.tsv", "routes_app_shell.tsv", "routes_account.tsv", "routes_common.tsv",
            "routes_publishing.tsv", "routes_village.tsv", "routes_deliberation.tsv", "routes_party.tsv",
            "routes_party_members.tsv", "routes_poverty.tsv", "routes_visits.tsv", "routes_sign_in.tsv",
            "routes_questions.tsv", "routes_resumes_carpool.tsv", "routes_affairs_yellow_pages.tsv", "routes_server.tsv",
            "seed_core.json", "seed_app_shell.json", "seed_account.json", "seed_common.json",
            "seed_publishing.json", "seed_village.json", "seed_deliberation.json", "seed_party.json",
            "seed_party_members.json", "seed_poverty.json", "seed_visits.json", "seed_sign_in.json",
            "seed_questions.json", "seed_resumes_carpool.json", "seed_affairs_yellow_pages.json");

    /** Starts on a free port of this machine, with every routes*.tsv and seed*.json of the class path, in LOAD_ORDER. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        Map<String, File> data = new TreeMap<>(Comparator.comparingInt(StandInServer::loadOrder).thenComparing(name -> name));
        Enumeration<URL> roots = StandInServer.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            File[] found = "file".equals(root.getProtocol()) ? new File(URLDecoder.decode(root.getPath(), "UTF-8")).listFiles() : null;
            for (File f : found == null ? new File[0] : found) {
                if (f.getName().matches("(routes.*\\.tsv|seed.*\\.json)")) data.putIfAbsent(f.getName(), f);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (File f : data.values()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // {host} in a seed is the server's address (host()), as the app's api_host is
            if (f.getName().endsWith(".tsv")) server.addRoutes(text); else server.addSeed(text.replace("{host}", server.host()));
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        return server;
    }

    /** A data file's place in LOAD_ORDER; one not listed comes after all listed ones. */
    private static int loadOrder(String name) {
        int i = LOAD_ORDER.indexOf(name);
        return i < 0 ? LOAD_ORDER.size() : i;
    }

    /** The address the app is pointed at, e.g. http://localhost:40123/ */
    public String host() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void addRoutes(String tsv) {
        for (String line : tsv.split("\r?\n")) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] c = Arrays.copyOf(line.split("\t"), 6);
            for (int i = 0; i < 6; i++) c[i] = c[i] == null ? "" : c[i].trim();
            c[1] = normalize(c[1]);
            routes.add(c);
        }
    }

    public synchronized void addSeed(String json) {
        JSONObject seed = JSON.parseObject(json, Feature.OrderedField);
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                for (Object o : (JSONArray) e.getValue()) collection(e.getKey()).add((JSONObject) o);
            } else if (docs.get(e.getKey()) instanceof JSONObject && e.getValue() instanceof JSONObject) {
                docs.getJSONObject(e.getKey()).putAll((JSONObject) e.getValue());
            } else {
                docs.put(e.getKey(), e.getValue());
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = normalize(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
            JSONObject fields = new JSONObject(true);
            parseQuery(ex.getRequestURI().getRawQuery(), fields);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String reply;
            synchronized (this) {
                if (path.startsWith("h5/")) {
                    send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body></body></html>");
                    return;
                } else if (path.startsWith("upload/files/") && files.containsKey(path)) {
                    send(ex, 200, "application/octet-stream", files.get(path));
                    return;
                } else if (path.equals("__standin/sms")) {
                    send(ex, 200, "text/plain", String.valueOf(smsCodes.getOrDefault(fields.getString("mobile"), "")));
                    return;
                }
                String signed = readBody(body, type, fields);
                reply = answer(ex.getRequestMethod(), path, fields, ex.getRequestHeaders().getFirst("userid"),
                        ex.getRequestHeaders().getFirst("v"), signed).toJSONString();
            }
            send(ex, 200, "application/json", reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The envelope for one API call: finds the row, checks the token, runs the row's op. */
    private JSONObject answer(String method, String path, JSONObject fields, String userid, String v, String signed) {
        String apiPath = path.startsWith("api/") ? path.substring(4) : path;
        String[] row = null;
        for (int pass = 0; pass < 2 && row == null; pass++) {
            for (String[] r : routes) {
                if (r[1].contains("?") == (pass == 0) && (r[0].equals("*") || r[0].equalsIgnoreCase(method)) && matches(r[1], apiPath, fields)) {
                    row = r;
                    break;
                }
            }
        }
        String op = row == null ? "" : row[2];
        if (!op.equals("token") && !tokens.containsKey(fields.getString("access_token"))) {
            return envelope(40017, "access_token invalid", null);
        }
        String[] keys = tokens.get(fields.getString("access_token"));
        if (signed != null && keys != null) {
            // HttpHelper.md5Sign with the keys the token was issued for
            String sign = md5(keys[1] + "access_token" + fields.getString("access_token") + "appId" + keys[0]
                    + "params" + signed.substring(signed.indexOf('\n') + 1) + "timestamp"
                    + signed.substring(0, signed.indexOf('\n')) + "v" + v + keys[1]);
            if (!sign.equals(fields.getString("$sign"))) {
                System.err.println("[stand-in] sign mismatch: " + method + " " + path);
                return envelope(40001, "sign mismatch", null);
            }
        }
        fields.remove("$sign");
        JSONObject data = new JSONObject(true);
        if (row == null) {
            if (fields.containsKey("$file")) {
                JSONObject file = new JSONObject(true);
                file.put("url", fields.get("$file"));
                file.put("imageKey", fields.get("$file"));
                file.put("videoKey", fields.get("$file"));
                file.put("size", fields.get("$size"));
                data.putAll(file);
                data.put("data", file);
            } else {
                System.err.println("[stand-in] no route: " + method + " " + path + " " + fields);
            }
            return envelope(0, "", data);
        }
        String coll = row[3], key = row[4];
        Map<String, String> opts = new HashMap<>();
        for (String o : row[5].split("[;\\s]+")) if (o.contains("=")) opts.put(o.substring(0, o.indexOf('=')), o.substring(o.indexOf('=') + 1));
        String id = fields.getString(opts.getOrDefault("id", "id"));
        JSONObject record = null;
        for (JSONObject r : collection(coll)) if (id != null && id.equals(r.getString(opts.getOrDefault("match", "id")))) record = r;
        if (op.equals("create") && opts.containsKey("id") && record != null) op = "update";
        if (opts.containsKey("sms") && !String.valueOf(first(fields, "code", "yzm")).equals(smsCodes.get(first(fields, "mobile", "phone", "$1")))) return envelope(1, "验证码错误", null);
        // refuse=code/filter: errcode code when a record of the collection matches the filter
        String[] refuse = opts.getOrDefault("refuse", "").split("/", 2);
        if (refuse.length > 1 && !filter(collection(coll), refuse[1], fields).isEmpty()) return envelope(Integer.parseInt(refuse[0]), "refused", null);
        // filter= on an update: the first record the request's fields match, which takes only the set= values
        if (op.equals("update") && opts.containsKey("filter")) record = filter(collection(coll), opts.get("filter"), fields).stream().findFirst().orElse(null);
        if (fields.get(opts.get("base64")) != null) {
            // base64=field: the field's text decoded; a JSON object's fields join the request's
            String text = new String(java.util.Base64.getDecoder().decode(fields.getString(opts.get("base64"))), StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) fields.putAll(JSON.parseObject(text)); else fields.put(opts.get("base64"), text);
        }
        // due=filter/field:value|...: the collection's records the filter matches first get those values (a meeting whose time has come is in session)
        String[] due = opts.getOrDefault("due", "").split("/");
        if (due.length == 2) for (JSONObject r : filter(collection(coll), due[0], fields)) for (String d : due[1].split("\\|")) r.put(d.substring(0, d.indexOf(':')), value(r, d.substring(d.indexOf(':') + 1)));
        String same = opts.get("replace");
        if (same != null && (op.equals("create") || op.equals("split"))) {
            // replace=field: a new record first drops those holding the request's value of that field
            collection(coll).removeIf(r -> String.valueOf(r.get(same)).equals(fields.getString(same)));
        }
        switch (op) {
            case "create":
                record = recordOf(fields);
                // a new id that no record of the collection holds (seeded ids are numbers too)
                while (collection(coll).stream().anyMatch(r -> String.valueOf(nextId).equals(r.getString("id")))) nextId++;
                record.put("id", String.valueOf(nextId++));
                if (isEmpty(record.getString("userid")) && !isEmpty(userid)) record.put("userid", userid);
                for (String d : opts.getOrDefault("nest", "").split("\\|")) if (d.contains(":")) put(record, d.substring(0, d.indexOf(':')), record.get(d.substring(d.indexOf(':') + 1)));
                for (String f : opts.getOrDefault("ids", "").split(",")) eachListed(record.get(f), false, o -> o.putIfAbsent("id", String.valueOf(nextId++)));
                for (String d : opts.getOrDefault("set", "").split("\\|")) if (d.contains(":") && !record.containsKey(d.substring(0, d.indexOf(':')))) record.put(d.substring(0, d.indexOf(':')), value(record, d.substring(d.indexOf(':') + 1)));
                // force=field:value|...: values the record takes whatever the request gave ($field copies a field)
                for (String d : opts.getOrDefault("force", "").split("\\|")) if (d.contains(":")) record.put(d.substring(0, d.indexOf(':')), value(record, d.substring(d.indexOf(':') + 1)));
                record.putIfAbsent("addtime", System.currentTimeMillis() / 1000);
                record.putIfAbsent("timestamp", System.currentTimeMillis() / 1000);
                from(record, record, opts.get("from"));
                collection(coll).add(0, record);
                put(data, key, record);
                break;
            case "update":
                if (record == null) return envelope(1, "not found: " + id, null);
                // keep=field,...: a field the request sends empty keeps its stored value
                for (String f : opts.getOrDefault("keep", "").split(",")) if (isEmpty(fields.getString(f))) fields.remove(f);
                if (!opts.containsKey("filter")) record.putAll(recordOf(fields));
                for (String d : opts.getOrDefault("set", "").split("\\|")) if (d.contains(":") && value(fields, d.substring(d.indexOf(':') + 1)) != null) record.put(d.substring(0, d.indexOf(':')), value(fields, d.substring(d.indexOf(':') + 1)));
                if (opts.containsKey("log")) {
                    JSONObject step = recordOf(fields);
                    for (String d : opts.getOrDefault("set", "").split("\\|")) if (d.contains(":")) step.put(d.substring(0, d.indexOf(':')), record.get(d.substring(0, d.indexOf(':'))));
                    step.put("addtime", System.currentTimeMillis() / 1000);
                    if (!(record.get(opts.get("log")) instanceof JSONArray)) record.put(opts.get("log"), new JSONArray());
                    record.getJSONArray(opts.get("log")).add(step);
                }
                put(data, key, record);
                break;
            case "detail":
                if (record == null && opts.containsKey("empty")) break;
                if (record == null) return envelope(1, "not found: " + id, null);
                put(data, key, tally(shape(record, opts), opts, userid));
                break;
            case "delete":
                // filter=: every record that the request's fields match, instead of one by its id
                if (opts.containsKey("filter")) {
                    collection(coll).removeAll(filter(collection(coll), opts.get("filter"), fields));
                    break;
                }
                // several collections, comma-separated: the record of the id in the one holding it
                for (String c : coll.split(",")) for (JSONObject r : collection(c)) if (record == null && id != null && id.equals(r.getString(opts.getOrDefault("match", "id")))) record = r;
                if (record == null) return envelope(1, "not found: " + id, null);
                for (String c : coll.split(",")) collection(c).remove(record);
                break;
            case "count":
                int n = filter(collection(coll), opts.get("filter"), fields).size();
                put(data, key, opts.containsKey("bool") ? (Object) String.valueOf(n > 0) : n);
                break;
            case "seed":
                if (key.equals("[]")) {
                    JSONObject reply = envelope(0, "", null);
                    reply.put("data", new JSONArray(new ArrayList<>(filter(collection(coll), opts.get("filter"), fields))));
                    return reply;
                }
                if (docs.containsKey(coll)) {
                    put(data, key, docs.get(coll));
                    break;
                }
            case "list":
                List<JSONObject> shaped = new ArrayList<>(), all = new ArrayList<>();
                for (String c : coll.split(",")) all.addAll(collection(c)); // several collections, comma-separated: their records in turn
                for (JSONObject r : filter(all, opts.get("filter"), fields)) shaped.add(shape(r, opts));
                String[] py = opts.getOrDefault("pinyin", "").split(">");
                for (JSONObject r : py.length < 2 ? new ArrayList<JSONObject>() : shaped) r.put(py[1], pinyin(r.getString(py[0])));
                if (py.length > 1) shaped.sort(java.util.Comparator.comparing(r -> r.getString(py[1])));
                list(data, key, shaped, fields, opts.get("lastid"));
                if (opts.containsKey("nopage")) data.keySet().removeAll(Arrays.asList("page", "pagesize"));
                for (String sum : opts.getOrDefault("sum", "").split("\\|")) if (sum.contains(":")) data.put(sum.substring(sum.indexOf(':') + 1), shaped.stream().mapToLong(r -> r.getLongValue(sum.substring(0, sum.indexOf(':')))).sum());
                from(fields, data, opts.get("from")); // a list's from=: fields of the record the request's param names (a user's posts: the user's name)
                break;
            case "token":
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(nextId++);
                tokens.put(token, new String[]{fields.getString("appId"), fields.getString("appSecret")});
                data.put("access_token", token);
                data.put("expires_in", 7200);
                break;
            case "sms":
                String mobile = first(fields, "mobile", "phone", "$1"), code = first(fields, "code", "yzm");
                if (code != null) {
                    if (!code.equals(smsCodes.get(mobile))) return envelope(1, "验证码错误", null);
                    break;
                }
                int length = Integer.parseInt(fields.getString("codeLength") == null ? "6" : fields.getString("codeLength"));
                smsCodes.put(mobile, String.format("%0" + length + "d", random.nextInt((int) Math.pow(10, length))));
                JSONObject sent = new JSONObject(true);
                sent.put("mobile", mobile);
                sent.put("isregister", find(coll, mobile) == null ? "0" : "1");
                put(data, key, sent);
                break;
            case "login":
                JSONObject user = find(coll, first(fields, "mobile", "phone", "$1"));
                String pwd = first(fields, "password", "pwd"), sms = first(fields, "code", "yzm");
                if (user == null) return envelope(1, "用户不存在", null);
                if (pwd != null && !pwd.equals(first(user, "password", "pwd")) && !md5(pwd).equalsIgnoreCase(first(user, "password", "pwd"))) return envelope(1, "密码错误", null);
                if (pwd == null && sms != null && !sms.equals(smsCodes.get(first(fields, "mobile", "phone", "$1")))) return envelope(1, "验证码错误", null);
                put(data, key, shape(user, opts));
                break;
            case "split":
                // one record per comma-separated value of the field of each=field>name, the value under name
                String[] each = opts.getOrDefault("each", "").split(">");
                JSONArray made = new JSONArray();
                for (String value : String.valueOf(fields.remove(each[0])).split(",")) {
                    if (value.trim().isEmpty() || each.length < 2) continue;
                    JSONObject one = recordOf(fields);
                    one.put(each[1], value.trim());
                    one.put("id", String.valueOf(nextId++));
                    if (isEmpty(one.getString("userid")) && !isEmpty(userid)) one.put("userid", userid);
                    collection(coll).add(one);
                    made.add(one);
                }
                put(data, key, made);
                break;
            case "ok":
                break;
            default:
                System.err.println("[stand-in] unknown op " + op + " in row for " + row[1]);
        }
        if (opts.containsKey("counts")) {
            JSONObject copy = JSON.parseObject(data.toJSONString(), Feature.OrderedField);
            data.clear();
            data.putAll(copy);
            for (String c : opts.get("counts").split("\\|")) counts(data, c.split("/", 3)[0].split("\\."), 0, c.split("/", 3), fields);
        }
        return envelope(0, "", data);
    }

    /** from=coll/field:param/src>dst,...|...: into target (what it lacks), the fields of the first record of coll whose field is source's param (or one value of its list). */
    private void from(JSONObject source, JSONObject target, String spec) {
        for (String f : spec == null ? new String[0] : spec.split("\\|")) {
            String[] p = f.split("/");
            for (JSONObject r : p.length < 3 ? new ArrayList<JSONObject>() : collection(p[0])) {
                if (source.get(p[1].split(":")[1]) == null || !holds(source.get(p[1].split(":")[1]), String.valueOf(r.get(p[1].split(":")[0])))) continue;
                for (String c : p[2].split(",")) if (!target.containsKey(c.split(">")[1])) target.put(c.split(">")[1], r.get(c.split(">")[0]));
                break;
            }
        }
    }

    /** counts=path/coll/filter|...: at path (each object of a list on it) how many records of coll the filter matches; its params: the request's fields, @field the object's. */
    private void counts(Object node, String[] path, int at, String[] spec, JSONObject fields) {
        if (node instanceof JSONArray) for (Object o : (JSONArray) node) counts(o, path, at, spec, fields);
        if (!(node instanceof JSONObject) || spec.length < 2) return;
        JSONObject o = (JSONObject) node;
        if (at < path.length - 1) {
            if (o.get(path[at]) == null) o.put(path[at], new JSONObject(true));
            counts(o.get(path[at]), path, at + 1, spec, fields);
            return;
        }
        JSONObject params = new JSONObject(true);
        params.putAll(fields);
        for (Map.Entry<String, Object> e : o.entrySet()) params.put("@" + e.getKey(), e.getValue());
        o.put(path[at], filter(collection(spec[1]), spec.length > 2 ? spec[2] : null, params).size());
    }

    /** The pinyin of the text (ICU's Han-Latin, which Robolectric brings), lower case, without spaces. */
    private static String pinyin(String text) {
        return text == null ? "" : com.ibm.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text).replace(" ", "").toLowerCase();
    }

    /** A page of the items; with end (lastid=end), lastid: the page's last record's id, or end once none follows. */
    private void list(JSONObject data, String key, List<JSONObject> items, JSONObject fields, String end) {
        int start = 0;
        String lastId = fields.getString("lastid");
        for (int i = 0; !isEmpty(lastId) && i < items.size(); i++) if (lastId.equals(items.get(i).getString("id"))) start = i + 1;
        items = items.subList(start, items.size());
        String page = first(fields, "page", "pageNum", "pageNo", "pageindex"), size = first(fields, "pagesize", "pageSize", "rows");
        int p = isEmpty(page) ? 1 : Math.max(1, Integer.parseInt(page)), n = isEmpty(size) ? Math.max(1, items.size()) : Integer.parseInt(size);
        put(data, key.equals(".") ? "list" : key, new JSONArray(new ArrayList<>(items.subList(Math.min(items.size(), (p - 1) * n), Math.min(items.size(), p * n)))));
        data.put("total", items.size());
        data.put("totalpage", (items.size() + n - 1) / n);
        if (end != null) data.put("lastid", p * n < items.size() ? items.get(p * n - 1).getString("id") : end);
        data.put("page", p);
        data.put("pagesize", n);
    }

    /** A copy of the record holding, per "name/collection/field[/filter]" of spec (|-separated), the records of that collection whose field is the record's id (and that the filter, its params read from the record, matches). */
    private JSONObject embed(JSONObject record, String spec) {
        if (spec == null) return record;
        JSONObject copy = new JSONObject(true);
        copy.putAll(record);
        for (String e : spec.split("\\|")) {
            String[] p = e.split("/");
            JSONArray items = new JSONArray();
            for (JSONObject r : collection(p[1])) {
                if ((p[2].endsWith("~") ? holds(r.get(p[2].substring(0, p[2].length() - 1)), record.getString("id")) : p[2].contains(":")
                        ? holds(record.get(p[2].split(":")[1]), r.getString(p[2].split(":")[0])) : record.getString("id").equals(r.getString(p[2]))) && (p.length < 4 || !filter(java.util.Collections.singletonList(r), p[3], record).isEmpty())) {
                    // a fifth part src>dst,... takes only those fields of each record, renamed
                    JSONObject one = p.length < 5 ? r : new JSONObject(true);
                    for (String c : p.length < 5 ? new String[0] : p[4].split(",")) one.put(c.substring(c.indexOf('>') + 1), r.get(c.split(">")[0]));
                    items.add(one);
                }
            }
            if (p[0].startsWith("@")) copy.put(p[0].substring(1), items.isEmpty() ? new JSONObject() : items.get(0));
            else copy.put(p[0], items);
        }
        return copy;
    }

    /**
     * The record as a detail or list answers it: its embeds; per "name/collection/field:param[/src>dst,...]"
     * of join= (|-separated), under name the (chosen fields of the) first record of that collection whose
     * field equals the record's param (name "." puts them into the record itself; a src list.0 takes that list's
     * first item); with wrap=name, the record itself under name beside the embeds and joins, embeds holding no
     * record left out.
     */
    private JSONObject shape(JSONObject record, Map<String, String> opts) {
        JSONObject out = new JSONObject(true);
        out.putAll(embed(record, opts.get("embed")));
        for (String j : opts.getOrDefault("join", "").split("\\|")) {
            String[] p = j.split("/");
            for (JSONObject r : p.length < 3 ? new ArrayList<JSONObject>() : collection(p[1])) {
                if (!String.valueOf(r.get(p[2].split(":")[0])).equals(record.getString(p[2].split(":")[1]))) continue;
                JSONObject part = new JSONObject(true);
                if (p.length < 4) part.putAll(r);
                else for (String c : p[3].split(",")) {
                    // a src list.0: the first item of that list field (an empty list: none)
                    String src = c.split(">")[0];
                    JSONArray list = src.endsWith(".0") ? r.getJSONArray(src.substring(0, src.length() - 2)) : null;
                    part.put(c.substring(c.indexOf('>') + 1), list == null ? r.get(src) : list.isEmpty() ? null : list.get(0));
                }
                if (p[0].equals(".")) out.putAll(part); else out.put(p[0], part);
                break;
            }
        }
        if (!opts.containsKey("wrap")) return out;
        JSONObject wrapped = new JSONObject(true);
        wrapped.put(opts.get("wrap"), record);
        for (Map.Entry<String, Object> e : out.entrySet()) {
            boolean none = e.getValue() instanceof JSONArray && ((JSONArray) e.getValue()).isEmpty();
            if (!record.containsKey(e.getKey()) && !none) wrapped.put(e.getKey(), e.getValue());
        }
        return wrapped;
    }

    /**
     * A detail's counts: with tally=coll/field/name each object held in the record's lists (at any depth)
     * gets under name how many records of coll hold its id in field; with mine=name/coll/field the record
     * gets under name how many records of coll the asking user made whose field is the record's id.
     */
    private JSONObject tally(JSONObject record, Map<String, String> opts, String userid) {
        JSONObject copy = JSON.parseObject(record.toJSONString(), Feature.OrderedField);
        String[] t = opts.getOrDefault("tally", "").split("/"), m = opts.getOrDefault("mine", "").split("/");
        if (t.length == 3) eachListed(copy, false, o -> {
            int n = 0;
            for (JSONObject r : collection(t[0])) if (holds(r.get(t[1]), o.getString("id"))) n++;
            o.put(t[2], n);
        });
        if (m.length == 3) {
            int n = 0;
            for (JSONObject r : collection(m[1])) if (record.getString("id").equals(r.getString(m[2])) && String.valueOf(r.get("userid")).equals(userid)) n++;
            copy.put(m[0], String.valueOf(n));
        }
        return copy;
    }

    /** Hands fn every object held in the lists of node, at any depth. */
    private static void eachListed(Object node, boolean listed, java.util.function.Consumer<JSONObject> fn) {
        if (node instanceof JSONObject) {
            if (listed) fn.accept((JSONObject) node);
            for (Object v : ((JSONObject) node).values()) eachListed(v, false, fn);
        } else if (node instanceof JSONArray) {
            for (Object v : (JSONArray) node) eachListed(v, true, fn);
        }
    }

    /** Whether value is one of list (a JSON list, or text separated by commas). */
    private static boolean holds(Object list, String value) {
        for (Object v : list instanceof JSONArray ? (JSONArray) list : Arrays.asList(String.valueOf(list).split(","))) if (String.valueOf(v).equals(value)) return true;
        return false;
    }

    private List<JSONObject> filter(List<JSONObject> items, String filter, JSONObject fields) {
        List<JSONObject> out = new ArrayList<>();
        outer:
        for (JSONObject item : items) {
            for (String f : filter == null ? new String[0] : filter.split(",")) {
                String field = f.contains(":") ? f.substring(0, f.indexOf(':')) : f, want = fields.getString(f.contains(":") ? f.substring(f.indexOf(':') + 1) : f);
                if (f.contains("=")) want = f.substring(f.indexOf('=') + 1);
                if (f.contains("=")) field = f.substring(0, f.indexOf('='));
                boolean part = field.endsWith("~");
                if (part) field = field.substring(0, field.length() - 1);
                // field>/field< (at least/at most, on the shorter's length: a day holds its times; now: this time, today: this day),
                // field^ (the area code or one under it: levels of 2, 2, 2, 3, 3 digits, zero levels dropped), field! (a value, not this one)
                char cmp = field.matches(".*[<>^!]") ? field.charAt(field.length() - 1) : ' ';
                if (cmp != ' ') field = field.substring(0, field.length() - 1);
                if ("now".equals(want)) want = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                if ("today".equals(want)) want = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                for (int cut : new int[]{2, 4, 6, 9}) if (cmp == '^' && want != null && want.length() == 12 && want.substring(cut).matches("0+")) { want = want.substring(0, cut); break; }
                String have = item.getString(field);
                if (f.endsWith("=") && cmp == ' ' && !isEmpty(have)) continue outer; // field= (no value): the field empty
                // compared, a one-digit number counts as two (2026-1-5 9:5 is 2026-01-05 09:05)
                if (cmp == '<' || cmp == '>') {
                    have = padded(have);
                    want = padded(want);
                }
                if (cmp == '!' && (isEmpty(have) || have.equals(want))) continue outer;
                if (cmp != ' ' && cmp != '!' && !isEmpty(want) && (have == null || (cmp == '^' ? !have.startsWith(want)
                        : (cmp == '>' ? 1 : -1) * have.substring(0, Math.min(have.length(), want.length())).compareTo(want.substring(0, Math.min(have.length(), want.length()))) < 0))) continue outer;
                if (cmp == ' ' && !isEmpty(want) && !(part ? String.valueOf(have).contains(want) : want.equals(have))) continue outer;
            }
            out.add(item);
        }
        return out;
    }

    private JSONObject find(String coll, String mobile) {
        for (JSONObject r : collection(coll)) if (mobile != null && mobile.equals(first(r, "mobile", "phone"))) return r;
        return null;
    }

    private boolean matches(String pattern, String path, JSONObject fields) {
        String[] q = pattern.split("\\?", 2), p = q[0].split("/"), s = path.split("/");
        for (String c : q.length > 1 ? q[1].split("&") : new String[0]) if (!c.substring(c.indexOf('=') + 1).equals(fields.getString(c.substring(0, c.indexOf('='))))) return false;
        if (p.length != s.length) return false;
        for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equalsIgnoreCase(s[i])) return false;
        for (int i = 0, n = 1; i < p.length; i++) if (p[i].equals("*")) fields.put("$" + n++, s[i]);
        return true;
    }

    /**
     * Puts the request's body into fields: form fields, the params of a signed lanvaTiaJson or JSON
     * body, multipart text fields and files. Answers "timestamp\nparams" when the body was signed.
     */
    private String readBody(byte[] body, String type, JSONObject fields) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1), boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String file = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), url = "upload/files/" + nextId++ + file.replaceAll(".*?(\\.\\w+)?$", "$1");
                    files.put(url, value.getBytes(StandardCharsets.ISO_8859_1));
                    fields.put(name, host() + url);
                    fields.put("$file", host() + url);
                    fields.put("$size", value.length());
                } else {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return null;
        }
        if (type.contains("json") || text.trim().startsWith("{")) return unwrap(text, fields);
        JSONObject form = new JSONObject(true);
        parseQuery(text, form);
        fields.putAll(form);
        return form.containsKey("lanvaTiaJson") ? unwrap((String) fields.remove("lanvaTiaJson"), fields) : null;
    }

    private String unwrap(String json, JSONObject fields) {
        JSONObject obj = JSON.parseObject(json, Feature.OrderedField);
        if (!(obj.get("params") instanceof JSONArray)) {
            fields.putAll(obj);
            return null;
        }
        for (Object p : obj.getJSONArray("params")) fields.putAll((JSONObject) p);
        if (obj.getString("sign") == null) return null;
        fields.put("$sign", obj.getString("sign"));
        int start = json.indexOf('[', json.indexOf("\"params\"")), depth = 0, end = start;
        for (boolean quoted = false; end < json.length(); end++) {
            char c = json.charAt(end);
            if (c == '\\') end++;
            else if (c == '"') quoted = !quoted;
            else if (!quoted && (c == '[' || c == '{')) depth++;
            else if (!quoted && (c == ']' || c == '}') && --depth == 0) break;
        }
        return obj.getString("timestamp") + "\n" + json.substring(start, end + 1);
    }

    private static void parseQuery(String query, JSONObject into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private JSONObject recordOf(JSONObject fields) {
        JSONObject record = new JSONObject(true);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (!e.getKey().startsWith("$") && !e.getKey().equals("access_token")) record.put(e.getKey(), e.getValue());
        }
        record.putIfAbsent("updatetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return record;
    }

    /** Puts value at the KEY path ("a", "a.b"); KEY "." merges an object into data itself. */
    private static void put(JSONObject data, String key, Object value) {
        if (key.isEmpty() || key.equals(".")) {
            if (value instanceof JSONObject) data.putAll((JSONObject) value);
            else if (value != null) data.put(value instanceof Number ? "count" : "list", value);
            return;
        }
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(data.get(parts[i]) instanceof JSONObject)) data.put(parts[i], new JSONObject(true));
            data = data.getJSONObject(parts[i]);
        }
        data.put(parts[parts.length - 1], value);
    }

    private List<JSONObject> collection(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static JSONObject envelope(int code, String msg, JSONObject data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errcode", code);
        reply.put("errmsg", msg);
        reply.put("data", data == null ? new JSONObject() : data);
        return reply;
    }

    /** A value of set=: "$millis" the time in milliseconds, "$name" the record's field name, anything else itself. */
    private static Object value(JSONObject record, String v) {
        return v.equals("$millis") ? String.valueOf(System.currentTimeMillis()) : v.startsWith("$") ? record.get(v.substring(1)) : v;
    }

    private static String first(JSONObject fields, String... names) {
        for (String n : names) if (!isEmpty(fields.getString(n))) return fields.getString(n);
        return null;
    }

    /** The text with each one-digit number written with two digits. */
    private static String padded(String s) {
        return s == null ? null : s.replaceAll("(?<!\\d)(\\d)(?!\\d)", "0$1");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").replaceAll("\\.html$", "");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
