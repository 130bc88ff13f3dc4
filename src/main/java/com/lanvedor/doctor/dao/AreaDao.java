/*
 * Loads a province, city and district table from a raw text resource bundled with the app. The
 * constructor reads it once into two insertion-ordered maps, and the getters answer lookups from
 * those maps. Each line files its second token as a city under its first token and stores any
 * further tokens as that city's districts. Every getter copies a map entry into a new array and
 * returns an empty array for an unknown key.
 */
package com.lanvedor.doctor.dao;

import android.content.Context;

import com.lanvedor.doctor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据：读随应用发布的 res/raw/areas.txt，每行 "省 市 区 区 ..."（市下可无区）
 */
public class AreaDao {
    /**
     * Maps each province to its cities in file order; a city listed on two lines of one province
     * appears twice.
     */
    private Map<String, List<String>> cities = new LinkedHashMap<>();
    /**
     * Keyed by city name alone, so the same city name under another province replaces the earlier
     * district list.
     */
    private Map<String, List<String>> towns = new LinkedHashMap<>();

    public AreaDao(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.areas), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Trims, then splits on runs of whitespace; an empty line gives one empty token
                // and is skipped below.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                if (!cities.containsKey(parts[0])) {
                    cities.put(parts[0], new ArrayList<String>());
                }
                cities.get(parts[0]).add(parts[1]);
                List<String> list = new ArrayList<>();
                for (int i = 2; i < parts.length; i++) {
                    list.add(parts[i]);
                }
                towns.put(parts[1], list);
            }
            reader.close();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so constructing the object fails instead of
            // returning partly filled maps.
            throw new IllegalStateException("can't read the area data", e);
        }
    }

    public String[] getAreasProvince() {
        return cities.keySet().toArray(new String[0]);
    }

    public String[] getAreasCity(String province) {
        List<String> list = cities.get(province);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public String[] getAreasTown(String city) {
        List<String> list = towns.get(city);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }
}
