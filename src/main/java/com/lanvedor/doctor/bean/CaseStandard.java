/*
 * Parses indicator definitions from JSON into string fields. getList builds one entity per object
 * element, skips other elements and returns an empty list for a null array. Missing keys become
 * empty strings through optString.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查指标定义（doctor/getExaminationElement）：type 0 为分类，1 为数值项，2 为非数值项；
 * p_id 为所属分类的 c_id，min_value/max_value 为曲线图纵轴范围
 */
public class CaseStandard {
    private String cId;
    private String pId;
    private String name;
    private String type;
    private String unit;
    /**
     * The axis bounds stay as strings; an absent key gives an empty string, which must be checked
     * before parsing it as a number.
     */
    private String minValue;
    private String maxValue;

    public String getcId() {
        return cId;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public static CaseStandard getEntity(JSONObject mjob) {
        CaseStandard standard = new CaseStandard();
        standard.cId = mjob.optString("c_id");
        standard.pId = mjob.optString("p_id");
        standard.name = mjob.optString("name");
        // type is read as a string, so compare it with "0", "1" or "2" rather than with integers.
        standard.type = mjob.optString("type");
        standard.unit = mjob.optString("unit");
        standard.minValue = mjob.optString("min_value");
        standard.maxValue = mjob.optString("max_value");
        return standard;
    }

    public static List<CaseStandard> getList(JSONArray array) {
        List<CaseStandard> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject mjob = array.optJSONObject(i);
            if (mjob != null) {
                list.add(getEntity(mjob));
            }
        }
        return list;
    }
}
