/*
 * Shows a counting timer with a caption below it. A one-second handler loop raises a counter and
 * pushes each value into the embedded progress view until a per-session target or the overall
 * maximum is reached. setMaxTimerValue also fixes the step that turns a number of times into a
 * target. Starting checks the search-page, finished and running flags, and each tick checks them
 * again. Neither starting nor the loop resets the counter, so each session continues from where
 * the last one stopped.
 */
package com.valterio.bao.widget.remote;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valterio.bao.R;

/*
* 计费控制布局
* */
public class CustomJfLayout extends RelativeLayout {
    /**
     * Step between targets in times mode. It is recomputed by setMaxTimerValue and multiplied by
     * the requested times when a session starts.
     */
    public int                            JF_TIMER_INTERVAL     = 5;
    public TextView                       mToastTextView;
    public CustomJifeiView                mJfTimerView;
    public String                         mShowToastText        = "";                  //底部的计费文本描述
    public int                            mCurTimerValue        = 0;                   //当前计时参数
    public int                            mMaxTimerValue        = 100;                 //最大计时参数
    public CustomJifeiView.IOnTimerOverListener mOnTimerOverListener  = null;
    public boolean isSearchPage = false;
    public boolean isJfIng      = false; //计费是否正在运行中
    public boolean isFinishJf   = false;

    public int    mJfTimerType = 0;    //定时计费类型：1、次数计费方式
    public int    mJfOnceTime  = 0;    //每次弹框要计费的次数

    public Handler  mTimerHandler         = new Handler();
    public Runnable mTimerRunnable = new Runnable() {
        // One tick. If any guard flag fails, the tick does nothing and does not repost, which ends
        // the loop.
        public void run() {
            //不是搜索页、计费未完成、计费正在运行中
            if(!isSearchPage && !isFinishJf && isJfIng){
                //计费1:计费满次数
                if(mJfTimerType == 1 && (mCurTimerValue == mJfOnceTime)){
                    //消费的次数是否达到上限
                    if(mJfOnceTime > mMaxTimerValue){
                        // Only a target above the maximum counts as finished. For example, maximum
                        // 90 and target 90 leaves isFinishJf false, so a later start is still
                        // allowed.
                        isFinishJf = true;
                    }else {
                        isFinishJf = false;
                    }
                    // Clearing the running flag and removing callbacks ends this session, and
                    // nothing is reposted.
                    isJfIng    = false;
                    onStopTimerHandler();
                }else {
                    // The check above needs an exact match, so a target already behind the counter
                    // is never met and counting runs on toward the maximum.
                    mCurTimerValue ++;

                    // While in range, the value is shown and the next tick is scheduled. With
                    // maximum 90, the loop stops on the tick that would make the value 91.
                    if (mCurTimerValue <= mMaxTimerValue) {
                        mJfTimerView.setCurProgressValue(mCurTimerValue);

                        // 每秒钟执行一次
                        mTimerHandler.postDelayed(mTimerRunnable, 1 * 1000);
                    }else {
                        //计费已完成
                        isFinishJf = true;
                        isJfIng    = false;
                    }
                }
            }
        }
    };


    //public
    public CustomJfLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomJfLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public CustomJfLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //private
    private void init(Context context){
        // Inflated without a parent and then added below, so the inflated root becomes the single
        // child of this layout; the initial text and values are pushed into its children here.
        View mRootView = View.inflate(context, R.layout.remote_jifei_layout,null);
        mToastTextView = mRootView.findViewById(R.id.jifei_toast_tv);
        mJfTimerView   = mRootView.findViewById(R.id.jifei_timer_view);

        mToastTextView.setText(mShowToastText);
        mJfTimerView.setCurProgressValue(mCurTimerValue);
        mJfTimerView.setMaxProgressValue(mMaxTimerValue);

        addView(mRootView);
    }


    public boolean getJfFinishFlag() {
        return isFinishJf;
    }

    public boolean isJfIng(){
        return this.isJfIng;
    }

    public boolean isSearchPage() {
        return isSearchPage;
    }

    /**
     * Starts only when not on the search page, not finished and not already running, so repeated
     * calls during a session are ignored. In times mode the target is step times mTimes; for
     * example, step 30 and mTimes 2 gives target 60. Pending ticks are removed before posting, so
     * only one loop runs.
     */
    public void onStartDelayedTimerHandler(long mDelayedTime, int mTimes) {
        if(!isSearchPage && !isFinishJf && !isJfIng){

            if(mJfTimerType == 1){
                mJfOnceTime = JF_TIMER_INTERVAL * mTimes;
                Log.i("YUBB","onStartDelayedTimerHandler: 计费次数：" + mTimes + ",mJfOnceTime = " + mJfOnceTime);
            }
            isJfIng = true;
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mTimerHandler.postDelayed(mTimerRunnable, mDelayedTime);
        }
    }

    public void onStartTimerHandler(int mTimes){
        onStartDelayedTimerHandler(0,mTimes);
    }

    /**
     * Leaves the counter and the finished flag untouched, so a later start resumes from the same
     * value.
     */
    public void onStopTimerHandler() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        this.isJfIng = false;
    }

    /**
     * 设置当前进行的计数
     */
    public void setCurTimerValue(int progress) {
        // The view clamps the value it shows to its own range, but the counter here keeps the raw
        // value.
        this.mCurTimerValue = progress;
        mJfTimerView.setCurProgressValue(this.mCurTimerValue);
    }

    public void setFinishJfStatus(boolean isFinish) {
        this.isFinishJf = isFinish;
    }

    public void setJfTimerType(int type){
        this.mJfTimerType = type ;
    }

    /**
     * A multiple of 3 splits into thirds (90 gives 30). Otherwise an even value splits in halves
     * (100 gives 50). Otherwise the value is raised by one and split into thirds with integer
     * division (7 becomes 8, step 2). The adjusted maximum is also stored and sent to the view.
     */
    public void setMaxTimerValue(int maxValue) {

        if(maxValue%3 == 0){
            JF_TIMER_INTERVAL = maxValue/3;
        }else if(maxValue%2 == 0){
            JF_TIMER_INTERVAL = maxValue/2;
        }else {
            maxValue++;
            JF_TIMER_INTERVAL = maxValue/3;
        }
        Log.i("YUBB","setMaxTimerValue: " + maxValue+",需要赚的次数=" +JF_TIMER_INTERVAL);
        this.mMaxTimerValue = maxValue;
        mJfTimerView.setMaxProgressValue(maxValue);
    }

    /**
     * The listener reaches the view only when both are non-null; passing null keeps the view's
     * earlier listener.
     */
    public void setOnTimerOverListener(CustomJifeiView.IOnTimerOverListener listener){
        this.mOnTimerOverListener = listener;
        if(mJfTimerView != null)
            if(null != mOnTimerOverListener)
                mJfTimerView.setIOnTimerOverListener(this.mOnTimerOverListener);
    }

    public void setSearchPage(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    public void setShowToastText(String msg) {
        this.mShowToastText = msg;
        // String concatenation turns a null message into the text "null".
        mToastTextView.setText(""+mShowToastText);
    }
}
