/*
 * Draws a round timer: a background bitmap, the current value as centered text with an "s" suffix,
 * and over them either a center bitmap or a ring whose arc grows with progress.
 * setCurProgressValue is the entry point for progress. It clamps the value, switches from the
 * bitmap to the ring once above zero, notifies the listener and animates the arc angle. Reaching
 * the maximum schedules a switch back to the bitmap. Paints and bitmaps are made in init, called
 * by each constructor, and onDraw reads these shared fields.
 */
package com.valterio.bao.widget.remote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.valterio.bao.R;

public class CustomJifeiView extends View {

    public final String TAG = CustomJifeiView.class.getSimpleName();

    public Paint mRoundBgPaint = null;
    public Paint mArcBgPaint   = null;
    public Paint mArcPaint     = null;
    public Paint mCentetTextPaint = null;

    public Bitmap mBitmapBG     = null;//背景
    public Bitmap mCenterBitmap = null;//中间

    /**
     * Sweep of the progress arc in degrees, set by the animator in setCurProgressValue.
     */
    public float angle = 0;

    /**
     * -1 in either progress field makes setCurProgressValue return early and keeps onDraw from
     * drawing the ring.
     */
    public int    mMaxProgressValue = 15;  //最大的进度值
    public int    mCurProgressValue = 0;   //当前的进度值
    public String mCurProgressStr   = "0s";


    public Context context;
    /**
     * Starts true, so the center bitmap shows until the first progress above zero.
     */
    public boolean needCenterBitmap = true;//需不需要画中间的圆
    public IOnTimerOverListener iOnTimerOverListener = null;

    /* public method*/

    public CustomJifeiView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomJifeiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public CustomJifeiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background first, then text, then the bitmap or ring; the center bitmap fills the whole
        // view and is painted over the text.
        drawRoundBg(canvas);
        drawCenterText(canvas);

        if (needCenterBitmap) {
            //画内容的圆
            drawRoundCenter(canvas);
        } else {
            if (mMaxProgressValue != -1 && mCurProgressValue != -1) {
                //画圆
                drawProgress(canvas);
            }
        }

    }

    public int getCurProgressValue() {
        return this.mCurProgressValue;
    }

    public int getMaxProgressValue() {
        return this.mMaxProgressValue;
    }

    public void setCurProgressValue(int progress) {
        // Returns without changing anything or notifying the listener.
        if (mMaxProgressValue == -1 || progress == -1)
            return;

        // Kept before the update so the animation starts from the previous value.
        final int oldProgress = mCurProgressValue;

        // Clamps to 0..max; for example, max 15 and input 20 gives 15.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > mMaxProgressValue) {
            progress = mMaxProgressValue;
        }

        // Once switched to the ring, only the delayed task at the maximum switches back; a later
        // value of 0 does not.
        if (progress > 0) {
            needCenterBitmap = false;
        }

        //进度条到达最大值，再等一会然后换回居中的bitmap
        if (progress == mMaxProgressValue) {
            // Posted on the main looper, 1100 ms later, after the 1000 ms animation started below.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    needCenterBitmap = true;
                    invalidate();
                }
            }, 1100);
        }

        mCurProgressValue = progress;
        // Called on every accepted update, with isFinish true only when the clamped value equals
        // the maximum.
        if (null != iOnTimerOverListener) {
            iOnTimerOverListener.onTimerOver(progress, progress == mMaxProgressValue);
        }

        //画动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldProgress, mCurProgressValue);
        // Animates from the old to the new value over one second. Each frame sets the angle as a
        // share of 360; for example, value 45 of max 90 gives 180 degrees.
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float n = (float) animation.getAnimatedValue();

                angle = (n * 360) / mMaxProgressValue;
                postInvalidate();

            }
        });

        valueAnimator.start();
        // The text changes at once and is drawn on the next redraw the animator requests.
        mCurProgressStr = mCurProgressValue + "s";
    }

    public void setIOnTimerOverListener(IOnTimerOverListener listener) {
        this.iOnTimerOverListener = listener;
    }

    /**
     * Only stores the value; the current value is not re-clamped and nothing is redrawn here.
     */
    public void setMaxProgressValue(int progress) {
        this.mMaxProgressValue = progress;
    }



    /* private method*/
    //tag 画居中的文本
    private void drawCenterText(Canvas canvas){
        // Center alignment makes x the middle of the text. y is the baseline at three fifths of
        // the height using integer division; for example, height 200 gives 120.
        canvas.drawText(mCurProgressStr,getWidth()/2,getHeight()/5*3,mCentetTextPaint);
    }

    //tag 画圆环进度条
    private void drawProgress(Canvas canvas) {

        // Inset by 10 dp on each side; both arcs start at -90 degrees, the top, and sweep
        // clockwise.
        float width = dp2px(10);
        RectF oval = new RectF(width, width, getMeasuredWidth() - width, getMeasuredHeight() - width);
        //画带背景颜色的圆
        canvas.drawArc(oval, -90, 360, false, mArcBgPaint);
        //画进度
        canvas.drawArc(oval, -90, angle, false, mArcPaint);
    }

    //tag 画外边的大背景圆
    private void drawRoundBg(Canvas canvas) {
        RectF r = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // A null source rectangle draws the whole bitmap scaled to fill the view.
        canvas.drawBitmap(mBitmapBG, null, r, mRoundBgPaint);
    }

    //tag 画里面的圆
    private void drawRoundCenter(Canvas canvas) {
        RectF r = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawBitmap(mCenterBitmap, null, r, mRoundBgPaint);
    }

    private void init() {

        mBitmapBG = BitmapFactory.decodeResource(context.getResources(), R.drawable.remote_jifei_bg);
        mCenterBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.remote_jifei_center);

        //底部圆
        mRoundBgPaint = new Paint();
        mRoundBgPaint.setColor(Color.parseColor("#FFFFFF"));
        mRoundBgPaint.setAntiAlias(true);
        mRoundBgPaint.setStyle(Paint.Style.FILL);

        //圆环背景
        mArcBgPaint = new Paint();
        mArcBgPaint.setColor(Color.parseColor("#FFD4A8"));
        mArcBgPaint.setStrokeWidth(dp2px(3));
        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcBgPaint.setAntiAlias(true);

        //圆环
        mArcPaint = new Paint();
        mArcPaint.setColor(Color.parseColor("#FD9615"));
        mArcPaint.setStrokeWidth(dp2px(3));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setAntiAlias(true);

        //文本
        mCentetTextPaint = new Paint();
        mCentetTextPaint.setColor(Color.parseColor("#FD9615"));
        mCentetTextPaint.setTextAlign(Paint.Align.CENTER);
        // Size is in raw pixels, unlike the stroke widths, which go through dp2px.
        mCentetTextPaint.setTextSize(60);
        mCentetTextPaint.setFakeBoldText(true);//加粗
        mCentetTextPaint.setStyle(Paint.Style.STROKE);
        mCentetTextPaint.setAntiAlias(true);

    }

    public int dp2px(float dpValue) {
        // Uses the system density and adds 0.5 to round to the nearest pixel; for example, density
        // 3 turns 10 dp into 30.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private float px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return pxValue / scale;
    }


    /*Listener*/
    public interface IOnTimerOverListener {
         /**
          * curProgress is the clamped value, and isFinish is true when it equals the maximum.
          */
         void onTimerOver(int curProgress, boolean isFinish);
    }
}
