/*
 * Holds one report category with its date, ids and item list, and orders instances so a sort puts
 * the newest first.
 */
package com.lanvedor.doctor.bean;

import java.util.List;

/**
 * 一份检查报告中的一个分类（日期、分类、报告id）及其各项；排序时新的在前，同一日期相邻
 */
public class CaseClass implements Comparable<CaseClass> {
    private String classId;
    private String className;
    private String reportId;
    private String date;
    /**
     * Set only through its setter and read only by compareTo; left at 0 on both sides, the order
     * falls back to date alone.
     */
    private long timeStamp;
    private List<CaseCategories> list;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<CaseCategories> getList() {
        return list;
    }

    public void setList(List<CaseCategories> list) {
        this.list = list;
    }

    @Override
    public int compareTo(CaseClass another) {
        // Sorts by timeStamp descending; for example, 200 compared with 100 gives -1, so the 200
        // entry comes first.
        if (timeStamp != another.timeStamp) {
            return timeStamp > another.timeStamp ? -1 : 1;
        }
        // Ties compare the date strings in reverse, which needs date to be non-null on both sides;
        // for zero-padded forms such as yyyy-MM-dd, text order matches date order.
        return another.date.compareTo(date);
    }
}
