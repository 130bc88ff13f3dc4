/*
 * Groups the numeric indicators of one chart category under its id and name.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线图的一个分类及其数值指标
 */
public class CaseCurveClass {
    private String classId;
    private String className;
    /**
     * Starts empty and getList returns this same list, so callers fill it in place.
     */
    private List<CaseStandard> list = new ArrayList<>();

    public CaseCurveClass(String classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public List<CaseStandard> getList() {
        return list;
    }
}
