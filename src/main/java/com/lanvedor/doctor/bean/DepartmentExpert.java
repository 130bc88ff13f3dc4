/*
 * Describes one expert doctor of a department and builds it from JSON. getEntity maps each key
 * constant to a field, and getList applies getEntity to every object in an array.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentExpert {

    private String imageUrl;
    private int doctorId;
    private String doctorName;
    private String sectionName;
    private String postName;
    private String goodField;
    private String hospital;

    /**
     * 获取图片的url
     *
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Several keys differ from the field names: avatar fills imageUrl, section_office fills
     * sectionName and job_title fills postName.
     */
    public static final String AVATAR = "avatar";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String DOCTOR_NAME = "doctor_name";
    public static final String SECTION_OFFICE = "section_office";
    public static final String JOB_TITLE = "job_title";
    public static final String GOOD_FIELD = "good_field";
    public static final String HOSPITAL = "hospital";

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getGoodField() {
        return goodField;
    }

    public void setGoodField(String goodField) {
        this.goodField = goodField;
    }

    // 获取对象
    public static DepartmentExpert getEntity(JSONObject jsonObject) {
        // Only opt accessors are used, so a missing key gives an empty string, or a doctor id of
        // 0, rather than an exception.
        DepartmentExpert expert = new DepartmentExpert();
        expert.setImageUrl(jsonObject.optString(AVATAR));
        expert.setDoctorId(jsonObject.optInt(DOCTOR_ID));
        expert.setDoctorName(jsonObject.optString(DOCTOR_NAME));
        expert.setGoodField(jsonObject.optString(GOOD_FIELD));
        expert.setHospital(jsonObject.optString(HOSPITAL));
        expert.setPostName(jsonObject.optString(JOB_TITLE));
        expert.setSectionName(jsonObject.optString(SECTION_OFFICE));
        return expert;
    }

    // 获取list 数组
    public static ArrayList<DepartmentExpert> getList(JSONArray jsonArray) {
        ArrayList<DepartmentExpert> list = new ArrayList<DepartmentExpert>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element is logged and skipped, so the result keeps the array's order
            // but may have fewer entries.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DepartmentExpert expert = DepartmentExpert.getEntity(jsonObject);
                list.add(expert);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
