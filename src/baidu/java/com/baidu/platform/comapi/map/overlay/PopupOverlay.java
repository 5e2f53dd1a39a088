/*
 * Overlay that shows at most one popup, made by joining up to three bitmaps side by side and
 * placing the result above a geographic point. Showing a new popup clears the previous one first.
 * Both showing and clearing finish by calling d on a with this layer's id. The width of each
 * source bitmap is stored alongside the merged image.
 */
package com.baidu.platform.comapi.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.overlay.r;

public class PopupOverlay extends com.baidu.platform.comapi.map.base.p {

	private r currentPopup;

	public PopupOverlay(MapView ctx) {
		super(ctx);
		mType = 21;
		c_3 = "popup";
	}

	/**
	 * Width is the sum of all widths and height is the tallest height; for example, 30x20 and
	 * 50x40 give 80x40 with the second image drawn at x = 30, and the shorter image stays
	 * top-aligned over transparent pixels.
	 */
	private Bitmap mergeBitmaps(Bitmap[] bitmaps) {
		int maxWidth = 0;
		for (int i = 0; i < bitmaps.length; i++) {
			maxWidth += bitmaps[i].getWidth();
		}

		int maxHeight = bitmaps[0].getHeight();
		for (int i = 1; i < bitmaps.length; i++) {
			if (maxHeight < bitmaps[i].getHeight()) {
				maxHeight = bitmaps[i].getHeight();
			}
		}

		int curLen = 0;
		Bitmap bmp = Bitmap.createBitmap(maxWidth, maxHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i < bitmaps.length; i++) {
			if (i > 0) {
				curLen += bitmaps[i - 1].getWidth();
			}
			canvas.drawBitmap(bitmaps[i], curLen, 0, null);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}

	public void showPopup(Bitmap bmp, GeoPoint pt, int byOffset) {
		// A single bitmap goes through the array version, so the same checks apply and a null bmp
		// shows nothing.
		showPopup(new Bitmap[] { bmp }, pt, byOffset);
	}

	/**
	 * 用图片数组显示爆泡,当前支持最多3个图片，显示在同一行
	 * 
	 * @param bitmaps
	 *            图片列表
	 * @param pt
	 *            经纬度
	 * @param byOffset
	 *            图片显示的位置位于经纬点之上的高度
	 */
	public void showPopup(Bitmap[] bitmaps, GeoPoint pt, int byOffset) {
		// Invalid input, such as a fourth bitmap or a negative offset, returns silently and leaves
		// any current popup on screen.
		if ((pt == null) || (bitmaps == null) || (bitmaps.length == 0)
				|| (bitmaps.length > 3) || (byOffset < 0)) {
			return;
		}

		for (int i = 0; i < bitmaps.length; i++) {
			// A single null entry cancels the whole call.
			if (bitmaps[i] == null) {
				return;
			}
		}

		// Only one popup is kept, so the old one is removed before the new one is built.
		if (this.currentPopup != null) {
			clearPopup();
		}

		this.currentPopup = new r();
		this.currentPopup.g = pt;
		this.currentPopup.b(mergeBitmaps(bitmaps));
		this.currentPopup.a_4 = byOffset;
		// The count and up to three widths are recorded, with unused slots set to 0; for example,
		// bitmaps 30 and 50 wide give 30, 50, 0.
		this.currentPopup.b = bitmaps.length;
		switch (bitmaps.length) {
		case 1:
			this.currentPopup.c = bitmaps[0].getWidth();
			this.currentPopup.d = 0;
			this.currentPopup.e = 0;
			break;
		case 2:
			this.currentPopup.c = bitmaps[0].getWidth();
			this.currentPopup.d = bitmaps[1].getWidth();
			this.currentPopup.e = 0;
			break;
		case 3:
			this.currentPopup.c = bitmaps[0].getWidth();
			this.currentPopup.d = bitmaps[1].getWidth();
			this.currentPopup.e = bitmaps[2].getWidth();
			break;
		default:
			break;
		}

		super.a(this.currentPopup);
		this.a.d(this.mLayerID);
	}

	public void clearPopup() {
		// Does nothing when no popup is shown, so a second call has no effect.
		if (this.currentPopup != null) {
			super.c(this.currentPopup);
			this.a.d(this.mLayerID);
			this.currentPopup = null;
		}
	}

}
