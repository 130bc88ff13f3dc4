/*
 * Builds the fixed rows behind several list screens. Each call creates a new ArrayList of new
 * HashMaps, so a caller may edit or fill the result without changing what the next call returns.
 * Menu rows use the keys id, image and name, and form rows use key and value. getBeGoodAtData
 * returns plain strings.
 */
package com.lanvedor.doctor.constants;

import com.lanvedor.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 静态数据
 */

public class StaticData {

    /**
     * 我的
     */
    public static ArrayList<HashMap<String, Object>> getDoctorAboutList() {
        // Rows come out in id order 1, 2, 3, at list positions 0, 1, 2.
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        // id and image are stored as boxed Integers in an Object map, so readers must cast them
        // back, for example (Integer) map.get("id").
        map1.put("id", 1);
        // R.drawable fields are int resource IDs, not Drawable objects; an ImageView can take them
        // directly through setImageResource.
        map1.put("image", R.drawable.wallet);
        map1.put("name", "我的钱包");
        map2.put("id", 2);
        map2.put("image", R.drawable.icon_schedule);
        map2.put("name", "我的排班");
        map3.put("id", 3);
        map3.put("image", R.drawable.icon_dynamic);
        map3.put("name", "我的动态");
        mData.add(map1);
        mData.add(map2);
        mData.add(map3);
        return mData;
    }

    /**
     * 设置
     */
    public static ArrayList<HashMap<String, Object>> getSettingList(){
        // A single row, id 1, in the same id, image and name shape as getDoctorAboutList.
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", 1);
        map1.put("image", R.drawable.setting);
        map1.put("name", "设置");
        mData.add(map1);
        return mData;
    }

    /**
     * 基本信息列表
     */
    public static ArrayList<HashMap<String, Object>> getBaseMessageData(){
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        // value starts as the empty String rather than null, so it can be read and shown before it
        // is filled.
        map1.put("key","性别");
        map1.put("value","");
        map2.put("key","出生日期");
        map2.put("value","");
        map3.put("key","地区");
        map3.put("value","");
        map4.put("key","身高");
        map4.put("value","");
        map5.put("key","体重");
        map5.put("value","");
        // Rows are added in display order, with 性别, 出生日期, 地区, 身高 and 体重 at positions 0 to 4.
        mData.add(map1);
        mData.add(map2);
        mData.add(map3);
        mData.add(map4);
        mData.add(map5);
        return mData;
    }

    /**
     * 病史资料
     */
    public static ArrayList<HashMap<String,Object>> getSickMessageData(){
        // Same key/value shape as getBaseMessageData, with five medical-history rows in the order
        // they are added.
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map1.put("key","患病日期");
        map1.put("value","");
        map2.put("key","肾穿刺日期");
        map2.put("value","");
        map3.put("key","病理诊断");
        map3.put("value","");
        map4.put("key","临床诊断");
        map4.put("value","");
        map5.put("key","起病时血肌酐");
        map5.put("value","");
        mData.add(map1);
        mData.add(map2);
        mData.add(map3);
        mData.add(map4);
        mData.add(map5);
        return mData;
    }

    /**
     * Two more key/value rows in the same shape, for other history and family kidney history.
     */
    public static ArrayList<HashMap<String,Object>> getEachSickMessageData(){
        ArrayList<HashMap<String, Object>> mData = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map1.put("key","其他病史");
        map1.put("value","");
        map2.put("key","肾病家族史");
        map2.put("value","");
        mData.add(map1);
        mData.add(map2);
        return mData;
    }

    /**
     * 擅长领域列表
     */
    public static ArrayList<String> getBeGoodAtData(){
        // Nineteen entries: 其他肾病 sits at index 17 and 痛风性肾病 is last at 18, so any lookup by index
        // depends on this exact order.
        ArrayList<String> mData = new ArrayList<>();
        mData.add("肾病综合症");
        mData.add("急性肾小球肾炎");
        mData.add("慢性肾小球肾炎");
        mData.add("IgA肾病");
        mData.add("肾功能不全（未透析)");
        mData.add("急性肾衰竭");
        mData.add("慢性肾衰竭");
        mData.add("肾功能衰竭（腹透)");
        mData.add("肾功能衰竭（血透)");
        mData.add("肾盂肾炎");
        mData.add("狼疮性肾病");
        mData.add("高血压肾病");
        mData.add("糖尿病肾病");
        mData.add("高尿酸血症性肾病");
        mData.add("紫癜肾炎");
        mData.add("乙肝相关性肾炎");
        mData.add("多囊肾");
        mData.add("其他肾病");
        mData.add("痛风性肾病");
        return mData;
    }

}
