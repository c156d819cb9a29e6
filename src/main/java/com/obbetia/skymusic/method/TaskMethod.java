package com.obbetia.skymusic.method;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends REFRESH_EVENT to the handler every mRefreshTime ms. The timer runs on the Timer thread,
 * but the message is handled on the handler's own thread.
 */
public class TaskMethod {
	private Handler mHandler = null;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private int mRefreshTime = INTERVAL_TIME; //about one second
	private int mWhat = 0;	
	private boolean mTimerStart = false;
	
	private final static int INTERVAL_TIME = 1000; //one second
	public final static int REFRESH_EVENT = 0x0100; 
	
	public TaskMethod(Handler handler, int refreshtime) {
		//init the handler and refresh time
		mHandler = handler;
		// 0 selects the one second default; any other value is kept as given.
		mRefreshTime = (refreshtime == 0 ? INTERVAL_TIME : refreshtime);
		mWhat = REFRESH_EVENT;
		
		//new a timer class
		mTimer = new Timer();
	}
	/*
	 * judge whether the timer is start
	 * return	the result that whether the timer is start
	 */
	public boolean isStartTimer() {
		return mTimerStart;
	}
	
	/* 
	 * start the refresh timer
	 */
	public void startTimer() {
		// A cancelled TimerTask cannot be scheduled again, so each start creates a new task. A
		// start while already running is ignored, so at most one task is scheduled.
		if (mHandler != null && mTimerStart == false) {
			//new the timer task
			mTimerTask = new HandlerTimerTask();
			
			//set up the timer
			mTimer.schedule(mTimerTask, mRefreshTime, mRefreshTime);
			
			//update the status identifier
			mTimerStart = true;
		}
	}

	/*
	 *  stop the refresh timer
	 */
	public void stopTimer() {
		//judge whether the timer is start
		if (mTimerStart == true) {
			//update the status identifier
			mTimerStart = false;
			
			//clear the timer task
			if (mTimerTask != null) {
				// Only the task is cancelled; the Timer and its thread stay alive so startTimer()
				// can schedule again.
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
	}
	
	//the class of the task timer
	class HandlerTimerTask extends TimerTask {		
		@Override
		public void run() {
			if (mHandler == null) {
				return;
			}
			
			//obtain the message
			Message msg = mHandler.obtainMessage(mWhat);
			
			//send the message
			msg.sendToTarget();
		}
	}
}
