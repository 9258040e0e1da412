/*
 * Callback contract for objects that follow an activity's resume, pause and destroy events.
 */
package com.seldetia.activity;

public interface LifecycleListener {
	
	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();
}
