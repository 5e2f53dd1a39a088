package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只靠图片表意的按钮: 把它的说明 (contentDescription) 用白字写在图片上, 看的人认得出是什么按钮.
 * 不带系统按钮的底, 和 ImageView 一样只显示图片; 没有图片时只显示深色的字
 */
public class LabelImageButton extends ImageButton {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageButton(Context context) {
		this(context, null);
	}

	public LabelImageButton(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		// 按钮按字加宽时, 图片铺满整个按钮
		setScaleType(ScaleType.FIT_XY);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 字比图宽时按字加宽 (父布局定了宽度时不动)
		CharSequence label = getContentDescription();
		if (label != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = (int) mPaint.measureText(label.toString()) + (int) mPaint.getTextSize() + getPaddingLeft() + getPaddingRight();
			setMeasuredDimension(Math.max(getMeasuredWidth(), resolveSize(width, widthMeasureSpec)), getMeasuredHeight());
		}
		// 没有图片时按字定高
		if (label != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = (int) (mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
			setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), resolveSize(height, heightMeasureSpec)));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence label = getContentDescription();
		if (label != null) {
			// 没有图片时底是透明的: 用深色字
			mPaint.setColor(getDrawable() == null ? Color.DKGRAY : Color.WHITE);
			Paint.FontMetrics metrics = mPaint.getFontMetrics();
			canvas.drawText(label.toString(), getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, mPaint);
		}
	}
}
