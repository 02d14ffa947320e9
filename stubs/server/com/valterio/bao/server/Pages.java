// Stand-in for the app's API server: the HTML pages the app's web views load (articles, quest, centre tab, mine links, lucky wheel, agreements).
package com.valterio.bao.server;

import com.valterio.bao.server.Store.Comment;
import com.valterio.bao.server.Store.Earning;
import com.valterio.bao.server.Store.Item;
import com.valterio.bao.server.Store.Task;
import com.valterio.bao.server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the HTML pages the app's web views load: page() picks a builder from the request path,
 * and each builder wraps its body with doc(). When no page matches the path, page() returns null.
 * The user comes from the request's cookie, and most /app/page/ tabs show a sign-in prompt when
 * there is no user. Some builders change the shared Store as they render: opening an article adds
 * a view and credits coins on a signed-in user's first read, and the messages page sets the
 * unread-reply count to zero. HTML text passes through esc(), values inside JavaScript through
 * q(), and links run calls on the app's mobile bridge.
 */
final class Pages {
    private static final String CSS = "body{font:15px/1.6 sans-serif;margin:0;padding:12px;color:#333}h1{font-size:20px}"
            + "a{color:#FE6F61;text-decoration:none}.m{color:#999;font-size:13px}img,video{max-width:100%}ul{padding-left:18px}";

    private final Store store;

    Pages(Store store) {
        this.store = store;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A single-quoted JavaScript string. */
    static String q(String s) {
        return "'" + (s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "").replace("<", "\\x3c")) + "'";
    }

    private static String link(String js, String text) {
        return "<a href=\"javascript:" + esc(js) + "\">" + esc(text) + "</a>";
    }

    private static String doc(String title, String body) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>" + CSS + "</style></head><body>" + body + "</body></html>";
    }

    /** The page at the request's path, or null when there is none. */
    String page(StandInServer.Req r) {
        String p = r.path;
        User u = store.user(true, r.cookieId());
        if (p.startsWith("/app/detail/")) return article(r, u, p.substring(12));
        if (p.startsWith("/app/task/page/")) return taskPage(r, p.substring(15));
        if (p.startsWith("/app/task/ad/")) return adPage(r, p.substring(13));
        if (p.equals("/app/task/search")) return adSearch(r, r.params.getOrDefault("q", ""));
        if (p.equals("/dz/weixin20/member/agreement.html")) return agreement(r.params.getOrDefault("appname", "Bao"), "隐私政策");
        if (p.equals("/app/weixin20/member/xieyi.html")) return agreement(r.params.getOrDefault("app", "Bao"), "用户协议");
        if (!p.startsWith("/app/page/")) return null;
        String name = p.substring(10);
        String b = r.base;
        if (name.equals("bridge")) return bridge(b);
        if (name.equals("invite")) return invite(r.params.getOrDefault("code", ""));
        if (name.equals("service") || name.equals("help") || name.equals("qq")) return doc("客服", "<h1>" + (name.equals("help") ? "帮助中心" : "联系客服")
                + "</h1><p>阅读文章、观看视频、完成福利任务和每日签到都可以获得金币，" + store.data.coinsPerYuan + "金币=1元。</p><p>客服QQ：10001（工作日 9:00-18:00）</p>");
        if (name.equals("sdk")) return doc("合作专区", "<h1>合作专区</h1><p>试玩合作应用，领取额外金币。</p><p>" + link("mobile.openTab('2')", "返回活动会场") + "</p>");
        if (name.equals("luckTurn.action")) return doc("幸运转盘", "<h1>幸运转盘</h1><p id=t>分享给好友后可再转一次</p><p>" + link("mobile.shareNotify('ok')", "我已分享")
                + "</p><script>function shareNofifyFunc(){document.getElementById('t').textContent='已获得一次转盘机会'}</script>");
        if (name.equals("download")) return doc("下载", "<h1>Bao " + esc(store.data.version.version) + "</h1><p>"
                + esc(store.data.version.message) + "</p>");
        if (u == null) return doc("请先登录", "<p>请先登录后再查看</p>");
        switch (name) {
            case "quest": return quest(b, u);
            case "shoutu": return shoutu(b, u);
            case "collect": return collect(b, u);
            case "msg": return messages(u);
            case "user": return doc("个人资料", "<h1>" + esc(u.name) + "</h1><p>用户ID：" + u.userId + "</p><p>邀请码：" + u.inviteCode
                    + "</p><p>已读文章：" + u.reads.size() + "篇，分享：" + u.shares + "次</p>");
            case "account":
            case "withdraw": return withdraw(u, name.equals("account") ? "我的金币" : "提现");
            case "income": return earnings(u, "累计收益", null);
            case "today": return earnings(u, "今日收益", LocalDate.now());
            case "wallet": return earnings(u, "钱包明细", null);
            default: return null;
        }
    }

    // ---- article and video pages ----

    /** Opening a page counts a view; the first view by a signed-in user credits its reading reward. */
    private String article(StandInServer.Req r, User u, String id) {
        Item it = store.items.get(id);
        if (it == null) return null;
        String b = r.base;
        it.reads++;
        boolean earned = u != null && u.reads.add(it.id);
        if (earned) u.earn(it.price, (it.isVideo ? "观看：" : "阅读：") + it.title);
        StringBuilder h = new StringBuilder("<h1>").append(esc(it.title)).append("</h1><p class=m>")
                .append(esc(it.isVideo ? "@" + it.author : store.typeName(it))).append(" · ").append(it.reads).append(it.isVideo ? "次播放" : "阅读").append("</p>");
        if (it.isVideo) {
            h.append("<video id=v controls playsinline src=\"").append(b).append("/video/").append(esc(it.video)).append(".mp4\" poster=\"")
                    .append(Store.img(b, it.pics.get(0))).append("\"></video>");
        } else {
            h.append("<img src=\"").append(Store.img(b, it.pics.get(0))).append("\">");
        }
        for (String para : it.text) h.append("<p>").append(esc(para)).append("</p>");
        String kind = Store.classify(it);
        h.append("<p>").append(link("initAndroidShareParmFunc('weixin'," + q(kind) + ")", "分享给微信好友")).append(" · ")
                .append(link("initAndroidShareParmFunc('weixintmline'," + q(kind) + ")", "分享到朋友圈")).append(" · ")
                .append(link("mobile.showShareGuide('art')", "分享赚金币")).append("</p>");
        List<Comment> comments = store.commentsByArt.getOrDefault(it.id, new ArrayList<>());
        h.append("<h3 id=com>评论 <span id=cn>").append(store.commentCount(it.id)).append("</span></h3><ul id=cl>");
        for (Comment c : comments.subList(0, Math.min(20, comments.size()))) {
            h.append("<li id=c").append(c.cid).append("><b>").append(esc(c.author.name)).append("</b> <span class=m>").append(Store.when(c.time))
                    .append("</span><br>").append(esc(c.content)).append(' ')
                    .append(link("mobile.replyComment(" + q(c.author.name) + "," + q(String.valueOf(c.cid)) + ")", "回复")).append("<ul>");
            for (Comment rep : c.replies) {
                h.append("<li><b>").append(esc(rep.author.name)).append("</b>：").append(esc(rep.content)).append("</li>");
            }
            h.append("</ul></li>");
        }
        h.append("</ul><p>").append(link("mobile.openAllComment(" + q(it.id) + ")", "查看全部评论")).append("</p>");
        String desc = it.text.isEmpty() ? it.title : it.text.get(0);
        h.append("<script>var A={title:").append(q(it.title)).append(",desc:").append(q(desc)).append(",url:").append(q(Store.articleUrl(b, it, "share")))
                .append(",img:").append(q(Store.img(b, it.pics.get(0)))).append("};\n")
                .append("function e(s){var d=document.createElement('div');d.textContent=s==null?'':String(s);return d.innerHTML}\n")
                .append("function p(j){return typeof j=='string'?JSON.parse(j):j}\n")
                .append("function count(){var n=document.getElementById('cn');n.textContent=+n.textContent+1}\n")
                .append("function refreshCommentList(j){var c=p(j),l=document.createElement('li');l.id='c'+c.cid;")
                .append("l.innerHTML='<b>'+e(c.uname)+'</b> <span class=m>'+e(c.intime)+'</span><br>'+e(c.content)+' <a href=\"#\">回复</a><ul></ul>';")
                .append("l.querySelector('a').onclick=function(){mobile.replyComment(c.uname,String(c.cid));return false};")
                .append("var cl=document.getElementById('cl');cl.insertBefore(l,cl.firstChild);count()}\n")
                .append("function replyBack(j){var c=p(j),t=document.getElementById('c'+c.commentid);if(!t)return;var l=document.createElement('li');")
                .append("l.innerHTML='<b>'+e(c.reply_name)+'</b>：'+e(c.reply_comtent);t.querySelector('ul').appendChild(l);count()}\n")
                .append("function srcollTocom(){document.getElementById('com').scrollIntoView()}\n")
                .append("function initAndroidShareParmFunc(t,k){if(t=='weixin'||t=='weixintmline'){mobile.share(t,k=='1'?'video':'web',A.title,A.desc,A.url,A.img)}")
                .append("else if(t=='copylink'&&navigator.clipboard){navigator.clipboard.writeText(A.title+' '+A.url)}")
                .append("else if(navigator.share){navigator.share({title:A.title,text:A.desc,url:A.url})}}\n")
                .append("function autoPlayVideo(){var v=document.getElementById('v');if(v)v.play()}\n");
        if (earned) h.append("if(window.mobile)mobile.showReward(").append(q("+" + it.price + "金币")).append(");\n");
        h.append("</script>");
        return doc(it.title, h.toString());
    }

    /** The sponsors a browsing task (one that clears cookies) sends its users to: name, then what they offer. */
    private static final String[][] ADS = {
            {"春茶礼盒", "明前龙井新茶上市，优惠价下单立减20元"}, {"家用净水器", "以旧换新，上门安装"}, {"少儿编程课", "免费试听一节，赠送教材"},
            {"新款跑鞋", "轻量缓震，首单包邮"}, {"智能手表", "心率睡眠监测，限时优惠八折"}};

    /** A browsing task's list: a search box (a page that does not count) and the sponsors' pages. */
    private String adList(String b, Task t) {
        StringBuilder h = new StringBuilder("<h1>").append(esc(t.name)).append("</h1><p class=m>浏览").append(t.successnum).append("次推广内容即可获得")
                .append(t.reward).append("金币</p><p><a href=\"").append(b).append("/app/task/search?q=").append(Store.enc("优惠")).append("\">搜索优惠</a></p><ul>");
        for (int i = 0; i < ADS.length; i++) h.append(adLink(b, i));
        return doc(t.name, h.append("</ul>").toString());
    }

    private static String adLink(String b, int i) {
        return "<li><a href=\"" + b + "/app/task/ad/" + i + "\">" + ADS[i][0] + "</a></li>";
    }

    private String adPage(StandInServer.Req r, String n) {
        int i;
        try {
            i = Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return null;
        }
        if (i < 0 || i >= ADS.length) return null;
        return doc(ADS[i][0], "<h1>" + ADS[i][0] + "</h1><p>" + ADS[i][1] + "</p><p><a href=\"" + r.base + "/app/task/search?q="
                + Store.enc(ADS[i][0]) + "\">搜索同类商品</a></p>");
    }

    private String adSearch(StandInServer.Req r, String q) {
        StringBuilder h = new StringBuilder("<h1>搜索：").append(esc(q)).append("</h1><ul>");
        for (int i = 0; i < ADS.length; i++) {
            if (ADS[i][0].contains(q) || ADS[i][1].contains(q)) h.append(adLink(r.base, i));
        }
        return doc("搜索", h.append("</ul>").toString());
    }

    /** A read task's list: ten articles to pick from (which ten depends on the task); a browsing task's: the sponsors. */
    private String taskPage(StandInServer.Req r, String pid) {
        Task t = store.tasks.get(pid);
        if (t == null) return null;
        if (t.browsing()) return adList(r.base, t);
        List<Item> arts = new ArrayList<>(store.data.articles);
        arts.sort(Comparator.comparingLong((Item i) -> -i.time));
        int skip = new ArrayList<>(store.tasks.keySet()).indexOf(pid) * 10 % arts.size();
        StringBuilder h = new StringBuilder("<h1>").append(esc(t.name)).append("</h1><p class=m>阅读").append(t.successnum).append("篇即可获得")
                .append(t.reward).append("金币</p><ul>");
        for (int i = 0; i < 10 && i < arts.size(); i++) {
            Item it = arts.get((skip + i) % arts.size());
            h.append("<li><a href=\"").append(esc(Store.articleUrl(r.base, it, "task-" + pid))).append("\">").append(esc(it.title)).append("</a></li>");
        }
        return doc(t.name, h.append("</ul>").toString());
    }

    // ---- tab pages ----

    private String quest(String b, User u) {
        int finished = 0;
        for (Task t : store.tasks.values()) if (u.run(t.pid).done >= t.successnum) finished++;
        boolean signed = u.signedDays.contains(LocalDate.now());
        String h = "<h1>活动会场</h1><p>金币余额 " + u.coins + "，今日收益 " + u.earnedOn(LocalDate.now()) + "</p><h3>新手任务</h3><ul>"
                + "<li>新人红包 " + store.data.redPackets.get("xrhb") + "元："
                + (u.redPackets.contains("xrhb") ? "已领取" : link("mobile.openNewUserReward('xrhb')", "立即领取")) + "</li>"
                + "<li>分享文章红包 " + store.data.redPackets.get("fxwz") + "元："
                + (u.redPackets.contains("fxwz") ? "已领取" : link("mobile.openNewUserReward('fxwz')", "去分享")) + "</li></ul><h3>日常任务</h3><ul>"
                + "<li>" + link("mobile.openTask(" + q(b + "/app/task/list") + ")", "福利任务") + "：今日已完成 " + finished + "/" + store.tasks.size() + "</li>"
                + "<li>" + link("mobile.openArticleUpload()", "上传文章") + "：已上传 " + u.uploads.size() + " 篇</li>"
                + "<li>每日签到：" + (signed ? "今日已签到，连续 " + u.streak() + " 天" : "今日未签到") + "</li>"
                + "<li>" + link("mobile.openTbsPage(" + q(b + "/app/page/sdk") + ")", "合作专区") + "</li>"
                + "<li>" + link("mobile.openTab('0')", "去阅读赚金币") + "：已读 " + u.reads.size() + " 篇</li></ul>";
        return doc("活动会场", h);
    }

    private String shoutu(String b, User u) {
        String url = b + "/app/page/invite?code=" + u.inviteCode;
        String title = u.name + "邀请你来Bao看资讯赚零花钱", desc = "填写邀请码" + u.inviteCode + "，新人领红包";
        String img = Store.img(b, "invite");
        return doc("收徒", "<h1>邀请好友</h1><p>我的邀请码：<b>" + esc(u.inviteCode) + "</b></p><p>已分享邀请 " + u.inviteShares + " 次</p><p>"
                + link("mobile.share('weixin','web'," + q(title) + "," + q(desc) + "," + q(url) + "," + q(img) + ")", "邀请微信好友") + " · "
                + link("mobile.share('weixintmline','web'," + q(title) + "," + q(desc) + "," + q(url) + "," + q(img) + ")", "分享到朋友圈") + "</p>");
    }

    private String invite(String code) {
        for (User u : store.userList) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return doc("邀请", "<h1>" + esc(u.name) + "邀请你加入Bao</h1><p>下载Bao，填写邀请码 <b>" + esc(u.inviteCode) + "</b>，新人领"
                        + store.data.redPackets.get("xrhb") + "元红包。</p>");
            }
        }
        return doc("邀请", "<p>邀请码无效</p>");
    }

    /** The user's collected articles, the latest first. */
    private String collect(String b, User u) {
        List<String> ids = new ArrayList<>(u.collects.keySet());
        StringBuilder h = new StringBuilder("<h1>我的收藏</h1>");
        if (ids.isEmpty()) return doc("我的收藏", h.append("<p>还没有收藏文章，").append(link("mobile.openTab('0')", "去首页看看")).append("</p>").toString());
        h.append("<ul>");
        for (int i = ids.size() - 1; i >= 0; i--) {
            Item it = store.items.get(ids.get(i));
            h.append("<li><a href=\"").append(esc(Store.articleUrl(b, it, u.collects.get(it.id)))).append("\">").append(esc(it.title))
                    .append("</a> <span class=m>").append(esc(store.typeName(it))).append("</span></li>");
        }
        return doc("我的收藏", h.append("</ul>").toString());
    }

    /** Replies to the user's comments, the latest first; seeing them clears the mine screen's red dot. */
    private String messages(User u) {
        List<Comment> replies = new ArrayList<>();
        for (Comment c : store.comments.values()) if (c.parent != null && c.parent.author == u && c.author != u) replies.add(c);
        replies.sort(Comparator.comparingInt((Comment c) -> -c.cid));
        u.unreadReplies = 0;
        StringBuilder h = new StringBuilder("<h1>我的消息</h1>");
        if (replies.isEmpty()) return doc("我的消息", h.append("<p>暂无消息</p>").toString());
        h.append("<ul>");
        for (Comment c : replies) {
            h.append("<li><b>").append(esc(c.author.name)).append("</b> 回复了你的评论“").append(esc(c.parent.content)).append("”：")
                    .append(esc(c.content)).append(" <span class=m>").append(Store.when(c.time)).append("</span></li>");
        }
        return doc("我的消息", h.append("</ul>").toString());
    }

    private String withdraw(User u, String title) {
        int min = store.data.coinsPerYuan * 3 / 10;
        String yuan = String.format("%.2f", u.coins / (double) store.data.coinsPerYuan);
        return doc(title, "<h1>" + title + "</h1><p>金币余额 " + u.coins + "（约" + yuan + "元）</p><p>"
                + (u.coins >= min ? "已满足提现条件（满" + min + "金币可提现）" : "再赚" + (min - u.coins) + "金币即可提现") + "</p>");
    }

    /** Earnings, the latest first (only [day]'s when given), with the sum per kind. */
    private String earnings(User u, String title, LocalDate day) {
        StringBuilder rows = new StringBuilder();
        Map<String, Integer> byKind = new LinkedHashMap<>();
        int total = 0;
        for (int i = u.earnings.size() - 1; i >= 0; i--) {
            Earning e = u.earnings.get(i);
            if (day != null && !Store.dayOf(e.time).equals(day)) continue;
            total += e.coins;
            byKind.merge(e.reason.split("：")[0], e.coins, Integer::sum);
            rows.append("<li>").append(esc(e.reason)).append(" +").append(e.coins).append(" <span class=m>").append(Store.when(e.time)).append("</span></li>");
        }
        StringBuilder kinds = new StringBuilder();
        for (Map.Entry<String, Integer> k : byKind.entrySet()) kinds.append(esc(k.getKey())).append(' ').append(k.getValue()).append("；");
        return doc(title, "<h1>" + title + "：" + total + "金币</h1><p class=m>" + kinds + "</p>"
                + (rows.length() == 0 ? "<p>暂无收益记录</p>" : "<ul>" + rows + "</ul>"));
    }

    private String agreement(String app, String what) {
        return doc(app + what, "<h1>" + esc(app) + what + "</h1><p>欢迎使用" + esc(app) + "。我们仅为提供资讯阅读、视频观看、签到、任务与收益结算服务而"
                + "使用您的账号标识、设备标识和网络状态，不会出售您的个人信息。</p><p>金币按" + store.data.coinsPerYuan + "金币=1元结算，"
                + "以作弊方式获得的收益将被清除。</p><p>继续使用即表示您同意本" + what + "。</p>");
    }

    /** One link for each method of the app's "mobile" bridge (app/device/JsBridge.kt). */
    private String bridge(String b) {
        String art = store.data.articles.get(0).id;
        String url = b + "/app/page/shoutu";
        String img = Store.img(b, "invite");
        String[][] calls = {
                {"mobile.showReward('+10金币')", "showReward"},
                {"mobile.signShare(" + q(Store.img(b, "sign-share")) + ")", "signShare"},
                {"mobile.passNewUser('新人任务完成','分享给好友再领红包'," + q(img) + "," + q(url) + ",'weixin','0.50')", "passNewUser"},
                {"mobile.showShareGuide('art')", "showShareGuide"},
                {"mobile.openAllComment(" + q(art) + ")", "openAllComment"},
                {"mobile.replyComment('用户0001','1')", "replyComment"},
                {"mobile.shareNotify('ok')", "shareNotify"},
                {"mobile.share('weixin','web','Bao','看资讯赚零花钱'," + q(url) + "," + q(img) + ")", "share"},
                {"mobile.openTab('1')", "openTab"},
                {"mobile.openTask(" + q(b + "/app/task/list") + ")", "openTask"},
                {"mobile.openNewUserReward('xrhb')", "openNewUserReward"},
                {"mobile.openArticleUpload()", "openArticleUpload"},
                {"mobile.openTbsPage(" + q(b + "/app/page/sdk") + ")", "openTbsPage"},
                {"mobile.exitLogin()", "exitLogin"},
        };
        StringBuilder h = new StringBuilder("<h1>mobile</h1><ul>");
        for (String[] c : calls) h.append("<li>").append(link(c[0], c[1])).append("</li>");
        return doc("mobile", h.append("</ul>").toString());
    }
}
