/*
 * One cell of the schedule grid, holding its display name, its slot id and a state that can
 * change.
 */
package com.lanvedor.doctor.bean;

/**
 * 排班表的一格：state 0 可选未选、1 左侧标签、2 已选、3 顶部星期；id 为出诊格编号 1..21，标签为 0
 */
public class ScheduleDay {

    private int state;
    private String name;
    private int id;

    public ScheduleDay(int state, String name, int id) {
        this.state = state;
        this.name = name;
        this.id = id;
    }

    public int getState() {
        return state;
    }

    /**
     * State is the only field that can change after construction; switching between 0 and 2 marks
     * a slot as unselected or selected.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
