/*
 * Shows a countdown of whole seconds as HH:MM:SS text, or a day count once the time is a day or
 * more. init schedules a TimerTask on a background Timer that lowers mSeconds once a second and
 * posts each new value to mHandler. mHandler updates the text, or calls IOnTimeFinished when the
 * value hits 0. Detaching from the window cancels the Timer. Reattaching restarts it with the
 * seconds that were left, as long as a task was set up and reset was not called.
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

public class CountdownHDTextView extends AppCompatTextView {


    public interface IOnTimeFinished{
        void onTimeFinish();
    }

    private IOnTimeFinished iOnTimeFinished;

    public IOnTimeFinished getiOnTimeFinished() {
        return iOnTimeFinished;
    }

    public void setiOnTimeFinished(IOnTimeFinished iOnTimeFinished) {
        this.iOnTimeFinished = iOnTimeFinished;
    }

    /**
     * Message code that mHandler checks before reading msg.obj as a Long.
     */
    final int what_count_down_tick = 1;
    /**
     * Written on the Timer thread by the task, then copied into each message for the handler.
     */
    long mSeconds;  //单位秒

    public CountdownHDTextView(Context context) {
        super(context);

    }

    public CountdownHDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownHDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TimerTask mTimerTask;

    /**
     * Calling again restarts the count from the new value; the Timer is rebuilt only if detaching
     * cleared it.
     */
    public void init(long seconds){
        mSeconds = seconds;
        if(timer == null){
            timer = new Timer();
        }
        // Cancels the old task so only one task lowers mSeconds.
        if(mTimerTask!=null){
            mTimerTask.cancel();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                if(mSeconds > 0){
                    mSeconds--;
                    // Boxes the remaining seconds as a Long, which handleMessage casts back.
                    mHandler.obtainMessage(what_count_down_tick, mSeconds).sendToTarget();
                }
            }
        };
        // Zero delay makes the first tick run at once: init(10) shows 00:00:09 straight away and
        // reaches 0 about 9 s later.
        timer.schedule(mTimerTask,0,1000);
    }

    /**
     * Stops ticking but keeps the Timer; clearing mTimerTask also stops onAttachedToWindow from
     * restarting the count.
     */
    public void reset()
    {

        if(mTimerTask!=null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach, so this resumes a countdown cut off by detaching,
        // using the seconds that remained.
        if(timer == null && mTimerTask != null && mSeconds > 0){
            init(mSeconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer != null){
            // A cancelled Timer cannot schedule tasks again, so it is cleared and the next init
            // creates a new one.
            timer.cancel();
            timer = null;
        }
    }
    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        Log.e(TAG, "removeOnLayoutChangeListener" );
        super.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        Log.e(TAG, "removeOnAttachStateChangeListener" );
        super.removeOnAttachStateChangeListener(listener);
    }

    String TAG = "CountdownTextView";
    /**
     * Created with the view, so the first init reuses it instead of building one.
     */
    Timer timer = new Timer();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so setText
     * and the finish callback run on that thread.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==what_count_down_tick){
                long seconds = (Long) msg.obj;
                // The tick that brings the count to 0 calls the listener instead of setting text,
                // so the text is left showing 00:00:01.
                if(seconds<=0){
                    if(iOnTimeFinished != null){
                        iOnTimeFinished.onTimeFinish();
                    }
                }
                else
                {
                    setText(second2TimeSecond(seconds));
                }
            }
        }
    };

    /**
     * Example: 3725 gives day 0, hour 1, minute 2, second 5, which becomes "01:02:05"; 90000 has
     * day 1 and returns only the day label.
     */
    private String second2TimeSecond(long second){

        String hour_text = "";
        String minute_text = "";
        String second_text = "";


        long day = second / (24 * 3600);
        // Hours are taken from the remainder after whole days, so they stay between 0 and 23.
        long hour = second % (24*3600) / 3600;
        long minute = second % 3600 / 60;
        second %= 60;


        // Each part is padded to two digits: 0 becomes "00", 5 becomes "05", and 12 is left as
        // "12".
        if(hour < 10){
            if(hour == 0){
                hour_text =  "00";
            }else {
                hour_text =  "0"+String.valueOf(hour);
            }
        }
        else {
            hour_text =  String.valueOf(hour);
        }

        if(minute < 10){
            if(minute == 0){
                minute_text = "00";
            }
            else {
                minute_text = "0" + String.valueOf(minute);
            }

        }else {
            minute_text = String.valueOf(minute);
        }

        if(second < 10){
            if(second == 0){
                second_text = "00";
            }
            else {
                second_text = "0" + String.valueOf(second);
            }
        }else{
            second_text = String.valueOf(second);
        }

        // Once a full day remains, only the day count is shown, and the hour, minute and second
        // text is discarded.
        if(day > 0){
            return "还剩" + day + "天";
        }
        else {
            return hour_text + ":" + minute_text + ":" +second_text;
        }
    }

}
