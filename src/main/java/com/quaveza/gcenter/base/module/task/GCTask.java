/*
 * Runs a repeating callback through the shared GCTimer. register adds the task and posts a message
 * under taskId after startDelay. doRefresh fires the callback once taskInterval has passed since
 * the last fire, then posts the next message after freshInterval while GCTimer still holds the
 * task. times counts the fires left; resume starts or wakes the task and pause stops it by
 * clearing isAlive and removing it.
 */
package com.quaveza.gcenter.base.module.task;

import android.os.SystemClock;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

public class GCTask 
{
	private static final long DEFAULT_INTERVAL = 60 * 1000;
	private static final long DEFAULT_REFRESH = 30 * 1000;
	private static final long DEFAULT_DELAY = 0;
	
	public static final int REPORT_ALL_TIME = -1;
	
	private long latestFreshTime = 0;
	/**
	 * A negative count means unlimited: doRefresh only decrements positive counts, so -1 never
	 * reaches 0.
	 */
	private int times = REPORT_ALL_TIME;
	private long startDelay;
	private long taskInterval;
	private long freshInterval;
	private int taskId;
	private boolean isAlive = true;
	private IBase1CallBack<String> callback;

	
	public GCTask(String taskName, long taskInterval, long freshInterval, long startDelay, int times, IBase1CallBack<String> callback)
	{
		this.callback = callback;
		this.taskInterval = taskInterval;
		this.freshInterval = freshInterval;
		this.times = times;
		this.startDelay = startDelay;
		// Tasks with equal names get equal ids and so share timer messages.
		this.taskId = taskName.hashCode();
	}
	
	public GCTask(String taskName, IBase1CallBack<String> callback)
	{
		this(taskName, DEFAULT_INTERVAL, DEFAULT_REFRESH, DEFAULT_DELAY, REPORT_ALL_TIME, callback);
	}
	
	public GCTask(String taskName, long taskInterval, long freshInterval, long startDelay, IBase1CallBack<String> callback)
	{
		this(taskName, taskInterval, freshInterval, startDelay, REPORT_ALL_TIME, callback);
	}
	
	void doRefresh()
	{
		if (isAlive == false) return;
		// latestFreshTime starts at 0, so the first check fires once elapsed realtime reaches
		// taskInterval; with the defaults, checks run every 30 s and the callback fires at most
		// once per 60 s.
		if (callback != null && SystemClock.elapsedRealtime() - latestFreshTime >= taskInterval)
		{
			callback.onCallBack(0, "success");
			if (times > 0) times --;
			latestFreshTime = SystemClock.elapsedRealtime();
		}
		if (isHandlerAttached())
		{
			// With times 2, the second fire drops it to 0, and the task is removed instead of
			// reposted.
			if (times != 0)
				GCTimer.get().sendEmptyMessageDelayed(taskId, freshInterval);
			else
				GCTimer.get().removeTask(this);
		}
	}
	
	public void doForceTask()
	{
		if (callback != null)
		{
			callback.onCallBack(0, "success");
			// The next scheduled fire then waits a full taskInterval; times and isAlive are not
			// checked here.
			latestFreshTime = SystemClock.elapsedRealtime();
		}
	}
	
	private void register()
	{
		GCTimer.get().addTask(this);
		if (isAlive)
		{
			GCTimer.get().sendEmptyMessageDelayed(taskId, startDelay);
		}
	}
	
	private void unregister()
	{
		isAlive = false;
		GCTimer.get().removeTask(this);
	}
	
	int getTaskId() {
		return taskId;
	}

	private boolean isHandlerAttached()
	{
		return GCTimer.get().contain(taskId);
	}
	
	public void resume()
	{
		isAlive = true;
		if (!isHandlerAttached())
		{
			register();
		} else {
			// The task is already attached, so doRefresh runs now, but it still fires only if the
			// interval has elapsed.
			GCTimer.get().sendEmptyMessage(taskId);
		}
	}
	
	public void pause()
	{
		isAlive = false;
		if (isHandlerAttached())
		{
			unregister();
		}
	}
}
