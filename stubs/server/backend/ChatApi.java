package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.Backend.route;
import static backend.Backend.store;

/**
 * The backend stand-in's chat endpoints, over the conversations PatientApi keeps (status 1 or 3
 * open, 0 never started, other closed): the relay of the doctor's messages, closing, and the list.
 */
class ChatApi {

    static void register() {
        route("doctor/sendMessage", p -> {
            JSONObject conversation = PatientApi.conversation(p);
            if (!open(conversation)) {
                throw new Backend.Refused(20002, "对话未开启");
            }
            JSONObject msg = new JSONObject(p.get("msg"));
            msg.put("ext", p.get("ext")).put("mtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            conversation.append("messages", msg);
            return null;
        });
        route("doctor/closeConversation", p -> {
            JSONObject conversation = PatientApi.conversation(p);
            if (!open(conversation)) {
                throw new Backend.Refused(20002, "对话未开启");
            }
            conversation.put("status", 2);
            return null;
        });
        route("doctor/conversations", p -> {
            JSONObject doctor = store.session(p);
            JSONArray list = new JSONArray();
            JSONArray all = store.list("conversations");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject conversation = all.getJSONObject(i);
                if (conversation.getInt("doctor_id") != doctor.getInt("doctor_id")) {
                    continue;
                }
                JSONObject patient = store.find("patients", "user_id", conversation.get("user_id"));
                JSONArray messages = conversation.optJSONArray("messages");
                JSONObject last = messages == null ? new JSONObject() : messages.getJSONObject(messages.length() - 1);
                String type = last.optString("type");
                list.put(new JSONObject().put("user_id", conversation.getInt("user_id"))
                        .put("username", patient.getString("username")).put("avatar_thumb", patient.getString("avatar_thumb"))
                        .put("mtime", last.optString("mtime")).put("value", last.optString("msg"))
                        .put("type", "img".equals(type) ? 2 : "audio".equals(type) ? 3 : 1)
                        .put("status", open(conversation) ? 0 : 1));
            }
            return new JSONObject().put("list", list);
        });
    }

    private static boolean open(JSONObject conversation) {
        return conversation != null && (conversation.optInt("status") == 1 || conversation.optInt("status") == 3);
    }
}
