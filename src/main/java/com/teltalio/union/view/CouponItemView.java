/*
 * Tiles the background bitmap horizontally across the view at each draw, stretching every tile to
 * the full height, and then lets RelativeLayout draw on top of it.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CouponItemView  extends RelativeLayout {
    private Bitmap bmBackGround;
    public CouponItemView(Context context) {
        super(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        bmBackGround = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bmBackGround);

        // The background must be a BitmapDrawable; any other drawable makes this cast throw.
        BitmapDrawable bd = (BitmapDrawable) (getBackground());

        Bitmap bitmapTemp = bd.getBitmap();
        Rect rectTemp = new Rect();
        rectTemp.top = 0;
        rectTemp.bottom = h;
        rectTemp.left = 0;
        rectTemp.right = rectTemp.left + bitmapTemp.getWidth();

        // For w = 500 and a 200 px bitmap, the tiles cover 0-200, 200-400 and 400-500; the last
        // one is cropped, not squeezed, because its source width matches its destination width.
        while (rectTemp.left < w) {
            // The full bitmap height is used, so tiles are scaled vertically only.
            Rect rectSrc = new Rect(0, 0, rectTemp.width(), bitmapTemp.getHeight());
            canvasTemp.drawBitmap(bitmapTemp, rectSrc, rectTemp, null);
            rectTemp.left = rectTemp.right;
            // 计算下一格图片的left与right值
            if ((rectTemp.left + bitmapTemp.getWidth()) > w) {
                // 如果下一格的left值会导致右边出界，直接改为控件本身的宽度值
                rectTemp.right = w;
            } else {
                rectTemp.right = rectTemp.left + bitmapTemp.getWidth();
            }
        }

        // Drawn before super.onDraw so the tiled image stays underneath.
        canvas.drawBitmap(bmBackGround, 0, 0, null);
        super.onDraw(canvas);
    }
}
