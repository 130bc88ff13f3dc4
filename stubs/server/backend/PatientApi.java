package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import static backend.Backend.route;
import static backend.Backend.store;

/** The backend stand-in's endpoints for the doctor's patients: list, card, file, remark name and conversation state. */
class PatientApi {

    static final int PAGE_SIZE = 10;

    static void register() {
        route("doctor/patients", p -> {
            JSONObject doctor = store.session(p);
            String keywords = p.containsKey("keywords") ? p.get("keywords").trim() : "";
            JSONArray found = new JSONArray();
            JSONArray all = store.list("patients");
            for (int i = 0; i < all.length(); i++) {
                JSONObject patient = all.getJSONObject(i);
                if (patient.getInt("doctor_id") == doctor.getInt("doctor_id") && (keywords.isEmpty()
                        || (patient.getString("username") + " " + patient.getString("remark_name") + " "
                        + patient.getString("address")).contains(keywords))) {
                    found.put(patient);
                }
            }
            if ("number".equals(p.get("type"))) {
                return new JSONObject().put("number", found.length());
            }
            JSONArray page = Store.page(found, p, PAGE_SIZE);
            JSONArray list = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject patient = page.getJSONObject(i);
                JSONObject item = new JSONObject();
                for (String key : new String[]{"user_id", "remark_name", "username", "address", "avatar_thumb",
                        "is_e_sick", "is_p_sick"}) {
                    item.put(key, patient.get(key));
                }
                list.put(item);
            }
            return new JSONObject().put("list", list);
        });
        route("doctor/patientInfo", p -> {
            JSONObject patient = patient(p);
            JSONObject info = new JSONObject();
            for (String key : new String[]{"username", "avatar_thumb", "treat_type", "gender", "remark_name", "address",
                    "age", "relationship", "is_follow", "is_e_sick", "is_p_sick"}) {
                info.put(key, patient.get(key));
            }
            return info;
        });
        route("doctor/patientFile", p -> {
            JSONObject patient = patient(p);
            return new JSONObject().put("avatar_thumb", patient.get("avatar_thumb")).put("gender", patient.get("gender"))
                    .put("height", patient.get("height")).put("weight", patient.get("weight"))
                    .put("age", patient.get("age")).put("patient_name", patient.get("username"));
        });
        route("doctor/editUserRemarkName", p -> {
            patient(p).put("remark_name", p.get("remark_name"));
            return null;
        });
        route("doctor/checkConversation", p -> {
            JSONObject conversation = conversation(p);
            return new JSONObject().put("status", conversation == null ? 0 : conversation.getInt("status"));
        });
        route("doctor/startConversation", p -> {
            JSONObject conversation = conversation(p);
            if (conversation == null) {
                conversation = new JSONObject().put("doctor_id", Integer.parseInt(p.get("doctor_id")))
                        .put("user_id", Integer.parseInt(p.get("user_id")));
                store.list("conversations").put(conversation);
            }
            conversation.put("status", 3);
            return null;
        });
    }

    /** The doctor's patient named by user_id, for a request with a valid session. */
    static JSONObject patient(Map<String, String> p) throws Exception {
        JSONObject doctor = store.session(p);
        JSONObject patient = store.find("patients", "user_id", p.get("user_id"));
        if (patient == null || patient.getInt("doctor_id") != doctor.getInt("doctor_id")) {
            throw new Backend.Refused(20001, "患者不存在");
        }
        return patient;
    }

    /** The conversation between the doctor and the patient (status 1 question chat, 3 doctor's chat, else closed), or null. */
    static JSONObject conversation(Map<String, String> p) throws Exception {
        patient(p);
        JSONArray all = store.list("conversations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject conversation = all.getJSONObject(i);
            if (conversation.getString("doctor_id").equals(p.get("doctor_id"))
                    && conversation.getString("user_id").equals(p.get("user_id"))) {
                return conversation;
            }
        }
        return null;
    }
}
