/*
 * Shows one image full-screen, picked from the "images" list by the "index" extra. Its address
 * joins the face-photo path prefix, a size segment from UnionApplication.getImgSize(3) and the
 * list entry, with a placeholder drawable while loading. A counter shows the 1-based position over
 * the list size, and tapping the image closes the screen without an exit animation.
 */
package com.teltalio.union.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;

public class SpaceImageDetailActivity extends Activity {

	ImageView imageView = null;
	TextView myText;
	private int mPosition;
	private int mLocationX;
	private int mLocationY;
	private int mWidth;
	private int mHeight;
	private ArrayList<String> mDatas;
	int size;
	
	int index;
	String facePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_increase);

		imageView = (ImageView) findViewById(R.id.ImageView1);
		myText=(TextView) findViewById(R.id.index_tv);
		mDatas = (ArrayList<String>) getIntent().getSerializableExtra("images");
		index=getIntent().getIntExtra("index", 0);
		facePath=getIntent().getStringExtra("facePhotoPath");
	
		// The index defaults to 0 when the extra is absent; mDatas must be non-null and hold that
		// index, or get throws.
		ImageUtils.getInstace(this).displayWhithDefault(imageView, facePath+UnionApplication.getImgSize(3)+mDatas.get(index), R.drawable.picwall_null);
		
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		size=mDatas.size();
		// For example, index 2 in a list of 5 images reads "3/5".
		myText.setText((index+1)+"/"+size);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is true only when the activity is leaving for good, so only then is the
		// transition animation set to none.
		if (isFinishing()) {
			overridePendingTransition(0, 0);
		}
	}

}
