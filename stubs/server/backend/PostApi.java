/*
 * Each handler resolves the caller through store.session, then reads or changes the store's
 * articles, stars, comments and signups lists in place. Lookups go through select, which scans a
 * whole list with a predicate; newest reverses insertion order, and page cuts out the requested
 * page, clamped to the list's end so a page past it comes back empty. Star and comment counts are
 * recounted from the lists on each call rather than kept on the post. Editing goes through own,
 * which refuses another doctor's post, and then fill, which checks type and title before
 * overwriting the fields. Status is then reset to 0 and reason is cleared. Removal matches by
 * object identity, so only the exact stored object is taken out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Backend.route;
import static backend.Backend.store;

/**
 * The backend stand-in's endpoints for posts (news type 1, activities type 2): one's own posts,
 * posting and editing (a post starts pending, status 0; approval is the server's own business),
 * the detail, likes, comments and replies, and an activity's sign-ups. Lists are paged by 10
 * (sign-ups by "nums"); "num" is the count on the page.
 */
class PostApi {

    private static final int PAGE_SIZE = 10;
    private static final String[] FIELDS = {"type", "title", "image", "synopsis", "content", "category",
            "address", "activities_type"};

    static void register() {
        route("doctor/articles", p -> {
            int me = store.session(p).getInt("doctor_id");
            JSONArray list = new JSONArray();
            for (JSONObject a : page(newest(select("articles", a -> a.optInt("doctor_id") == me)), p, PAGE_SIZE)) {
                list.put(new JSONObject().put("a_id", a.get("a_id")).put("status", a.get("status"))
                        .put("type", a.get("type")).put("image", a.optString("image")).put("title", a.get("title"))
                        .put("reason", a.optString("reason")).put("ctime", a.get("ctime"))
                        .put("comment_num", comments(a.getInt("a_id"))).put("star_num", stars(a.getInt("a_id"))));
            }
            return new JSONObject().put("list", list).put("num", list.length());
        });
        route("doctor/postArticle", p -> {
            JSONObject doctor = store.session(p);
            JSONObject a = new JSONObject().put("a_id", store.nextId("articles", "a_id"))
                    .put("doctor_id", doctor.get("doctor_id")).put("status", 0).put("ctime", now());
            fill(a, p);
            store.list("articles").put(a);
            return null;
        });
        route("doctor/editArticle", p -> {
            JSONObject a = own(store.session(p), p.get("a_id"));
            fill(a, p);
            a.put("status", 0).put("reason", "");
            return null;
        });
        route("doctor/getArticle", p -> {
            JSONObject doctor = store.session(p);
            JSONObject a = article(p.get("a_id"));
            JSONObject author = store.find("doctors", "doctor_id", a.get("doctor_id"));
            JSONObject data = new JSONObject(a.toString());
            int id = a.getInt("a_id");
            return data.put("star_num", stars(id)).put("comment_num", comments(id))
                    .put("is_star", star(id, doctor) == null ? 0 : 1)
                    .put("author", name(author)).put("sponsor", name(author))
                    .put("share_url", "http://admin.site.example/share/article?a_id=" + id);
        });
        route("doctor/setStar", p -> {
            JSONObject doctor = store.session(p);
            int id = article(p.get("a_id")).getInt("a_id");
            JSONObject star = star(id, doctor);
            if ("1".equals(p.get("type")) && star == null) {
                store.list("stars").put(new JSONObject().put("a_id", id).put("actor_id", doctor.get("doctor_id")));
            } else if ("2".equals(p.get("type")) && star != null) {
                remove("stars", star);
            }
            return new JSONObject().put("star_num", stars(id));
        });
        route("doctor/commentList", p -> {
            store.session(p);
            int id = article(p.get("a_id")).getInt("a_id");
            JSONArray list = new JSONArray();
            for (JSONObject c : page(newest(select("comments", c -> c.optInt("a_id") == id)), p, PAGE_SIZE)) {
                int cid = c.getInt("comment_id");
                list.put(new JSONObject(c.toString()).put("num", select("comments", r -> r.optInt("comment_parent") == cid).size()));
            }
            return new JSONObject().put("list", list).put("num", list.length());
        });
        route("doctor/commentArticle", p -> {
            JSONObject doctor = store.session(p);
            int id = article(p.get("a_id")).getInt("a_id");
            if (p.getOrDefault("content", "").trim().isEmpty()) {
                throw new Backend.Refused(20003, "评论内容不能为空");
            }
            JSONObject c = new JSONObject().put("comment_id", store.nextId("comments", "comment_id")).put("a_id", id)
                    .put("module", "article").put("comment_user_id", doctor.get("doctor_id"))
                    .put("comment_user", name(doctor)).put("comment_user_avatar", doctor.optString("avatar"))
                    .put("comment_user_gender", doctor.optInt("gender")).put("is_comment", 1)
                    .put("comment_time", now()).put("comment_content", p.get("content")).put("comment_parent", 0);
            String parent = p.getOrDefault("parent", "0");
            if (!"0".equals(parent)) {
                JSONObject replied = store.find("comments", "comment_id", parent);
                if (replied == null || replied.getInt("a_id") != id) {
                    throw new Backend.Refused(20005, "评论不存在");
                }
                c.put("comment_parent", replied.get("comment_id")).put("replied_name", replied.get("comment_user"))
                        .put("replied_content", replied.get("comment_content"));
            }
            store.list("comments").put(c);
            return new JSONObject().put("comment_num", comments(id));
        });
        route("doctor/delComment", p -> {
            JSONObject doctor = store.session(p);
            JSONObject c = store.find("comments", "comment_id", p.get("comment_id"));
            if (c == null) {
                throw new Backend.Refused(20005, "评论不存在");
            }
            if (c.getInt("is_comment") != 1 || c.getInt("comment_user_id") != doctor.getInt("doctor_id")) {
                throw new Backend.Refused(20006, "只能删除自己的评论");
            }
            remove("comments", c);
            return new JSONObject().put("comment_num", comments(c.getInt("a_id")));
        });
        route("doctor/activitiesUsers", p -> {
            store.session(p);
            int id = article(p.get("a_id")).getInt("a_id");
            List<JSONObject> all = select("signups", s -> s.optInt("a_id") == id);
            JSONArray list = new JSONArray();
            for (JSONObject s : page(all, p, Integer.parseInt(p.getOrDefault("nums", String.valueOf(PAGE_SIZE))))) {
                list.put(new JSONObject().put("username", s.get("username")).put("mobile", s.get("mobile"))
                        .put("avatar", s.optString("avatar")));
            }
            return new JSONObject().put("list", list).put("num", list.length()).put("all", all.size());
        });
    }

    /** Copies the post's fields from the request; an activity's times are stored as yyyy-MM-dd HH:mm. */
    private static void fill(JSONObject a, Map<String, String> p) throws Exception {
        if (!"1".equals(p.get("type")) && !"2".equals(p.get("type"))) {
            throw new Backend.Refused(20001, "动态类型有误");
        }
        if (p.getOrDefault("title", "").trim().isEmpty()) {
            throw new Backend.Refused(20002, "标题不能为空");
        }
        for (String field : FIELDS) {
            a.put(field, p.getOrDefault(field, ""));
        }
        a.put("type", Integer.parseInt(p.get("type"))).put("activities_type", "1".equals(p.get("activities_type")) ? 1 : 0)
                .put("start_time", "").put("end_time", "");
        if ("2".equals(p.get("type"))) {
            a.put("start_time", time(p.get("start_time"))).put("end_time", time(p.get("end_time")));
        }
    }

    private static String time(String text) throws Backend.Refused {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m");
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(in.parse(text == null ? "" : text));
        } catch (ParseException e) {
            throw new Backend.Refused(20007, "活动时间有误");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject article(String id) throws Backend.Refused {
        JSONObject a = store.find("articles", "a_id", id);
        if (a == null) {
            throw new Backend.Refused(20004, "动态不存在");
        }
        return a;
    }

    private static JSONObject own(JSONObject doctor, String id) throws Exception {
        JSONObject a = article(id);
        if (a.getInt("doctor_id") != doctor.getInt("doctor_id")) {
            throw new Backend.Refused(20008, "只能修改自己的动态");
        }
        return a;
    }

    private static String name(JSONObject doctor) {
        return doctor == null ? "" : doctor.optString("username", doctor.optString("doctor_name"));
    }

    private static JSONObject star(int id, JSONObject doctor) {
        for (JSONObject s : select("stars", s -> s.optInt("a_id") == id)) {
            if (s.optInt("actor_id") == doctor.optInt("doctor_id")) {
                return s;
            }
        }
        return null;
    }

    private static int stars(int id) {
        return select("stars", s -> s.optInt("a_id") == id).size();
    }

    private static int comments(int id) {
        return select("comments", c -> c.optInt("a_id") == id).size();
    }

    private static List<JSONObject> select(String list, Predicate<JSONObject> test) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            if (test.test(all.optJSONObject(i))) {
                items.add(all.optJSONObject(i));
            }
        }
        return items;
    }

    private static List<JSONObject> newest(List<JSONObject> items) {
        List<JSONObject> reversed = new ArrayList<>(items);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    /** The items of the requested page (1 = first). */
    private static List<JSONObject> page(List<JSONObject> items, Map<String, String> p, int size) {
        int from = (Math.max(Integer.parseInt(p.getOrDefault("page", "1")), 1) - 1) * size;
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private static void remove(String list, JSONObject item) {
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i) == item) {
                all.remove(i);
                return;
            }
        }
    }
}
