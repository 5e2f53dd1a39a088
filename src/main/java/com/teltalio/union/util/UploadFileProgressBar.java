/*
 * Shows upload progress as "N%" text and paints a solid #4664f0 rectangle over the fraction of the
 * view that progress has not yet reached, from the side chosen with setDirect. setProgress stores
 * the value and updates the text. onDraw recomputes the reused coverRectF from the measured size,
 * then draws it over the text. The view background is made transparent, so only the rectangle
 * carries colour.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UploadFileProgressBar extends AppCompatTextView {

    Paint mPaint = null;
    @ColorInt
    private int backgroundColor = Color.parseColor("#4664f0");
    /**
     * Until setProgress is called, the view draws with 87 percent.
     */
    private int progress = 87;
    private RectF coverRectF = null;

    public UploadFileProgressBar(Context context) {
        super(context);
        init();
    }

    public UploadFileProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadFileProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("Upload", "onDraw 已经上传" + progress);
        // super.onDraw draws the text first, so the rectangle painted afterwards hides the text
        // where they overlap.
        countCoverRectF();
        Log.d("Upload", "onDraw  RECT " + coverRectF.bottom + "," + coverRectF.top );
        canvas.drawRect(coverRectF, mPaint);
    }


    /**
     * 按覆盖方向计算遮盖区域
     */
    private void countCoverRectF() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Every case covers the remaining (100 - progress) percent, using integer math. For
        // example, with BOTTOMTOTOP, height 200 and progress 87, top is 174, so rows 174 to 200
        // are covered. Unknown direct values fall to the default, which matches LEFTTORIGHT.
        // Progress is not clamped.
        switch (direct) {

            case BOTTOMTOTOP:
                coverRectF.bottom = measuredHeight;
                coverRectF.left = 0;
                coverRectF.right = measuredWidth;
                coverRectF.top = measuredHeight * progress / 100;
                break;
            case TOPTOBOTTOM:
                coverRectF.bottom = measuredHeight - measuredHeight * progress / 100;
                coverRectF.left = 0;
                coverRectF.right = measuredWidth;
                coverRectF.top = 0;
                break;
            case LEFTTORIGHT: {
                coverRectF.bottom = measuredHeight;
                coverRectF.left = 0;
                coverRectF.right = measuredWidth - measuredWidth * progress / 100;
                coverRectF.top = 0;
            }
            break;
            case RIGHTTOLEFT:{
                coverRectF.bottom = measuredHeight;
                coverRectF.left = measuredWidth * progress / 100;
                coverRectF.right = measuredWidth;
                coverRectF.top = 0;
            }
            break;
            default:
                coverRectF.bottom = measuredHeight;
                coverRectF.left = 0;
                coverRectF.right = measuredWidth - measuredWidth * progress / 100;
                coverRectF.top = 0;
                break;
        }

    }


    /**
     * Every constructor calls this, so coverRectF and mPaint exist before the first onDraw uses
     * them.
     */
    private void init() {
        coverRectF = new RectF(0, 0, 0, 0);
        backgroundColor = Color.parseColor("#4664f0");
        setBackgroundColor(Color.TRANSPARENT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(backgroundColor);
        mPaint.setAntiAlias(true);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        Log.d("Upload", "已经上传" + progress);
        setText(progress+"%");
    }

    /**
     * 判断当前线程是否为主线程
     */
    public boolean isMainThread(){
        // Returns true only when called on the thread that owns the main Looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
    /**
     * 计算方向  在哪一个方向盖住
     */
    private int direct = 0;
    public static final int BOTTOMTOTOP = 0;
    public static final int TOPTOBOTTOM = 1;
    public static final int LEFTTORIGHT = 2;
    public static final int RIGHTTOLEFT = 3;

    public void setDirect(@Direct int direct) {
        this.direct = direct;
    }

    /**
     * SOURCE retention keeps this check at lint time only; at runtime setDirect accepts any int.
     */
    @IntDef({BOTTOMTOTOP, TOPTOBOTTOM, LEFTTORIGHT,RIGHTTOLEFT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direct {

    }

}
