package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import static backend.Backend.route;
import static backend.Backend.store;

/**
 * The backend stand-in's endpoints for chat groups and other doctors' and departments' pages:
 * a group's members, a doctor's (other_type 1) or department's (other_type 2) profile, posts,
 * reviews, schedule and doctors. A department is an account of login_type 2 among the doctors;
 * its doctors carry its id in section_id. Posts are PostApi's "articles" (owner doctor_id, only
 * approved ones show), with its "comments" and "stars"; reviews are "reviews" by section_id.
 */
class ColleagueApi {

    static void register() {
        route("doctor/chatgroups", p -> {
            store.session(p);
            JSONObject group = store.find("chatgroups", "group_id", p.get("groups_id"));
            if (group == null) {
                throw new Backend.Refused(10030, "群组不存在");
            }
            JSONArray members = group.getJSONArray("members"), list = new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                JSONObject m = members.getJSONObject(i);
                JSONObject who = other(m.getInt("type"), m.getString("actor_id"));
                String avatar = who.optString("avatar");
                list.put(new JSONObject().put("type", m.getInt("type")).put("actor_id", m.getInt("actor_id"))
                        .put("username", who.optString("username", who.optString("doctor_name")))
                        .put("avatar", avatar).put("avatar_thumb", avatar));
            }
            return new JSONObject().put("list", list);
        });
        route("doctor/lookOtherInfo", p -> {
            store.session(p);
            int type = Integer.parseInt(p.get("other_type"));
            JSONObject who = other(type, p.get("other_id"));
            JSONObject info = new JSONObject(who.toString());
            info.remove("password");
            info.remove("sess_id");
            info.remove("mobile");
            if (type == 1) {
                info.put("avatar_thumb", who.optString("avatar")).put("good_field", Store.split(who.optString("good_field")))
                        .put("patients", count("patients", "doctor_id", who.get("doctor_id")));
            } else {
                info.put("name", who.optString("username")).put("patients", patientsOfSection(who.get("doctor_id")));
            }
            return info.put("fans", who.optInt("fans")).put("answer_gold", who.optInt("answer_gold"));
        });
        route("doctor/lookOtherScheduling", p -> {
            store.session(p);
            return new JSONObject().put("scheduling", other(1, p.get("other_id")).optString("scheduling"));
        });
        route("doctor/lookOtherArticles", p -> {
            store.session(p);
            JSONObject who = other(Integer.parseInt(p.get("other_type")), p.get("other_id"));
            JSONArray all = new JSONArray(), articles = store.list("articles");
            for (int i = articles.length() - 1; i >= 0; i--) {
                JSONObject a = articles.getJSONObject(i);
                if (a.optInt("doctor_id") == who.getInt("doctor_id") && a.optInt("status") == 1) {
                    all.put(new JSONObject(a.toString()).put("comment_num", count("comments", "a_id", a.get("a_id")))
                            .put("star_num", count("stars", "a_id", a.get("a_id"))));
                }
            }
            return page(all, p);
        });
        route("doctor/lookOtherReviews", p -> {
            store.session(p);
            JSONObject section = other(2, p.get("other_id"));
            return page(select("reviews", "section_id", section.get("doctor_id")), p);
        });
        route("doctor/lookOtherSectionDoctors", p -> {
            store.session(p);
            JSONObject section = other(2, p.get("other_id"));
            JSONArray list = new JSONArray(), doctors = select("doctors", "section_id", section.get("doctor_id"));
            for (int i = 0; i < doctors.length(); i++) {
                JSONObject d = doctors.getJSONObject(i);
                list.put(new JSONObject(d, new String[]{"doctor_id", "doctor_name", "section_office", "job_title",
                        "good_field", "hospital", "avatar"}));
            }
            return page(list, p);
        });
    }

    /** The doctor (type 1) or department (type 2) with the id. */
    private static JSONObject other(int type, String id) throws Backend.Refused {
        JSONObject who = store.find("doctors", "doctor_id", id);
        if (who == null || who.optInt("login_type") != type) {
            throw new Backend.Refused(10031, type == 1 ? "医生不存在" : "科室不存在");
        }
        return who;
    }

    private static JSONArray select(String list, String key, Object value) throws Exception {
        JSONArray all = store.list(list), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(value).equals(all.getJSONObject(i).optString(key))) {
                found.put(all.get(i));
            }
        }
        return found;
    }

    private static int count(String list, String key, Object value) throws Exception {
        return select(list, key, value).length();
    }

    private static int patientsOfSection(Object sectionId) throws Exception {
        JSONArray doctors = select("doctors", "section_id", sectionId);
        int n = 0;
        for (int i = 0; i < doctors.length(); i++) {
            n += count("patients", "doctor_id", doctors.getJSONObject(i).get("doctor_id"));
        }
        return n;
    }

    /** Page "page" of "nums" items: list, all (the total) and num (the items on this page). */
    private static JSONObject page(JSONArray all, Map<String, String> p) throws Exception {
        JSONArray list = Store.page(all, p, Math.max(1, Integer.parseInt(p.getOrDefault("nums", "10"))));
        return new JSONObject().put("list", list).put("all", all.length()).put("num", list.length());
    }
}
