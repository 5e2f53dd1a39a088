/*
 * View that draws a check mark as a two-segment stroke through three points computed from its
 * current width and height. init creates the paints and reusable path and points once, and
 * drawView refills them on every draw. Round dots of the stroke colour cover both open ends of the
 * stroke. setColor updates both paints and redraws.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

//绘制对勾
public class HookView extends View {

    @ColorInt
    private int color = Color.parseColor("#ff46bc25");
    /**
     * mPaint draws the stroke; mCirclPaint fills the dots at its ends; both always share the color
     * field.
     */
    private Paint mPaint = null;
    private Paint mCirclPaint = null;
    private float per = 3.0f;
    private float lineWidth = 10.0f;
    Path path = null;

    public HookView(Context context) {
        super(context);
        init();
    }

    public HookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke width also sets the dot radius in drawView, so both change together.
        mPaint.setStrokeWidth(4);
        mCirclPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclPaint.setStyle(Paint.Style.FILL);
        path = new Path();
        one = new PointF(0, 0);
        two = new PointF(0, 0);
        three = new PointF(0, 0);
        mPaint.setColor(color);
        mCirclPaint.setColor(color);
    }

    PointF one;
    PointF two;
    PointF three;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x0000);
        drawView(canvas);
    }

    private void drawView(Canvas canvas) {
        path.reset();
        // Both sizes shrink by 4 so the stroke stays inside the view; a 100x100 view gives 96 for
        // each.
        float v_height = this.getHeight() + 4 - 2 * 4;
        float v_width = this.getWidth() + 4 - 2 * 4;

        one.x = 4;
        // For a 100x100 view the points are (4, 65.3) on the left, (34.7, 96) at the bottom and
        // (96, 34.7) at the right.
        one.y = 4 + (v_height - 4) / 3 * 2;

        two.x = (v_width - 4) / 3 + 4;
        two.y = v_height;

        three.x = v_width;
        three.y = 4 + (v_height - 4) / 3;

        path.moveTo(one.x, one.y);
        path.lineTo(two.x, two.y);
        path.lineTo(three.x, three.y);
        canvas.drawPath(path, mPaint);

        // Radius is half the stroke width, 2 px here, so each dot is exactly as wide as the line.
        float r = mPaint.getStrokeWidth() / 2;
        canvas.drawCircle(one.x, one.y, r, mCirclPaint);
        canvas.drawCircle(three.x, three.y, r, mCirclPaint);
    }

    /**
     * Both paints take the new colour and invalidate schedules a redraw with it.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        mPaint.setColor(this.color);
        mCirclPaint.setColor(this.color);
        invalidate();
    }

    public int getColor() {
        return color;
    }
}
