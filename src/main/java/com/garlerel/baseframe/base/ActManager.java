/*
 * Keeps a process-wide list of live BaseAct instances in the order they were created, which
 * BaseAct fills in onCreate and empties in onDestroy; clear finishes every listed activity and
 * then ends the process.
 */
package com.garlerel.baseframe.base;

import java.util.LinkedList;

/**
 * @Description: Activity管理类
 */

public class ActManager {

    private static final String TAG = "ActManager";

    private static ActManager instance;

    private ActManager() {
    }

    private LinkedList<BaseAct> activities = new LinkedList<>();

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static ActManager getInstance() {
        if (instance==null) {
            instance = new ActManager();
        }
        return instance;
    }

    public void pushActivity(BaseAct activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseAct activity) {
        activities.remove(activity);
    }

    public void clear() {
        for (BaseAct activity : activities) {
            activity.finish();
        }
        activities.clear();
        // Runs after the finish calls and the list reset and ends the process, so no code after
        // clear() runs.
        System.exit(0);
    }

    public LinkedList<BaseAct> getBaseActivties(){
        // Returns the live list itself, so a caller that changes it changes the registry.
        return activities;
    }

}
