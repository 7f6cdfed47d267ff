/*
 * Shows a seconds countdown as a number followed by S, such as 59S, and reports its end through
 * IOnTimeFinished. init starts a TimerTask that once a second decrements mSeconds and posts it to
 * a Handler on the view's constructing thread. That handler updates the text or, at 0, clears
 * isCutDown and calls the listener. Detaching from the window stops the countdown and the Timer
 * and records whether it was unfinished; attaching again restarts it from the seconds left.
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

public class CountdownYZMTextView extends AppCompatTextView {
	final int what_count_down_tick = 1;
	long mSeconds;
	String TAG = "CountdownTextView";
	/**
	 * Created here, cancelled and nulled on detach, then rebuilt by init when it is null.
	 */
	Timer timer = new Timer();
	TimerTask mTimerTask;
	private IOnTimeFinished iOnTimeFinished;
	//是否正在倒计时
	private boolean isCutDown;
	//脱离窗口时是否有未完成的倒计时
	private boolean resumeOnAttach;
	
	public boolean isCutDown() {
		return isCutDown;
	}
	
	public IOnTimeFinished getiOnTimeFinished() {
		return iOnTimeFinished;
	}
	
	public void setiOnTimeFinished(IOnTimeFinished iOnTimeFinished) {
		this.iOnTimeFinished = iOnTimeFinished;
	}
	
	public interface IOnTimeFinished {
		void onTimeFinish();
	}
	
	private Handler mHandler;
	
	public CountdownYZMTextView(Context context) {
		super(context);
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					// Here 0 is the finish signal and is never drawn, so init(3) shows 2S, then
					// 1S, and finishes on the third tick, about two seconds in.
					if ((Long) msg.obj <= 0) {
						isCutDown = false;
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownYZMTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	public CountdownYZMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					if ((Long) msg.obj <= 0) {
						isCutDown = false;
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownYZMTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	public CountdownYZMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == what_count_down_tick) {
					if ((Long) msg.obj <= 0) {
						isCutDown = false;
						if (iOnTimeFinished != null)
							iOnTimeFinished.onTimeFinish();
					} else {
						CountdownYZMTextView.this.setText(second2TimeSecond((Long) msg.obj));
					}
				}
			}
		};
	}
	
	
	/**
	 * 初始化
	 *  @param seconds 倒计时秒数
	 */
	public void init(long seconds) {
		this.mSeconds = seconds;
		if(mTimerTask != null){
			mTimerTask.cancel();
		}
		// Set before scheduling, and only the handler's finish branch clears it; init(0) never
		// posts, so it leaves the flag true.
		isCutDown = true;
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (mSeconds > 0) {
					mSeconds -= 1;
					mHandler.obtainMessage(what_count_down_tick, mSeconds).sendToTarget();
				}
			}
		};
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(mTimerTask, 0, 1 * 1000);
	}
	
	
	/**
	 * Cancels only the task. The Timer is kept for the next init, and isCutDown keeps its value.
	 */
	public void reset(){
		if(mTimerTask != null){
			mTimerTask.cancel();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes from the seconds left at detach. The first tick runs immediately, so one more
		// second is taken at once: 5 left shows 4S on reattach.
		if (resumeOnAttach) {
			resumeOnAttach = false;
			init(mSeconds);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// cancel() returns true only if the task was still scheduled, so a countdown stopped by
		// reset, or one already at 0, is not resumed. The Timer is then cancelled and nulled
		// because a cancelled Timer rejects new tasks; init builds a new one.
		resumeOnAttach = mTimerTask != null && mTimerTask.cancel() && mSeconds > 0;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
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
	 * 秒数后加 "S" 显示
	 *
	 * @param timeSecond 秒
	 */
	private String second2TimeSecond(long timeSecond) {
		return timeSecond+"S";
	}
}
