/*
 * A single shared instance keeps a plain list of the activities that callers add and remove.
 */
package com.quaveza.gcenter.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities alive, in the order they were created. */
public class GCActivityManager {
    private static final GCActivityManager INSTANCE = new GCActivityManager();
    /**
     * An unsynchronized ArrayList. Adding one activity twice keeps two entries, and remove drops
     * only the first.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static GCActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
