/*
 * Full-screen launch advert pager built from image files cached by LanuchAdvertAsyncManager.
 * onCreate marks ads as shown but not complete in UnionApplication and decodes each cached file
 * into an ImageView. It finishes at once when the cache is empty. Every touch first goes through a
 * GestureDetector. On the last page, a mostly horizontal leftward fling longer than a third of the
 * screen width finishes the screen and sets AdsShowCompelete.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.LanuchAdvertAsyncManager;
import com.teltalio.util.LogUtil;

import java.io.File;

public class AdvertActivity extends Activity {

	/**
	 * One third of the screen width in pixels, used as the minimum fling distance; a
	 * 1080-pixel-wide screen gives 360.
	 */
	private int flaggingWidth;// 标记宽度
	private GestureDetector mGestureDetector;
	private View shoushi;

	private ImageView[] views;
	/**
	 * Updated by onPageSelected and read by onFling to tell whether the last page is showing.
	 */
	private int currentItem = 0;
	private int Adtype=4;
    private File[] files = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adverts);

		// Ads are flagged as shown but not yet complete; only the closing fling sets completion to
		// true.
		UnionApplication.AdsShowCompelete = false;
		UnionApplication.AdsShowed = true;

		// 获取标记宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		flaggingWidth = dm.widthPixels / 3;

		ViewPager vp = (ViewPager) findViewById(R.id.views);
		vp.setOnPageChangeListener(new MyPageChangeListener());
		mGestureDetector = new GestureDetector(new GuideViewTouch());

		shoushi = (View) findViewById(R.id.shoushi);

        files=LanuchAdvertAsyncManager.getInstance(this).getLocalCacheForFile();
        // With a null or empty cache the pager gets no adapter and the activity finishes straight
        // away.
        if(files!=null&&files.length>0){
        	views = new ImageView[files.length];
            for (int i = 0; i < files.length; i++){
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
                iv.setBackgroundColor(Color.TRANSPARENT);
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // that page without an image.
                Bitmap bmp = decodeBitmapFromFile(files[i]);
                iv.setImageBitmap(bmp);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                views[i] = iv;
            }
            //设置Adapter
            vp.setAdapter(new Adapter());
        }
        else{
        	finish();
        }
        

	}

	private Bitmap decodeBitmapFromFile(File file)
	{
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is caught on every action except ACTION_UP; it exits the application, and returning
		// true stops the default back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {

			UnionApplication.exit();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the event as a fling, the event is turned into ACTION_CANCEL
		// before it reaches the pager, so the pager ends its own drag.
		if (mGestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);

		return super.dispatchTouchEvent(ev);
	}

	// 定义ViewPager适配器
	class Adapter extends PagerAdapter {

		public int getCount() {
			return views.length;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data set is reported
			// changed.
			return POSITION_NONE;
		}

		/**
		 * The same prebuilt view is removed here and re-added by instantiateItem, so pages are
		 * reused rather than recreated.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views[position]);

		}

		/**
		 * Returns the prebuilt view itself as the page key, which is what isViewFromObject
		 * compares by identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = views[position];
			container.addView(iv, 0);

			return iv;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	// 指引页面更改事件监听器
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			LogUtil.log("Welcome", "arg0:" + arg0 + ",arg1:" + arg1
					+ "arg2:" + arg2);
		}


		@Override
		public void onPageSelected(int arg0) {
			// Any page change hides the gesture hint view.
			currentItem = arg0;
			shoushi.setVisibility(View.GONE);
			
			if (currentItem == views.length -1) {
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			LogUtil.log("Welcome", "currentItem:" + currentItem + " ,views.length:" + views.length + ", flaggingWidth:" + flaggingWidth + ",velocityX:" + velocityX);
			float e1x = e1.getX();
			float e2x = e2.getX();
			float e1y = e1.getY();
			float e2y = e2.getY();
			
			LogUtil.log("Welcome", "e1x:" + e1x + " ,e2x:" + e2x + " ,e1y:" + e1y + " ,e2y:" + e2y);

			// The fling is only considered while the last page is showing.
			if (currentItem == views.length -1) {
				float xDistance = Math.abs(e1x-e2x);
				float yDistance = Math.abs(e1y-e2y);
				
				// The fling must be more horizontal than vertical.
				if (xDistance > yDistance) {

					// With flaggingWidth 360, a fling from x 900 to x 400 gives 500 and finishes
					// the screen; one from 200 to 700 gives -500, passes this test, but fails the
					// next one and returns false.
					if (e1x - e2x <= -flaggingWidth || e1x - e2x >= flaggingWidth) {
						if (e1x - e2x < flaggingWidth) {
							return false;
						} else {
							finish();
							UnionApplication.AdsShowCompelete = true;
							// The custom transition is set after finish so that it applies to this
							// exit.
							overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
							return true;
						}
					}
				}
			}		
			return false;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Restarts the advert manager's async work whenever this screen is destroyed.
		LanuchAdvertAsyncManager.getInstance(this).startAsync();
	}

}
