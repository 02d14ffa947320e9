// Stand-in for the app's API server: an HTTP server on 127.0.0.1 that answers the app's operations, task calls, pages and media.
package com.valterio.bao.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** One request as the handlers see it: its parameters (query and form), body, headers and base URL. */
    static final class Req {
        String method, path, body = "", base;
        final Map<String, String> params = new HashMap<>();
        HttpExchange ex;

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The user named by the page cookie bao_token=<token or user id>!android!<channel>. */
        String cookieId() {
            for (String part : header("Cookie").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("bao_token")) return kv[1].split("!")[0];
            }
            return "";
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(String s) {
            return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Api api = new Api(store);
    private final Tasks tasks = new Tasks(store);
    private final Pages pages = new Pages(store);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts on [port] of 127.0.0.1 (0: any free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** All state back to the data file. */
    public void reset() {
        synchronized (store) {
            store.reset();
            calls.clear();
            lastData.clear();
            failing.clear();
            taskBodies.clear();
        }
        reachable = true;
    }

    private volatile boolean reachable = true;

    /** While false, every request is refused (HTTP 503), as when the server cannot be reached. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- a few looks into the state, for tests ----

    /** The coins of the user named by any of its identifiers (user id, token, open id, api key, app key, login code); -1 if unknown. */
    public int balance(String anyId) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u == null ? -1 : u.coins;
        }
    }

    /** The user id of the user named by any of its identifiers, or null. */
    public String userId(String anyId) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u == null ? null : u.userId;
        }
    }

    /** The name and the invite code of the user named by any of its identifiers, or null. */
    public String[] nameAndInviteCode(String anyId) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u == null ? null : new String[]{u.name, u.inviteCode};
        }
    }

    /** Comments and replies on an article or video. */
    public int commentCount(String artId) {
        synchronized (store) {
            return store.commentCount(artId);
        }
    }

    /** How many users like a small video. */
    public int likeCount(String artId) {
        synchronized (store) {
            Store.Item it = store.items.get(artId);
            return it == null ? 0 : it.likers.size();
        }
    }

    /** Today's reads done on task [pid] by the user named by [anyId]. */
    public int taskProgress(String anyId, String pid) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u == null ? 0 : u.run(pid).done;
        }
    }

    /** Sets today's reads done on task [pid] by the user named by [anyId]. */
    public void setTaskProgress(String anyId, String pid, int done) {
        synchronized (store) {
            find(anyId).run(pid).done = done;
        }
    }

    /** The raw body of the last request to task path [path] (such as "/app/task/list"), or null. */
    public String lastTaskRequest(String path) {
        synchronized (store) {
            return taskBodies.get(path);
        }
    }

    /** Whether the user named by [anyId] has signed in for today. */
    public boolean signedToday(String anyId) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u != null && u.signedDays.contains(java.time.LocalDate.now());
        }
    }

    /** The jdata of the last request of operation [opttype], or null. */
    public String lastData(String opttype) {
        synchronized (store) {
            return lastData.get(opttype);
        }
    }

    /** Requests of operation [opttype] received so far. */
    public int calls(String opttype) {
        synchronized (store) {
            return calls.getOrDefault(opttype, 0);
        }
    }

    // ---- test state ----

    /** The version the bottom menu offers (the data file's until reset). */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.data.version.version = version;
        }
    }

    /** The bottom menu's ctrl.exitPopup ("1" until reset). */
    public void setExitPopup(String flag) {
        synchronized (store) {
            store.exitPopup = flag;
        }
    }

    /** The bottom menu's menu.highlightIndex (4, the last entry, until reset). */
    public void setHighlightIndex(int index) {
        synchronized (store) {
            store.highlightIndex = index;
        }
    }

    /** Task [pid]'s places for today are taken until reset: its start is refused. */
    public void fillTask(String pid) {
        synchronized (store) {
            store.tasks.get(pid).full = true;
        }
    }

    /** Operation [opttype] answers 503 until reset, as a server that cannot serve it. */
    public void failOperation(String opttype) {
        synchronized (store) {
            failing.add(opttype);
        }
    }

    /** The ids of the articles the user named by [anyId] has collected, oldest first. */
    public java.util.List<String> collected(String anyId) {
        synchronized (store) {
            Store.User u = find(anyId);
            return u == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(u.collects.keySet());
        }
    }

    /** Shares recorded for an article or video. */
    public int shareCount(String artId) {
        synchronized (store) {
            Store.Item it = store.items.get(artId);
            return it == null ? 0 : it.shares;
        }
    }

    /** Likes of a comment or reply. */
    public int likeCount(int cid) {
        synchronized (store) {
            Store.Comment c = store.comments.get(cid);
            return c == null ? 0 : c.likers.size();
        }
    }

    /** The newsroom publishes an article in category [type] now (the newest of it); returns its id. */
    public String publish(String type, String title) {
        synchronized (store) {
            return store.publish(type, title).id;
        }
    }

    private Store.User find(String anyId) {
        Store.User u = store.users.get(anyId);
        return u != null ? u : store.usersByCode.get(anyId);
    }

    private final Map<String, Integer> calls = new HashMap<>();
    private final Map<String, String> lastData = new HashMap<>();
    private final java.util.Set<String> failing = new java.util.HashSet<>();
    private final Map<String, String> taskBodies = new HashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    /** Requests answered so far. */
    public int requestCount() {
        return requests.get();
    }

    /** Requests being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            if (!reachable) {
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            answer(ex);
        } finally {
            requests.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = read(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.bytes);
            }
        }
        ex.close();
    }

    private Reply route(Req r) {
        String p = r.path;
        if (p.equals("/app/api")) {
            String op = r.params.getOrDefault("opttype", "");
            calls.merge(op, 1, Integer::sum);
            lastData.put(op, r.params.get("jdata"));
            if (failing.contains(op)) return new Reply(503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
            return Reply.json(api.handle(r));
        }
        if (p.startsWith("/app/task/") && "POST".equals(r.method) && !p.startsWith("/app/task/page/")) {
            taskBodies.put(p, r.body);
            return Reply.json(tasks.handle(r));
        }
        if (p.startsWith("/img/") && p.endsWith(".png")) return new Reply(200, "image/png", Media.png(p.substring(5, p.length() - 4)));
        if (p.startsWith("/video/") && p.endsWith(".mp4")) return new Reply(200, "video/mp4", Media.mp4(p.substring(7, p.length() - 4)));
        String page = pages.page(r);
        if (page != null) return Reply.html(page);
        return new Reply(404, "text/plain; charset=utf-8", ("not found: " + p).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the query, then a form body (url-encoded or multipart) or a JSON body {"opttype","jdata"}. */
    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = ex.getRequestBody().readAllBytes();
        r.body = new String(raw, StandardCharsets.UTF_8);
        String type = r.header("Content-Type").toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type, r.header("Content-Type"), r.params);
        } else if (type.contains("json")) {
            try {
                JsonElement e = JsonParser.parseString(r.body);
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    for (String k : new String[]{"opttype", "jdata"}) {
                        if (o.has(k)) {
                            JsonElement v = o.get(k);
                            r.params.put(k, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the handler sees the raw body
            }
        } else {
            parseForm(r.body, r.params);
        }
        return r;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] raw, String lower, String original, Map<String, String> into) {
        int at = lower.indexOf("boundary=");
        if (at < 0) return;
        String boundary = original.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the server: port from args[0] (default 8765); prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StandInServer s = start(port);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
