// The stand-in server's state: part of the small working replacement of the app's backend.
// Everything lives in memory, seeded fresh from seed.json on each start; views turn it into the JSON the app's beans read.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    public static final int PAGE_SIZE = 5;
    public static final String FILE_BASE = "https://files.app.example/api";

    public final Map<Long, JSONObject> users = new LinkedHashMap<>();
    public final Map<Long, JSONObject> cards = new LinkedHashMap<>();
    public final Map<Long, JSONObject> topics = new LinkedHashMap<>();
    public final Map<Long, JSONObject> imageTalks = new LinkedHashMap<>();
    public final Map<Long, JSONObject> medals = new LinkedHashMap<>();
    public final Map<Long, JSONObject> tasks = new LinkedHashMap<>();
    public final Map<Long, JSONObject> wallets = new LinkedHashMap<>();
    /** Opinions, oldest first: {id, userId, target, targetId, content, createTime, replyId, imageUrl, soundsUrl, soundsDuration}. */
    public final List<JSONObject> opinions = new ArrayList<>();
    /** [userId, opinionId] pairs. */
    public final List<long[]> opinionLikes = new ArrayList<>();
    /** {userId, kind: card|topic|imagetalk, id, time}, oldest first. */
    public final List<JSONObject> collections = new ArrayList<>();
    /** [follower, followed] pairs, oldest first. */
    public final List<long[]> follows = new ArrayList<>();
    /** {userId, cardId, time}, oldest first. */
    public final List<JSONObject> footmarks = new ArrayList<>();
    /** Private messages {id, senderId, receiverId, content, soundsUrl, soundsDuration, imageUrl, createTime, read}, oldest first. */
    public final List<JSONObject> pms = new ArrayList<>();
    /** [userId, medalId, getTime]. */
    public final List<long[]> userMedals = new ArrayList<>();
    public final List<JSONObject> sales = new ArrayList<>();
    /** Task ids each user completed: "userId:taskId". */
    public final List<String> finishedTasks = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    public Store() {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        index(seed, "users", users, "id");
        index(seed, "cards", cards, "id");
        index(seed, "topics", topics, "id");
        index(seed, "imageTalks", imageTalks, "id");
        index(seed, "medals", medals, "id");
        index(seed, "tasks", tasks, "id");
        index(seed, "wallets", wallets, "userId");
        for (Object o : seed.getJSONArray("opinions")) opinions.add((JSONObject) o);
        for (Object o : seed.getJSONArray("pms")) pms.add(((JSONObject) o).fluentPut("id", newId()));
        for (Object o : seed.getJSONArray("sales")) sales.add((JSONObject) o);
        pairs(seed, "opinionLikes", opinionLikes);
        pairs(seed, "follows", follows);
        pairs(seed, "userMedals", userMedals);
        for (Object o : seed.getJSONArray("collections")) {
            JSONArray a = (JSONArray) o;
            collections.add(new JSONObject().fluentPut("userId", a.getLongValue(0)).fluentPut("kind", a.getString(1))
                    .fluentPut("id", a.getLongValue(2)).fluentPut("time", 1701000000000L + collections.size()));
        }
        for (Object o : seed.getJSONArray("footmarks")) {
            JSONArray a = (JSONArray) o;
            footmarks.add(new JSONObject().fluentPut("userId", a.getLongValue(0)).fluentPut("cardId", a.getLongValue(1))
                    .fluentPut("time", 1701000000000L + footmarks.size()));
        }
    }

    private static void index(JSONObject seed, String key, Map<Long, JSONObject> into, String idKey) {
        for (Object o : seed.getJSONArray(key)) into.put(((JSONObject) o).getLong(idKey), (JSONObject) o);
    }

    private static void pairs(JSONObject seed, String key, List<long[]> into) {
        for (Object o : seed.getJSONArray(key)) {
            JSONArray a = (JSONArray) o;
            long[] p = new long[a.size()];
            for (int i = 0; i < p.length; i++) p[i] = a.getLongValue(i);
            into.add(p);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public synchronized long newId() {
        return nextId++;
    }

    public String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    public String newSignId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- look-ups ----

    public JSONObject userBySignId(String signId) {
        if (signId == null || signId.isEmpty()) return null;
        for (JSONObject u : users.values()) if (signId.equals(u.getString("signId"))) return u;
        return null;
    }

    public JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (mobile != null && mobile.equals(u.getString("mobile"))) return u;
        return null;
    }

    public JSONObject userByField(String field, String value) {
        for (JSONObject u : users.values()) if (value != null && value.equals(u.getString(field))) return u;
        return null;
    }

    public boolean follows(long a, long b) {
        for (long[] p : follows) if (p[0] == a && p[1] == b) return true;
        return false;
    }

    public boolean liked(long userId, long opinionId) {
        for (long[] p : opinionLikes) if (p[0] == userId && p[1] == opinionId) return true;
        return false;
    }

    public JSONObject collection(long userId, String kind, long id) {
        for (JSONObject c : collections)
            if (c.getLongValue("userId") == userId && kind.equals(c.getString("kind")) && c.getLongValue("id") == id) return c;
        return null;
    }

    public int collectionCount(String kind, long id) {
        int n = 0;
        for (JSONObject c : collections) if (kind.equals(c.getString("kind")) && c.getLongValue("id") == id) n++;
        return n;
    }

    public List<JSONObject> opinionsOf(String target, long targetId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : opinions) if (target.equals(o.getString("target")) && o.getLongValue("targetId") == targetId) list.add(o);
        Collections.reverse(list);
        return list;
    }

    public JSONObject opinion(long id) {
        for (JSONObject o : opinions) if (o.getLongValue("id") == id) return o;
        return null;
    }

    public int likeCount(long opinionId) {
        int n = 0;
        for (long[] p : opinionLikes) if (p[1] == opinionId) n++;
        return n;
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    public static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : items) if (keep.test(t)) list.add(t);
        return list;
    }

    public static <T> List<T> sorted(List<T> list, Comparator<T> order) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    /** PageResult {page, hasMore, list, totalCount}; pages count from 0. */
    public static JSONObject page(List<?> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size), to = Math.min(all.size(), from + size);
        return new JSONObject(true).fluentPut("page", page).fluentPut("hasMore", to < all.size())
                .fluentPut("list", new ArrayList<>(all.subList(from, to))).fluentPut("totalCount", all.size());
    }

    // ---- views: the JSON each bean reads ----

    /** A user as others see it. */
    public JSONObject userView(JSONObject u) {
        if (u == null) return null;
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "nickname", "avatar", "gender", "introduce"}) v.put(k, u.get(k));
        if (u.get("titleMedal") != null) v.put("title", medals.get(u.getLong("titleMedal")));
        return v;
    }

    /** The user as it sees itself after login: with its signId and settings. */
    public JSONObject selfView(JSONObject u) {
        return userView(u).fluentPut("signId", u.getString("signId")).fluentPut("notify", u.getBooleanValue("notify"));
    }

    public JSONObject userView(long id) {
        return userView(users.get(id));
    }

    public JSONObject cardBrief(JSONObject c, JSONObject me) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "title", "type", "summary", "points", "image", "pubTime", "location"}) v.put(k, c.get(k));
        long id = c.getLongValue("id");
        v.put("collected", me != null && collection(me.getLongValue("id"), "card", id) != null);
        v.put("collectionCount", collectionCount("card", id));
        v.put("opinionCount", opinionsOf("card", id).size());
        v.put("shareTitle", c.getString("title"));
        v.put("shareContent", c.getString("summary"));
        v.put("shareImage", c.getString("image"));
        return v;
    }

    public JSONObject cardFull(JSONObject c, JSONObject me) {
        JSONObject v = cardBrief(c, me);
        v.put("words", c.get("words"));
        v.put("extendContents", c.get("extendContents"));
        JSONArray relations = new JSONArray();
        for (Object o : c.getJSONArray("relations")) {
            JSONObject r = (JSONObject) o, other = cards.get(r.getLong("cardId"));
            relations.add(new JSONObject(true).fluentPut("cardId", other.getLongValue("id")).fluentPut("cardName", other.getString("title"))
                    .fluentPut("image", other.getString("image")).fluentPut("relation", r.getString("relation")));
        }
        v.put("relations", relations);
        JSONObject first = opinionPage("card", c.getLongValue("id"), 0, me);
        v.put("opinions", first.get("list"));
        v.put("hasMoreOpinions", first.get("hasMore"));
        return v;
    }

    public JSONObject topicView(JSONObject t, JSONObject me) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "title", "image", "createTime", "contents"}) v.put(k, t.get(k));
        long id = t.getLongValue("id");
        v.put("user", userView(t.getLongValue("userId")));
        v.put("cardCount", t.getJSONArray("cards").size());
        List<JSONObject> cs = new ArrayList<>();
        for (Object cid : t.getJSONArray("cards")) cs.add(cardBrief(cards.get(((Number) cid).longValue()), me));
        v.put("cards", cs);
        v.put("collected", me != null && collection(me.getLongValue("id"), "topic", id) != null);
        v.put("collectionCount", collectionCount("topic", id));
        v.put("opinionCount", opinionsOf("topic", id).size());
        return v;
    }

    public JSONObject imageTalkView(JSONObject t, JSONObject me) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "title", "image", "createTime"}) v.put(k, t.get(k));
        long id = t.getLongValue("id");
        List<JSONObject> cs = new ArrayList<>();
        for (Object cid : t.getJSONArray("cards")) cs.add(cardBrief(cards.get(((Number) cid).longValue()), me));
        v.put("cards", cs);
        v.put("collected", me != null && collection(me.getLongValue("id"), "imagetalk", id) != null);
        v.put("collectionCount", collectionCount("imagetalk", id));
        v.put("opinionCount", opinionsOf("imagetalk", id).size());
        v.put("shareImage", t.getString("image"));
        return v;
    }

    /** An opinion with its author, likes and the card or topic it is about. */
    public JSONObject opinionView(JSONObject o, JSONObject me) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "content", "createTime", "imageUrl", "soundsUrl", "soundsDuration", "replyId"}) v.put(k, o.get(k));
        long id = o.getLongValue("id"), targetId = o.getLongValue("targetId");
        v.put("user", userView(o.getLongValue("userId")));
        v.put("likeCount", likeCount(id));
        v.put("liked", me != null && liked(me.getLongValue("id"), id));
        String target = o.getString("target");
        if ("card".equals(target)) v.put("card", cardBrief(cards.get(targetId), me));
        if ("topic".equals(target)) {
            JSONObject t = topics.get(targetId);
            v.put("topic", new JSONObject(true).fluentPut("id", targetId).fluentPut("title", t.getString("title")).fluentPut("image", t.getString("image")));
        }
        if ("imagetalk".equals(target)) v.put("imageTalkId", targetId);
        return v;
    }

    public JSONObject opinionPage(String target, long targetId, int page, JSONObject me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : opinionsOf(target, targetId)) list.add(opinionView(o, me));
        return page(list, page, PAGE_SIZE);
    }

    /** A MixData row for a card, topic or opinion. */
    public JSONObject mixData(String kind, long id, JSONObject me) {
        JSONObject v;
        if ("card".equals(kind)) v = cardBrief(cards.get(id), me);
        else if ("topic".equals(kind)) v = topicView(topics.get(id), me);
        else v = opinionView(opinion(id), me);
        return v.fluentPut("type", kind);
    }
}
