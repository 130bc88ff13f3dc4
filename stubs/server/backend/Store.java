package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's state, in memory: the seed file's lists (doctors, ...) as JSON, plus
 * what the requests add. Session checks live here.
 */
public class Store {

    public final JSONObject root;
    /** App tokens handed out by application/getDoctorAppToken, and upload tokens by module/getQINIUToken. */
    public final JSONArray appTokens = new JSONArray();
    public final JSONArray uploadTokens = new JSONArray();
    /** Files uploaded to the cloud storage's stand-in, by key. */
    public final Map<String, byte[]> files = new java.util.HashMap<>();

    private Store(JSONObject root) {
        this.root = root;
    }

    static Store fromSeed() {
        try {
            File seed = new File(System.getProperty("user.dir"), "stubs/server/backend/seed.json");
            return new Store(new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("can't read the backend seed", e);
        }
    }

    /** The named list of the state, created empty when the seed has none. */
    public JSONArray list(String name) {
        JSONArray list = root.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            try {
                root.put(name, list);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    /** The first object of the list whose key has the given value (compared as text), or null. */
    public JSONObject find(String list, String key, Object value) {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (String.valueOf(value).equals(item.optString(key, null))) {
                return item;
            }
        }
        return null;
    }

    /** One more than the largest id under the key in the list. */
    public int nextId(String list, String key) {
        int max = 0;
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, items.optJSONObject(i).optInt(key));
        }
        return max + 1;
    }

    /** The items of the requested page ("page", 1 = first) of the given size. */
    public static JSONArray page(JSONArray all, Map<String, String> p, int size) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            list.put(all.opt(i));
        }
        return list;
    }

    /** A comma-separated text as a list, empty items left out. */
    public static JSONArray split(String text) {
        JSONArray array = new JSONArray();
        for (String item : text.split(",")) {
            if (!item.isEmpty()) {
                array.put(item);
            }
        }
        return array;
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The account whose session the request carries in doctor_id (or actor_id) and sess_id. */
    public JSONObject session(Map<String, String> p) throws Backend.Refused {
        String id = p.containsKey("doctor_id") ? p.get("doctor_id") : p.get("actor_id");
        JSONObject doctor = find("doctors", "doctor_id", id);
        String sess = p.get("sess_id");
        if (doctor == null || sess == null || sess.isEmpty() || !sess.equals(doctor.optString("sess_id"))) {
            throw new Backend.Refused(10002, "登录已失效，请重新登录");
        }
        return doctor;
    }
}
