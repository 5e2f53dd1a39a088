/*
 * Prepares a share message made of editable text, an optional image and a link, then sends it by
 * SMS, a com.sina.weibo client or the Weixin manager, as chosen by methName. launch stores the
 * caller's Context in a static field and passes extras. initView takes the image from a local
 * path, from a remote URL loaded asynchronously, or from the launcher icon, and onResume fills the
 * editor from a stored share template. gotoShare saves the edited text as a custom template and
 * writes the bitmap to bmFilePath before dispatching. If the download is still running, it instead
 * sets isSend, and the image listener resumes the share when the download ends. The static
 * context, mBitmap and bmFilePath are shared by all instances.
 */
package com.teltalio.union.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.model.ShareModel;
import com.teltalio.systemdefine.Define;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.image.ImageManager;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.StringUtil;

import java.io.File;

public class SendShareActivity extends BaseActivity {

	private static final String TAG = "SendShareActivity";
	
	/**
	 * Selects the channel in gotoShare: "messageShare", "wbShare", "wechatShare0" or
	 * "wechatShare1"; any other non-null value only clears the editor.
	 */
	private String methName = "a";
	private String content = "";
	private String shareText = "";
	private EditText et_ShareModel;
	private ShareModel mShareModel = null;
	
	private static String LGName = "shareLG.png";
	/**
	 * Set in initView; saveBMFile writes the share image here and wbShare checks this file exists.
	 */
	private static String bmFilePath = "";
	/**
	 * Holds the Context from the latest launch call; initView, messageShare and wbShare use it
	 * instead of the activity.
	 */
	private static Context context;
	private static Bitmap mBitmap;
	private ImageView ivShareModel;
	private TextView tvShareModel;
	/**
	 * Template type looked up in initShareModel and assigned to new custom templates in
	 * saveCustom.
	 */
	public static Define.ShareModelType mShareModelType = Define.ShareModelType.Promertion;
	private String pingurl = "";
	/**
	 * isSend marks a share waiting for the image; needShareBitmap is true only for URL images;
	 * getBitmapEnd is false while that download is pending.
	 */
	private boolean isSend = false;
	private boolean needShareBitmap = false;
	private boolean getBitmapEnd = true;

	private String imageUrl;

	private String imagePath;
	private String contents;

	WeiXinManager mWeiXinManager = null;
	/**
	 * On error the download counts as finished and any waiting share goes ahead with the current
	 * mBitmap. An immediate response with a null bitmap is the loader's cache-miss call, so it is
	 * ignored and the progress stays up until the real response.
	 */
	private ImageLoader.ImageListener mImageListener = new ImageLoader.ImageListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			cancelProgress();
			getBitmapEnd = true;
			if(isSend)
				gotoShare();
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			if (isImmediate && container.getBitmap() == null)
				return;
			cancelProgress();
			mBitmap = container.getBitmap();
			getBitmapEnd = true;
			ivShareModel.setImageBitmap(mBitmap);
			if(isSend)
				gotoShare();
		}
	};

	public static void launch(Context context, String shareText, String pingUrl, String methName, String imageUrl, String imagePath, String contents) {
		// Each launch overload stores context statically; overloads without a pingUrl or image
		// arguments leave those extras absent.
		SendShareActivity.context = context;
		Intent it = new Intent(context, SendShareActivity.class);
		it.putExtra("shareText", shareText);
		it.putExtra("methName", methName);
		it.putExtra("imageUrl", imageUrl);
		it.putExtra("pingurl", pingUrl);
		it.putExtra("imagePath", imagePath);
		it.putExtra("contents", contents);
		context.startActivity(it);
	}

	public static void launch(Context context, String shareText, String methName, String imageUrl) {
		SendShareActivity.context = context;
		Intent it = new Intent(context, SendShareActivity.class);
		it.putExtra("shareText", shareText);
		it.putExtra("methName", methName);
		it.putExtra("imageUrl", imageUrl);
		context.startActivity(it);
	}

	public static void launch(Context context, String shareText, String methName) {
		SendShareActivity.context = context;
		Intent it = new Intent(context, SendShareActivity.class);
		it.putExtra("shareText", shareText);
		it.putExtra("methName", methName);
		context.startActivity(it);
	}

	@Override
	protected void initView() {
		Intent it = getIntent();
		shareText = it.getStringExtra("shareText");
		methName = it.getStringExtra("methName");
		pingurl = it.getStringExtra("pingurl");
		imageUrl = it.getStringExtra("imageUrl");
		imagePath = it.getStringExtra("imagePath");
		contents = it.getStringExtra("contents");
		setRight("发送");
		et_ShareModel = (EditText) findViewById(R.id.et_sharemodel);
		ivShareModel = (ImageView) findViewById(R.id.iv_sharemodel);
		tvShareModel = (TextView) findViewById(R.id.tv_sharemodel);
		// The image file goes on external storage when it is mounted, otherwise into the app's
		// files directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			bmFilePath = Environment.getExternalStorageDirectory() + "/" + LGName;
		} else {
			bmFilePath = context.getApplicationContext().getFilesDir()
					.getAbsolutePath() + "/" + LGName;
		}
		// Image sources in order of precedence: imagePath decoded directly, then imageUrl
		// requested at 80 by 80, then the launcher icon.
		if (!StringUtil.isEmpty(imagePath)) {
			mBitmap = BitmapFactory.decodeFile(imagePath);
			ivShareModel.setImageBitmap(mBitmap);
		} else if (!StringUtil.isEmpty(imageUrl)) {
			needShareBitmap = true;
			getBitmapEnd = false;
			ImageManager.getInstace(this).display(mImageListener, imageUrl, 80, 80);
		} else {
			needShareBitmap = false;
			mBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
			ivShareModel.setImageBitmap(mBitmap);
		}
		tvShareModel.setText(shareText);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sharemodel;
	}

	@Override
	protected void onResume() {
		// The template is reloaded into the editor on every resume, before super.onResume runs.
		initShareModel();
		super.onResume();
	}

	@Override
	protected void doRight() {
		doBack();
		gotoShare();
		super.doRight();
	}

	/**
	 * saveCustom errors are swallowed so the share still proceeds. When an image download is
	 * pending it shows progress, sets isSend and returns; the image listener calls back in once
	 * the download finishes. For both wechat methods, a non-empty contents extra is sent in place
	 * of the edited content.
	 */
	private void gotoShare() {
		try {
			saveCustom();
		} catch (Exception e) {
		}
		if (needShareBitmap && !getBitmapEnd) {
			showProgress("正在生成分享内容");
			isSend = true;
			return;
		}
		if(mBitmap!=null)
			saveBMFile(mBitmap);
		if (methName != null) {
			if (methName.equals("messageShare")) {
				messageShare(content, shareText);
			} else if (methName.equals("wbShare")) {
				wbShare(content, shareText, bmFilePath);
			} else if (methName.equals("wechatShare0")) {
				Log.i("contents","contents="+contents);
				if (!TextUtils.isEmpty(contents)) {
					WeiXinShare(contents, methName, shareText, pingurl);
				} else {
					WeiXinShare(content, methName, shareText, pingurl);
				}
			} else if (methName.equals("wechatShare1")) {
				Log.i("contents","contents="+contents);
				if (!TextUtils.isEmpty(contents)) {
					WeiXinShare(contents, methName, shareText, pingurl);
				} else {
					WeiXinShare(content, methName, shareText, pingurl);
				}
			}
			et_ShareModel.setText("");
		}
		isSend = false;
	}
	/**
	 * Error and completion both close the progress and finish the activity; cancel only closes the
	 * progress.
	 */
	private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

		public void onError(int errCode, String errMsg) {
			finish_progress();
			showMsg("分享失败!");
			finish();
		}

		public void onCompelete(Object data) {
			showMsg("分享成功!");
			finish_progress();
			finish();

		}

		public void onCancel() {
			finish_progress();

		}
	};


	/**
	 * Prefers the Custoemr template over the System one for mShareModelType, and a non-empty
	 * contents extra overrides either. With no config or template, content keeps its current
	 * value, initially "", and the cursor is placed at its end.
	 */
	private void initShareModel() {
		if (UnionApplication.getSystemConfig() != null) {
			mShareModel = UnionApplication.getSystemConfig().getShareModel(
					mShareModelType, Define.ShareModelSource.Custoemr);
			if (mShareModel == null) {
				mShareModel = UnionApplication.getSystemConfig()
						.getShareModel(mShareModelType, Define.ShareModelSource.System);
			}
		}
		if (mShareModel != null) {
			if (!TextUtils.isEmpty(contents))
				content = contents;
			else
				content = mShareModel.getContent().toString();
		}
		et_ShareModel.setText(content);
		et_ShareModel.setSelection(content.length());
		Log.i("aasd","content="+content);
	}

	/**
	 * Empty text leaves everything unchanged. With no template or a System one, a new Custoemr
	 * template is created and appended to the config's list; an existing custom template whose
	 * text is unchanged returns early. Otherwise the config is saved in its toString form.
	 */
	private void saveCustom() throws Exception {
		content = et_ShareModel.getText().toString();
		if (StringUtil.isEmpty(content))
			return;
		if (mShareModel == null
				|| mShareModel.getmShareModelSource().equals(
				Define.ShareModelSource.System)) {
			mShareModel = new ShareModel();
			mShareModel.setmShareModelSource(Define.ShareModelSource.Custoemr);
			mShareModel.setType(mShareModelType);
			if (UnionApplication.getSystemConfig() != null) {
				UnionApplication.getSystemConfig().getmShareModels()
						.add(mShareModel);
			}
		} else {
			if (mShareModel.getContent().equals(content))
				return;
		}
		mShareModel.setContent(content);

		if (UnionApplication.getSystemConfig() != null)
			UnionApplication.saveSystemConfig(UnionApplication
					.getSystemConfig().toString());
	}

	public void messageShare(String content, String shareText) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		// The SMS body joins content and shareText directly, then adds the link on a new line.
		intent.putExtra("sms_body", content + shareText + "\n" + pingurl);
		intent.setType("vnd.android-dir/mms-sms");
		context.startActivity(intent);
	}

	/**
	 * "wechatShare1" selects Timeline and any other value selects chat. Without a business-area
	 * setting or WX app id it shows a message and shares nothing; otherwise it sends mBitmap along
	 * with the text and link.
	 */
	private void WeiXinShare(String content, String methName, String shareText, String pingurl) {
		WeiXinManager.ShareModel model = WeiXinManager.ShareModel.WeChat;
		if (methName.equals("wechatShare1"))
			model = WeiXinManager.ShareModel.Timeline;
		BusinessAreaSetting areaSetting = UnionApplication
				.getBusinessAreaSetting();
		if (areaSetting == null || TextUtils.isEmpty(areaSetting.getWXAppID())) {
			showMsg("系統未配置分享微信标识");
			return;
		}
		mWeiXinManager = WeiXinManager.getInstance(areaSetting.getWXAppID());
		mWeiXinManager.registCallBack(mWxPayHandlerListener).share(this, model, "推广分享", content, shareText, pingurl, mBitmap);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the callback so the manager instance no longer calls into a finished activity.
		if(mWeiXinManager != null) {
			mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
		}
	}

	/**
	 * Only when path is non-empty does it check that bmFilePath exists, returning with a failure
	 * toast if it is missing. It sends text and image to the com.sina.weibo EditActivity through
	 * that package's context, and a missing package or activity shows a toast instead.
	 */
	public void wbShare(String content, String shareText, String path) {
		File file = null;
		if (!StringUtil.isEmpty(path)) {
			file = new File(bmFilePath);
			if (!file.exists()) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");// 此处可发送多种文件
		intent.putExtra("Kdescription", content);
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + shareText + "\n"
				+ pingurl);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context = context.createPackageContext("com.sina.weibo", Context.CONTEXT_IGNORE_SECURITY);
			intent.setClassName(context, "com.sina.weibo.EditActivity");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context.getApplicationContext(), "您的手机没有安装新浪微博客户端",
					Toast.LENGTH_SHORT).show();
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context.getApplicationContext(), "您的手机没有安装新浪微博客户端",
					Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean saveBMFile(Bitmap mBitmap) {
		// The return value reports whether BMapUtil wrote the bitmap to bmFilePath; gotoShare
		// ignores it.
		return BMapUtil.saveAsFile(mBitmap, bmFilePath);
	}

}
