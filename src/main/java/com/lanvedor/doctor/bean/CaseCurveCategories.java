/*
 * Parses chart data points into class id, type id and value strings, keeping the array order. A
 * null array gives an empty list and elements that are not objects are skipped.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 曲线图上的一个检查值（doctor/getUserExaminationList），按时间先后
 */
public class CaseCurveCategories {
    private String classId;
    private String typeId;
    /**
     * Stored as text, and a missing key becomes an empty string, so numeric parsing for the chart
     * must allow for that.
     */
    private String typeValue;

    public String getClassId() {
        return classId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public static List<CaseCurveCategories> getList(JSONArray array) {
        List<CaseCurveCategories> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject mjob = array.optJSONObject(i);
            if (mjob != null) {
                CaseCurveCategories item = new CaseCurveCategories();
                item.classId = mjob.optString("class_id");
                item.typeId = mjob.optString("type_id");
                item.typeValue = mjob.optString("type_value");
                list.add(item);
            }
        }
        return list;
    }
}
