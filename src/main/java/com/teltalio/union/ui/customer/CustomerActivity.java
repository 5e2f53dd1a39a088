/*
 * Shows one merchant's profile screen. initView binds the views and calls getData, which requests
 * the merchant with the device's current coordinates. On success putInfo fills the views, puts a
 * coupons fragment in the content frame and asks for the first page of comments, which
 * putCommentes draws into reused rows. mCustomer is set only after that first response succeeds,
 * and the click handlers, the share dialog and putInfo all read it. Clicks open the coupon list,
 * comment writing (login required), the map, the full intro, or a call-confirmation dialog.
 */
package com.teltalio.union.ui.customer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.model.Customer;
import com.teltalio.systemdefine.Define;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Comment;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.SendShareActivity;
import com.teltalio.union.ui.ShareDialog;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 商户简介
 *
 */
public class CustomerActivity extends BaseFragmentActivity {

	/**
	 * Log tag used when a gallery photo is tapped.
	 */
	private String tag = "CustomerActivity";
	
	private TextView tvDetail;
	private ImageView facePhoto;
	private GridView gvPhoto;
	private FrameLayout frame;

	/**
	 * Read from the "customerID" intent extra; sent with every request and passed to each screen
	 * launched from here.
	 */
	private String customerID;
	/**
	 * Set only in getData's success callback once parsing returns non-null; read by putInfo,
	 * onClick and the share dialog.
	 */
	private Customer mCustomer;

	private TextView tvCustomerName, tvCoupon, tvReturnCredit;
	private TextView tvReturnCashCredit, tvMobilePhone, tvTel;
	private TextView tvEmail, tvAddr, tvCommercialTime, tvCommentTotal;
	
	private TextView tvCouponTotal;
	
	private LinearLayout llComments;
	/**
	 * page and count never change, so the comment request always asks for page 1 with 2 items, and
	 * count also goes to the coupons fragment; total holds the server's comment count for the
	 * header.
	 */
	private int page = 1, count = 2, total;
	/**
	 * Latest parsed comment page, or null when the response carried no data object.
	 */
	private List<Comment> comments = null;
	
	private CouponsMerchantFragment couponsFragment;

	private ShareDialog shareDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.customer;
	}

	/**
	 * Handler for the share icon set in initView: logged-in users get the share dialog, others are
	 * sent to LoginActivity.
	 */
	@Override
	protected void doRight() {
		if (UnionApplication.isLogin()) {
			showShareDialog();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void initView() {

		setTitle("商户简介");
		setRight(R.drawable.icon_share_logo);
		// Must be read before getData, since the request is keyed by it.
		customerID = getIntent().getStringExtra("customerID");

		tvCustomerName = (TextView) findViewById(R.id.customer_customerName);
		tvCoupon = (TextView) findViewById(R.id.customer_coupon);
		tvReturnCredit = (TextView) findViewById(R.id.customer_returncredit);
		tvReturnCashCredit = (TextView) findViewById(R.id.customer_returncashcredit);
		tvMobilePhone = (TextView) findViewById(R.id.customer_info_mobilePhone);
		tvMobilePhone.setOnClickListener(this);
		tvTel = (TextView) findViewById(R.id.customer_info_tel);
		tvTel.setOnClickListener(this);
	
		tvEmail = (TextView) findViewById(R.id.customer_info_email);
		tvAddr = (TextView) findViewById(R.id.customer_info_addr);
		llComments = (LinearLayout) findViewById(R.id.customer_comments);
		frame = (FrameLayout) findViewById(R.id.customer_content);

		tvCommercialTime = (TextView) findViewById(R.id.customer_commercialTime);

		tvCommentTotal = (TextView) findViewById(R.id.customer_comment_total);
		tvCommentTotal.setOnClickListener(this);
		findViewById(R.id.customer_couponlist_more).setOnClickListener(this);
		findViewById(R.id.customer_intro_more).setOnClickListener(this);
		tvCouponTotal = (TextView) findViewById(R.id.customer_couponlist_title);
		tvCouponTotal.setOnClickListener(this);

		facePhoto = (ImageView) findViewById(R.id.customer_image);
		gvPhoto = (GridView) findViewById(R.id.customer_photolist);

		tvDetail = (TextView) findViewById(R.id.customer_intro);

		findViewById(R.id.customer_comment).setOnClickListener(this);
		findViewById(R.id.customer_map).setOnClickListener(this);
		findViewById(R.id.customer_comment_more).setOnClickListener(this);

		// Called last so every view field is bound before the callbacks can touch them.
		getData();
	}

	/**
	 * Coordinates go out as strings; with no location fix both stay empty and the request is still
	 * sent.
	 */
	private void getData() {
		String longlat = "";
		String lati = "";
		GeoPoint geoPt = UnionApplication.onGetLocationAdrress().getGeoPoint();
		if (geoPt != null) {

			// The E6 values are integer millionths of a degree, so 116397000 / 1e6 gives
			// "116.397".
			longlat = geoPt.getLongitudeE6() / 1e6 + "";
			lati = geoPt.getLatitudeE6() / 1e6 + "";
			
		}
		getApi().getCustomerInfo(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaID(),
				customerID, longlat, lati, new ApiListener() {

					@Override
					public void onStart() {
						showProgress("正在获取商户信息");
					}

					@Override
					public void onError(Object obj) {
						// Without merchant data the screen has nothing to show, so any error
						// closes it after an optional toast.
						cancelProgress();
						if (obj != null) {
							showToastMessage(obj.toString());
						}
						finish();
					}

					@Override
					public void onCompelete(Object obj) {
						cancelProgress();
						ApiResponse response = (ApiResponse) obj;
						// flag 0 marks a failed request; a response that parses to null is treated
						// the same way and also closes the screen.
						if (response.flag == 0) {
							showToastMessage("获取商户信息错误, 或商户已被停用");
							finish();
						} else {
							mCustomer = Customer.onParseResponse((JSONObject) response.data);
							if (mCustomer == null) {
								showToastMessage("获取商户信息错误, 或商户已被停用");
								finish();
							} else {
								putInfo();
							}

						}
					}
				});
	}

	/**
	 * Builds a new fragment on each call, clears the frame, passes customerID and count as
	 * arguments, and replaces the container's content with it.
	 */
	private void getCustomerContent() {
		couponsFragment = new CouponsMerchantFragment(
				R.layout.customerinfocoupons);
		frame.removeAllViews();
		Bundle b = new Bundle();
		b.putString("customerID", customerID);
		b.putInt("count", count);
		couponsFragment.setArguments(b);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.customer_content, couponsFragment);
		transaction.commit();
	}

	/**
	 * A response with flag 0 leaves the header and rows as they were; only a non-zero flag redraws
	 * them.
	 */
	private void getComments() {
		getApi().getCommentes(UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID(),
				UnionApplication.getBusinessAreaID(), customerID,
				String.valueOf(page), String.valueOf(count), new ApiListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onError(Object obj) {
						cancelProgress();
					}

					@Override
					public void onCompelete(Object obj) {
						cancelProgress();
						ApiResponse response = (ApiResponse) obj;
						if (response.flag != 0) {
							JSONObject result = (JSONObject) response.data;
							if (result != null) {
								// total arrives as a string; a missing or non-numeric value makes
								// parseInt throw here.
								total = Integer.parseInt(result
										.optString("total"));
								comments = Comment.onParseResponse(result
										.optJSONArray("list"));
							} else {
								total = 0;
								comments = null;
							}
							putCommentes();
						}
					}
				});
	}

	/**
	 * Holds the number chosen by the last phone click; dialog and its confirm listener read it.
	 */
	String phonestr = "";

	/**
	 * Starts the coupon fragment and the comment request first, then fills the static fields from
	 * mCustomer.
	 */
	private void putInfo() {

		getCustomerContent();
		getComments();

		ImageManager im = ImageManager.getInstace(this);

		// Image URL is the logo path, then addImgStr, then the face photo name; the requested
		// height is 160.
		im.display(facePhoto,
				mCustomer.getLogoAndFacePhotoPath() + UnionApplication.addImgStr()
						+ mCustomer.getFacePhoto(), facePhoto.getWidth(), 160);
		tvCustomerName.setText(mCustomer.getCustomerName());

		// A missing or unparsable value leaves 0, which hides its row below.
		float returnCredit = 0f;
		try {
			returnCredit = Float.parseFloat(mCustomer.getReturnCredit());
		} catch (Exception e) {

		}
		float returnCashCredit = 0f;
		try {
			returnCashCredit = Float.parseFloat(mCustomer.getReturnCredit());
		} catch (Exception e) {

		}

		// Rows appear only for values above zero; for example "0" or "abc" both hide it.
		if (returnCredit <= 0) {
			tvReturnCredit.setVisibility(View.GONE);
		} else {
			tvReturnCredit.setVisibility(View.VISIBLE);
			tvReturnCredit.setText("购物积分返利 "
					+ mCustomer.getSoloCreditPercent() + "%");
		}

		if (returnCashCredit <= 0) {
			tvReturnCashCredit.setVisibility(View.GONE);
		} else {
			tvReturnCashCredit.setVisibility(View.VISIBLE);
			tvReturnCashCredit.setText("现金积分返利 "
					+ mCustomer.getReturnCredit() + "%");
		}

		// The discount row is hidden when the discount string is empty.
		if (StringUtil.isEmpty(mCustomer.getDiscount())) {
			tvCoupon.setVisibility(View.GONE);
		} else {
			tvCoupon.setVisibility(View.VISIBLE);
			tvCoupon.setText(mCustomer.getDiscount());
		}

		tvMobilePhone.setText(mCustomer.getMobilePhone());
		tvTel.setText(mCustomer.getTel());
		tvEmail.setText(mCustomer.getEmail());
		tvAddr.setText(mCustomer.getAddr());
		tvCommercialTime.setText(mCustomer.getCommercialTime());
		tvDetail.setText(mCustomer.getIntro());

		// The adapter is attached only when a photo list exists, but the click listener below is
		// set either way.
		if (mCustomer.getPhotoes() != null) {
			CustomerPhotoAdapter adapter = new CustomerPhotoAdapter(this,
					mCustomer.getPhotoes());
			gvPhoto.setAdapter(adapter);
		}

		// Sends the tapped position and the whole customer to ViewpageActivity; putExtra accepts
		// the Customer, so it is Serializable or Parcelable.
		gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				LogUtil.log(tag, "index :" + position + " --url:"
						+ mCustomer.getPhotoes().get(position));
				
				Intent intent = new Intent(CustomerActivity.this,
						ViewpageActivity.class);
				intent.putExtra("index", position);
				intent.putExtra("mCustomer", mCustomer);
				startActivity(intent);
			}
		});

		facePhoto.setFocusable(true);
		facePhoto.setFocusableInTouchMode(true);
		facePhoto.requestFocus();
	}

	/**
	 * Header shows the server total, which can exceed the two rows drawn. Rows are reused by
	 * index: with 3 existing rows and 2 comments, rows 0 and 1 are rewritten and row 2 is removed;
	 * null or empty comments clear the list.
	 */
	private void putCommentes() {
		String content = "<font size=28 >评论</font>( 共 " + total + " 条 )";
		tvCommentTotal.setText(Html.fromHtml("" + content));
		if (comments != null && comments.size() > 0) {

			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < comments.size(); i++) {
				Comment comment = comments.get(i);

				// getChildAt returns null past the last child, so rows are inflated only for
				// indices beyond the existing ones.
				View view = llComments.getChildAt(i);
				if (view == null) {
					ViewHolder holder = new ViewHolder();
					view = inflater.inflate(R.layout.comment_item, null);
					holder.tvTitle = (TextView) view
							.findViewById(R.id.comment_item_title);
					holder.tvContent = (TextView) view
							.findViewById(R.id.comment_item_content);
					holder.tvContent.setSingleLine();
					holder.tvTime = (TextView) view
							.findViewById(R.id.comment_item_time);
					view.setTag(holder);

					llComments.addView(view);
				}
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.tvTitle.setText(comment.getMemberName());
				holder.tvContent.setText(comment.getContent());
				holder.tvTime.setText(comment.getEntryTime());
			}

			// Drops leftover rows from the end until the row count matches the comment count.
			while (comments.size() < llComments.getChildCount()) {
				llComments.removeViewAt(llComments.getChildCount() - 1);
			}
		} else {
			llComments.removeAllViews();
		}
	}

	/**
	 * Stored as each row's tag so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView tvTitle, tvContent, tvTime;
	}

	/**
	 * The base class sees the click first; the rest is matched by view id.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.customer_couponlist_more) {
			CouponsListActivity.launch(this, customerID);
		} else if (id == R.id.customer_comment) {
			if (!UnionApplication.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				SendCommentActivity.launch(this, customerID);
			}
		} else if (id == R.id.customer_map) {
			CustomerMapActivity.lanuch(this, mCustomer);
		} else if (id == R.id.customer_comment_more) {
			 
		} else if (id == R.id.customer_comment_total) {
			 
		} else if (id == R.id.customer_intro_more) {
			CustomerIntroActivity.launch(this, mCustomer.getDetail());
		} else if (id == R.id.customer_info_tel) {

			// phonestr is set before dialog() because the dialog and its call intent read the
			// field, not the view.
			if (tvTel.getText().toString() != null) {
				phonestr = tvTel.getText().toString();
				dialog();
			}

		} else if (id == R.id.customer_info_mobilePhone) {
			if (tvMobilePhone.getText().toString() != null) {
				phonestr = tvMobilePhone.getText().toString();
				dialog();
			}
		}
	}

	/**
	 * 提示框
	 */
	protected void dialog() {
		// Confirm checks CALL_PHONE first; without it a toast is shown and the dialog stays open,
		// otherwise it closes and an ACTION_CALL intent dials "tel:" plus phonestr.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CustomerActivity.this);
		builder.setMessage(phonestr);
		builder.setTitle("拨打电话提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (ActivityCompat.checkSelfPermission(
								CustomerActivity.this,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

							Toast.makeText(CustomerActivity.this, "应用还未获得电话拨打授权，请设置应用权限",
									Toast.LENGTH_SHORT).show();

							// Returning before dismiss leaves the dialog up, so the user can retry
							// after granting permission.
							return;
						}

						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL);  
                        intent.setData(Uri.parse("tel:" + phonestr));  
                        startActivity(intent);
					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	  /**
	   * The dialog's index picks the channel: 0 "wechatShare0", 1 "wechatShare1", 2 "wbShare", 3
	   * "messageShare"; any other index launches nothing. The static share model type is set
	   * before launch so SendShareActivity can read it.
	   */
	  private void showShareDialog(){
		  shareDialog = new ShareDialog(this, R.style.CustomProgressDialog, 
				  index->{
					  String shareTitle = mCustomer.getCustomerName();
					  try {
							  SendShareActivity.mShareModelType = Define.ShareModelType.Customer;
							  if(index == 3){
								  SendShareActivity.launch(CustomerActivity.this, shareTitle, "messageShare", mCustomer.getLogoAndFacePhotoPath()+ 
											  UnionApplication.addImgStr() + mCustomer.getFacePhoto());
								  
							  }else{
								  if(index == 2){
									  SendShareActivity.launch(CustomerActivity.this, shareTitle, "wbShare", mCustomer.getLogoAndFacePhotoPath()+ 
											  UnionApplication.addImgStr() + mCustomer.getFacePhoto());
								  }else if(index == 0){
									  SendShareActivity.launch(CustomerActivity.this, shareTitle, "wechatShare0", mCustomer.getLogoAndFacePhotoPath()+ 
											  UnionApplication.addImgStr() + mCustomer.getFacePhoto());
								  }else if(index == 1){
									  SendShareActivity.launch(CustomerActivity.this, shareTitle, "wechatShare1", mCustomer.getLogoAndFacePhotoPath()+ 
											  UnionApplication.addImgStr() + mCustomer.getFacePhoto());
								  }
							  }
					  } catch (Exception e) {
						  e.printStackTrace();
					  }
		  });
		  // Anchors the dialog to the bottom of the screen and sizes it to the stored screen width
		  // before it is shown.
		  shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		  shareDialog.getWindow().getAttributes().width =  UnionApplication.SCREEN_WIDTH;
		  shareDialog.setTitle("分享到");
		  shareDialog.setCanceledOnTouchOutside(true); 
		  shareDialog.show();
	  }
	
}
