package com.raltavia.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the one list of the app's open activities; each piano screen adds itself in onCreate.
 */
public class SysApplication {

    private static SysApplication instance;
    private List<Activity> mList = new LinkedList<Activity>();

    private SysApplication() {
    }

    public synchronized static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }
}
