/*
 * sendUserMobileCode records each code in the sms list together with a fresh session token.
 * register and forgetPassword pass through checkCode, which accepts only the mobile's last-sent
 * code and marks it used, so each code works once. editInfo copies every request field except
 * sign, app_token, sess_id, doctor_id and type onto the account, then sets bind.
 */
package backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

import static backend.Backend.route;
import static backend.Backend.store;

/**
 * The backend stand-in's endpoints for SMS codes, registration, password reset and profile edits.
 * The SMS gateway's stand-in is the console line "SMS to <mobile>: <code>".
 */
class RegisterApi {

    /** How long a code stays valid. */
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    static void register() {
        route("user/sendUserMobileCode", p -> {
            int code = 100000 + RANDOM.nextInt(900000);
            JSONObject sms = new JSONObject().put("mobile", p.get("mobile")).put("code", String.valueOf(code))
                    .put("session_id", Store.token()).put("time", System.currentTimeMillis());
            store.list("sms").put(sms);
            Backend.lastSms = String.valueOf(code);
            System.out.println("SMS to " + p.get("mobile") + ": " + code);
            return new JSONObject().put("mobile_code", code).put("session_id", sms.get("session_id"));
        });
        route("doctor/register", p -> {
            checkCode(p);
            if (store.find("doctors", "mobile", p.get("mobile")) != null) {
                throw new Backend.Refused(10005, "该手机号已注册");
            }
            JSONObject doctor = new JSONObject().put("doctor_id", store.nextId("doctors", "doctor_id"))
                    .put("mobile", p.get("mobile")).put("password", p.get("password"))
                    .put("login_type", 1).put("bind", false).put("sess_id", Store.token());
            store.list("doctors").put(doctor);
            return new JSONObject().put("sess_id", doctor.get("sess_id")).put("doctor_id", doctor.get("doctor_id"))
                    .put("login_type", 1);
        });
        route("doctor/forgetPassword", p -> {
            checkCode(p);
            JSONObject doctor = store.find("doctors", "mobile", p.get("mobile"));
            if (doctor == null) {
                throw new Backend.Refused(10003, "该手机号尚未注册");
            }
            doctor.put("password", p.get("password"));
            return null;
        });
        route("doctor/editInfo", p -> {
            JSONObject doctor = store.session(p);
            for (Map.Entry<String, String> field : p.entrySet()) {
                if (!field.getKey().matches("sign|app_token|sess_id|doctor_id|type")) {
                    doctor.put(field.getKey(), field.getValue());
                }
            }
            doctor.put("bind", true);
            return null;
        });
    }

    /** The code must be the latest one sent to the mobile, unused, under the session it was sent with, and fresh. */
    private static void checkCode(Map<String, String> p) throws Exception {
        JSONObject latest = null;
        for (int i = 0; i < store.list("sms").length(); i++) {
            JSONObject sms = store.list("sms").getJSONObject(i);
            if (sms.getString("mobile").equals(p.get("mobile"))) {
                latest = sms;
            }
        }
        if (latest == null || latest.optBoolean("used") || !latest.getString("code").equals(p.get("mobile_code"))
                || !latest.getString("session_id").equals(p.get("sess_id"))) {
            throw new Backend.Refused(10006, "验证码错误");
        }
        if (System.currentTimeMillis() - latest.getLong("time") > CODE_MILLIS) {
            throw new Backend.Refused(10007, "验证码已过期");
        }
        latest.put("used", true);
    }
}
