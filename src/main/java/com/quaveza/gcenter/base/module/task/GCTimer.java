/*
 * Lazily created singleton on the main looper. addTask and removeTask keep a map from task id to
 * task, and removeTask also purges queued messages carrying that id.
 */
package com.quaveza.gcenter.base.module.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * The main-looper handler behind GCTask: a message whose what is a kept taskId runs that task's
 * refresh.
 */
public class GCTimer extends Handler
{
	private static GCTimer instance;
	/**
	 * SparseArray keyed by getTaskId, so two tasks with the same id replace each other.
	 */
	private final SparseArray<GCTask> tasks = new SparseArray<>();

	private GCTimer()
	{
		super(Looper.getMainLooper());
	}

	public static synchronized GCTimer get()
	{
		if (instance == null) instance = new GCTimer();
		return instance;
	}

	void addTask(GCTask task)
	{
		tasks.put(task.getTaskId(), task);
	}

	void removeTask(GCTask task)
	{
		tasks.remove(task.getTaskId());
		removeMessages(task.getTaskId());
	}

	boolean contain(int taskId)
	{
		return tasks.get(taskId) != null;
	}

	@Override
	public void handleMessage(Message msg)
	{
		GCTask task = tasks.get(msg.what);
		// A message whose id is no longer kept is ignored, so a late message cannot refresh a
		// removed task.
		if (task != null) task.doRefresh();
	}
}
