/*
 * Shows a payment QR code built from the "url" extra, along with a time 90 minutes after opening,
 * and lets the user save the screen as an image. lanuch starts the activity, and initView draws
 * the code once. The baocun button hides itself and bingbu, then captures the window and stores
 * the capture both in the gallery and as a JPEG file. It then records the save time in preferences
 * and shows a dialog whose button closes the activity.
 */
package com.teltalio.union.address.numassets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.util.ImgUtils;
import com.teltalio.union.util.SPHelper;
import com.teltalio.util.QRCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AliScanActivity extends BaseFragmentActivity {
	private User user;

	private String pay;
	private ImageView header_left;//返回

	private LinearLayout zhifubaopay,wexinpay;
	private ImageView erweima;
	private TextView tiems,fenxiang;
	private Button baocun;

	private Date curDate;
	private SimpleDateFormat formatter;

	private TextView tishi;
	private RelativeLayout bingbu;
	private SPHelper helper;

	/**
	 * The url string becomes the QR code content that initView reads back.
	 */
	public static void lanuch(Context context,String url) {
		Intent intent = new Intent(context, AliScanActivity.class);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ali_scan_activity;
	}

	@Override
	protected void initView() {
		user =  UnionApplication.getCurrentUser();
		pay = getIntent().getStringExtra("url");

		tishi = (TextView) findViewById(R.id.tishi);
		tishi.setText("支付宝付款码");

		erweima = (ImageView) findViewById(R.id.erweima);
		header_left = (ImageView) findViewById(R.id.header_left);

		baocun = (Button) findViewById(R.id.baocun);
		fenxiang = (TextView) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);
		header_left.setOnClickListener(this);
		baocun.setOnClickListener(this);
		bingbu= (RelativeLayout) findViewById(R.id.bingbu);
		helper = new SPHelper(this, "panduan");

		curDate = new Date(System.currentTimeMillis());
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		tiems = (TextView) findViewById(R.id.tiems);
		// 90*60*1000 is 5,400,000 ms, so opening at 23:00 shows 00:30 of the next day.
		tiems.setText(formatter.format(new Date(curDate.getTime() + 90*60*1000) )+ "");//当前时间加90分钟

		// w is already 720 from its field initializer, which runs before initView, and is passed
		// for both size arguments.
		bm = QRCUtil.CreateQRCCode(pay, w, w);
		QRCUtil.rectRoundBitmap(AliScanActivity.this,bm,erweima,10);


	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_left) {
			doBack();

		} else if (id == R.id.header_left) {
			finish();
		} else if (id == R.id.baocun) {

			// Both views are hidden so the screenshot leaves them out; they are shown again after
			// the save and dialog steps.
			bingbu.setVisibility(View.INVISIBLE);
			baocun.setVisibility(View.INVISIBLE);

			curDate = new Date(System.currentTimeMillis());
			// 保存当前时间
			String time = formatter.format(curDate);
			// The save time is kept under key "time" in the panduan preferences, in the same
			// yyyy-MM-dd HH:mm form.
			helper.putValues(new SPHelper.ContentValue("time", time + ""));


			View view = getWindow().getDecorView().getRootView();
			// Enabling the cache makes getDrawingCache render the view into a bitmap, and the
			// bitmap is made from that; the cache is switched off right after.
			view.setDrawingCacheEnabled(true);
			screenShotAsBitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			Log.i("aasd", "screenShotAsBitmap=" + screenShotAsBitmap);
			ImgUtils.saveImageToGallery(AliScanActivity.this, screenShotAsBitmap);
			baocun();
			dialogtishi();
			bingbu.setVisibility(View.VISIBLE);
			baocun.setVisibility(View.VISIBLE);


		}
	}

	private FileOutputStream out;
	private Bitmap screenShotAsBitmap;

	private void dialogtishi() {
		//加载对话框布局文件
		View v = LayoutInflater.from(AliScanActivity.this).inflate(R.layout.diglog_save_hint, null);
		//对话框
		final Dialog dialog=new AlertDialog.Builder(AliScanActivity.this).create();
		// show comes before setContentView because the dialog installs its own content while
		// showing, and setting the view afterwards replaces it.
		dialog.show();
		dialog.getWindow().setContentView(v);
		// Clearing this flag lets views in the custom layout take soft keyboard input.
		dialog.getWindow().clearFlags( WindowManager.LayoutParams. FLAG_ALT_FOCUSABLE_IM );//覆盖属性

		// Outside touches don't close the dialog; jixu dismisses it and also finishes the
		// activity.
		dialog.setCanceledOnTouchOutside(false);
		Button jixu = (Button) v.findViewById(R.id.jixu);
		jixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
	}


		/**
		 * Writes the latest capture as baocun.jpg at the external storage root at JPEG quality 90,
		 * replacing the file each time; a FileNotFoundException only prints its stack trace.
		 */
		private void baocun() {

			//获取存储卡的目录
			File file = new File(Environment.getExternalStorageDirectory(),
					"baocun"+".jpg");


			try {
				out = new FileOutputStream(file);
				screenShotAsBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				System.out.println("___________保存的__sd___下_______________________");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	@Override
	protected void doBack() {
		super.doBack();
	}

	private int w = 720;
	private Bitmap bm =null;
	private Bitmap mBitmap = null;

}
