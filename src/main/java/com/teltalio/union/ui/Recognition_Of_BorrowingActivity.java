/*
 * Confirms a money movement for an amount passed in the launching Intent, with the "tag" extra
 * choosing the mode: "2" withdraws to the member's bank card, "4" pays for a like, and other tags
 * show the repayment label. initView reads the extras, fills a ListView with the payment or
 * receiving choices, and records the chosen method in paytag and ptag. The confirm button then
 * either asks for a pay password through dialog() or submits straight away.
 * getBpraise_For_The_Payment sends the payment and, by its way code, passes the server's paydata
 * to the WeiXinManager, AlipayManager or FastPaymentController flow, whose listeners open
 * Pending_AuditActivity when done.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.fastpayment.FastPaymentController;
import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.Param;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.ListMap_ZHifuShuju;
import com.teltalio.union.util.SharedPreferencesUtil;
import com.teltalio.union.util.fastpay.FastPaymentParams;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps between two panels: jibenxixin shows the summary with the chosen method, and fukuanxixin
 * holds the choice list; every selection path hides fukuanxixin and shows jibenxixin again.
 */
public class Recognition_Of_BorrowingActivity extends BaseFragmentRequestPermissionActivity {
	
	private static String TAG = "UpdateUserinfo";
	private TextView infos;//付款信息
	private TextView fukuaninfos;//付款信息
	private Button upload_ziliao;//确认借款
	private TextView test;
	private TextView pay_text;//付款金额
	private String zhifu;//支付方式
	private TextView test_data;
	private LinearLayout zhifubaosaoma;
	private LinearLayout weixinsaoma;
	private LinearLayout fukuanxixin;//付款信息
	private LinearLayout jibenxixin;//基本信息
	private RelativeLayout info;
	private ImageView guanbi;
	private ListView list_data;
	
	private LayoutInflater inflater;
	private LinearLayout titleView;
	private LinearLayout yueezhifu;
	private LinearLayout yimafu;
	private LinearLayout kuaijiezhifu;
	private LinearLayout mianxikazhifu;
	private PayPwdEditText payPwdEditText;
	private PayPwdEditText payPwdEditTexts;
	
	private String tag;//请求标识 
	private User user;
	private String pay;
	private String credit="";
	private int status;
	private UnionFastParamOrder order=null;
	private WeiXinManager mWeiXinManager = null;
	private AlipayManager mAlipayManager = null;
	private Recognition_Of_BorrowingActivity.ListViewAdapter adapter;
	private Param  p;
	/**
	 * Besides the values in the comment, the option handlers also set 3 for quick pay and 4 for
	 * balance; the value is sent as the way string and decides which flow onSuccess starts.
	 */
	private int paytag=-1;//默认-1  0 微信   1 支付宝 2 中付一码付
	/**
	 * Filled on a background thread with PageUrl, ReturnUrl and ClientIP; its toString() at submit
	 * time is sent as dbelements, so it carries only the keys the thread has put by then.
	 */
	private JSONObject jsonObject;
	private JSONArray jsonArray;
	private String  orderJSONStr;
	/**
	 * Rows are maps whose "name" key the adapter shows; for tag "4" the rows also carry "ptag" and
	 * "paytag" strings that onItemClick parses. The adapter holds this same reference, so each
	 * reassignment must be followed by adapter.setList.
	 */
	private List<Map<String,String>> list;
	private ListMap_ZHifuShuju listMap_zHifuShuju;
	private List<Map<String,String>> list_zhifufangshi;
	private SharedPreferencesUtil sharedPreferencesUtil;
	
	/**
	 * Set only when getMBank returns a non-empty card object; its status string is parsed into
	 * status.
	 */
	private BankCard mBank=null;
	/**
	 * 0 for balance and quick pay, 3 for the scan and one-code options, or parsed from a list row;
	 * it is sent to the server as a decimal string.
	 */
	private int ptag=0;
	
	/**
	 * The overloads differ only in which extras they put; initView reads "tag", "pay" and "zhifu",
	 * and any extra that is not put reads back as null.
	 */
	public static void lanuch(Context context){
		Intent intent = new Intent(context,Recognition_Of_BorrowingActivity.class);
		context.startActivity(intent);
	}
	public static void lanuch(Context context,String tag){
		Intent intent = new Intent(context,Recognition_Of_BorrowingActivity.class);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}
	public static void lanuch(Context context,String tag,String pay){
		Intent intent = new Intent(context,Recognition_Of_BorrowingActivity.class);
		intent.putExtra("tag", tag);//2 提现 3 基本还款 4 点赞
		intent.putExtra("pay", pay);//接收上一页面带过来的数据
		context.startActivity(intent);
	}
	public static void lanuch(Context context,String tag,String pay,String zhifu){
		Intent intent = new Intent(context,Recognition_Of_BorrowingActivity.class);
		intent.putExtra("tag", tag);//2 提现 3 基本还款 4 点赞
		intent.putExtra("pay", pay);//接收上一页面带过来的数据
		intent.putExtra("zhifu", zhifu);//支付方式
		context.startActivity(intent);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.recognition_of_borrowing;
	}
	@Override
	protected void initView() {
		ExitClient.activityList.add(this);
		upload_ziliao=(Button)findViewById(R.id.upload_ziliao);//确认借款
		fukuaninfos=(TextView)findViewById(R.id.fukuaninfos);//付款信息
		test=(TextView)findViewById(R.id.test);
		upload_ziliao.setOnClickListener(this);
		tag = getIntent().getStringExtra("tag");//2 提现 3 基本还款 4 点赞
		pay = getIntent().getStringExtra("pay");//付款金额
		zhifu = getIntent().getStringExtra("zhifu");//支付方式
		pay_text = (TextView)findViewById(R.id.pay);
		if(!TextUtils.isEmpty(pay)){
			StringUtil.formatMoney(pay, 2);
		}
		pay_text.setText("¥ "+pay);
		fukuanxixin = (LinearLayout) findViewById(R.id.fukuanxixin);//付款信息
		jibenxixin = (LinearLayout) findViewById(R.id.jibenxixin);//基本信息
		list_data = (ListView) findViewById(R.id.list_data);//listview
		info = (RelativeLayout) findViewById(R.id.info);
		guanbi = (ImageView) findViewById(R.id.guanbi);
		test_data = (TextView) findViewById(R.id.test_data);//支付方式名称
		info.setOnClickListener(this);
		guanbi.setOnClickListener(this);
		user = UnionApplication.getCurrentUser();
		credit = user.getBAInfo().getCredit();
		this.list = new ArrayList<>();
		infos = (TextView) findViewById(R.id.infos);
		// getData starts an asynchronous bank card request; until it answers, the list shows one
		// placeholder row from setlistcarad, which the callback later replaces with the masked
		// card number.
		if(tag.equals("2")){
			infos.setText("提现");
			getData();
			listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(this);
			list = listMap_zHifuShuju.setlistcarad("银行卡");
			test.setText("确认借款");
			fukuaninfos.setText("收款卡");
		}else if(tag.equals("4")){
			infos.setText("点赞");
			test.setText("确认点赞");
			fukuaninfos.setText("付款方式");
			listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(this);
			list = listMap_zHifuShuju.setlist_MianXIQue_xiabanbufen();
			// Drops the first six rows, then the new first and last rows when their "value" is
			// "0"; for a nine-row result, rows 6 to 8 remain, and row 6 or row 8 goes if flagged.
			// Rows between them are kept whatever their value.
			for (int i = 0; i <= 5; i++) {
				list.remove(0);
			}
			if(list.get(0).get("value").equals("0")){
				list.remove(0);
			}
			if(list.get(list.size()-1).get("value").equals("0")){
				list.remove(list.size()-1);
			}
			//填充选择支付方式的titleView
			inflater = LayoutInflater.from(this);
			titleView = (LinearLayout)inflater.inflate(R.layout.activity_chongchitongbu, null);
			yueezhifu = (LinearLayout)titleView.findViewById(R.id.yueezhifu);//余额支付
			weixinsaoma = (LinearLayout)titleView.findViewById(R.id.weixinsaoma);//微信扫码支付
			zhifubaosaoma = (LinearLayout)titleView.findViewById(R.id.zhifubaosaoma);//支付宝扫码支付
			yimafu = (LinearLayout)titleView.findViewById(R.id.yimafu);//收银宝一码浮支付
			kuaijiezhifu = (LinearLayout)titleView.findViewById(R.id.kuaijiezhifu);//快捷银行卡支付
			mianxikazhifu = (LinearLayout)titleView.findViewById(R.id.mianxikazhifu);//中金免息卡支付
			sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
			listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(this);
			// Indices 0 to 5 of this list are read in order as the flags for balance, quick pay,
			// one-code, the two scan options and the interest-free card; a "value" of "0" hides
			// that option in the header.
			list_zhifufangshi = listMap_zHifuShuju.setlist_MianXIQue_xiabanbufen();
			if(list_zhifufangshi.get(0).get("value").equals("0")){
				yueezhifu.setVisibility(View.GONE);
			}
			if(list_zhifufangshi.get(1).get("value").equals("0")){
				kuaijiezhifu.setVisibility(View.GONE);
			}
			if(list_zhifufangshi.get(2).get("value").equals("0")){
				yimafu.setVisibility(View.GONE);
			}
			if(list_zhifufangshi.get(3).get("value").equals("0")){
				weixinsaoma.setVisibility(View.GONE);
			}
			if(list_zhifufangshi.get(4).get("value").equals("0")){
				zhifubaosaoma.setVisibility(View.GONE);
			}
			if(list_zhifufangshi.get(5).get("value").equals("0")){
				mianxikazhifu.setVisibility(View.GONE);
			}
			// This option stays hidden whatever its flag says.
			mianxikazhifu.setVisibility(View.GONE);
			//微信扫码
			weixinsaoma.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					//点赞
					if(tag.equals("4")){
						test.setText("请选择付款方式");
					}
					test_data.setText("微信扫码支付");
					ptag=3;
					paytag=0;//微信
					fukuanxixin.setVisibility(View.GONE);
					jibenxixin.setVisibility(View.VISIBLE);
				}
			});
			zhifubaosaoma.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tag.equals("4")){
						test.setText("请选择付款方式");
					}
					test_data.setText("支付宝扫码支付");
					ptag=3;
					paytag=1;//支付宝
					fukuanxixin.setVisibility(View.GONE);
					jibenxixin.setVisibility(View.VISIBLE);
				}
			});
			yimafu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tag.equals("4")){
						test.setText("请选择付款方式");
					}
					test_data.setText("一码付支付");
					ptag=3;
					paytag=2;//中付一码付
					fukuanxixin.setVisibility(View.GONE);
					jibenxixin.setVisibility(View.VISIBLE);
				}
			});
			//余额支付
			yueezhifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tag.equals("4")){
						test.setText("请选择付款方式");
					}
					test_data.setText("余额支付");
					ptag=0;
					paytag=4;//余额
					fukuanxixin.setVisibility(View.GONE);
					jibenxixin.setVisibility(View.VISIBLE);
				}
			});
			//快捷支付
			kuaijiezhifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(tag.equals("4")){
						test.setText("请选择付款方式");
					}
					test_data.setText("快捷支付");
					ptag=0;
					paytag=3;//中金 快捷
					fukuanxixin.setVisibility(View.GONE);
					jibenxixin.setVisibility(View.VISIBLE);
				}
			});

			// With the header added, list row i sits at ListView position i+1 and position 0 is
			// the header, which is why onItemClick subtracts one for tag "4".
			list_data.addHeaderView(titleView);
			
		}else{
			infos.setText("还款");
		}
		// A zhifu extra of "0" or "1" preselects the method, so the confirm button works without a
		// list choice; ptag keeps its value of 0.
		if(!TextUtils.isEmpty(zhifu)){
			if(zhifu.equals("0")){
				test_data.setText("微信支付");
				paytag=0;//微信
			}else if(zhifu.equals("1")){
				test_data.setText("支付宝支付");
				paytag=1;//支付宝
			}
		}
		p = new Param();
		jsonArray = new JSONArray();
		jsonObject = new JSONObject();
		//获取IP地址
		new Thread(){
			@Override
			public void run() {
				p.setClientIP(""+ApplicationUtil.GetNetIp());
				p.setPageUrl("");  
				p.setReturnUrl("http://127.0.0.1");
			
				try {
					jsonObject.put("PageUrl", p.getPageUrl());
					jsonObject.put("ReturnUrl", p.getReturnUrl());
					jsonObject.put("ClientIP", p.getClientIP());
					jsonArray.put(jsonObject);
					Log.i("aasd", "List<BindBankCardBean>=" + jsonObject.toString());
					Log.i("aasd", "List<BindBankCardBean>=" + jsonArray.toString());
				}catch (JSONException e) {
					e.printStackTrace();
					
				}
			}
			
		}.start();

		// The adapter starts with the current list; getData later swaps in a new list and
		// refreshes it.
		adapter = new ListViewAdapter(this);
		list_data.setAdapter(adapter);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
		//选择支付方式列表
		list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				try {
					if(tag.equals("4")){
						test_data.setText(list.get(position-1).get("name"));
						if(tag.equals("4")){
							test.setText("请选择付款方式");
							if(position-1 ==0){
								ptag = Integer.parseInt(list.get(position-1).get("ptag"));
								paytag = Integer.parseInt(list.get(position-1).get("paytag"));
							}else if(position-1 ==1){
								ptag = Integer.parseInt(list.get(position-1).get("ptag"));
								paytag = Integer.parseInt(list.get(position-1).get("paytag"));
							}
						}else {
							if(position==0){
								paytag=3;//中金 快捷
							}else if(position==1){
								paytag=0;//微信
							}else if(position==2){
								paytag=1;//支付宝
							}
						}
						fukuanxixin.setVisibility(View.GONE);
						jibenxixin.setVisibility(View.VISIBLE);
					}else {
						test_data.setText(list.get(position).get("name"));
						// Tags "2" and "3" always record 4, whichever row is picked; other tags
						// map positions 0, 1 and 2 to 3, 0 and 1.
						if(tag.equals("3")){
							paytag = 4;
						}else if(tag.equals("2")){
							paytag = 4;
						}else {
							if(position==0){
								paytag=3;//中金 快捷
							}else if(position==1){
								paytag=0;//微信
							}else if(position==2){
								paytag=1;//支付宝
							}
						}
						fukuanxixin.setVisibility(View.GONE);
						jibenxixin.setVisibility(View.VISIBLE);
					}
				}catch (Exception e){

				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			doBack();
			break;
		case R.id.upload_ziliao:
			// -1 means no method was chosen and no zhifu extra was given; the toast wording
			// depends on whether this is a withdrawal.
			if(paytag==-1){
				if(tag.equals("2")){
					showToastMessage("请选择收款方式");
				}else{
					showToastMessage("请选择支付方式");
				}
			}else if(!TextUtils.isEmpty(tag)&&"4".equals(tag)){
				// For likes, only balance payment needs a pay password; other methods submit with
				// an empty password and the server response chooses the next step. A user without
				// a password is offered PawPasswordSMSActivity instead.
				if(paytag==4&&ptag==0){
					if(UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()){
						confirm("还未设置支付密码，去设置?", v1 -> {
							startActivity(new Intent(this,PawPasswordSMSActivity.class));
						});
					}else dialog();
				}else {
					//点赞
					getBpraise_For_The_Payment(pay, ptag, paytag+"", "",jsonObject.toString());
				}

			}else {
				// 提现
				if(UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()){
					confirm("还未设置支付密码，去设置?", v1 -> {
						startActivity(new Intent(this,PawPasswordSMSActivity.class));
					});
				}else dialog();
			}
			break;
		case R.id.info:
			// Toggles between the choice panel and the summary, resetting the caption to "付款信息"
			// when going back to the summary.
			if(fukuanxixin.getVisibility()==View.GONE){
				if(" ".equals(tag)){
					test.setText("请选择付款方式");
				}
				fukuanxixin.setVisibility(View.VISIBLE);
				jibenxixin.setVisibility(View.GONE);
			}else {
				test.setText("付款信息");
				fukuanxixin.setVisibility(View.GONE);
				jibenxixin.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.guanbi:
			// The close icon first leaves the choice panel; only from the summary does it finish
			// the activity.
			if(jibenxixin.getVisibility()==View.GONE){
				fukuanxixin.setVisibility(View.GONE);
				jibenxixin.setVisibility(View.VISIBLE);
			}else {
				finish();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The managers are set only after a payment has started, hence the null checks before
		// removing the callbacks registered in startWXPay and startAliPay.
		if (mWeiXinManager != null) {
			mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
		}
		if (mAlipayManager != null) {
			mAlipayManager.unRegistCallBack(mAlipayListener);
		}
	}
	/**
	 * Completion opens Pending_AuditActivity with the same pay and tag extras, without finishing
	 * this screen; cancel only shows a toast through cancelOrder.
	 */
	private AlipayListener mAlipayListener = new AlipayListener() {

		@Override
		public void onError(int arg0, String arg1) {
			cancelProgress();
			showToastMessage("使用支付宝充值失败!");
		}

		@Override
		public void onCompelete(Object arg0) {
			cancelProgress();
			Log.i("aasd", "bbb=");
			Intent intent = new Intent(Recognition_Of_BorrowingActivity.this,Pending_AuditActivity.class);
			intent.putExtra("pay", pay);
			intent.putExtra("tag", tag);
			startActivity(intent);
		}

		@Override
		public void onCancel() {
			cancelProgress();
			cancelOrder();
		}
	};
	
	/**
	 * Same handling as mAlipayListener, registered with the manager that startWXPay gets for the
	 * response's appId.
	 */
	private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

		@Override
		public void onError(int arg0, String arg1) {
			cancelProgress();
			showToastMessage("使用微信充值失败!");
			
		}

		@Override
		public void onCompelete(Object arg0) {
			cancelProgress();
			Log.i("aasd", "aaa=");
			Intent intent = new Intent(Recognition_Of_BorrowingActivity.this,Pending_AuditActivity.class);
			intent.putExtra("tag", tag);
			intent.putExtra("pay", pay);
			startActivity(intent);
		}

		@Override
		public void onCancel() {
			cancelProgress();
			cancelOrder();
		}
	};
	
	/**
	 * The layout is set on the window after show(), and clearing FLAG_ALT_FOCUSABLE_IM lets the
	 * password field bring up the soft keyboard in an AlertDialog. When input finishes, the
	 * password is hashed with EncrptUtil.getMd5String and sent as a withdrawal for tag "2" or a
	 * like payment for tag "4"; other tags send nothing.
	 */
	private void dialog(){
	 	View v= LayoutInflater.from(this).inflate
				(R.layout.new_user_payment, null);
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(Recognition_Of_BorrowingActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(v);// 此处设置布局文件
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(false);
		ImageView lis = (ImageView) v.findViewById(R.id.lis1);
		lis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		payPwdEditText = (PayPwdEditText) v.findViewById(R.id.ppe_pwd);
		payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
		payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
			@Override
			public void onFinish(String str) {
				dialog.dismiss();
				String pwd = payPwdEditText.getPwdText().toString();
				if ("2".equals(tag)) {//提现
					getCash_Withdrawals(pay, "" + EncrptUtil.getMd5String(pwd));
				} else if ("4".equals(tag)) {//点赞
					getBpraise_For_The_Payment(pay, ptag, paytag + "", EncrptUtil.getMd5String(pwd),jsonObject.toString());
				}
			}
		});
	}
	
	/**
	 * Same dialog as dialog(), but the finished password always goes to the like payment request,
	 * whatever the tag.
	 */
	private void dialogs(){
	 	View v= LayoutInflater.from(this).inflate
				(R.layout.new_user_payment, null);
		final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(Recognition_Of_BorrowingActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(v);// 此处设置布局文件
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(false);
		ImageView lis = (ImageView) v.findViewById(R.id.lis1);
		lis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		payPwdEditTexts = (PayPwdEditText) v.findViewById(R.id.ppe_pwd);
		payPwdEditTexts.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
		payPwdEditTexts.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
			@Override
			public void onFinish(String str) {
				dialog.dismiss();
				String pwd = payPwdEditTexts.getPwdText().toString();

				getBpraise_For_The_Payment(pay, ptag, paytag + "", "" + EncrptUtil.getMd5String(pwd),jsonObject.toString());
			}
		});
	}

	/**
	 * Parses result as JSON and returns its "paydata" as a string; a missing key (optString) or
	 * unparseable text both give "".
	 */
	private String json(String result){
		String paydata;
		try {
			paydata = new JSONObject(result.toString()).optString("paydata");
		} catch (JSONException e) {
			e.printStackTrace();
			paydata = "";
		}
		return paydata;
	}

	/**
	 * Same pattern as json(), for the "expressTime" key.
	 */
	private String expressTime(String result){
		String time;
		try {
			time = new JSONObject(result.toString()).optString("expressTime");
		} catch (JSONException e) {
			e.printStackTrace();
			time = "";
		}
		return time;
	}

	/**
	 * Copies the server's paydata into the fastpayment parameters and adds this screen's amount
	 * and the app's account IDs. Formatting and then parsing the current time drops the
	 * milliseconds, so 12:00:00.750 becomes 12:00:00. Any exception, including a missing paydata
	 * object, is shown as a toast with its message.
	 */
	private void startFastPay(JSONObject jo){
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			FastPaymentParams payParams = new FastPaymentParams(jo.optJSONObject("paydata"));
			com.teltalio.fastpayment.FastPaymentParams params = new com.teltalio.fastpayment.FastPaymentParams();
			params.setOrderId("");
			params.setUrl(UnionApplication.dealUrl);
			params.setAngencyId(payParams.getAngencyId());
			params.setAngencyKey(payParams.getAngencyKey());
			params.setAngencyName(payParams.getAngencyName());
			params.setMoney(pay);
			params.setBackOrderID(payParams.getBackOrderID());
			params.setBackUrl(payParams.getBackUrl());
			params.setPlatID(payParams.getPlatID());
			params.setOrderTime(format.parse(format.format(new Date(System.currentTimeMillis()))));
			params.setAccountId(UnionApplication.getBusinessAreaAccountID());
			params.setUserAccountID(UnionApplication.getUserAccount());
			params.setCustomerName(payParams.getAngencyName());
			params.setGoodsName("");
			params.setPlatID(payParams.getPlatID());
			params.setShopeName(payParams.getAngencyName());
			params.setVerify(payParams.getVerify());
			params.setTag(payParams.getTag());
			params.setPostUrl(payParams.getPostUrl());
			params.setPostData(payParams.getPostData());
			FastPaymentController.start(this, params);
		} catch (Exception e) {
			showToastMessage(e.getMessage());
		}
	}

	/**
	 * Unlike the Alipay path, paydata is read as a JSON object here; the manager is looked up by
	 * that appId and the listener is registered on every call. Exceptions are only logged.
	 */
	private void startWXPay(JSONObject jo){
		try {
			JSONObject paydata = jo.optJSONObject("paydata");
			WeiXinParam param = new WeiXinParam();
			String appId = paydata.optString("appId");
			param.setAppId(appId);
			param.setNonceStr(paydata.optString("nonceStr"));
			param.setPackageValue(paydata.optString("package"));
			param.setPartnerId(paydata.optString("partnerId"));
			param.setPrepayId(paydata.optString("prepayId"));
			param.setTimeStamp(paydata.optString("timeStamp"));
			param.setSign(paydata.optString("sign"));
			mWeiXinManager = WeiXinManager.getInstance(appId);
			mWeiXinManager.registCallBack(mWxPayHandlerListener);
			mWeiXinManager.pay(this, param);
		} catch (Exception e) {
			Log.i("aasd", "e=" + e.toString());
		}
	}

	/**
	 * Here paydata is passed on as a single string; the manager is created and the listener
	 * registered only on the first call in this activity.
	 */
	private void startAliPay(JSONObject jo){
		try {
			AlipayParam param = new AlipayParam();
			param.payString = jo.optString("paydata");
			if (mAlipayManager == null) {
				mAlipayManager = AlipayManager.getInstance("PayParam");
				mAlipayManager.registCallBack(mAlipayListener);
			}
			mAlipayManager.pay(this, param);
		} catch (Exception e) {

		}
	}

	/**
	 * A response with flag 0 shows the server error; an empty data object shows it too and closes
	 * the screen. Otherwise the placeholder row is replaced by a list built from the masked card
	 * number, and the adapter is pointed at that new list.
	 */
	private void getData() {
		User user = UnionApplication.getCurrentUser();
		String userAccount = user.getUserAccount();
		getApi().getMBank(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(),new ApiListener() {
			@Override
			public void onStart() {
				showProgress("");
			}

			@Override
			public void onError(Object arg0) {
				cancelProgress();
				if (arg0 != null)
					showToastMessage(arg0.toString());
			}
			@Override
			public void onCompelete(Object arg0) {
				cancelProgress();
				ApiResponse res = (ApiResponse) arg0;
				if (res.flag == 0) {
					showToastMessage(res.errorMessage);
				} else {
					JSONObject jo = (JSONObject) res.data;
					if (jo != null && jo.length() > 0) {
						mBank =BankCard.onParseResponse((JSONObject) res.data) ;
						status = Integer.parseInt(mBank.getStatus());
						list.remove(0);// 去掉第一个《 银行卡》
						listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(Recognition_Of_BorrowingActivity.this);
						list = listMap_zHifuShuju.setlistcarad (StringUtil.formatBankCardNumber4End(mBank.getBankCard()));// 再添加银行卡列表
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}else{
						showToastMessage(res.errorMessage);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Used by both cancel callbacks; it only shows a toast.
	 */
	private void cancelOrder() {
		showToastMessage("已取消");
	}

	@Override
	protected void doBack() {
		super.doBack();
	}

	/**
	 * Shows the "name" of each row. It holds the list reference it is given rather than a copy,
	 * and recycled rows keep their TextView in an ImageItemHolder stored as the view's tag.
	 */
	public class ListViewAdapter extends BaseAdapter {

		Context context;
		private List<Map<String, String>> list;
		private final LayoutInflater mInflater;// 用它来把一个布局文件解析成View

		public ListViewAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			list = new ArrayList<Map<String, String>>();
		}

		public void setList(List<Map<String, String>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = mInflater.inflate(R.layout.item_borrowing, null);
				viewHolder = new ImageItemHolder();
				viewHolder.transAmount = (TextView) view.findViewById(R.id.transAmount);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ImageItemHolder) view.getTag();
			}
			viewHolder.transAmount.setText(list.get(position).get("name"));
			return view;
		}
		private ImageItemHolder viewHolder;
		class ImageItemHolder {
			public TextView transAmount;
		}
	}
	/**
	 * Callback from the base class's confirm dialogs: it always dismisses the dialog and calls the
	 * inherited goSetting() only when the user confirmed.
	 */
	@Override
	public void onClick(Dialog dialog, boolean confirm, boolean isForce) {
		super.onClick(dialog, confirm, isForce);
		dialog.dismiss();
		if(confirm){
			goSetting();
		}
	}

	/**
	 * way is paytag as a string. "4" means the balance was charged on the server, so the screen
	 * closes; "0" and "1" hand the response to startWXPay and startAliPay; any other code,
	 * including "2" and "3", goes to startFastPay.
	 */
	private void getBpraise_For_The_Payment(String amount,int ptag,String way,String paypwd,String dbelements){
		getApi().getBpraise_For_The_Payment(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
				amount, "" + ptag, way, "08", paypwd, dbelements, new ReplyListener("正在提交...") {
					@Override
					protected void onSuccess(ApiResponse response) {
						if ("4".equals(way)) {// 余额已付
							showToastMessage("点赞成功");
							finish();
						} else if ("0".equals(way)) {
							startWXPay((JSONObject) response.data);
						} else if ("1".equals(way)) {
							startAliPay((JSONObject) response.data);
						} else {
							startFastPay((JSONObject) response.data);
						}
					}
				});
	}

	/**
	 * Sends the amount and the hashed password; on success it shows a toast and closes the screen.
	 */
	private void getCash_Withdrawals(String amount,String paypwd){
		getApi().getCash_Withdrawals(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
				amount, paypwd, "08", new ReplyListener("正在提交...") {
					@Override
					protected void onSuccess(ApiResponse response) {
						showToastMessage("提现申请已提交");
						finish();
					}
				});
	}
}
