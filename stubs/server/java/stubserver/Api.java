// The endpoints of the stand-in server, the small working replacement of the app's backend:
// one route per NetworkManager.Urls entry, each computing its answer from the Store and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.PAGE_SIZE;
import static stubserver.Store.filter;
import static stubserver.Store.page;
import static stubserver.Store.sorted;

public class Api {

    /** Cards within this many metres count as nearby. */
    static final double NEARBY_METRES = 5000;

    static void register(StubServer s) {
        Store d = s.store();

        // ---- account ----
        s.route("/api/user/smscode", q -> {
            String mobile = q.str("mobile");
            if (mobile == null || !mobile.matches("\\d{11}")) throw new StubServer.Fail("手机号格式不正确");
            String code = d.newSmsCode(mobile);
            // The code is only printed to standard output and no SMS is sent, unlike the app's
            // backend, which texts it to the phone.
            System.out.println("[stub-server] SMS to " + mobile + ": your code is " + code);
            q.message = "验证码已发送";
            return null;
        });
        s.route("/api/user/register", q -> {
            String mobile = q.str("mobile");
            checkSmsCode(d, mobile, q.str("smscode"));
            if (d.userByMobile(mobile) != null) throw new StubServer.Fail("该手机号已注册");
            JSONObject u = newUser(d, q.str("nickname"), q.str("gender"));
            u.fluentPut("mobile", mobile).fluentPut("password", q.str("password"));
            d.smsCodes.remove(mobile);
            return d.selfView(u);
        });
        s.route("/api/user/login", q -> {
            JSONObject u = d.userByMobile(q.str("mobile"));
            if (u == null || q.str("password") == null || !q.str("password").equalsIgnoreCase(u.getString("password"))) {
                throw new StubServer.Fail("手机号或密码错误");
            }
            return d.selfView(u);
        });
        s.route("/api/user/wxlogin", q -> {
            // The stand-in has no WeChat to exchange the code with: the code stands for the WeChat account.
            String code = q.str("code");
            if (code == null || code.isEmpty()) throw new StubServer.Fail("微信授权失败");
            JSONObject u = d.userByField("wxOpenId", code);
            if (u == null) u = newUser(d, "微信用户" + (d.users.size() + 1), "N").fluentPut("wxOpenId", code);
            return d.selfView(u);
        });
        s.route("/api/user/resetpassword", q -> {
            String mobile = q.str("mobile");
            JSONObject u = d.userByMobile(mobile);
            if (u == null) throw new StubServer.Fail("该手机号未注册");
            checkSmsCode(d, mobile, q.str("smscode"));
            u.put("password", q.str("password"));
            d.smsCodes.remove(mobile);
            q.message = "密码已重置";
            return d.selfView(u);
        });
        s.route("/api/user/update", q -> {
            JSONObject u = q.user();
            for (String k : new String[]{"avatar", "nickname", "gender", "introduce"}) if (q.str(k) != null) u.put(k, q.str(k));
            if (q.str("notify") != null) u.put("notify", q.flag("notify"));
            q.message = "已保存";
            return d.selfView(u);
        });
        s.route("/api/message/check", q -> {
            int unread = filter(d.pms, m -> m.getLongValue("receiverId") == q.uid() && !m.getBooleanValue("read")).size();
            return new JSONObject(true).fluentPut("result", unread > 0).fluentPut("pmnum", unread);
        });
        s.route("/api/statistics/report", q -> {
            d.reports.add(JSON.parseObject(q.str("data")));
            return null;
        });
        s.route("/api/file/upload", q -> {
            String type = q.contentType == null ? "application/octet-stream" : q.contentType;
            String ext = type.contains("jpeg") ? ".jpg" : type.contains("png") ? ".png" : type.contains("aac") ? ".aac" : ".bin";
            String name = d.newId() + ext;
            d.files.put(name, q.body);
            d.fileTypes.put(name, type);
            q.message = "上传成功";
            return new JSONObject().fluentPut("url", Store.FILE_BASE + "/file/" + name);
        });

        // ---- cards, topics, image talks ----
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject c) -> c.getLongValue("pubTime")).reversed();
        Comparator<JSONObject> hot = Comparator.comparingInt((JSONObject c) -> hotness(d, c)).reversed();
        s.route("/api/home/sliderlist", q -> cardPage(d, sorted(new ArrayList<>(d.cards.values()), hot), q));
        s.route("/api/card/list", q -> cardPage(d, sorted(new ArrayList<>(d.cards.values()), newest), q));
        s.route("/api/card/listv2", q -> cardPage(d, sorted(new ArrayList<>(d.cards.values()), "hot".equals(q.str("type")) ? hot : newest), q));
        s.route("/api/card/view", q -> d.cardFull(card(d, q.num("id")), q.me));
        s.route("/api/card/collect", q -> collect(d, q, "card", card(d, q.num("id"))));
        s.route("/api/topic/list", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : sorted(new ArrayList<>(d.topics.values()), Comparator.comparingLong((JSONObject t) -> t.getLongValue("createTime")).reversed())) {
                list.add(d.topicView(t, q.me));
            }
            return page(list, q.page(), PAGE_SIZE);
        });
        s.route("/api/topic/view", q -> d.topicView(topic(d, q.num("id")), q.me));
        s.route("/api/topic/collect", q -> collect(d, q, "topic", topic(d, q.num("id"))));
        s.route("/api/recommend/list", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : d.topics.values()) if (t.getBooleanValue("recommend")) list.add(d.mixData("topic", t.getLongValue("id"), q.me));
            for (JSONObject c : sorted(new ArrayList<>(d.cards.values()), hot)) list.add(d.mixData("card", c.getLongValue("id"), q.me));
            return page(list, q.page(), PAGE_SIZE);
        });
        s.route("/api/picture/list", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : sorted(new ArrayList<>(d.imageTalks.values()), Comparator.comparingLong((JSONObject t) -> t.getLongValue("createTime")).reversed())) {
                list.add(d.imageTalkView(t, q.me));
            }
            return page(list, q.page(), PAGE_SIZE);
        });

        // ---- opinions ----
        s.route("/api/opinion/list", q -> d.opinionPage(q.str("target"), q.num("id"), q.page(), q.me));
        s.route("/api/opinion/create", q -> {
            String target = q.str("target"), content = q.str("content");
            long id = q.num("id");
            Object view = targetView(d, target, id, q.me);
            boolean media = q.str("imageUrl") != null || q.str("soundsUrl") != null;
            if (!media && (content == null || content.trim().isEmpty())) throw new StubServer.Fail("观点内容不能为空");
            JSONObject o = new JSONObject(true).fluentPut("id", d.newId()).fluentPut("userId", q.uid()).fluentPut("target", target)
                    .fluentPut("targetId", id).fluentPut("content", content).fluentPut("createTime", System.currentTimeMillis());
            String reply = q.str("reply_id");
            if (reply != null && Long.parseLong(reply) > 0) o.put("replyId", Long.parseLong(reply));
            for (String k : new String[]{"imageUrl", "soundsUrl", "soundsDuration"}) if (q.str(k) != null) o.put(k, q.str(k));
            d.opinions.add(o);
            q.message = "发表成功";
            return targetView(d, target, id, q.me);
        });
        s.route("/api/opinion/like", q -> {
            long id = q.num("id"), uid = q.uid();
            if (d.opinion(id) == null) throw new StubServer.Fail("观点不存在");
            d.opinionLikes.removeIf(p -> p[0] == uid && p[1] == id);
            if (q.flag("like")) d.opinionLikes.add(new long[]{uid, id});
            return null;
        });

        // ---- people ----
        s.route("/api/user/view", q -> {
            JSONObject u = user(d, q.num("id"));
            long id = u.getLongValue("id"), me = q.me == null ? -1 : q.me.getLongValue("id");
            boolean a = d.follows(me, id), b = d.follows(id, me);
            return new JSONObject(true).fluentPut("user", d.userView(u))
                    .fluentPut("friendships", a && b ? "bilateral" : a ? "friend" : b ? "follower" : "no")
                    .fluentPut("collectionCount", userCollections(d, id).size())
                    .fluentPut("opinionCount", filter(d.opinions, o -> o.getLongValue("userId") == id).size())
                    .fluentPut("likedOpinionCount", filter(d.opinionLikes, p -> p[0] == id).size())
                    .fluentPut("friendsCount", filter(d.follows, p -> p[0] == id).size())
                    .fluentPut("followersCount", filter(d.follows, p -> p[1] == id).size());
        });
        s.route("/api/user/follow", q -> {
            long id = user(d, q.num("id")).getLongValue("id"), uid = q.uid();
            if (id == uid) throw new StubServer.Fail("不能关注自己");
            d.follows.removeIf(p -> p[0] == uid && p[1] == id);
            if (q.flag("follow")) d.follows.add(new long[]{uid, id});
            q.message = q.flag("follow") ? "关注成功" : "已取消关注";
            return null;
        });
        s.route("/api/user/friendlist", q -> userPage(d, q, true));
        s.route("/api/user/followerlist", q -> userPage(d, q, false));
        s.route("/api/collection/list", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : reversed(userCollections(d, user(d, q.num("id")).getLongValue("id")))) {
                list.add(d.mixData(c.getString("kind"), c.getLongValue("id"), q.me));
            }
            return page(list, q.page(), PAGE_SIZE);
        });
        s.route("/api/user/opinionlist", q -> {
            long id = user(d, q.num("id")).getLongValue("id");
            return opinionMixPage(d, q, reversed(filter(d.opinions, o -> o.getLongValue("userId") == id && !"imagetalk".equals(o.getString("target")))));
        });
        s.route("/api/user/likedopinionlist", q -> {
            long id = user(d, q.num("id")).getLongValue("id");
            List<JSONObject> list = new ArrayList<>();
            for (long[] p : reversed(filter(d.opinionLikes, p -> p[0] == id))) {
                JSONObject o = d.opinion(p[1]);
                if (!"imagetalk".equals(o.getString("target"))) list.add(o);
            }
            return opinionMixPage(d, q, list);
        });
        s.route("/api/footmark/list", q -> {
            long id = user(d, q.num("id")).getLongValue("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : reversed(filter(d.footmarks, f -> f.getLongValue("userId") == id))) list.add(d.cards.get(f.getLong("cardId")));
            return cardPage(d, list, q);
        });
        s.route("/api/message/list", q -> {
            long id = user(d, q.num("id")).getLongValue("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : reversed(d.opinions)) {
                JSONObject replied = o.get("replyId") == null ? null : d.opinion(o.getLongValue("replyId"));
                boolean mine = replied != null && replied.getLongValue("userId") == id && o.getLongValue("userId") != id;
                if ("friend".equals(q.str("type")) ? d.follows(id, o.getLongValue("userId")) : mine) {
                    list.add(d.opinionView(o, q.me).fluentPut("type", mine ? "reply" : "opinion"));
                }
            }
            return page(list, q.page(), PAGE_SIZE);
        });

        // ---- nearby ----
        s.route("/api/nearby/list", q -> {
            double lat = q.dbl("lat"), lng = q.dbl("lng");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : d.cards.values()) {
                JSONObject loc = c.getJSONObject("location");
                if (loc == null) continue;
                double m = Store.distance(lat, lng, loc.getDoubleValue("lat"), loc.getDoubleValue("lng"));
                if (m <= NEARBY_METRES) list.add(d.cardBrief(c, q.me).fluentPut("distance", Math.round(m)));
            }
            list.sort(Comparator.comparingLong(c -> c.getLongValue("distance")));
            return page(list, 0, Math.max(1, list.size()));
        });
        s.route("/api/nearby/get", q -> {
            JSONObject c = card(d, q.num("id"));
            long uid = q.uid(), id = c.getLongValue("id");
            if (filter(d.footmarks, f -> f.getLongValue("userId") == uid && f.getLongValue("cardId") == id).isEmpty()) {
                d.footmarks.add(new JSONObject().fluentPut("userId", uid).fluentPut("cardId", id).fluentPut("time", System.currentTimeMillis()));
            }
            return d.cardFull(c, q.me);
        });
    }

    // ---- helpers shared by the endpoints ----

    static JSONObject card(Store d, long id) {
        JSONObject c = d.cards.get(id);
        if (c == null) throw new StubServer.Fail("卡片不存在");
        return c;
    }

    static JSONObject topic(Store d, long id) {
        JSONObject t = d.topics.get(id);
        if (t == null) throw new StubServer.Fail("话题不存在");
        return t;
    }

    static JSONObject user(Store d, long id) {
        JSONObject u = d.users.get(id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    /** The view createOpinion answers with: the card, topic or image talk the opinion is about. */
    static JSONObject targetView(Store d, String target, long id, JSONObject me) {
        if ("card".equals(target)) return d.cardFull(card(d, id), me);
        if ("topic".equals(target)) return d.topicView(topic(d, id), me);
        if ("imagetalk".equals(target) && d.imageTalks.containsKey(id)) return d.imageTalkView(d.imageTalks.get(id), me);
        throw new StubServer.Fail("不支持的对象 " + target);
    }

    static void checkSmsCode(Store d, String mobile, String code) {
        if (code == null || !code.equals(d.smsCodes.get(mobile))) throw new StubServer.Fail("验证码错误");
    }

    static JSONObject newUser(Store d, String nickname, String gender) {
        long id = d.newId();
        JSONObject u = new JSONObject(true).fluentPut("id", id).fluentPut("signId", d.newSignId()).fluentPut("nickname", nickname)
                .fluentPut("avatar", Store.FILE_BASE + "/image/avatar" + id + "_96x96.png").fluentPut("gender", gender == null ? "N" : gender)
                .fluentPut("introduce", "").fluentPut("notify", true);
        d.users.put(id, u);
        return u;
    }

    static int hotness(Store d, JSONObject c) {
        long id = c.getLongValue("id");
        return c.getIntValue("hot") + 5 * d.collectionCount("card", id) + 2 * d.opinionsOf("card", id).size();
    }

    static JSONObject cardPage(Store d, List<JSONObject> cards, StubServer.Req q) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : cards) list.add(d.cardBrief(c, q.me));
        return page(list, q.page(), PAGE_SIZE);
    }

    static Object collect(Store d, StubServer.Req q, String kind, JSONObject item) {
        long uid = q.uid(), id = item.getLongValue("id");
        JSONObject c = d.collection(uid, kind, id);
        if (c != null) d.collections.remove(c);
        if (q.flag("collect")) {
            d.collections.add(new JSONObject().fluentPut("userId", uid).fluentPut("kind", kind).fluentPut("id", id).fluentPut("time", System.currentTimeMillis()));
        }
        q.message = q.flag("collect") ? "收藏成功" : "已取消收藏";
        return null;
    }

    static List<JSONObject> userCollections(Store d, long uid) {
        return filter(d.collections, c -> c.getLongValue("userId") == uid && !"imagetalk".equals(c.getString("kind")));
    }

    static JSONObject userPage(Store d, StubServer.Req q, boolean friends) {
        long id = user(d, q.num("id")).getLongValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (long[] p : reversed(d.follows)) {
            if (friends ? p[0] == id : p[1] == id) list.add(d.userView(friends ? p[1] : p[0]));
        }
        return page(list, q.page(), PAGE_SIZE);
    }

    static JSONObject opinionMixPage(Store d, StubServer.Req q, List<JSONObject> opinions) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : opinions) list.add(d.mixData("opinion", o.getLongValue("id"), q.me));
        return page(list, q.page(), PAGE_SIZE);
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>(list);
        java.util.Collections.reverse(r);
        return r;
    }

    /** Stores a private message from one user to another, unread by the receiver. */
    public static JSONObject addPm(Store d, long from, long to, String content, String soundsUrl, long soundsDuration, String imageUrl) {
        user(d, from);
        user(d, to);
        JSONObject m = new JSONObject(true).fluentPut("id", d.newId()).fluentPut("senderId", from).fluentPut("receiverId", to)
                .fluentPut("content", content).fluentPut("soundsUrl", soundsUrl).fluentPut("soundsDuration", soundsDuration)
                .fluentPut("imageUrl", imageUrl).fluentPut("createTime", System.currentTimeMillis()).fluentPut("read", false);
        d.pms.add(m);
        return m;
    }
}
