/*
 * Builds the single home function row: six shortcut buttons and a permission notice area drawn by
 * the shared TopView. getItemView inflates the layout, has TopView draw its marquee, and wires all
 * six buttons to one listener; fillData only tells TopView's listener to refresh. A click first
 * requires a logged-in user and otherwise opens the login screen, then picks a target screen by
 * view id. The scan button starts the camera scanner only when camera permission is granted, and
 * otherwise reports the missing permission through TopView's check callback.
 */
package com.teltalio.union.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zxing.activity.CaptureActivity;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.permission.topview.TopView;
import com.teltalio.union.permission.type.HomeTopShowType;
import com.teltalio.union.recharge.RechargeInputMoneyActivity;
import com.teltalio.union.ui.BrandsActivity;
import com.teltalio.union.ui.OrderLogActivity;
import com.teltalio.union.ui.nearby.NearbyActivity;
import com.teltalio.union.ui.nearby.RecommendStoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 功能选项
 */
public class Function extends ListViewDataModel {

	 /**
	  * Shared with the caller; it draws the notice area and receives camera permission results.
	  */
	 private TopView topView;



	public Function(Context context, String photoPath, JSONArray jsonArray, TopView topView) {
		super(context, photoPath, jsonArray);

		this.topView=topView;
	}

	@Override
	public List<Integer> getViewTypes() {
		if (types != null)
			return types;
		types = new ArrayList<>();
		// One fixed type 0, cached in the inherited list.
		types.add(0);
		return types;
	}

	@Override
	public int getViewType(int position) {
		return 0;
	}

	@Override
	public View getItemView(int position) {
		View view = mInflater.inflate(R.layout.main_function, null);

		// permission share view draw
		drawTopView((RelativeLayout) view.findViewById(R.id.permission_notice));


		view.findViewById(R.id.surrounding).setOnClickListener(onClickListener);
		view.findViewById(R.id.brandstreet).setOnClickListener(onClickListener);
		view.findViewById(R.id.youhuiquan).setOnClickListener(onClickListener);
		view.findViewById(R.id.main_cart).setOnClickListener(onClickListener);
		view.findViewById(R.id.main_bill).setOnClickListener(onClickListener);
		view.findViewById(R.id.man_scan).setOnClickListener(onClickListener);

		return view;
	}


	private void drawTopView(ViewGroup permissionNoticeGroup) {
		// Each map is one notice entry for the marquee.
		List<Map<HomeTopShowType.HomeTopType,String>> topDatas=HomeTopShowType.getTopShowTypes(mContext);

		// Height in pixels is 104 for two or more entries, so the box is one entry tall, and
		// entries times 104 for fewer, so no entries give 0.
		int noticeHeight=104;
		if (topDatas.size()<2){
			noticeHeight=topDatas.size()*104;
		}

		android.widget.RelativeLayout.LayoutParams flp=new android.widget.RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				noticeHeight);

		topView.drawTopMarqueeView(topDatas, permissionNoticeGroup, flp);




	}



	@Override
	public void fillData(View view, int position) {










		// A refresh of TopView's data is the only binding; the buttons have no per-position data.
		if (topView!=null){

			topView.getTopViewListener().notifyDataTopView();


		}

	}

	@Override
	public Object getItem(int position) {
		// No data object backs this row.
		return null;
	}

	@Override
	public int getItemCount() {
		return 1;
	}



	private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Checked before the switch, so every button, scan included, leads to login while no
			// user is signed in.
			if(!UnionApplication.isLogin()){
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				return;
			}
			switch(v.getId()){
				case R.id.surrounding:
					Intent intent = new Intent(mContext,NearbyActivity.class);
					mContext.startActivity(intent);
					break;
				case R.id.brandstreet:
					Intent mintent = new Intent(mContext,BrandsActivity.class);
					mContext.startActivity(mintent);
					break;
				case R.id.youhuiquan:
					Intent youhuiquanIntent = new Intent(mContext,RechargeInputMoneyActivity.class);
					mContext.startActivity(youhuiquanIntent);
					break;
				case R.id.main_cart:
					mContext.startActivity(new Intent(mContext,RecommendStoreActivity.class));
					break;
				case R.id.main_bill:
					mContext.startActivity(new Intent(mContext,OrderLogActivity.class));
					break;
				case R.id.man_scan:
					// startActivityForResult is called on the hosting activity with request code
					// 0, so mContext must be an Activity here.
					if(RequestPermissionProcess.getInstance(mContext).checkPermission(Manifest.permission.CAMERA)) {
						((Activity) mContext).startActivityForResult(new Intent(mContext, CaptureActivity.class), 0);
					}else{
                        // Without camera permission, the callback, if set, gets code 0 and the
                        // permission name; nothing else happens.
                        if(topView.getcheckPermistionReslut()!=null) {
                            topView.getcheckPermistionReslut().onCheckResult(0, Manifest.permission.CAMERA);
                        }
					}
					break;
				case R.id.activity_banner:
					mContext.startActivity(new Intent(mContext,RecommendStoreActivity.class));

                default:
					break;
			}
		}
	};
}
