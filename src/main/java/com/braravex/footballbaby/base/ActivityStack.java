package com.braravex.footballbaby.base;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities that have joined the stack, for closing the app and for telling them of events.
 */
public class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void push(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every activity on the stack. */
	public void exitApp(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * Calls the named method on the live activities that declare it; with onlyTop, on the newest
	 * one alone. Finished activities leave the stack here.
	 */
	public static void invokeOnActivities(String methodName, boolean onlyTop, Class<?>[] types, Object[] args) {
		List<Activity> live = new ArrayList<Activity>();
		for (Activity activity : instance.activities) {
			if (!activity.isFinishing()) {
				live.add(activity);
			}
		}
		instance.activities.retainAll(live);
		for (int i = live.size() - 1; i >= 0; i--) {
			try {
				Method method = live.get(i).getClass().getMethod(methodName, types);
				method.invoke(live.get(i), args);
			} catch (Exception e) {
				// An activity without the method is passed over.
			}
			if (onlyTop) {
				break;
			}
		}
	}
}
