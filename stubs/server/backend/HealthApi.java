package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import static backend.Backend.route;
import static backend.Backend.store;

/**
 * The backend stand-in's endpoints for a patient's health data: daily vitals ("vitals", dated
 * days_ago before today) and check reports ("exam_reports", dated months_ago before this month,
 * on their day) against the check indicators ("exam_elements": type 0 class, 1 number, 2 text).
 */
class HealthApi {

    static void register() {
        route("doctor/getUserPhysiological", p -> {
            PatientApi.patient(p);
            List<JSONObject> vitals = new ArrayList<>();
            for (JSONObject v : items("vitals", p.get("user_id"))) {
                vitals.add(new JSONObject(v.toString()).put("record_date",
                        LocalDate.now().minusDays(v.getInt("days_ago")).toString()));
            }
            LocalDate end = day(p.get("end_date"));
            JSONArray list = new JSONArray();
            if (!"0".equals(p.get("start_date"))) {
                LocalDate start = day(p.get("start_date"));
                for (JSONObject v : vitals) {
                    LocalDate date = LocalDate.parse(v.getString("record_date"));
                    if (!date.isBefore(start) && !date.isAfter(end)) {
                        list.put(v);
                    }
                }
                return new JSONObject().put("list", list);
            }
            // one day: the latest day with readings up to end_date; day counts the earlier days with readings
            TreeSet<String> days = new TreeSet<>();
            for (JSONObject v : vitals) {
                if (!LocalDate.parse(v.getString("record_date")).isAfter(end)) {
                    days.add(v.getString("record_date"));
                }
            }
            String latest = days.isEmpty() ? "" : days.last();
            for (JSONObject v : vitals) {
                if (v.getString("record_date").equals(latest)) {
                    list.put(v);
                }
            }
            return new JSONObject().put("list", list).put("start_date", latest)
                    .put("day", Math.max(0, days.size() - 1));
        });
        route("doctor/getExaminationElement", p -> {
            if (p.get("sess_id") == null || store.find("doctors", "sess_id", p.get("sess_id")) == null) {
                throw new Backend.Refused(10002, "登录已失效，请重新登录");
            }
            return new JSONObject().put("list", store.list("exam_elements"));
        });
        route("doctor/getExaminationList", p -> {
            PatientApi.patient(p);
            YearMonth end = month(p.get("end_date"));
            TreeSet<YearMonth> months = new TreeSet<>();
            for (JSONObject item : reportItems(p.get("user_id"))) {
                YearMonth month = YearMonth.from(LocalDate.parse(item.getString("date")));
                if (!month.isAfter(end)) {
                    months.add(month);
                }
            }
            // one month: the latest month with reports up to end_date; day counts the earlier months with reports
            YearMonth latest = months.isEmpty() ? end : months.last();
            JSONArray list = new JSONArray();
            for (JSONObject item : reportItems(p.get("user_id"))) {
                if (YearMonth.from(LocalDate.parse(item.getString("date"))).equals(latest)) {
                    list.put(item);
                }
            }
            return new JSONObject().put("list", list).put("start_date", latest.toString())
                    .put("day", Math.max(0, months.size() - 1));
        });
        route("doctor/getUserExaminationList", p -> {
            PatientApi.patient(p);
            YearMonth start = month(p.get("start_date"));
            YearMonth end = month(p.get("end_date"));
            List<JSONObject> items = reportItems(p.get("user_id"));
            items.sort(Comparator.comparing(item -> item.optString("date")));
            JSONArray list = new JSONArray();
            for (JSONObject item : items) {
                YearMonth month = YearMonth.from(LocalDate.parse(item.getString("date")));
                if (!month.isBefore(start) && !month.isAfter(end)) {
                    list.put(new JSONObject().put("class_id", item.get("class_id")).put("type_id", item.get("type_id"))
                            .put("type_value", item.get("type_value")));
                }
            }
            return new JSONObject().put("list", list);
        });
    }

    /** The entries of the list that belong to the user. */
    private static List<JSONObject> items(String list, String userId) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = store.list(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("user_id").equals(userId)) {
                items.add(all.getJSONObject(i));
            }
        }
        return items;
    }

    /** The user's reports, one item per value, newest first, joined with their indicator and class. */
    private static List<JSONObject> reportItems(String userId) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject report : items("exam_reports", userId)) {
            YearMonth month = YearMonth.now().minusMonths(report.getInt("months_ago"));
            String date = month.atDay(Math.min(report.getInt("day"), month.lengthOfMonth())).toString();
            JSONObject values = report.getJSONObject("values");
            for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String typeId = keys.next();
                JSONObject type = store.find("exam_elements", "c_id", typeId);
                JSONObject kind = store.find("exam_elements", "c_id", type.getString("p_id"));
                result.add(new JSONObject().put("class_id", kind.getString("c_id")).put("class_name", kind.getString("name"))
                        .put("l_id", report.getString("l_id")).put("date", date).put("type_id", typeId)
                        .put("type_name", type.getString("name")).put("type_value", values.getString(typeId))
                        .put("type", type.getInt("type")).put("type_unit", type.getString("unit"))
                        .put("type_interval_value", type.getString("interval")));
            }
        }
        result.sort(Comparator.comparing((JSONObject item) -> item.optString("date")).reversed());
        return result;
    }

    /** A date sent as y-M-d (months and days padded or not). */
    private static LocalDate day(String text) {
        String[] parts = text.split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** A month sent as y-M (padded or not). */
    private static YearMonth month(String text) {
        String[] parts = text.split("-");
        return YearMonth.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}
