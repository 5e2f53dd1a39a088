/*
 * Builds a receipt-style image by drawing text, titles, rules, gaps and bitmaps from top to bottom
 * on one white canvas. The field y is the running vertical position: every drawing method reads it
 * and moves it down. The text methods restore the default size, normal typeface and left alignment
 * when they finish, so each call sets its own style. getBitmap copies the drawn region, y plus two
 * paddings tall, into a new bitmap, and clear resets the canvas and y for reuse.
 */
package com.teltalio.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class TicketUtil {

	private Canvas canvas;
	private int width = 720;
	private int height = 3000;
	private float y = 0;

	private int padding = 10;

	private Bitmap bitmap = null;
	private Paint mPaint = null;

	private int DefaultTextSize = 38;

	/**
	 * Set by the most recent text draw to text height plus lineSpace. drawLine and drawSpace size
	 * themselves from it.
	 */
	private int DefaultLineHeight = 48;
	
	private int lineSpace = 10;

	/**
	 * lineSpace is a third of textSize and padding a twentieth of width, so width 720 and size 30
	 * give lineSpace 10 and padding 36. The canvas height is the fixed field value of 3000.
	 * RGB_565 has no alpha, so the background stays opaque white.
	 */
	public TicketUtil(int _width, int textSize) {
		DefaultTextSize = textSize;
		lineSpace = DefaultTextSize/3;
		width = _width;
		padding = width / 20;

		bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);
		canvas = new Canvas(bitmap);

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeJoin(Join.ROUND);
		mPaint.setDither(true);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(2);
		mPaint.setStrokeCap(Cap.ROUND);
		mPaint.setTextSize(DefaultTextSize);
	}

	/**
	 * LEFT uses the wrapping per-character path. CENTER anchors at width / 2 and RIGHT at width -
	 * padding, drawn as one unwrapped string. y then moves by half the text height plus height
	 * plus lineSpace: a height of 28 with lineSpace 10 gives 14 + 38 = 52.
	 */
	public void drawText(String str, int size, boolean bold, Align align) {
		if (align == Align.LEFT) {
			drawText(str, size, bold);
			return;
		}
		mPaint.setTextAlign(align);
		mPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mPaint.setTextSize(size);
		Rect _bounds = new Rect();
		mPaint.getTextBounds(str, 0, str.length(), _bounds);
		int maxHeight = _bounds.height();
		float x = align == Align.CENTER ? width / 2 : width - padding;
		canvas.drawText(str, x, y + maxHeight / 2, mPaint);
		DefaultLineHeight = maxHeight + lineSpace;
		y += (maxHeight / 2 + DefaultLineHeight);

		mPaint.setTextSize(DefaultTextSize);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setTextAlign(Align.LEFT);
	}

	/**
	 * Sets the typeface here and leaves the size and the drawing to the next overload.
	 */
	public void drawText(String str, int size, boolean bold) {
		mPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		drawText(str, size);
	}
	
	public void drawText(String str, int size) {
		mPaint.setTextSize(size);
		drawText(str);
	}
	
	/**
	 * Draws centred and bold with y as the baseline, then moves y by the first character's height
	 * plus lineSpace. str must be non-empty because its bounds are taken from index 0 to 1.
	 */
	public void drawTitle(String str, int size){
		mPaint.setTextSize(size);
		
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		Rect _bounds = new Rect();
		float middle = width/2;
		mPaint.getTextBounds(str, 0, 1, _bounds);
		canvas.drawText(str, middle, y, mPaint);
		y += (_bounds.height() + lineSpace);
		
		mPaint.setTextSize(DefaultTextSize);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setTextAlign(Align.LEFT);
	}
	
	/**
	 * Draws one character at a time, advancing by each glyph's bounds width plus 2. When the
	 * offset reaches width - 2 * padding the text wraps and y moves by 1.5 times the tallest glyph
	 * so far. maxHeight only grows, so one tall glyph raises the spacing of every later row.
	 */
	public void drawText(String str) {
		int originX = 0;
		int maxHeight = 0;
		Rect _bounds = new Rect();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length;i++) {
			Character c = chars[i];
			mPaint.getTextBounds(c + "", 0, 1, _bounds);

			int nowWidth = _bounds.width();
			int nowHeight = _bounds.height();

			if (maxHeight < nowHeight)
				maxHeight = nowHeight;

			canvas.drawText("" + c, padding + originX, y + maxHeight / 2, mPaint);

			originX += nowWidth + 2;

			// 超出可用宽度时换行
			if (originX >= width - padding * 2) {
				y += (maxHeight / 2 + maxHeight);
				originX = 0;
			}
		}
		DefaultLineHeight = maxHeight + lineSpace;
		y += (maxHeight / 2 + DefaultLineHeight);
		
		mPaint.setTextSize(DefaultTextSize);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setTextAlign(Align.LEFT);
	}

	/**
	 * Places a 2-pixel stroke about half a line height above y, inside the gap left by the
	 * previous text advance. With DefaultLineHeight 48, top is y - 23 and y then moves by only 2.
	 */
	public void drawLine() {
		float top = y - (DefaultLineHeight - 2) / 2;
		float bottom = top + 2;

		canvas.drawLine(padding, top, width - padding, bottom, mPaint);
		y += (bottom - top);
	}

	/**
	 * Leaves one blank line using the height of the last text draw.
	 */
	public void drawSpace() {
		y += DefaultLineHeight;
	}

	/**
	 * Scales the bitmap to outHeight, and shrinks it proportionally if it would be wider than
	 * width - 2 * padding; it is then centred horizontally. For example, a 400x200 source at
	 * outHeight 300 is 600 wide. With width 720 and padding 36 it fits in 648, and left = 36 + 24
	 * = 60.
	 */
	public void drawBitmap(Bitmap bitm, int outHeight) {
		Rect src = new Rect();
		src.left = 0;
		src.top = 0;
		src.right = bitm.getWidth();
		src.bottom = bitm.getHeight();

		int outWidth = width - padding * 2;

		int thisOutWidth = src.right * outHeight / src.bottom;

		// 按比例缩小以适应可用宽度
		if (thisOutWidth > outWidth) {
			outHeight = src.bottom * outWidth / src.right;
			thisOutWidth = outWidth;
		}

		RectF dst = new RectF(src);
		dst.top = y;
		dst.left = padding + (outWidth - thisOutWidth) / 2;
		dst.right = dst.left + thisOutWidth;
		dst.bottom = dst.top + outHeight;

		canvas.drawBitmap(bitm, src, dst, mPaint);

		y += outHeight;
	}

	/**
	 * Resets only the pixels and y; the paint settings and DefaultLineHeight keep their last
	 * values.
	 */
	public void clear() {
		bitmap.eraseColor(Color.WHITE);
		y = 0;
	}

	/**
	 * The copy uses the same rectangle as source and destination, so the output holds the canvas's
	 * top y + 2 * padding rows at their original positions.
	 */
	public Bitmap getBitmap() {
		if (height <= y)
			height = (int) y;

		int getBitmapHeight = (int) (y + padding * 2);
		Bitmap bitmap = Bitmap.createBitmap(width, getBitmapHeight, Config.RGB_565);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);

		Rect src = new Rect();
		src.left = 0;
		src.top = 0;
		src.right = width;
		src.bottom = getBitmapHeight;
		mPaint.setStrokeWidth(5);

		canvas.drawBitmap(this.bitmap, src, src, mPaint);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
		return bitmap;
	}
}
