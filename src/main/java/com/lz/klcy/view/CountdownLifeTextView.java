/*
 * Counts down a number of seconds in the text, shown as mm:ss or hh:mm:ss. init schedules a
 * TimerTask that once a second decrements mSeconds on the Timer thread and posts the new value to
 * mHandler. mHandler runs on the thread that built the view and either sets the text or, once the
 * value reaches -1, calls the IOnTimeFinished listener. Calling init again replaces the running
 * task, and reset stops both the task and the timer.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时View
 */

public class CountdownLifeTextView extends AppCompatTextView {
	/**
	 * Message code shared by init's timer task and the handler; the handler ignores any other
	 * code.
	 */
	final int what_count_down_tick = 1;
	/**
	 * Seconds left. It is written by init, decremented on the Timer thread, and carried as the
	 * payload of each posted message.
	 */
	long mSeconds;
	String TAG = "CountdownTextView";
	/**
	 * Created by init and cancelled by reset, so no thread outlives reset.
	 */
	Timer timer;
	TimerTask mTimerTask;
	private IOnTimeFinished iOnTimeFinished;
	
	public void setiOnTimeFinished(IOnTimeFinished iOnTimeFinished) {
		this.iOnTimeFinished = iOnTimeFinished;
	}
	
	public interface IOnTimeFinished {
		void onTimeFinish();
	}
	
	private Handler mHandler;
	
	public CountdownLifeTextView(Context context) {
		super(context);
		
		// Bound to the looper of the thread that constructs the view, so setText and the finish
		// callback run there rather than on the Timer thread. A value of -1 or less is the finish
		// signal, so 0 is still drawn as 00:00.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					if ((Long) msg.obj <= -1) {
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownLifeTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	public CountdownLifeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Same handler as the one-argument constructor; the constructors don't chain, so each
		// builds its own.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					if ((Long) msg.obj <= -1) {
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownLifeTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	public CountdownLifeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					if ((Long) msg.obj <= -1) {
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownLifeTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	
	/**
	 * 初始化
	 *
	 * @param seconds 倒计时秒数
	 */
	public void init(long seconds) {
		this.mSeconds = seconds;
		if(mTimerTask != null){
			// Stops the previous task so only one task decrements mSeconds; otherwise two tasks
			// sharing the field would each subtract a second per period.
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mSeconds >= 0) {
					mSeconds -= 1;
					mHandler.obtainMessage(what_count_down_tick, mSeconds).sendToTarget();
				}
			}
		};
		if (timer == null) {
			timer = new Timer();
		}
		// Delay 0 runs the first tick at once. For init(3) the posts are 2, 1 and 0, then -1 at
		// about three seconds, which fires the finish callback; later ticks post nothing because
		// mSeconds is below 0. init(0) posts -1 on the first tick and finishes at once.
		timer.schedule(mTimerTask, 0, 1 * 1000);
	}
	
	
	public void reset(){
		if(mTimerTask != null){
			mTimerTask.cancel();
			// Both are nulled so a later init builds a fresh Timer, since a cancelled Timer can't
			// take new tasks.
			mTimerTask = null;
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
		Log.e(TAG,"removeOnLayoutChangeListener");
		super.removeOnLayoutChangeListener(listener);
	}
	
	
	@Override
	public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
		Log.e(TAG,"removeOnAttachStateChangeListener");
		super.removeOnAttachStateChangeListener(listener);
	}
	
	/**
	 * 秒转换为时分秒
	 *
	 * @param timeSecond 秒
	 */
	private String second2TimeSecond(long timeSecond) {
		String resultTimeSecond = "";//返回结果
		long oneDay = 60 * 60 * 24;
		long oneHour = 60 * 60;
		long oneMinute = 60;
		//先计算 天 小时 分 秒
		long day = timeSecond / oneDay;
		// For 3725 this gives hour 1, minute 2 and second 5, shown as 01:02:05; for 125 hour is 0,
		// so only 02:05 is shown.
		long hour = timeSecond % oneDay / oneHour;
		long minute = timeSecond % oneHour / oneMinute;
		long second = timeSecond % oneMinute;
		//需要常显示的时间
		String timeHour = "00";
		// Each part is padded to two digits: 7 becomes 07, 0 becomes 00 and 12 stays 12.
		if(hour>=10){
			timeHour = String.valueOf(hour);
		}else{
			if(hour==0){
				timeHour = "00";
			}else{
				timeHour = "0"+String.valueOf(hour);
			}
		}
		String timeMinute = "00";
		if(minute>=10){
			timeMinute = String.valueOf(minute);
		}else{
			if(minute==0){
				timeMinute = "00";
			}else{
				timeMinute = "0"+String.valueOf(minute);
			}
		}
		String timeSec = "00";
		if(second>=10){
			timeSec = String.valueOf(second);
		}else{
			if(second==0){
				timeSec = "00";
			}else{
				timeSec = "0"+String.valueOf(second);
			}
		}
		
		if(hour>0){
			resultTimeSecond = timeHour+":"+timeMinute+":"+timeSec;
		}else{
			resultTimeSecond = timeMinute+":"+timeSec;
		}
		
		return resultTimeSecond;
	}
}
