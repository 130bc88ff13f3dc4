/*
 * Each route resolves the caller through store.session, so a missing or mismatched sess_id is
 * refused before anything is read or written. Question counts and pages come from mine, which
 * filters the shared questions list by doctor_id. Logout removes sess_id, so that account's later
 * calls are refused.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

import static backend.Backend.route;
import static backend.Backend.store;

/** The backend stand-in's endpoints for the "me" tab: profile, wallet, counts, questions, logout, password, schedule. */
class PersonalApi {

    /** Questions per page of doctor/questions type=list. */
    static final int PAGE_SIZE = 10;

    static void register() {
        route("doctor/getInfo", p -> info(store.session(p)));
        route("doctor/wallet", p -> new JSONObject().put("gold", store.session(p).optDouble("gold", 0)));
        route("doctor/questions", p -> {
            JSONArray questions = mine("questions", store.session(p));
            if ("number".equals(p.get("type"))) {
                int asking = 0;
                for (int i = 0; i < questions.length(); i++) {
                    asking += questions.getJSONObject(i).optInt("closed") == 1 ? 0 : 1;
                }
                return new JSONObject().put("all", questions.length()).put("asking", asking);
            }
            return new JSONObject().put("list", Store.page(questions, p, PAGE_SIZE));
        });
        route("doctor/logout", p -> {
            store.session(p).remove("sess_id");
            return new JSONObject().put("result", true);
        });
        route("doctor/changePassword", p -> {
            JSONObject doctor = store.session(p);
            if (!doctor.optString("password").equals(p.get("password"))) {
                throw new Backend.Refused(10008, "原密码错误");
            }
            if (!String.valueOf(p.get("new_password")).equals(p.get("compare_password"))) {
                throw new Backend.Refused(10009, "两次输入的新密码不一致");
            }
            doctor.put("password", p.get("new_password"));
            return null;
        });
        route("doctor/scheduling", p -> new JSONObject().put("scheduling", store.session(p).optString("scheduling")));
        route("doctor/setScheduling", p -> {
            store.session(p).put("scheduling", p.get("scheduling"));
            return null;
        });
    }

    /** The items of the list that belong to the doctor. */
    static JSONArray mine(String list, JSONObject doctor) throws Exception {
        JSONArray all = store.list(list), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("doctor_id") == doctor.getInt("doctor_id")) {
                mine.put(all.get(i));
            }
        }
        return mine;
    }

    /** The profile in the shape PersonInfo reads; the stand-in keeps one picture, so thumbs are the pictures. */
    static JSONObject info(JSONObject d) throws Exception {
        JSONObject info = new JSONObject().put("doctor_id", d.getInt("doctor_id"));
        for (String key : new String[]{"mobile", "username", "birthday", "job_title", "section_office", "hospital",
                "address", "avatar", "chest_tag_photos", "license_number", "introduction", "honorary_title",
                "ctime", "mtime"}) {
            info.put(key, d.optString(key));
        }
        info.put("avatar_thumb", d.optString("avatar")).put("chest_tag_photos_thumb", d.optString("chest_tag_photos"))
                .put("gender", d.optInt("gender")).put("auth", d.optInt("auth"))
                .put("good_field", Store.split(d.optString("good_field"))).put("remarks", Store.split(d.optString("remarks")));
        String birthday = d.optString("birthday");
        info.put("age", birthday.matches("\\d{4}\\D.*")
                ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)) : 0);
        if (d.optInt("login_type") == 1) {
            info.put("conversation_times", mine("questions", d).length());
        } else {
            info.put("phone", d.optString("mobile"));
        }
        return info;
    }
}
