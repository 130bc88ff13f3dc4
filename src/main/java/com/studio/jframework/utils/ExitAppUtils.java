/*
 * Keeps one shared list of activities that callers register and unregister, so that exit can
 * finish every activity still registered in one call.
 */
package com.studio.jframework.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，用于一次性退出应用
 */
public class ExitAppUtils {

    private static final ExitAppUtils INSTANCE = new ExitAppUtils();
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static ExitAppUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void exit() {
        // Iterates over a copy because finishing an activity may lead it to call removeActivity
        // and change the list mid-loop.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
