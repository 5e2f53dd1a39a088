/*
 * Full-screen pager over the image paths in the "images" extra, opening at the "index" extra and
 * showing a "current/total" counter. onCreate builds one zoomable page per path up front, each
 * loaded through ImageUtils from a Picture_Address-formatted URL. The adapter only adds and
 * removes those prebuilt views. Tapping any image closes the activity, and onPageSelected keeps
 * the counter in step.
 */
package com.teltalio.union;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.ui.customer.TouchImageView;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyViewpageActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	/**
	 * One prebuilt page per image in data order; the adapter indexes into this list by position.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	private List<String> datas;
	TextView index_tv;
	Intent intent;
	int index;
	int size;
	private String TAG = "MyViewpageActivity";
	@SuppressLint({ "InlinedApi", "NewApi" })
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        intent = getIntent();

        datas = (List<String>) intent.getSerializableExtra("images");
        // A missing extra reads as -1; setCurrentItem below then lands on the first page because
        // ViewPager clamps negative items to 0.
        index = intent.getIntExtra("index", -1);
        LogUtil.log(TAG, "index :" + index);
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_viewpage);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
		index_tv = (TextView) findViewById(R.id.index_tv);
		// datas must be non-null; size is fixed here and used by the adapter and the counter.
		size = datas.size();
        // For index 2 with five images the counter reads "3/5".
        index_tv.setText((index + 1) + "/" + size);
		for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.img_item,
                    null);
			TouchImageView img = (TouchImageView) view
					.findViewById(R.id.touchImageView1);
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();	
				}
			});
			
			img.setMaxZoom(4f);
			// Each stored path is formatted with the wall-details type before loading;
			// picwall_null serves as both the placeholder and the error image.
			String url = Picture_Address.Get_Format(datas.get(i),
					Picture_Address.Picture_Wall_Details, "");
			ImageUtils.getInstace(this).display(img,url
			          ,R.drawable.picwall_null,R.drawable.picwall_null);
            LogUtil.log("wwws", "url =" + url);
            views.add(view);
		}
		viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(MyViewpageActivity.this);
        // The initial counter was set above, since selecting the page that is already current
        // fires no onPageSelected.
        viewPager.setCurrentItem(index);
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count equals size, so positions stay within 0..size-1 and position % size always
			// equals position.
			return size;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % size));
		}

		@Override
		public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position % size));
            return views.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The stored page views themselves serve as the page keys.
			return view == object;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
        // Position 4 of five images shows "5/5".
        int index = position % size;
        setImageBackground(index);
	}

	/**
	 * 显示当前页码
	 * 
	 * @param selectImgs
	 */
	private void setImageBackground(int selectImgs) {
		Log.v("viewpage", "index: " + selectImgs);
        index_tv.setText((selectImgs + 1) + "/" + size);
	}
}
