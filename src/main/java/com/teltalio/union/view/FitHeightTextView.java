package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 高度固定时自动缩小字号，使文字放得下的 TextView
 */
public class FitHeightTextView extends TextView {

    public FitHeightTextView(Context context) {
        super(context);
    }

    public FitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int available = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            if (available > 0 && textHeight > available) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * available / textHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
