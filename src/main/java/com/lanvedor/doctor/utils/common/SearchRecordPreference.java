/*
 * Keeps two sets of search keywords, general and medicine, in the private preferences store
 * "SearchRecordPreference". Each put reads the saved set, copies it into a new TreeSet with the
 * keyword added, and stages the copy; apply() saves it. getRecord and getMedicineRecord return
 * null when nothing is saved.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.TreeSet;

public class SearchRecordPreference {
    public String spName = "SearchRecordPreference";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    public SearchRecordPreference(Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = sp.edit();// 获得编辑器
    }

    public SearchRecordPreference putRecord(String keyword) {
        // Reads the saved set, not the staged one, so apply must run between puts: on an empty
        // store, putRecord("a").putRecord("b").apply() first stages {a}, then reads null again and
        // stages {b}, leaving only {b}.
        Set<String> oldSet = getRecord();
        if (oldSet == null) {
            oldSet = new TreeSet<String>();
            oldSet.add(keyword);
        } else {
            // the set returned by SharedPreferences must not be modified in place
            oldSet = new TreeSet<String>(oldSet);
            // A keyword already present is not added again, so repeating a search leaves the set
            // the same size.
            if (!oldSet.contains(keyword)) {
                oldSet.add(keyword);
            }
        }
        editor.putStringSet("search_record",oldSet);
        return this;
    }

    public Set<String> getRecord() {
        return sp.getStringSet("search_record", null);
    }

    public SearchRecordPreference putMedicineRecord(String keyword) {
        Set<String> oldSet = getMedicineRecord();
        if (oldSet == null) {
            oldSet = new TreeSet<String>();
            oldSet.add(keyword);
        } else {
            // the set returned by SharedPreferences must not be modified in place
            oldSet = new TreeSet<String>(oldSet);
            if (!oldSet.contains(keyword)) {
                oldSet.add(keyword);
            }
        }
        editor.putStringSet("search_medicine_record",oldSet);
        return this;
    }

    public Set<String> getMedicineRecord() {
        return sp.getStringSet("search_medicine_record", null);
    }

    public void apply() {
        editor.apply();
    }

    //clear data
    public void clearRecord() {
        // Clears both keyword sets and every other key in this store, then saves.
        editor.clear();
        editor.apply();
    }
}
