/*
 * Keeps a process-wide list of activities that register and unregister themselves, so all open
 * instances of one class can be finished together.
 */
package com.renlelia.kxHengYangMJ;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	// 关闭所有该类的界面
	public static void finishConfirmAct(Class<?> cls) {
		// Iterates a copy so that list changes made during the loop cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Exact class match: subclasses are not finished.
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}
}
