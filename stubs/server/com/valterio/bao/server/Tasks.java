// Stand-in for the app's API server: the welfare task calls, JSON {"data": cipher text} encrypted with the key of the day.
package com.valterio.bao.server;

import app.device.Cipher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valterio.bao.server.Store.Task;
import com.valterio.bao.server.Store.TaskRun;
import com.valterio.bao.server.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valterio.bao.server.Api.obj;
import static com.valterio.bao.server.Store.str;

final class Tasks {
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    Tasks(Store store) {
        this.store = store;
    }

    private String result(String code, String body) {
        return gson.toJson(obj("retCode", code, "body", body));
    }

    String handle(StandInServer.Req r) {
        String cipherText;
        try {
            JsonElement root = JsonParser.parseString(r.body);
            cipherText = root.isJsonObject() ? str(root.getAsJsonObject(), "data") : "";
        } catch (RuntimeException e) {
            cipherText = "";
        }
        // The app encrypts with today's date (yyyyMMdd); yesterday's key covers a call made just before midnight.
        String key = null;
        JsonObject d = null;
        for (LocalDate day : new LocalDate[]{LocalDate.now(), LocalDate.now().minusDays(1)}) {
            String k = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            try {
                JsonElement e = JsonParser.parseString(Cipher.getInstance(k).decrypt(cipherText));
                if (e.isJsonObject()) {
                    d = e.getAsJsonObject();
                    key = k;
                    break;
                }
            } catch (RuntimeException ignored) {
                // not this day's key
            }
        }
        if (d == null) return result("fail", "任务数据无法解析");
        switch (r.path) {
            case "/app/task/list": return list(r, d, key);
            case "/app/task/click": return click(r, d, key);
            case "/app/task/jifei": return bill(d);
            case "/app/task/close": return close(d);
            case "/app/task/log": return log(d);
            default: return result("fail", "没有这个任务接口");
        }
    }

    private String list(StandInServer.Req r, JsonObject d, String key) {
        User u = store.user(true, str(d, "appKey"));
        if (u == null) return result("fail", "请先登录");
        if ("1".equals(str(d, "proxy")) || "1".equals(str(d, "vpn"))) return result("fail", "检测到代理或VPN，请关闭后再做任务");
        List<Object> list = new ArrayList<>();
        int finished = 0;
        for (Task t : store.tasks.values()) {
            TaskRun run = u.run(t.pid);
            if (run.done >= t.successnum) finished++;
            list.add(obj("pid", t.pid, "taskurl", r.base + "/app/task/click?pid=" + t.pid, "turnindex", run.done, "successnum", t.successnum,
                    "name", t.name, "reward", t.reward, "rewardtype", t.rewardtype));
        }
        Object top = obj("listtime", String.valueOf(System.currentTimeMillis()), "todayAcount", String.valueOf(u.earnedOn(LocalDate.now())),
                "topDesc", "今日已完成" + finished + "/" + store.tasks.size() + "个任务，阅读完成即得金币");
        return result("ok", Cipher.getInstance(key).encrypt(gson.toJson(obj("top", top, "taskList", list))));
    }

    /** Hands out a task: the page to read from, the steps that count, and where to bill and report. */
    private String click(StandInServer.Req r, JsonObject d, String key) {
        User u = store.user(true, str(d, "appKey"));
        if (u == null) return result("fail", "请先登录");
        String pid = str(d, "pid").isEmpty() ? r.params.getOrDefault("pid", "") : str(d, "pid");
        Task t = store.tasks.get(pid);
        if (t == null) return result("fail", "任务不存在");
        if (t.full) return result("fail", "该任务今日名额已满，明天再来");
        TaskRun run = u.run(pid);
        run.clicked = true;
        run.listtime = str(d, "listtime");
        String page = r.base + "/app/task/page/" + pid;
        boolean ads = t.browsing();
        Object step = obj("matchrule", "匹配", "matchcontent", t.match != null ? t.match : "/app/detail/", "nomatchdesc", "点开列表里的任意一篇文章",
                "matchdesc", "认真阅读,计时结束计入进度");
        Object bean = obj("advurl", page, "exporturl", page, "waittimemax", t.waittimemax, "taskstep", Arrays.asList(step),
                "successnum", t.successnum, "turnindex", run.done, "reward", String.valueOf(t.reward),
                "tipmsg1", ads ? "点开一条推广内容" : "点开一篇文章开始阅读", "tipmsg2", "点击页面开始计时,计时结束后计入进度",
                "secondclearcookie", 0, "clearwebstorage", 0, "clearcookie", t.clearcookie, "replaceua", 0, "uavalue", "",
                "advcompanyurl", "", "advcompanyrate", 0, "advcompanyurlmsg", "", "pid", pid, "listtime", run.listtime,
                "closeurl", r.base + "/app/task/close", "jifeiurl", r.base + "/app/task/jifei", "interceptdomain", ads ? r.base + "/app/task/search" : "",
                "intercepttip", ads ? "搜索页不计时，请点开一条推广内容" : "");
        return result("ok", Cipher.getInstance(key).encrypt(gson.toJson(bean)));
    }

    /** One read billed: progress +1 up to the goal; reaching it credits the reward once. The body is plain JSON. */
    private String bill(JsonObject d) {
        User u = store.user(true, str(d, "userId"));
        if (u == null) return result("fail", "请先登录");
        Task t = store.tasks.get(str(d, "pid"));
        if (t == null) return result("fail", "任务不存在");
        TaskRun run = u.run(t.pid);
        if (!run.clicked) return result("fail", "请先从任务列表领取任务");
        if (run.done < t.successnum) run.done++;
        if (run.done >= t.successnum && !run.rewarded) {
            run.rewarded = true;
            u.earn(t.reward, "任务：" + t.name);
        }
        return result("ok", gson.toJson(obj("successnum", String.valueOf(t.successnum), "turnindex", String.valueOf(run.done),
                "reward", String.valueOf(t.reward))));
    }

    private String close(JsonObject d) {
        User u = store.user(true, str(d, "userId"));
        Task t = store.tasks.get(str(d, "pid"));
        if (u == null || t == null) return result("fail", "任务不存在");
        return result("ok", "");
    }

    /** A read task's report of suspected machine traffic: taken from a signed-in user. */
    private String log(JsonObject d) {
        User u = store.user(true, str(d, "userId"));
        if (u == null) return result("fail", "请先登录");
        return result("ok", "");
    }
}
