// Endpoints of the stand-in server (the small working replacement of the app's backend) for medals
// and the title a user wears, task questions, the wallet and the user's sale listings: answers are
// checked against the task, a listing takes its item out of the wallet and a withdrawn one puts it back.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.Store.PAGE_SIZE;
import static stubserver.Store.filter;
import static stubserver.Store.page;

public class FeedApi {

    static void register(StubServer s) {
        Store d = s.store();

        // ---- medals ----
        s.route("/api/medal/list", q -> {
            long id = Api.user(d, q.num("id")).getLongValue("id");
            Long title = d.users.get(id).getLong("titleMedal");
            List<JSONObject> list = new ArrayList<>();
            int got = 0;
            for (JSONObject m : d.medals.values()) {
                long mid = m.getLongValue("id");
                List<long[]> mine = filter(d.userMedals, p -> p[0] == id && p[1] == mid);
                JSONObject v = new JSONObject(true);
                for (String k : new String[]{"id", "name", "description", "message", "icon", "iconDisable"}) v.put(k, m.get(k));
                v.put("ownerCount", filter(d.userMedals, p -> p[1] == mid).size());
                v.put("get", !mine.isEmpty());
                v.put("title", title != null && title == mid);
                if (!mine.isEmpty()) {
                    got++;
                    v.put("getTime", mine.get(0)[2]);
                    v.put("status", new SimpleDateFormat("yyyy-MM-dd").format(new Date(mine.get(0)[2])) + " 获得");
                } else {
                    v.put("status", "尚未获得");
                }
                list.add(v);
            }
            return page(list, 0, list.size()).fluentPut("getCount", got);
        });
        s.route("/api/medal/title", q -> {
            JSONObject u = q.user();
            long uid = u.getLongValue("id"), mid = q.num("id");
            if (filter(d.userMedals, p -> p[0] == uid && p[1] == mid).isEmpty()) throw new StubServer.Fail("尚未获得该勋章");
            if (q.flag("title")) {
                u.put("titleMedal", mid);
            } else if (u.getLongValue("titleMedal") == mid) {
                u.remove("titleMedal");
            }
            q.message = q.flag("title") ? "已设为称号" : "已取消称号";
            return null;
        });

        // ---- tasks ----
        s.route("/api/task/answer", q -> {
            long uid = q.uid(), id = q.num("id");
            JSONObject t = d.tasks.get(id);
            if (t == null || !"question".equals(t.getString("type"))) throw new StubServer.Fail("任务不存在");
            if (d.finishedTasks.contains(uid + ":" + id)) throw new StubServer.Fail("这个任务已经完成了");
            String answer = q.str("answer");
            if (answer == null || !answer.trim().equals(t.getString("answer"))) throw new StubServer.Fail("回答错误，再想想");
            d.finishedTasks.add(uid + ":" + id);
            q.message = "回答正确，任务完成";
            return null;
        });

        // ---- wallet and sales ----
        s.route("/api/wallet/view", q -> wallet(d, q.uid()));
        s.route("/api/sale/list", q -> {
            long uid = q.uid();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject sale : Api.reversed(filter(d.sales, x -> x.getLongValue("ownerId") == uid))) list.add(saleView(d, sale));
            return page(list, q.page(), PAGE_SIZE).fluentPut("money", wallet(d, uid).getDoubleValue("money"));
        });
        s.route("/api/sale/create", q -> {
            long uid = q.uid(), itemId = q.num("itemId");
            String type = q.str("type");
            double price = q.dbl("price");
            if (price <= 0) throw new StubServer.Fail("价格不正确");
            JSONArray items = wallet(d, uid).getJSONArray(listOf(type));
            JSONObject item = null;
            for (Object o : items) if (((JSONObject) o).getLongValue("id") == itemId) item = (JSONObject) o;
            if (item == null) throw new StubServer.Fail("钱包里没有这件物品");
            items.remove(item);
            d.sales.add(new JSONObject(true).fluentPut("id", d.newId()).fluentPut("ownerId", uid).fluentPut("type", type)
                    .fluentPut("item", item).fluentPut("price", price).fluentPut("deal", false));
            q.message = "挂单成功";
            return null;
        });
        s.route("/api/sale/update", q -> {
            long uid = q.uid(), id = q.num("id");
            JSONObject sale = null;
            for (JSONObject x : d.sales) if (x.getLongValue("id") == id && x.getLongValue("ownerId") == uid) sale = x;
            if (sale == null) throw new StubServer.Fail("挂单不存在");
            if (sale.getBooleanValue("deal")) throw new StubServer.Fail("已经成交，不能修改");
            if (q.flag("sale")) {
                sale.put("price", q.dbl("price"));
            } else {
                d.sales.remove(sale);
                wallet(d, uid).getJSONArray(listOf(sale.getString("type"))).add(sale.get("item"));
            }
            q.message = q.flag("sale") ? "价格已修改" : "已撤回挂单";
            return null;
        });
    }

    /** The wallet list that holds items of a sale type. */
    static String listOf(String type) {
        if ("goose".equals(type)) return "geese";
        if ("card".equals(type)) return "cards";
        if ("gift".equals(type)) return "gifts";
        throw new StubServer.Fail("不支持的类型 " + type);
    }

    /** The user's wallet, an empty one made on first use. */
    static JSONObject wallet(Store d, long uid) {
        JSONObject w = d.wallets.get(uid);
        if (w == null) {
            w = new JSONObject(true).fluentPut("userId", uid).fluentPut("money", 0).fluentPut("geese", new JSONArray())
                    .fluentPut("cards", new JSONArray()).fluentPut("gifts", new JSONArray());
            d.wallets.put(uid, w);
        }
        return w;
    }

    /** A listing as the Sale bean reads it: the item under goose, card or gift by its type. */
    static JSONObject saleView(Store d, JSONObject sale) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"id", "type", "price", "deal", "dealTime"}) v.put(k, sale.get(k));
        v.put(sale.getString("type"), sale.get("item"));
        v.put("owner", d.userView(sale.getLongValue("ownerId")));
        if (sale.get("buyerId") != null) v.put("buyer", d.userView(sale.getLongValue("buyerId")));
        return v;
    }
}
