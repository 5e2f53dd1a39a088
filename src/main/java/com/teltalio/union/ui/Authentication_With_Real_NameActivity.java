/*
 * Collects a real name, an ID-card number and three ID photos, then submits them for real-name
 * verification. Tapping one of three photo slots records the slot in tagID and opens a picture
 * popup. The camera or gallery image comes back through onActivityResult, is downsampled and
 * recompressed by getBitmapFormUri, and is uploaded at once as Base64 by
 * getIdentity_Card_Image_Uploaded, which stores the server's imgIndex for that slot in
 * list_bitmap. The submit button sends the verification request only when the name, a valid ID
 * number and all three indexes are present, then opens Pending_AuditActivity and finishes.
 */
package com.teltalio.union.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.HasSDCardUtil;
import com.teltalio.union.view.AddPicturePopupWindowUI;
import com.teltalio.union.view.InputPasswordDialog;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Authentication_With_Real_NameActivity extends
		BaseFragmentRequestPermissionActivity  implements InputPasswordDialog.InputPayPasswdListener{

	private static String TAG = "UpdateUserinfo";

	private AddPicturePopupWindowUI popupWindow;
	private ImageView headImg;
	private ImageView headImg1;
	private ImageView headImg2;


	private User user;

	private EditText nameedit;
	private EditText shenfenzhengedit;

	private String[] items = new String[]{"选择本地图片"};
	/**
	 * File name in the external storage root that camera() asks the camera app to write and that
	 * the PHOTO_REQUEST_CAMERA branch reads back, so both must use this same constant.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final String ID_Card_Front = "ID_Card_Front.jpg";
	private static final String ID_Card_Back = "ID_Card_Back.jpg";
	private static final String Holder_ID = "Holder_ID.jpg";
	private static final int CAMERA_REQUEST_CODE = 1;

	public static final int TO_SELECT_PHOTO = 3;

	/**
	 * camera() and gallery() start PHOTO_REQUEST_CAMERA and PHOTO_REQUEST_GALLERY, and
	 * startPhotoZoom starts RESULT_REQUEST_CODE; onActivityResult switches on all of these, so
	 * each code must stay distinct.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int PHOTO_REQUEST_CAMERA = 5;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 6;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 7;

	private File tempFile;
	/**
	 * Holds the optional "tag" extra set by the three-argument lanuch overload; it is null
	 * otherwise.
	 */
	private String tag_ceshi;

	private LinearLayout rout;
	private LinearLayout rout1;
	private LinearLayout rout2;
	private Button upload_ziliao;

	private CustomerAsyncTask mGetIdentity_Card_Image_UploadedTask;

	/**
	 * Registration info from the launching screen, handed on to Pending_AuditActivity after a
	 * successful submit; it is null when the one-argument lanuch was used.
	 */
	private MianXiQia_Register_InFO mianXiQia_Register_inFO;


	/**
	 * Starts the screen without registration info, so null is what later reaches
	 * Pending_AuditActivity.
	 */
	public static void lanuch(Context context) {
		Intent intent = new Intent(context, Authentication_With_Real_NameActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Stores the registration info as a Serializable extra under the same key that initView reads
	 * back.
	 */
	public static void lanuch(Context context,
							  MianXiQia_Register_InFO mianXiQia_Register_InFO) {
		Intent intent = new Intent(context, Authentication_With_Real_NameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Same as the two-argument overload, plus a "tag" string extra that initView reads into
	 * tag_ceshi.
	 */
	public static void lanuch(Context context,
							  MianXiQia_Register_InFO mianXiQia_Register_InFO, String tag) {
		Intent intent = new Intent(context, Authentication_With_Real_NameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		intent.putExtra("tag",tag);
		context.startActivity(intent);
	}



	@Override
	protected void initView() {
		super.setTitle("实名认证");
		ExitClient.activityList.add(this);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 隐藏软键盘

		// The user is read once here; getAuthentication_With_Real_Name later takes the mobile
		// phone number from it.
		user = UnionApplication.getCurrentUser();

		nameedit= (EditText) findViewById(R.id.nameedit);
		shenfenzhengedit= (EditText) findViewById(R.id.shenfenzhengedit);

		headImg= (ImageView) findViewById(R.id.headImg);
		rout= (LinearLayout) findViewById(R.id.rout);
		rout.setOnClickListener(this);


		headImg1= (ImageView) findViewById(R.id.headImg1);
		rout1= (LinearLayout) findViewById(R.id.rout1);
		rout1.setOnClickListener(this);


		headImg2= (ImageView) findViewById(R.id.headImg2);
		rout2= (LinearLayout) findViewById(R.id.rout2);
		rout2.setOnClickListener(this);

		upload_ziliao= (Button) findViewById(R.id.upload_ziliao);
		upload_ziliao.setOnClickListener(this);



		tag_ceshi = getIntent().getStringExtra("tag");

		mianXiQia_Register_inFO= (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");


		// Watches the ID-number field only so that a trailing lowercase x is turned into uppercase
		// X; the other two callbacks just log lengths.
		shenfenzhengedit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("aasd","11111="+s.length());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				Log.i("aasd","2222="+s.length());
			}
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("aasd","33333="+s.length());
				try {
					// For "11010519491231002x", sp is "x" and sq is the first 17 characters, so
					// the field becomes "...002X". On empty text substring(-1) throws, and the
					// catch swallows it. The setText call fires this watcher again, but the last
					// character is then "X", so the recursion stops after one round.
					String sp=s.toString().substring(s.length() - 1);
					String sq=s.toString().substring(0,s.length() - 1);
					Log.i("qqwe","sp="+sp.length()+"   sq= "+sq.length());
					if (sp.equals("x"))
					{
						shenfenzhengedit.setText( sq + "X");
						// setText puts the cursor at the start, so it is moved back to the end to
						// let typing continue.
						shenfenzhengedit.setSelection( shenfenzhengedit.getText().length());
					}
				}
				catch (Exception ex)
				{

				}


			}
		});

		Log.i("aasd","mperson="+mianXiQia_Register_inFO);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.header_left) {
			doBack();
		}
		else if (viewId == R.id.rout) {
			// Each slot opens the picture popup only if camera permission is held; otherwise it
			// defers to the inherited onCheckResult with request 0. Either way tagID is set to the
			// slot index, and the picture that returns later is uploaded into that slot.
			if (RequestPermissionProcess.getInstance(this).checkPermission(
					Manifest.permission.CAMERA)) {
				startAnimation();

			} else {
				onCheckResult(0, Manifest.permission.CAMERA);
			}
			tagID=0;
		}
		else if (viewId == R.id.rout1) {
			if (RequestPermissionProcess.getInstance(this).checkPermission(
					Manifest.permission.CAMERA)) {
				startAnimation();

			} else {
				onCheckResult(0, Manifest.permission.CAMERA);
			}
			tagID=1;
		}
		else if (viewId == R.id.rout2) {
			if (RequestPermissionProcess.getInstance(this).checkPermission(
					Manifest.permission.CAMERA)) {
				startAnimation();

			} else {
				onCheckResult(0, Manifest.permission.CAMERA);
			}
			tagID=2;
		}



		else if (viewId == R.id.btn_take_photo) {
			// These two ids are handled here next to the screen's own views; the popup is
			// dismissed around launching the camera or gallery.
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
			camera();
		}
		else if (viewId == R.id.btn_pick_photo) {
			gallery();
			if(popupWindow!=null){
				popupWindow.dismiss();
			}
		}
		else if (viewId == R.id.upload_ziliao) {
			// Checks run in order and stop at the first failure: a non-empty name, an ID number
			// that StringUtil.isIDs accepts, then all three slot indexes (null counts as empty).
			String name = nameedit.getText().toString();
			String idNumber =shenfenzhengedit.getText().toString();
			if (TextUtils.isEmpty(name)) {
				editTextShowError("请输入姓名", nameedit);
				return;
			}
			else if (!StringUtil.isIDs(idNumber)){
				editTextShowError("请输入正确的身份证号", shenfenzhengedit);
				return;
			}

			else if (TextUtils.isEmpty(list_bitmap[0])||TextUtils.isEmpty(list_bitmap[1])||TextUtils.isEmpty(list_bitmap[2]))
			{
				showToastMessage("请上传3张身份证图片！");
				return;
			}
			else {
				try {
					// The three indexes go in slot order 0, 1, 2; empty strings fill the user id
					// and end time parameters, which are not forwarded.
					getAuthentication_With_Real_Name("",name,idNumber,"", list_bitmap[0], list_bitmap[1], list_bitmap[2]);
				}
				catch (Exception ex)
				{
					// Any exception while building the request is reported with the same message
					// as missing pictures.
					showToastMessage("请上传3张身份证图片！");
				}
			}

		}
	}

	@Override
	protected void doBack() {
		super.doBack();
	}

	@Override
	public void ok(String paypass) {
		showProgress("正在提交申请...");
	}

	@Override
	public void cancel() {

	}

	/**
	 * 相册
	 */
	public void gallery(){
		// Lets the user pick any image; the chosen content Uri arrives in data under
		// PHOTO_REQUEST_GALLERY.
		Intent intent2=new Intent(Intent.ACTION_PICK); //选择媒体
		intent2.setType("image/*");
		startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);//从所有图片中进行选择。
	}

	/**
	 * 拍照
	 */
	public void camera(){
		// The output file extra is added only when external storage is mounted; the result branch
		// repeats that check and shows the no-storage toast otherwise.
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			intent1.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent1, PHOTO_REQUEST_CAMERA);
	}

	private void startAnimation() {
		// The popup is built once and reused, and it is always anchored to rout whichever slot was
		// tapped.
		if (popupWindow == null) {
			popupWindow = new AddPicturePopupWindowUI(
					this, Authentication_With_Real_NameActivity.this);
		}
		popupWindow.showAtLocation(
				(View) findViewById(R.id.rout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are ignored, but super still receives every result, including
		// cancelled ones.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());

					break;
				case CAMERA_REQUEST_CODE:

					if (HasSDCardUtil.hasSdcard()) {
						// The crop source file is chosen by the slot recorded in tagID.
						if (tagID == 0) {
							startPhotoZoom(Uri.fromFile(new File(Environment
									.getExternalStorageDirectory() + ID_Card_Front)));

						} else if (tagID == 1) {
							startPhotoZoom(Uri.fromFile(new File(Environment
									.getExternalStorageDirectory() + ID_Card_Back)));
						} else if (tagID == 2) {
							startPhotoZoom(Uri.fromFile(new File(Environment
									.getExternalStorageDirectory() + Holder_ID)));
						}

					} else {
						Toast.makeText(Authentication_With_Real_NameActivity.this,
								"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					}

					break;

				case RESULT_REQUEST_CODE:
					// RESULT_REQUEST_CODE is the crop screen's answer to startPhotoZoom.
					if (data != null) {
						getImageToView(data);
					}
					break;

				case PHOTO_REQUEST_CAMERA:
					// Reads back the file the camera app wrote. A failed decode, including a null
					// bitmap that makes compressImage throw, ends in the load-failure toast.
					if (hasSdcard()) {
						tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
						try {
							bitmap = getBitmapFormUri(this, Uri.fromFile(tempFile));
							sendBitmap();
						} catch (Exception e) {
							e.printStackTrace();
							showToastMessage("无法加载该图片！");
						}
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
					}

					break;

				case PHOTO_REQUEST_GALLERY:
					if (data != null) {
						Uri uri = data.getData();
						try {
							// The gallery Uri goes through the same decode, compress and upload
							// path as the camera file.
							bitmap = getBitmapFormUri(this, uri);
							sendBitmap();
						} catch (Exception e) {
							e.printStackTrace();
							showToastMessage("无法加载该图片！");
						}
					}

					break;

				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop screen for a square 320x320 crop returned inline as a Bitmap extra
	 * ("return-data"), delivered back as RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri,   "image/*");
		// 开启裁剪：打开的Intent所显示的View可裁剪
		intent.putExtra("crop", "true");
		// 裁剪宽高比
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪输出大小
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent,   RESULT_REQUEST_CODE);
	}



	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();

		if (extras != null) {
			// The crop screen returns its inline Bitmap under the "data" key.
			Bitmap photo = extras.getParcelable("data");

			Drawable drawable = new BitmapDrawable(photo);
		}
	}



	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a sample size. The stream
	 * is reopened because the first decode consumes it.
	 */
	public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws Exception {
		InputStream input = ac.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;//optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; //optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		int originalWidth = onlyBoundsOptions.outWidth;
		int originalHeight = onlyBoundsOptions.outHeight;
		// Unreadable images report -1 bounds, and null is returned.
		if ((originalWidth == -1) || (originalHeight == -1))
			return null;
		// For landscape wider than 480, be = width / 480; for portrait taller than 800, be =
		// height / 800; square or small images keep 1. For example, 1920x1080 gives be = 4 (about
		// 480x270), and 3000x4000 gives be = 5, which the decoder may round down to a power of
		// two.
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if ((originalWidth > originalHeight) && (originalWidth > ww)) {
			be = (int) (originalWidth / ww);
		} else if ((originalWidth < originalHeight) && (originalHeight > hh)) {
			be = (int) (originalHeight / hh);
		}
		// Keeps the sample size at least 1 for any rounding edge case.
		if (be <= 0)
			be = 1;                    //set the sample size
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = be;
		bitmapOptions.inDither = true;//optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; //optional
		input = ac.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		// The downsampled bitmap is further shrunk in byte size by compressImage before being
		// returned.
		return compressImage(bitmap);
	}

	/**
	 * Requests a 3:4 crop at 400x600 as inline JPEG data, with the result coming back under
	 * PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		Intent intent =   new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop",   "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 600);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * check sdcard exist
	 */
	private boolean hasSdcard() {
		//判断SDCard是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * PNG bytes of the recompressed picture, filled by sendBitmap.
	 */
	private byte[] photodata;
	/**
	 * Most recent decoded picture, set in onActivityResult just before sendBitmap reads it.
	 */
	private Bitmap bitmap;

	/**
	 * Compresses this.bitmap again into a local copy to fill photodata, then uploads this.bitmap
	 * itself through putHeadLogo.
	 */
	private void sendBitmap() throws   Exception {

		String account = UnionApplication.getCurrentUser().getUserAccount();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap bitmap = compressImage(this.bitmap);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100,baos);
		photodata = baos.toByteArray();


		putHeadLogo(this.bitmap);



	}

	/**
	 * Pauses 400 ms on the calling thread, then uploads into the slot held in tagID. A tagID
	 * outside 0..2 uploads nothing.
	 */
	private void putHeadLogo(final Bitmap bitmap ) {
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (tagID==0)
		{
			// The "" + prefix turns a null result from bitmapToBase64 into the text "null".
			getIdentity_Card_Image_Uploaded(""+bitmapToBase64(bitmap),0,bitmap);
		}
		else if (tagID==1)
		{
			getIdentity_Card_Image_Uploaded(""+bitmapToBase64(bitmap),1,bitmap);
		}
		else if (tagID==2)
		{
			getIdentity_Card_Image_Uploaded(""+bitmapToBase64(bitmap),2,bitmap);
		}


	}


	/**
	 * One server imgIndex per slot, matching headImg, headImg1 and headImg2. An entry stays null
	 * until its upload succeeds; a failed re-upload resets the image to its placeholder but keeps
	 * the earlier index.
	 */
	private String[] list_bitmap=new String[3];

	private void getIdentity_Card_Image_Uploaded(final String idCardPic,final int tag, final Bitmap bitmap) {
		// a new task per upload, so each one carries its own picture and slot
		mGetIdentity_Card_Image_UploadedTask =   new CustomerAsyncTask(this) {
			NewMallResponse res;
			@Override
			public   void onPrepare() {
				super.onPrepare();
				showProgress("");
			}

			@Override
			public   void doInBack() {
				// Only the member id, business area account id and Base64 picture are sent, so the
				// link to the slot exists only in the captured tag.
				res = (NewMallResponse) new NewMallApi(getContext(),   UnionApplication.serverIP).getIdentity_Card_Image_Uploaded(
						UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),idCardPic
					);
			}

			@Override
			public   void onPosExcute() {
				super.onPosExcute();
				cancelProgress();
				// On a reported failure the toast shows the server's error and the slot returns to
				// its placeholder drawable.
				if (res.flag ==   Response.FLAG.FAIL) {
					showToastMessage(""+res.errorMessage);
					if (tag==0)
					{
						headImg.setImageResource(R.drawable.zhengmian);
					}
					if (tag==1)
					{
						headImg1.setImageResource(R.drawable.beimian);

					}
					if (tag==2)
					{
						headImg2.setImageResource(R.drawable.shouchi);

					}


				} else {
					try {
						// A success is accepted only if the raw response parses as JSON with a
						// non-empty imgIndex. optString returns "" when it is missing, which takes
						// the placeholder branch; a parse error resets the slot without a toast.
						JSONObject  object=  new JSONObject(res.getOrgResponse().toString());
						String imgIndex=object.optString("imgIndex");
						if (!TextUtils.isEmpty(imgIndex))
						{
							// The index is stored before the picture is shown, so the submit check
							// sees it right away.
							list_bitmap[tag]=imgIndex;
							Log.i("aasd","tag="+tag);
							if (tag==0)
							{
								headImg.setImageBitmap(bitmap);
							}
							if (tag==1)
							{
								headImg1.setImageBitmap(bitmap);

							}
							if (tag==2)
							{
								headImg2.setImageBitmap(bitmap);

							}


						}
						else {
							showToastMessage(""+res.errorMessage);

							if (tag==0)
							{
								headImg.setImageResource(R.drawable.zhengmian);
							}
							else  if (tag==1)
							{
								headImg1.setImageResource(R.drawable.beimian);
							}
							else   if (tag==2)
							{
								headImg2.setImageResource(R.drawable.shouchi);
							}

						}



					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						if (tag==0)
						{
							headImg.setImageResource(R.drawable.zhengmian);
						}
						if (tag==1)
						{
							headImg1.setImageResource(R.drawable.beimian);

						}
						if (tag==2)
						{
							headImg2.setImageResource(R.drawable.shouchi);

						}

					}





				}
			}
		};
		mGetIdentity_Card_Image_UploadedTask.excute();
	}

	/**
	 * Slot 0..2 of the last tapped photo area, shared between the click and result handlers; it is
	 * 0 if no slot was tapped.
	 */
	private int tagID;

	private void getAuthentication_With_Real_Name(final String Authentication_userid,final String Authentication_nmae,final String Authentication_code,final String endtime,
											  final String Authentication_down, final String Authentication_front, final String Authentication_hand) {
		// Forwards the member and business area ids, the user's mobile phone, the name, the ID
		// number and the three indexes; ReplyListener shows the progress text while the request
		// runs.
		getApi().getAuthentication_With_Real_Name(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
				user.getMobilePhone(), Authentication_nmae, Authentication_code, "", Authentication_down, Authentication_front, Authentication_hand,
				new ReplyListener("正在提交...") {
					@Override
					protected void onSuccess(ApiResponse response) {
						// 实名资料已提交, 等待审核
						Pending_AuditActivity.lanuch(Authentication_With_Real_NameActivity.this, mianXiQia_Register_inFO, "1");
						// finish() removes this screen from the back stack once the pending-audit
						// screen is opened with "1".
						finish();
					}
				});
	}

	@Override
	public void onClick(Dialog dialog, boolean isLeft, boolean isRight){
		super.onClick(dialog,  isLeft, isRight);
		// Every dialog click dismisses the dialog; only the left button goes on to the inherited
		// goSetting.
		dialog.dismiss();
		if(isLeft)
			goSetting();
	}


	/**
	 * bitmap转base64
	 * @param bit
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bit){

		// Encodes as quality-100 JPEG. Base64.DEFAULT inserts line breaks into long output. A null
		// bitmap yields null.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if(bit != null){
				baos = new ByteArrayOutputStream();
				bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				// toByteArray still works after close, since closing a ByteArrayOutputStream has
				// no effect.
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(baos != null){
					baos.flush();
					baos.close();
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}




	public static Bitmap base64ToBitmap(String base64Data) {

		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);

		// decodeByteArray returns null when the bytes are not an image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

	}



	private static Bitmap compressImage(Bitmap image)throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The first pass uses quality 100; while the output is over 100 KB it retries at 50, 40,
		// 30 and so on. The size test uses integer KB, so 103,000 bytes gives 103000 / 1024 = 100,
		// which is not over 100, and the loop stops.
		int options = 50;
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while ( baos.toByteArray().length / 1024>100) {
			// 重置baos即清空baos
			baos.reset();
			// 这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10

		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;
	}



	@Override
	protected int getLayoutId() {
		return R.layout.authentication_with_real_name;
	}


	/**
	 * xUtils load callback: a failed load shows the round default head icon, and a completed load
	 * uploads the bitmap into the current tagID slot through putHeadLogo.
	 */
	private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {


		@Override
		public void onLoadFailed(ImageView img, String res, Drawable drawable) {
			img.setImageBitmap(BMapUtil.toRoundBitmap(BMapUtil.drawableToBitamp(Authentication_With_Real_NameActivity.this
					.getResources().getDrawable(R.drawable.icon_my_head_default))));

		}


		@Override
		public void onLoadCompleted(ImageView img, String res, Bitmap bm, BitmapDisplayConfig bdc, BitmapLoadFrom bitmapLoadFrom) {
			putHeadLogo(bm);
		}

	};
}
