package com.weldetec;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Process-wide registry whose holder class creates it on first use. Entries are held weakly, so a
 * destroyed activity leaves it once it is collected.
 */
public class ActivityCollector
{
	private Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
	private ActivityCollector(){
		
	}
	private static class InstanceHolder{
		private static ActivityCollector instance = new ActivityCollector();
	}
	public static ActivityCollector getInstance()
	{
		return InstanceHolder.instance;
	}
	public void addActivity(Activity act)
	{
		activities.add(act);
	}
	public void finishAll(){
		for(Activity act : activities)
		{
			if(act != null){
				act.finish();
			}
		}
	}
}
