/*
 * Parses report items into string fields plus an integer type, one entity per JSON object element.
 * A null array gives an empty list and elements that are not objects are skipped. The interval
 * string packs the reference range in the format given above. Any code that compares typeValue
 * with it must first split it on the separators that match the item's type.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查报告中的一项（doctor/getExaminationList）。type 1 为数值项，区间 "男min#男max|女min#女max"；
 * type 2 为非数值项，区间 "正常值#异常值"
 */
public class HealthyReportItem {
    private String classId;
    private String className;
    private String lId;
    private String date;
    private String typeId;
    private String typeName;
    /**
     * The measured value as text; numeric items need parsing before any range check.
     */
    private String typeValue;
    private int type;
    private String typeUnit;
    /**
     * For a type 1 value "3.5#5.5|3.0#5.0", splitting on '|' gives the male and female parts and
     * splitting each on '#' gives min 3.5 and max 5.5 for men; for type 2, the '#' separates the
     * normal value from the abnormal one.
     */
    private String typeIntervalValue;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getlId() {
        return lId;
    }

    public String getDate() {
        return date;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public int getType() {
        return type;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    public String getTypeIntervalValue() {
        return typeIntervalValue;
    }

    public static HealthyReportItem getEntity(JSONObject mjob) {
        HealthyReportItem item = new HealthyReportItem();
        item.classId = mjob.optString("class_id");
        item.className = mjob.optString("class_name");
        item.lId = mjob.optString("l_id");
        item.date = mjob.optString("date");
        item.typeId = mjob.optString("type_id");
        item.typeName = mjob.optString("type_name");
        item.typeValue = mjob.optString("type_value");
        // Read as an int, unlike the string type in CaseStandard; a missing key gives 0, which
        // matches neither 1 nor 2.
        item.type = mjob.optInt("type");
        item.typeUnit = mjob.optString("type_unit");
        item.typeIntervalValue = mjob.optString("type_interval_value");
        return item;
    }

    public static List<HealthyReportItem> getList(JSONArray array) {
        List<HealthyReportItem> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject mjob = array.optJSONObject(i);
            if (mjob != null) {
                list.add(getEntity(mjob));
            }
        }
        return list;
    }
}
