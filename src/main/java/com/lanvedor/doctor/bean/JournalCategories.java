/*
 * Splits a flat journal list into per-date groups. Each pass takes the first item's record date,
 * moves every item with that date out of the input into a new group, then recurses on what is
 * left. The input list is emptied as a side effect, and groups come out in the order each date
 * first appears, e.g. dates A, B, A give group A with the first and third entries, then group B.
 */
package com.lanvedor.doctor.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JournalCategories {
    private String date;
    private List<Journal> mlist;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Journal> getMlist() {
        return mlist;
    }

    public void setMlist(List<Journal> mlist) {
        this.mlist = mlist;
    }

    /**
     *  递归获取每日分组数据
     *
     * @param groupses 原始数据
     * @param categories 返回集合
     * @return 按日期分组数据
     */
    public static List<JournalCategories> getGrouping(List<Journal> groupses,List<JournalCategories> categories){
        String dates = null;
        // An empty input yields one group with a null date and no entries.
        if (groupses==null||groupses.size()==0) dates=null;
        else dates=groupses.get(0).getRecordDate();
        List<Journal> gList=new ArrayList<>();
        for (int i=0;i<groupses.size();){
            if(dates.equals(groupses.get(i).getRecordDate())){
                gList.add(groupses.get(i));
                // i stays put after removal because the next element shifts into that index.
                groupses.remove(i);
            }else {
                i++;
            }
        }
        for (Iterator<Journal> it = gList.iterator(); it.hasNext();){
            Journal group = it.next();
            // All entries here share one date, so this removes either all of them or none.
            if(group.getRecordDate().isEmpty()){
                it.remove();
            }
        }
        JournalCategories category=new JournalCategories();
        category.setDate(dates);
        category.setMlist(gList);
        categories.add(category);
        if(groupses.size()!=0){
            getGrouping(groupses,categories);
        }
        return categories;
    }
}
