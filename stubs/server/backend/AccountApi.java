/*
 * Registers account endpoints with Backend's route table: the app and upload tokens are fresh
 * values kept in the store, and login checks mobile and password, then gives the doctor a new
 * sess_id.
 */
package backend;

import org.json.JSONObject;

import static backend.Backend.route;
import static backend.Backend.store;

/** The backend stand-in's endpoints for app tokens, login, session check, statistics and the upload token. */
class AccountApi {

    static void register() {
        route("application/getDoctorAppToken", p -> {
            String token = Store.token();
            store.appTokens.put(token);
            return new JSONObject().put("app_token", token);
        });
        route("doctor/login", p -> {
            JSONObject doctor = store.find("doctors", "mobile", p.get("mobile"));
            if (doctor == null) {
                throw new Backend.Refused(10003, "该手机号尚未注册");
            }
            if (!doctor.optString("password").equals(p.get("password"))) {
                throw new Backend.Refused(10004, "密码错误");
            }
            doctor.put("sess_id", Store.token());
            return new JSONObject().put("sess_id", doctor.get("sess_id"))
                    .put("server_time", (int) (System.currentTimeMillis() / 1000))
                    .put("login_type", doctor.getInt("login_type"))
                    .put("doctor_id", doctor.getInt("doctor_id"))
                    .put("bind", doctor.optBoolean("bind"));
        });
        route("doctor/checkIsLogin", p -> new JSONObject().put("bind", store.session(p).optBoolean("bind")));
        route("activities/addToGroup", p -> {
            store.session(p).put("in_group", true);
            return null;
        });
        route("module/getQINIUToken", p -> {
            String token = Store.token();
            store.uploadTokens.put(token);
            return new JSONObject().put("token", token);
        });
        // statistics: recorded, nothing more
        Backend.Api record = p -> {
            store.list("statistics").put(new JSONObject(p));
            return null;
        };
        route("application/doctor_app_status", record);
        route("application/doctor_app_crash_log", record);
        route("application/app_page_commit", record);
    }
}
