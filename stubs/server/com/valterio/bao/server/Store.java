// Stand-in for the app's API server: the data file (categories, articles, videos, tasks) and the state kept in memory.
package com.valterio.bao.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String DATA = "/com/valterio/bao/server/data.json";

    /** One article or video of the data file, with the counts the server keeps on it. */
    static final class Item {
        String id, type, title, source, classify, picmode, author, video, duration, shareType;
        List<String> pics = new ArrayList<>(), text = new ArrayList<>();
        int price, reads, minutesAgo;
        transient boolean isVideo;
        transient long time;
        transient Set<String> likers = new HashSet<>();
        transient int shares;
    }

    static final class Category {
        String id, name;
        transient List<Item> items = new ArrayList<>();
    }

    static final class Task {
        String pid, name;
        int successnum, reward, rewardtype, clearcookie, waittimemax;
        /** The pages its step counts, comma-separated (the data file's; article pages when absent). */
        String match;
        /** Today's places are taken: its start is refused (a test sets it; the data file reloads on reset). */
        transient boolean full;

        /** A browsing task (cookies cleared) counts sponsor pages, not its search page; a read task counts article pages. */
        boolean browsing() {
            return clearcookie == 1;
        }
    }

    static final class DataFile {
        List<Category> articleTypes, videoTypes;
        List<Item> articles, videos;
        List<Task> tasks;
        int[] signRewards;
        Map<String, String> redPackets;
        int coinsPerYuan;
        Version version;
    }

    static final class Version {
        String version, message, force;
        int downtype;
    }

    static final class Comment {
        int cid;
        String artId;
        Comment parent;
        User author;
        String content;
        long time;
        final Set<String> likers = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    static final class Upload {
        String url, title, img, stt;
    }

    /** A user's progress on one task on one day. */
    static final class TaskRun {
        int done;
        boolean clicked, rewarded;
        String listtime = "";
    }

    static final class Earning {
        long time;
        String reason;
        int coins;
    }

    static final class User {
        String userId, token, openId, apiKey, appKey;
        String name, inviteCode;
        int coins, income, shares, inviteShares, unreadReplies;
        final List<Earning> earnings = new ArrayList<>();
        final Set<LocalDate> signedDays = new HashSet<>();
        LocalDate signRewardDay, popupDay;
        final Set<String> redPackets = new HashSet<>();
        final Map<String, String> collects = new LinkedHashMap<>();
        final Set<String> reads = new HashSet<>();
        final List<Upload> uploads = new ArrayList<>();
        final Map<String, Integer> feeds = new HashMap<>();
        final Map<String, TaskRun> tasks = new HashMap<>();

        void earn(int n, String reason) {
            coins += n;
            income += n;
            Earning e = new Earning();
            e.time = System.currentTimeMillis();
            e.reason = reason;
            e.coins = n;
            earnings.add(e);
        }

        int earnedOn(LocalDate day) {
            int sum = 0;
            for (Earning e : earnings) {
                if (Store.dayOf(e.time).equals(day)) sum += e.coins;
            }
            return sum;
        }

        /** Consecutive days signed, ending today or yesterday. */
        int streak() {
            LocalDate d = LocalDate.now();
            if (!signedDays.contains(d)) d = d.minusDays(1);
            int n = 0;
            while (signedDays.contains(d)) {
                n++;
                d = d.minusDays(1);
            }
            return n;
        }

        TaskRun run(String pid) {
            return tasks.computeIfAbsent(LocalDate.now() + "/" + pid, k -> new TaskRun());
        }
    }

    final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    DataFile data;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Item> items = new HashMap<>();
    final Map<String, Task> tasks = new LinkedHashMap<>();

    final Map<String, User> users = new HashMap<>();
    final Map<String, User> usersByCode = new HashMap<>();
    final List<User> userList = new ArrayList<>();
    final Map<Integer, Comment> comments = new HashMap<>();
    final Map<String, List<Comment>> commentsByArt = new HashMap<>();
    int commentSeq, requestSeq;
    /** The bottom menu's switches that tests may set: ctrl.exitPopup and menu.highlightIndex. */
    String exitPopup;
    int highlightIndex;

    Store() {
        reset();
    }

    /** Everything back to the data file: no users, comments or counts. */
    synchronized void reset() {
        InputStream in = Store.class.getResourceAsStream(DATA);
        if (in == null) throw new IllegalStateException("missing class path resource " + DATA);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, DataFile.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        categories.clear();
        items.clear();
        tasks.clear();
        long now = System.currentTimeMillis();
        for (Category c : data.articleTypes) categories.put(c.id, c);
        for (Category c : data.videoTypes) categories.put(c.id, c);
        List<Item> all = new ArrayList<>(data.articles);
        for (Item v : data.videos) {
            v.isVideo = true;
            all.add(v);
        }
        for (Item it : all) {
            it.time = now - it.minutesAgo * 60_000L;
            items.put(it.id, it);
            Category c = categories.get(it.type);
            if (c != null) c.items.add(it);
        }
        for (Category c : categories.values()) c.items.sort((a, b) -> Long.compare(b.time, a.time));
        for (Task t : data.tasks) tasks.put(t.pid, t);
        users.clear();
        usersByCode.clear();
        userList.clear();
        comments.clear();
        commentsByArt.clear();
        commentSeq = 0;
        requestSeq = 0;
        exitPopup = "1";
        highlightIndex = 4;
    }

    List<Category> types(boolean video) {
        return video ? data.videoTypes : data.articleTypes;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User newUser() {
        User u = new User();
        int no = userList.size() + 1;
        while (users.containsKey(String.valueOf(100000 + no))) no++;
        u.userId = String.valueOf(100000 + no);
        u.token = "tk" + hex(12);
        u.openId = "o" + hex(8);
        u.apiKey = "ak" + hex(8);
        u.appKey = "pk" + hex(8);
        u.name = "用户" + u.userId.substring(2);
        u.inviteCode = Integer.toString(46655 + no * 7919, 36).toUpperCase();
        userList.add(u);
        for (String id : new String[]{u.userId, u.token, u.openId, u.apiKey, u.appKey}) users.put(id, u);
        return u;
    }

    static boolean usable(String id) {
        return id != null && !id.isEmpty() && !"null".equals(id);
    }

    /**
     * The user named by any of these identifiers; one that is not known yet is created on first
     * sight, with every given identifier as another name for it (unless [create] is false).
     */
    User user(boolean create, String... ids) {
        List<String> named = new ArrayList<>();
        for (String id : ids) {
            if (!usable(id)) continue;
            User u = users.get(id);
            if (u != null) return u;
            named.add(id);
        }
        if (!create || named.isEmpty()) return null;
        User u = newUser();
        for (String id : named) users.put(id, u);
        return u;
    }

    Comment addComment(User author, Item item, String content, Comment parent) {
        Comment c = new Comment();
        c.cid = ++commentSeq;
        c.artId = item.id;
        c.author = author;
        c.content = content;
        c.parent = parent;
        c.time = System.currentTimeMillis();
        comments.put(c.cid, c);
        if (parent == null) {
            commentsByArt.computeIfAbsent(item.id, k -> new ArrayList<>()).add(0, c);
        } else {
            parent.replies.add(0, c);
            if (parent.author != author) parent.author.unreadReplies++;
        }
        return c;
    }

    /** A new article of category [type], published now. */
    Item publish(String type, String title) {
        Category c = categories.get(type);
        Item it = new Item();
        it.id = "a" + type + "n" + (c.items.size() + 1);
        it.type = type;
        it.title = title;
        it.source = "";
        it.classify = "0";
        it.picmode = "M_TL_PR";
        it.pics.add(it.id + "-1");
        it.text.add(title);
        it.price = 10;
        it.time = System.currentTimeMillis();
        items.put(it.id, it);
        c.items.add(0, it);
        data.articles.add(it);
        // where each user's feed of the category ends moves down with it
        for (User u : userList) u.feeds.computeIfPresent("art:" + type, (k, n) -> n + 1);
        return it;
    }

    int commentCount(String artId) {
        int n = 0;
        for (Comment c : commentsByArt.getOrDefault(artId, new ArrayList<>())) n += 1 + c.replies.size();
        return n;
    }

    int coinsOf(String yuan) {
        return (int) Math.round(Double.parseDouble(yuan) * data.coinsPerYuan);
    }

    // ---- links to the server's own pages and media ----

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    static String img(String base, String name) {
        return base + "/img/" + name + ".png";
    }

    static String classify(Item it) {
        return it.isVideo ? "1" : it.classify == null ? "0" : it.classify;
    }

    static String readPrice(Item it) {
        return (it.isVideo ? "看视频赚" : "阅读赚") + it.price + "金币";
    }

    /** An article's (or video's) page, with the query values the detail screen reads. */
    static String articleUrl(String base, Item it, String reqId) {
        return base + "/app/detail/" + it.id + "?articleID=" + it.id + "&requestID=" + enc(reqId) + "&readprice=" + enc(readPrice(it))
                + "&artClassify=" + classify(it) + "&sqq=0&sw=" + enc("分享给/微信好友/赚金币") + "&swt=" + enc("分享到/朋友圈/赚金币");
    }

    String typeName(Item it) {
        Category c = categories.get(it.type);
        return c == null ? "" : c.name;
    }

    /** "刚刚", "5分钟前", "3小时前" or the date and time. */
    static String when(long t) {
        long s = (System.currentTimeMillis() - t) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(t));
    }

    static LocalDate dayOf(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int dflt) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
