/*
 * Keeps a process-wide list of open activities so a caller can finish all of them at once, or all
 * but the login and home screens. Callers add and remove entries through the instance from
 * getInstance, and adding the same activity twice keeps one entry.
 */
package com.obleto.clh.view.components;

import android.app.Activity;

import com.obleto.clh.view.CLHHomeActivity;
import com.obleto.clh.view.CLHLoginActivity;

import java.util.ArrayList;

public final class CLHActivityStack {
	
	private static CLHActivityStack stack = new CLHActivityStack();
	/**
	 * Static, so it is replaced whenever the private constructor runs, including when getInstance
	 * builds a new instance after finishAllActivities.
	 */
	private static ArrayList<Activity> activityList;
	
	private CLHActivityStack() {
		activityList = new ArrayList<Activity>();
	}
	
	public static final CLHActivityStack getInstance() {
		if(stack == null)
			stack = new CLHActivityStack();
		return stack;
	}
	
	public final void addActivitytoStack(Activity activity) {
		if(!activityList.contains(activity))
			activityList.add(activity);
	}
	
	public final void removeActivityfromStack(Activity activity){
			if(!activityList.isEmpty()  && activityList.contains(activity))
				activityList.remove(activity);
	}
	
	public final void finishAllActivities() {
		if(activityList == null || activityList.isEmpty())
			return;
		try{
			for(Activity a : activityList)
				a.finish();
			activityList.clear();
			activityList = null;
			// With both references dropped, the next getInstance call creates a new instance with
			// an empty list.
			stack = null;
		}catch (Exception e) {
			activityList = null;
			stack = null;
		}
	}
	
	public final void goHome() {
		if(activityList == null || activityList.isEmpty())
			return;
		try {
			for(Activity a : activityList) {
				// Activities are only finished here; their entries stay in the list until removed.
				if(!(a instanceof CLHLoginActivity || a instanceof CLHHomeActivity))
					a.finish();
			}
		}catch(Exception e) {
			
		}
	}
	
}
