// Endpoints of the stand-in server (the small working replacement of the app's backend) for image
// talk detail and praise, and for private messages: conversations per pair of users, read when the
// receiver opens them.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.PAGE_SIZE;
import static stubserver.Store.page;

public class TalkApi {

    static void register(StubServer s) {
        Store d = s.store();

        s.route("/api/picture/view", q -> d.imageTalkView(imageTalk(d, q.num("id")), q.me));
        s.route("/api/picture/collect", q -> Api.collect(d, q, "imagetalk", imageTalk(d, q.num("id"))));

        // Conversations, the latest first: the last message, the other user and what is unread from them.
        s.route("/api/pm/list", q -> {
            long me = q.uid();
            Map<Long, JSONObject> last = new LinkedHashMap<>();
            Map<Long, Integer> unread = new LinkedHashMap<>();
            for (JSONObject m : Api.reversed(d.pms)) {
                long from = m.getLongValue("senderId"), to = m.getLongValue("receiverId");
                if (from != me && to != me) continue;
                long other = from == me ? to : from;
                last.putIfAbsent(other, m);
                if (to == me && !m.getBooleanValue("read")) unread.merge(other, 1, Integer::sum);
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<Long, JSONObject> e : last.entrySet()) {
                list.add(new JSONObject(true).fluentPut("pm", pmView(e.getValue())).fluentPut("unread", unread.getOrDefault(e.getKey(), 0))
                        .fluentPut("user", d.userView(e.getKey())));
            }
            return page(list, q.page(), PAGE_SIZE);
        });
        s.route("/api/pm/detail", q -> conversation(d, q.uid(), Api.user(d, q.num("id")).getLongValue("id"), q.page()));
        s.route("/api/pm/send", q -> {
            long me = q.uid(), to = q.num("id");
            String content = q.str("content"), sounds = q.str("soundsUrl");
            if ((content == null || content.trim().isEmpty()) && (sounds == null || sounds.isEmpty())) throw new StubServer.Fail("私信内容不能为空");
            String duration = q.str("soundsDuration");
            Api.addPm(d, me, to, content, sounds, duration == null ? 0 : Long.parseLong(duration), null);
            return conversation(d, me, to, 0);
        });
    }

    static JSONObject imageTalk(Store d, long id) {
        JSONObject t = d.imageTalks.get(id);
        if (t == null) throw new StubServer.Fail("图说不存在");
        return t;
    }

    /** The messages between me and the other user, newest first; those the other sent me become read. */
    static JSONObject conversation(Store d, long me, long other, int page) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : Api.reversed(d.pms)) {
            long from = m.getLongValue("senderId"), to = m.getLongValue("receiverId");
            if (!(from == me && to == other || from == other && to == me)) continue;
            if (to == me) m.put("read", true);
            list.add(pmView(m));
        }
        return page(list, page, PAGE_SIZE);
    }

    static JSONObject pmView(JSONObject m) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "senderId", "receiverId", "content", "soundsUrl", "soundsDuration", "imageUrl", "createTime"}) v.put(k, m.get(k));
        return v;
    }
}
