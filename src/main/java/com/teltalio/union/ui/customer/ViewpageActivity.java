/*
 * Full-screen, swipeable gallery of a customer's photos. onCreate reads the Customer and the start
 * index from the intent. It then inflates one zoomable view per photo up front and keeps them in
 * views. The PagerAdapter adds and removes these same views rather than creating pages on demand.
 * Selecting a page updates the counter text, and tapping any photo closes the screen.
 */
package com.teltalio.union.ui.customer;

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

import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.image.ImageManager;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;

public class ViewpageActivity extends Activity implements ViewPager.OnPageChangeListener {
	private String TAG = "ViewpageActivity";

	private ViewPager viewPager;
	final ArrayList<View> views = new ArrayList<View>();
	Intent intent;
	Customer mCustomer;
	TextView index_tv;
	int index;
	int size;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		mCustomer = (Customer) intent.getSerializableExtra("mCustomer");
		// With the -1 default, the counter below shows "0/" followed by the photo count.
		index = intent.getIntExtra("index", -1);
		LogUtil.log(TAG, "index :" + index);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_img_viewpage);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		index_tv = (TextView) findViewById(R.id.index_tv);
		// size sets both the page count and the modulus used by the adapter; getPhotoes must
		// return a non-null list.
		size = mCustomer.getPhotoes().size();
		index_tv.setText((index + 1) + "/" + size);

		// Every page is inflated and its image requested here, so memory use grows with the number
		// of photos.
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.img_item,
					null);
			TouchImageView image = (TouchImageView) view
					.findViewById(R.id.touchImageView1);

			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});

			image.setMaxZoom(4f);
			ImageManager.getInstace(this).display(image,
					mCustomer.getPhotoes().get(i).toString());
			views.add(view);
		}

		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		// Called after setAdapter, because the pager can only move to an item once it has an
		// adapter.
		viewPager.setCurrentItem(index);
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Positions run from 0 to size-1, so position % size leaves each position unchanged in
			// the methods below.
			return size;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView(views.get(position % size));
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(views.get(position % size));
			// The view itself serves as the page key, and isViewFromObject matches it by identity.
			return views.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For example, page position 3 of 5 photos shows "4/5".
		setImageBackground(position % size);
	}

	private void setImageBackground(int position) {
		Log.v("viewpage", "index: " + position);
		index_tv.setText((position + 1) + "/" + size);

	}

}
