/*
 * Holds registration and profile details in the private preferences store
 * "RegisterSharePreference": phone number, avatar paths, name, gender, birthday, address, body
 * data, treatment type, a page number and two group ids. Unlike the other preference wrappers
 * here, each set method calls commit itself, so the value is on disk when the call returns; there
 * is no apply method, and the returned this still allows chaining. Getters return "" or 0 when a
 * key is missing, or false for the exit flag. deleteData wipes the store except for the two group
 * ids.
 */
package com.lanvedor.doctor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
*   注册信息
*/
public class RegisterSharePreference {
    public String spName = "RegisterSharePreference";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public RegisterSharePreference(Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = sp.edit();// 获得编辑器
    }

    public RegisterSharePreference setMobileNumber(String number) {
        editor.putString("mobile_number", number);
        // commit writes synchronously on the calling thread, so every setter does disk work, and
        // chaining several setters means one write per call. Its boolean result is ignored.
        editor.commit();
        return this;
    }

    public String getMobileNumber() {
        return sp.getString("mobile_number", "");
    }

    public RegisterSharePreference setHeadPath(String path) {
        editor.putString("head_path",path);
        editor.commit();
        return this;
    }

    public String getHeadPath() {
        return sp.getString("head_path", "");
    }

    public RegisterSharePreference setUserAvatar(String avatar) {
        editor.putString("avatar",avatar);
        editor.commit();
        return this;
    }

    public String getUserAvatar() {
        return sp.getString("avatar", "");
    }

    public RegisterSharePreference setUserAvatarThumb(String avatarThumb) {
        editor.putString("avatar_thumb",avatarThumb);
        editor.commit();
        return this;
    }

    public String getUserAvatarThumb() {
        return sp.getString("avatar_thumb", "");
    }




    public RegisterSharePreference setName(String name) {
        editor.putString("name", name);
        editor.commit();
        return this;
    }

    public String getName() {
        return sp.getString("name", "");
    }

    public RegisterSharePreference setGender(int gender) {
        editor.putInt("gender", gender);
        editor.commit();
        return this;
    }

    public int getGender() {
        return sp.getInt("gender", 0);
    }

    public RegisterSharePreference setBirthday(String date) {
        editor.putString("birthday", date);
        editor.commit();
        return this;
    }

    public String getBirthday() {
        return sp.getString("birthday", "");
    }

    public RegisterSharePreference setAddress(String address) {
        editor.putString("address", address);
        editor.commit();
        return this;
    }

    public String getAddress() {
        return sp.getString("address", "");
    }

    public RegisterSharePreference setSickenDate(String date) {
        editor.putString("sicken_date", date);
        editor.commit();
        return this;
    }

    public String getSickenDate() {
        return sp.getString("sicken_date", "");
    }

    /**
     * Weight and height are stored as unparsed strings.
     */
    public RegisterSharePreference setWeightData(String weight) {
        editor.putString("weight", weight);
        editor.commit();
        return this;
    }

    public String getWeightData() {
        return sp.getString("weight", "");
    }

    public RegisterSharePreference setHeightData(String height) {
        editor.putString("height", height);
        editor.commit();
        return this;
    }

    public String getHeightData() {
        return sp.getString("height", "");
    }

    public RegisterSharePreference setTreatType(int method) {
        editor.putInt("treat_type", method);
        editor.commit();
        return this;
    }

    public int getTreatType() {
        return sp.getInt("treat_type", 0);
    }

    public RegisterSharePreference setPages(int pages) {
        editor.putInt("pages", pages);
        editor.commit();
        return this;
    }

    public int getPages() {
        return sp.getInt("pages", 0);
    }

    /**
     * This id survives deleteData, along with the add-group id below.
     */
    public RegisterSharePreference setDefaultGroupId(String defaultGroupId) {
        editor.putString("default_group", defaultGroupId);
        editor.commit();
        return this;
    }

    public String getDefaultGroupId() {
        return sp.getString("default_group", "");
    }


    public RegisterSharePreference setDefaultAddGroupId(String defaultGroupId) {
        editor.putString("default_add_group", defaultGroupId);
        editor.commit();
        return this;
    }

    public String getDefaultAddGroupId() {
        return sp.getString("default_add_group", "");
    }

    public RegisterSharePreference putExitState(boolean isExit) {
        editor.putBoolean("exit", isExit);
        editor.commit();
        return this;
    }

    public boolean getExitState() {
        return sp.getBoolean("exit", false);
    }

    public void deleteData(){
        // Reads the two ids before clear so they can be put back; an id that was never set reads
        // as "", and deleteData then stores "" under that key, so both keys exist afterwards.
        String defaultGroupID =sp.getString("default_group", "");
        String defaultGroupAddId =sp.getString("default_add_group", "");
        // The clear and the two puts go into one commit, and Android applies the clear before the
        // puts, so the ids are not lost.
        editor.clear();
        editor.putString("default_group", defaultGroupID);
        editor.putString("default_add_group", defaultGroupAddId);
        editor.commit();
    }

}
