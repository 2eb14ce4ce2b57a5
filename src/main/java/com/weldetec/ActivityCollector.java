package com.weldetec;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide registry whose holder class creates it on first use. Entries are never removed.
 */
public class ActivityCollector
{
	private Set<Activity> activities = new HashSet<Activity>();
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
