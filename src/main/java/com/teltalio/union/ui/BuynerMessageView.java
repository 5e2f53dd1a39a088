/*
 * An EditText that paints a fixed gray prompt, at size 30 and position (10, 35), before its normal
 * drawing, so typed text is drawn over it.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

public class BuynerMessageView extends EditText {
    private Paint paint = new Paint();
    public BuynerMessageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(30);
        paint.setColor(Color.GRAY);
        canvas.drawText("告诉卖家:", 10, 35, paint);
        super.onDraw(canvas);
    }
}
