/*
 * Plain holder for one case category: name, id, value, unit, gender type, a type code and an array
 * of interval values. These are read and written only through getters and setters, with no parsing
 * or checks.
 */
package com.lanvedor.doctor.bean;

public class CaseCategories {

    // 名字
    private String typeName;
    // id
    private String typeId;
    // 区间值
    private String[] typeIntervalValue;
    //值
    private String typeValue;
    private int type;
    //单位
    private String typeUnit;
    // 性别
    private int genderType;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String[] getTypeIntervalValue() {
        return typeIntervalValue;
    }

    /**
     * Stores the given array reference itself, so later changes to that array show through
     * getTypeIntervalValue.
     */
    public void setTypeIntervalValue(String[] typeIntervalValue) {
        this.typeIntervalValue = typeIntervalValue;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeUnit() {
        return typeUnit;
    }

    public void setTypeUnit(String typeUnit) {
        this.typeUnit = typeUnit;
    }

    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }
}
