/*
 * Acts as a signature pad on a SurfaceView. Touch events extend one Path, which is redrawn onto an
 * offscreen white bitmap that is then copied to the surface. Each handled touch point widens
 * dirtyRect, the bounding box that getBitmap uses to crop the strokes into a new bitmap, which it
 * also saves as a JPEG in the cache directory. Flags record whether anything has been drawn and
 * whether a stroke ran long. surfaceCreated must allocate the bitmap at a non-zero size before
 * draw, clean or getBitmap run, since all three use it.
 */
package com.teltalio.payplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

public class DrawView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Set by every draw except the initial blank one; clean clears it, and getBitmap returns null
	 * while it is false.
	 */
	private boolean hasDraw = false;
	private Context context = null;
	private Paint paint = new Paint();
	private Path path = new Path();
	/**
	 * surfaceCreated starts it as left = width and top = height, with right and bottom at 0, so
	 * the first point's min/max collapses it onto that point.
	 */
	private final RectF dirtyRect = new RectF();
	/**
	 * Reference point for measuring the next move.
	 */
	private float lastTouchX;
	private float lastTouchY;
	private int width;
	private int height;

	private Bitmap bitmap;
	private SurfaceHolder mHolder;

	public DrawView(Context context) {
		super(context);
		init(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 检测手指有没有很多节
	 */
	public boolean getIsMoreLong() {
		return isMoreLong;
	}

	/**
	 * 设置是否超长
	 */
	public void setIsMoreLong(boolean isMoreLong) {
		this.isMoreLong = isMoreLong;
	}

	private void init(Context context) {
		this.context = context;
		// 得到surfaceholder对象
		mHolder = getHolder();
		// 在surfaceholder上注册回调方法监听surface生命周期
		mHolder.addCallback(this);
		// 设置焦点
		setFocusable(true);
		// 设置为透明背景
		mHolder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusableInTouchMode(true);

		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(STROKE_WIDTH);//12
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawPath(path, paint);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		width = getWidth();
		height = getHeight();
		// A view not yet laid out has size 0; no bitmap is made then.
		if (width == 0 || height == 0)
			return;
		// RGB_565 has no alpha, so the bitmap is erased to opaque white as the paper.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		bitmap.eraseColor(Color.WHITE);
		dirtyRect.left = width;
		dirtyRect.top = height;
		// Paints the blank page without marking the view as drawn.
		draw(true);

	}

	/**
	 * 手指划过的节数，设置一个默认值
	 */
	private int mSignIndex = 0;
	/**
	 * 手指滑动长度
	 */
	private int mXLength;
	/**
	 * 手指滑动长度
	 */
	private int mYLength;
	/**
	 * 用来判断手指是不是超过一定的长度，即有没有大
	 */
	private boolean isMoreLong = false;

	/**
	 * 节数
	 */
	private static final int MIN_LONG = 50;
	/**
	 * Minimum movement in pixels, per axis, before a segment is added.
	 */
	private static final float TOUCH_MOVE_DIFF = 4f;
	private static final int STROKE_WIDTH = 12;
	/**
	 * Integer 12 / 2 gives 6.0, used to pad the invalidated area by half the stroke.
	 */
	private static final float HALF_STROKE_WIDTH = STROKE_WIDTH / 2;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		final float eventX = event.getX();
		final float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = eventX;
			lastTouchY = eventY;
			// The down point starts a new sub-path; the zero-length line keeps a bare tap in the
			// path.
			path.moveTo(eventX, eventY);
			path.lineTo(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// After the first move or up event, distances accumulate in the int fields, which
			// truncates fractions at each step, and lastTouch follows every event. Once both
			// totals reach 4, every later event draws. A total of 612 gives 612 / 12 = 51 > 50,
			// which sets isMoreLong.
			if (mSignIndex > 0) {
				mXLength += Math.abs(eventX - lastTouchX);
				mYLength += Math.abs(eventY - lastTouchY);
				lastTouchX = eventX;
				lastTouchY = eventY;
				if (mXLength >= TOUCH_MOVE_DIFF && mYLength >= TOUCH_MOVE_DIFF) {
					if (mXLength / STROKE_WIDTH > MIN_LONG || mYLength / STROKE_WIDTH > MIN_LONG) {
						isMoreLong = true;
					}
					path.lineTo(eventX, eventY);
					draw();
				}
			} else {
				float distanceX = Math.abs(eventX - lastTouchX);
				float distanceY = Math.abs(eventY - lastTouchY);
				// On the first move, both axes must change by at least 4 px from the down point. A
				// move of (3, 10) draws nothing, though mSignIndex still advances.
				if (distanceX < TOUCH_MOVE_DIFF || distanceY < TOUCH_MOVE_DIFF) {
					// 移动距离太小，不画线
				} else {
					if (Math.abs(eventX - lastTouchX) / STROKE_WIDTH > MIN_LONG || Math.abs(eventY - lastTouchY) / STROKE_WIDTH > MIN_LONG) {
						isMoreLong = true;
					}
					path.lineTo(eventX, eventY);
					draw();
				}
			}
			// Counts every move and up event. Nothing resets it, so later strokes all take the
			// accumulating branch.
			mSignIndex++;
			break;

		default:
			// Other actions leave the path and dirtyRect unchanged.
			return false;
		}

		// Even skipped small moves widen the bounding box.
		resetDirtyRect(eventX, eventY);

		return true;
	}

	private void draw() {
		draw(false);
	}
	
	private void draw(boolean isFirst) {
		if(!isFirst){
			hasDraw=true;
		}
		
		invalidate((int)(dirtyRect.left - HALF_STROKE_WIDTH),
                 (int)(dirtyRect.top - HALF_STROKE_WIDTH),
                 (int)(dirtyRect.right + HALF_STROKE_WIDTH),
                 (int)(dirtyRect.bottom + HALF_STROKE_WIDTH));

		// The whole path, holding every stroke since the last clean, is drawn again onto the
		// bitmap.
		Canvas canvas = new Canvas(bitmap);

		canvas.drawPath(path, paint);

		// lockCanvas may return null when the surface is unavailable; the bitmap is still updated
		// then.
		canvas = mHolder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, null);

			mHolder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * 重置
	 */
	public void clean() {
		invalidate();

		bitmap.eraseColor(Color.WHITE);
		path.reset();
		draw();
		
		// Cleared after draw(), which would otherwise set it again.
		hasDraw=false;
	}

	public Bitmap getBitmap() {
		if(hasDraw){
		// A box from (100, 50) to (300, 150) gives a 220 x 140 bitmap. The source is the box
		// widened by 4 px per side, copied to a 208 x 108 area at the top left, and the rest stays
		// white.
		Bitmap resizeBitmap = Bitmap
				.createBitmap(((int) dirtyRect.width()+20),
						(int) dirtyRect.height()+40, Bitmap.Config.ARGB_8888);
		resizeBitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(resizeBitmap);
		Rect src = new Rect();
		src.left = (int) (dirtyRect.left-4);
		src.top = (int) (dirtyRect.top-4);
		src.right = (int) (dirtyRect.right+4);
		src.bottom = (int) (dirtyRect.bottom+4);

		Rect des = new Rect();
		des.left = 0;
		des.top = 0;
		des.right = src.right - src.left;
		des.bottom = src.bottom - src.top;

		canvas.drawBitmap(bitmap, src, des, null);
		try {
			// Overwrites tmp.jpg in the cache dir at JPEG quality 100. A failure is only printed,
			// and the bitmap is still returned.
			FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "tmp.jpg"));
			resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizeBitmap;
		}else{
			return null;
		}
	}
	/**
	 * Grows the box to include the point and logs it on every call.
	 */
	private void resetDirtyRect(float eventX, float eventY) {
	    dirtyRect.left = Math.min(dirtyRect.left, eventX);
	    dirtyRect.right = Math.max(dirtyRect.right, eventX);
	    dirtyRect.top = Math.min(dirtyRect.top, eventY);
	    dirtyRect.bottom = Math.max(dirtyRect.bottom, eventY);
	    Log.i("DrawView", "dirtyRect.left,:"+dirtyRect.left+",eventX:"+(eventX)+",dirtyRect.right:"+dirtyRect.right+",dirtyRect.top:"+dirtyRect.top+",dirtyRect.bottom:"+dirtyRect.bottom+",eventY:"+(eventY));
	}
}
