package com.alleno.txutils.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open activities, oldest first. Activities are added when created and removed when
 * destroyed (the base activities do both); only weak references are held, and entries whose
 * activity is gone or finishing are dropped as the stack is walked.
 */
public class ActivityStack {
    private static volatile ActivityStack instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        for (Activity a : alive()) {
            if (a == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * The live activities, oldest first; prunes the dead entries.
     */
    private List<Activity> alive() {
        List<Activity> list = new ArrayList<>();
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of the class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity a : alive()) {
            if (a.getClass() == cls) {
                finishActivity(a);
            }
        }
    }

    public synchronized void finishAll() {
        for (Activity a : alive()) {
            a.finish();
        }
        activities.clear();
    }

    public synchronized void finishAllExcept(Class<?> cls) {
        for (Activity a : alive()) {
            if (a.getClass() != cls) {
                finishActivity(a);
            }
        }
    }

    /**
     * Finishes every activity above the given one, which stays open.
     */
    public synchronized void popUntil(Activity activity) {
        List<Activity> list = alive();
        int index = list.indexOf(activity);
        if (index < 0) {
            return;
        }
        for (int i = list.size() - 1; i > index; i--) {
            finishActivity(list.get(i));
        }
    }
}
