/*
 * Loads the member's bank card, fills an editable form with it, and on submit either binds a new
 * card or changes the existing one, then moves on to a follow-up screen. getData fills mBank, and
 * through setInfo it sets the form fields, f_wangdian and TogetherLineNumber. The bank picker
 * (onActivityResult) sets the bank name and code, and the static Cash_Provice/Cash_City fields set
 * the region. querybanklinenumber downloads branch entries into mBankLineNumbers, and popupViewa
 * lets the user pick one, which sets f_wangdian and TogetherLineNumber. On submit, judge() must
 * run before addBank, because addBank reads the *_txt fields that judge fills. After a successful
 * save, huitongka may send a second request through getRelated_Bank_Cards, and Get_SMS_Verifier
 * with MyCoun handles the SMS code and its countdown.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.BindBankCardBean;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.deposit.model.BankLineNumber;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.union.view.FixedPopupWindow;
import com.teltalio.union.view.InputPasswordDialog;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every form row and header button, and receives ok/cancel callbacks from
 * InputPasswordDialog.
 */
public class My_Cash_Card_Activity extends BaseFragmentActivity implements View.OnClickListener, InputPasswordDialog.InputPayPasswdListener {

	/**
	 * Request code passed when opening BankActivity; onActivityResult only reads results carrying
	 * this code.
	 */
	private static final int BANK_REQUESTCODE = 10;
	private static String TAG = "activity_cash_card";
	private TextView cash_diqu;
	private TextView yinhang_name;//银行
	private EditText name_yonghu;
	private EditText ID_number;
	private EditText Bank_card_number;
	private EditText Bank_branch;//开户网点
	private EditText branch;
	private EditText phone_number;
	private EditText yanzhengma;
	private TextView daoshujishi;
	private LinearLayout shezhe;
	private LinearLayout shezhes;
	private LinearLayout dianji_yinhangka;
	private LinearLayout yinhang_addess;
	private LinearLayout yinhangkahao;
	private ImageView header_right_iv;
	private LinearLayout tixianka;
	private ScrollView teb;
	/**
	 * Intent extra. When it is non-empty, tixianka is hidden and the authorisation checkbox is not
	 * demanded on that ground; the value "1" makes a successful save simply finish.
	 */
	private String receive;
	private String RequestParam;
	private int tag_id = 0;
	/**
	 * Null until getData receives a card. While null, submit calls bindBank with ID and BankcardID
	 * "0"; otherwise it calls changeBank with this card's ids.
	 */
	private BankCard mBank = null;
	private ImageView header_left;

	private LinearLayout fenhuang;

	private CheckBox boy_id;
	private RadioGroup radioGroup_sex_id;
	private TextView header_right_quxiao;
	private Button add_card_data;
	private String name_yonghu_txt;
	private String ID_number_txt;
	private String Bank_card_number_txt;
	private String Bank_branch_txt;
	private String branch_txt;
	private String phone_number_txt;
	/**
	 * Parsed from mBank.getStatus() in getData; tests() passes it back to setInfo.
	 */
	int status;
	/**
	 * Branch text as it was when loaded or picked. If the branch field no longer equals it at
	 * submit time, TogetherLineNumber is cleared so a stale line number is not sent.
	 */
	private String f_wangdian = "";
	/**
	 * Set from the BankActivity result; addBank falls back to mBank's code only when this is still
	 * empty.
	 */
	private String bankCode;
	private String bindBankList;
	private String cash_diqu_txt;
	private String yinhang_name_tex;
	private BindBankCardBean bindBankCardBean;
	/**
	 * While 0, the next onResume that has a region clears the branch field once and then sets this
	 * to 1; opening the province picker resets it to 0.
	 */
	private int i_twenzi = 0;
	private MyCoun myCoun;

	/**
	 * bankCity and bankProvince are resolved in addBank just before the request is built.
	 * TogetherLineNumber starts empty and is only filled from the card or a popup pick.
	 */
	private String bankCity, bankProvince, TogetherLineNumber = "";
	private List<BankLineNumber> mBankLineNumbers;

	private MianXiQia_Register_InFO mianXiQia_Register_inFO;

	private CustomerAsyncTask getRelated_Bank_CardsTask;
	private CustomerAsyncTask mGetCodeTask;
	/**
	 * Public and static so that another screen can set the chosen region; this class reads both
	 * fields and resets them to empty in onDestroy.
	 */
	public static String Cash_Provice = "", Cash_City = "";
	private CustomerAsyncTask mQueryBankLineNumberTask;
	private FixedPopupWindow window;
	/**
	 * Set to 0 when a popup entry is picked, so the next afterTextChanged of textWatcher does not
	 * reopen the popup; textWatcher sets it back to 1 after every change.
	 */
	private int jigou_p;
	private ListViewAdapter recyclerViewAdapter;
	private InputPasswordDialog dialog;

	/**
	 * Starts the screen with no extras, so receive and the registration info are both null.
	 * tixianka then stays visible, and a successful save finishes the activity.
	 */
	public static void lanuch(Context context) {
		Intent intent = new Intent(context, My_Cash_Card_Activity.class);
		context.startActivity(intent);
	}

	/**
	 * The registration info travels as a Serializable in the bundle; receive decides whether the
	 * save ends with finish() or with the password/audit screens.
	 */
	public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String receive) {
		Intent intent = new Intent(context, My_Cash_Card_Activity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
		intent.putExtras(bundle);
		intent.putExtra("receive", receive);
		context.startActivity(intent);
	}

	public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
		Intent intent = new Intent(context, My_Cash_Card_Activity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
		intent.putExtras(bundle);

		context.startActivity(intent);
	}

	/**
	 * Runs on first start and on each return from the province or bank pickers. It shows the
	 * chosen region and refreshes branch line numbers for the current bank.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Both parts must be non-empty; onDestroy resets them, so a new instance starts without a
		// region.
		if (Cash_Provice.length() > 0 && Cash_City.length() > 0) {
			cash_diqu.setText("  " + Cash_Provice + " - " + Cash_City);
			// The branch field is cleared only on the first resume after the province picker was
			// opened, because a new region makes the old branch text unrelated.
			if (i_twenzi == 0) {
				Bank_branch.setText("");
				i_twenzi = 1;
			}

		}
		// A region picked in this session wins over the card's stored region. tag 0 only refreshes
		// mBankLineNumbers and never opens the popup.
		if (!TextUtils.isEmpty(yinhang_name.getText().toString())) {
			if (!TextUtils.isEmpty(Cash_Provice) && !TextUtils.isEmpty(Cash_City)) {
				querybanklinenumber(yinhang_name.getText().toString(), "", Cash_Provice, Cash_City, 0);
			} else {
				if (mBank != null && !TextUtils.isEmpty(mBank.getProvince()) && !TextUtils.isEmpty(mBank.getCity())) {
					querybanklinenumber(yinhang_name.getText().toString(), "", mBank.getProvince(), mBank.getCity(), 0);
				}
			}
		}

	}

	@Override
	protected void initView() {

		super.setTitle("我的银行卡");
		// Added to both ExitClient lists, so code that closes those lists can also close this
		// screen.
		ExitClient.activityList.add(this);
		ExitClient.activityListCard.add(this);

		header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
		header_right_iv.setOnClickListener(this);
		header_right_iv.setVisibility(View.GONE);

		add_card_data = (Button) findViewById(R.id.add_card_data);
		add_card_data.setOnClickListener(this);
		teb = (ScrollView) findViewById(R.id.teb);

		boy_id = (CheckBox) findViewById(R.id.boy_id);

		radioGroup_sex_id = (RadioGroup) findViewById(R.id.radioGroup_sex_id);

		tixianka = (LinearLayout) findViewById(R.id.tixianka);
		shezhe = (LinearLayout) findViewById(R.id.shezhe);
		shezhes = (LinearLayout) findViewById(R.id.shezhes);
		daoshujishi = (TextView) findViewById(R.id.daoshujishi);

		daoshujishi.setOnClickListener(this);
		yanzhengma = findViewById(R.id.yanzhengma);
		dianji_yinhangka = (LinearLayout) findViewById(R.id.dianji_yinhangka);
		dianji_yinhangka.setOnClickListener(this);
		yinhang_addess = (LinearLayout) findViewById(R.id.yinhang_addess);
		yinhang_addess.setOnClickListener(this);
		yinhangkahao = (LinearLayout) findViewById(R.id.yinhangkahao);
		yinhangkahao.setOnClickListener(this);

		header_left = findViewById(R.id.header_left);
		header_left.setOnClickListener(this);
		cash_diqu = findViewById(R.id.cash_diqu);
		yinhang_name = findViewById(R.id.yinhang_name);
		name_yonghu = findViewById(R.id.name_yonghu);
		StringUtil.setEditTextInhibitInputSpeChatNumber(name_yonghu);

		fenhuang = findViewById(R.id.fenhuang);
		// Caps the cardholder name at 10 characters on top of the special-character filter applied
		// just above.
		InputFilter[] filters = {new InputFilter.LengthFilter(10)};
		name_yonghu.setFilters(filters);

		ID_number = findViewById(R.id.ID_number);
		ID_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("aasd", "11111=" + s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.i("aasd", "2222=" + s.length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("aasd", "33333=" + s.length());
				try {
					// Upper-cases a trailing x. For example, "11010x" becomes "11010X". The
					// setText re-enters afterTextChanged, but the last character is then "X", so
					// there is no loop. On empty text, substring(-1) throws and the catch swallows
					// it.
					String sp = s.toString().substring(s.length() - 1);
					String sq = s.toString().substring(0, s.length() - 1);
					Log.i("qqwe", "sq length= " + sq.length());
					if (sp.equals("x")) {
						ID_number.setText(sq + "X");
						ID_number.setSelection(ID_number.getText().length());
					}
				} catch (Exception ignored) {
				}

			}
		});

		yinhang_name = findViewById(R.id.yinhang_name);
		Bank_card_number = findViewById(R.id.Bank_card_number);
		Bank_branch = findViewById(R.id.Bank_branch);
		branch = findViewById(R.id.branch);
		phone_number = findViewById(R.id.phone_number);

		// Reads the extras put in by the lanuch overloads; both are null when the no-extra
		// overload was used.
		receive = getIntent().getStringExtra("receive");
		mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");

		radioGroup_sex_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tag_id = 1;
				Log.i("aasd", "aaa");
			}
		});

		// Pre-ticks the authorisation box when the registration info says a card is already bound.
		if (mianXiQia_Register_inFO != null && mianXiQia_Register_inFO.getBindBankCardFlag().equals("1")) {
			boy_id.setChecked(true);
		}
		if (TextUtils.isEmpty(receive)) {
			tixianka.setVisibility(View.VISIBLE);
		} else {
			tixianka.setVisibility(View.GONE);
		}
		// Created before getData so the popup and filter code never see a null list.
		mBankLineNumbers = new ArrayList<>();
		// getData is asynchronous, so the card's bank name arrives later in its callback, which
		// repeats the same branch-number query check.
		getData();
		tiaozhuans();
		if (!TextUtils.isEmpty(yinhang_name.getText().toString())) {
			if (!TextUtils.isEmpty(Cash_Provice) && !TextUtils.isEmpty(Cash_City)) {
				querybanklinenumber(yinhang_name.getText().toString(), "", Cash_Provice, Cash_City, 0);
			} else {
				if (mBank != null && !TextUtils.isEmpty(mBank.getProvince()) && !TextUtils.isEmpty(mBank.getCity())) {
					querybanklinenumber(yinhang_name.getText().toString(), "", mBank.getProvince(), mBank.getCity(), 0);
				}
			}
		}

		// A resource value of "0" overrides every earlier visibility decision and hides tixianka.
		if (getString(R.string.MianXIQue).equals("0")) {
			tixianka.setVisibility(View.GONE);//表示去掉实名身份认证
		}
	}

	/**
	 * Turns a JSON object with a "List" array into maps holding only BankName and
	 * TogetherLineNumber. A JSONException is printed and the list built so far is returned; it is
	 * empty when the text itself is malformed.
	 */
	public List<Map<String, String>> getBankBranches(String out) {
		List<Map<String, String>> lista = null;
		try {
			lista = new ArrayList<Map<String, String>>();
			JSONObject object = new JSONObject(out);
			JSONArray jsonArray = object.optJSONArray("List");

			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, String> data = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.optJSONObject(i);

				data.put("BankName", jsonObject.optString("BankName"));
				data.put("TogetherLineNumber", jsonObject.optString("TogetherLineNumber"));
				lista.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lista;
	}

	/**
	 * 判断是否跳转
	 */
	private int tiaozhuan() {
		// Returns 1 only when the bind flag is "1", the auth status is "02" and the real-name pay
		// flag is "1". After a successful save this, or a ticked box, leads to huitongka.
		if (mianXiQia_Register_inFO != null && mianXiQia_Register_inFO.getBindBankCardFlag().equals("1") && mianXiQia_Register_inFO.getAuthStatus().equals("02") && "1".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 是否跳转
	 */
	private void tiaozhuans() {
		try {
			// Uses the same condition as tiaozhuan to show tixianka; otherwise receive decides. A
			// null flag throws in equals, and the catch hides the row.
			if (mianXiQia_Register_inFO != null && mianXiQia_Register_inFO.getBindBankCardFlag().equals("1") && mianXiQia_Register_inFO.getAuthStatus().equals("02") && "1".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
				tixianka.setVisibility(View.VISIBLE);
			} else {
				tixianka.setVisibility(View.GONE);
				if (TextUtils.isEmpty(receive)) {
					tixianka.setVisibility(View.VISIBLE);
				} else {
					tixianka.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			tixianka.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		UnionApplication.getCurrentUser().getUserAccount();
		String memberID = UnionApplication.getMemberID();
		String businessAreaAccountID = UnionApplication.getBusinessAreaAccountID();
		String businessAreaID = UnionApplication.getBusinessAreaID();
		// Queries the member's current card with the three account ids from UnionApplication.
		getApi().getMBank(memberID, businessAreaAccountID, businessAreaID, new ApiListener() {
			@Override
			public void onStart() {
				showProgress("正在查询银行卡...");
			}

			@Override
			public void onError(Object error) {
				cancelProgress();
				if (error != null) {
					showToastMessage(error.toString());
				}
			}

			@Override
			public void onCompelete(Object result) {
				cancelProgress();
				ApiResponse response = (ApiResponse) result;
				// flag 0 leaves mBank null and puts the button in add mode, so a later submit
				// binds a new card.
				if (response.flag == 0) {
					showToastMessage(response.errorMessage);
					add_card_data.setText("确定添加");
				} else {
					JSONObject data = (JSONObject) response.data;
					// A non-empty object becomes mBank and switches the form into change mode,
					// including the SMS code rows shezhe/shezhes.
					if (data != null && data.length() > 0) {
						mBank = BankCard.onParseResponse((JSONObject) response.data);
						status = Integer.parseInt(mBank.getStatus());
						setInfo(status);//设置我的银行卡信息
						add_card_data.setText("确定修改");
						shezhe.setVisibility(View.VISIBLE);
						shezhes.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(yinhang_name.getText().toString())) {
							if (!TextUtils.isEmpty(Cash_Provice) && !TextUtils.isEmpty(Cash_City)) {
								querybanklinenumber(yinhang_name.getText().toString(), "", Cash_Provice, Cash_City, 0);
							} else {
								if (mBank != null && !TextUtils.isEmpty(mBank.getProvince()) && !TextUtils.isEmpty(mBank.getCity())) {
									querybanklinenumber(yinhang_name.getText().toString(), "", mBank.getProvince(), mBank.getCity(), 0);
								}
							}
						}
					} else {
						showToastMessage(response.errorMessage);
						finish();
					}
				}
			}
		});
	}

	/**
	 * 赋值
	 */
	private void setInfo(int status) {
		if (mBank != null) {
			name_yonghu.setText(mBank.getCardHolder());
			ID_number.setText(mBank.getIDs());
			Bank_card_number.setText(mBank.getBankCard());
			// The branch field gets FenHang and ZhiHang joined, and f_wangdian gets the same text.
			// For example, "A" and "B" give "AB" in both, so an unedited branch keeps the card's
			// TogetherLineNumber on submit.
			Bank_branch.setText(mBank.getFenHang() + mBank.getZhiHang());
			branch.setText(mBank.getZhiHang());
			phone_number.setText(mBank.getMobilePhone());
			cash_diqu.setText(mBank.getProvince() + " - " + mBank.getCity());
			yinhang_name.setText(mBank.getBankName());

			f_wangdian = mBank.getFenHang() + mBank.getZhiHang();
			TogetherLineNumber = mBank.getTogetherLineNumber();
		} else {
			// Without a card there is nothing to restore, so the screen backs out.
			doBack();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.header_right_iv:
				break;
			case R.id.add_card_data:
				// judge() copies the field texts and checks that none is empty; only then does
				// test() run addBank, which depends on those copies.
				if (judge() == 1) {//输入验证
					test();//添加银行卡
				}
				break;

			case R.id.header_right_quxiao:
				tests();
				break;
			// Opens the province/city picker. Resetting i_twenzi makes the next onResume clear the
			// branch text once the new region arrives.
			case R.id.yinhangkahao://选择省
				intent = new Intent();
				intent = new Intent(this, Provice_Cash_Activity.class);
				startActivity(intent);
				i_twenzi = 0;
				break;
			// Both bank rows open the same picker; the chosen bank comes back through
			// onActivityResult.
			case R.id.dianji_yinhangka:
				intent = new Intent();
				intent = new Intent(this, BankActivity.class);
				startActivityForResult(intent, BANK_REQUESTCODE);
				break;
			case R.id.yinhang_addess:
				intent = new Intent();
				intent = new Intent(this, BankActivity.class);
				startActivityForResult(intent, BANK_REQUESTCODE);


				break;
			case R.id.header_left:
				finish();
				break;
			case R.id.daoshujishi:

				// Only the length of 11 is checked here. The card number is sent as typed, even
				// when empty.
				if (phone_number.getText().toString().length() == 11) {
					Get_SMS_Verifier(Bank_card_number.getText().toString(), phone_number.getText().toString());
				} else {
					showToastMessage("请输入正确的手机号");
				}

				break;
		}
	}

	/**
	 * Shows the branch entries of sList whose BankName contains s as a drop-down under fenhuang.
	 */
	private void popupViewa(String s, List<BankLineNumber> sList) {
		View contentView;
		contentView = getLayoutInflater().inflate(R.layout.card_popupwindow, null);
		ListView p_list = (ListView) contentView.findViewById(R.id.p_list);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Width and offset are in pixels. On a 1080-pixel-wide screen, size20dp = (1080 - 600) / 2
		// = 240, so the popup is 790 wide and 400 high and is shifted 240 to the right.
		int size20dp = (width - 600) / 2;
		window = new FixedPopupWindow(contentView, 550 + size20dp, 400);
		window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// The second call replaces the mode set by the first, so ADJUST_RESIZE is the one in
		// effect.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.setBackgroundDrawable(null);
		recyclerViewAdapter = new ListViewAdapter(this);
		p_list.setAdapter(recyclerViewAdapter);
		recyclerViewAdapter.setstring(s, sList);
		recyclerViewAdapter.notifyDataSetChanged();
		p_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an entry sets f_wangdian to the same text as the field, so submit keeps
				// this TogetherLineNumber. position indexes the adapter's filtered list, not
				// mBankLineNumbers.
				jigou_p = 0;
				Bank_branch.setText("");
				f_wangdian = recyclerViewAdapter.list.get(position).BankName;
				TogetherLineNumber = recyclerViewAdapter.list.get(position).TogetherLineNumber;

				Bank_branch.setText(f_wangdian);
				if (window != null) {
					window.dismiss();
				}
			}
		});
		// Not focusable, so the branch EditText keeps receiving keystrokes while the list is open.
		window.setFocusable(false);
		window.setOutsideTouchable(false);
		window.update();
		// With no matching entries, the popup is built but never shown.
		if (recyclerViewAdapter.list.size() > 0) {
			if (Build.VERSION.SDK_INT != 24) {
				window.showAsDropDown(fenhuang, size20dp, 0);
			} else {
				window.showAsDropDown(fenhuang, size20dp, 0);
			}
		}
	}

	/**
	 * 开启编辑
	 */
	private void kaiqi(int tag) {
		// tag 1 only relabels the button; any other tag also reveals the SMS code rows. Both cases
		// make the pickers visible and the fields focusable.
		if (tag == 1) {
			add_card_data.setText("修改银行卡");
		} else {
			add_card_data.setText("确定");
			shezhe.setVisibility(View.VISIBLE);
			shezhes.setVisibility(View.VISIBLE);
		}
		add_card_data.setVisibility(View.VISIBLE);
		header_right_iv.setVisibility(View.GONE);
		yinhangkahao.setVisibility(View.VISIBLE);
		stack();
	}

	/**
	 * 添加银行卡
	 */
	private void test() {
		try {
			// Same check as inside addBank: editing the branch by hand drops the line number taken
			// from the card or the popup.
			if (!Bank_branch.getText().toString().equals(f_wangdian)) {
				TogetherLineNumber = "";
				Log.i("aasd", "aa=进来了");
			}
		} catch (Exception ignored) {
		}
		addBank();
	}

	private void tests() {
		// Cancels editing by restoring every field from mBank, hiding the picker rows and making
		// the fields unfocusable again.
		setInfo(status);
		header_right_iv.setVisibility(View.VISIBLE);
		yinhang_addess.setVisibility(View.GONE);
		yinhangkahao.setVisibility(View.GONE);
		clock();
		showToastMessage("取消编辑");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The region is static, so it is cleared here to keep the next instance from inheriting
		// it.
		Cash_Provice = "";
		Cash_City = "";
		try {
			hideSoftKeyboard();
			if (window != null) {
				window.dismiss();
			}
		} catch (Exception ignored) {
		}

		// Stops the SMS countdown so its ticks no longer write to this screen's views.
		if (myCoun != null) {
			try {
				myCoun.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 添加
	 */
	private void addBank() {
		// The values come from the *_txt fields set by judge(), not from the views, so judge()
		// must have run first. Only the SMS code is read live.
		final String bankName, cardNumber, netSite, cardHolder, mobilePhone, IDs, Province, verificationCode;
		bankName = yinhang_name_tex;
		cardNumber = Bank_card_number_txt;
		netSite = Bank_branch_txt;
		verificationCode = yanzhengma.getText().toString();
		cardHolder = name_yonghu_txt;
		mobilePhone = phone_number_txt;
		IDs = ID_number_txt;
		Province = cash_diqu_txt;

		// A city picked in this session wins; otherwise the card's city is used. If neither
		// exists, bankCity keeps its previous value.
		if (Cash_City.length() < 1) {
			if (mBank != null) {
				bankCity = mBank.getCity();
			}
		} else {
			bankCity = Cash_City;
		}
		// The province is chosen by the same Cash_City test, so it falls back to the card only
		// when no city was picked.
		if (Cash_City.length() < 1) {
			if (mBank != null) {
				bankProvince = mBank.getProvince();
			}
		} else {
			bankProvince = Cash_Provice;
		}

		if (TextUtils.isEmpty(bankName)) {
			showToastMessage("请选择开户行");
			return;
		}
		if (StringUtil.isEmpty(cardNumber)) {
			editTextShowError("请输入银行卡号", Bank_card_number);
			return;
		}

		if (TextUtils.isEmpty(cardHolder)) {
			editTextShowError("请输入姓名", name_yonghu);
			return;
		}
		// Beyond the non-empty checks in judge(), the phone number and ID number must also pass
		// StringUtil's format checks.
		if (!StringUtil.isPhoneNumber(mobilePhone)) {
			editTextShowError("请输入正确的手机号", phone_number);
			return;
		}
		if (!StringUtil.isIDs(IDs)) {
			editTextShowError("请输入正确的身份证号", ID_number);
			return;
		}

		if (TextUtils.isEmpty(Province)) {
			showToastMessage("请选择开户地区");
			return;
		}
		if (TextUtils.isEmpty(Province)) {
			showToastMessage("请选择开户地区");
			return;
		}

		// When the resource is "1", the authorisation box must be ticked if receive is empty or if
		// tixianka is visible.
		if (TextUtils.isEmpty(receive)) {
			if (!boy_id.isChecked()) {//如果不勾选
				if (getString(R.string.MianXIQue).equals("1")) {
					showToastMessage("请勾选授权汇通卡");
					return;
				}
			}
		}

		if (tixianka.getVisibility() == View.VISIBLE) {
			if (!boy_id.isChecked()) {//如果不勾选
				if (getString(R.string.MianXIQue).equals("1")) {

					showToastMessage("请勾选授权汇通卡");
					return;
				}

			}
		}
		try {
			if (!Bank_branch.getText().toString().equals(f_wangdian)) {
				TogetherLineNumber = "";
				Log.i("aasd", "aa=进来了");
			}
		} catch (Exception ignored) {
		}

		//记录一下
		ProfileExtractionActivity.kahao = Bank_card_number.getText().toString();
		String ID, BankCardID;
		// A new card sends "0" for both ids; a change sends the loaded card's ids.
		ID = mBank == null ? "0" : mBank.getId();
		BankCardID = mBank == null ? "0" : mBank.getBankcardID();
		try {
			// When mBank is null and no bank was picked, this dereference throws and the catch
			// leaves bankCode unchanged.
			if (TextUtils.isEmpty(bankCode) && mBank.getBankCode() != null && !"null".equals(mBank.getBankCode())) {
				bankCode = mBank.getBankCode();
			}
		} catch (Exception ignored) {
		}
		// Plain key=value pairs joined by &. A null value is concatenated as the text null, for
		// example "BankCode=null".
		RequestParam = "CardNumber=" + cardNumber + "&NetSite=" + netSite + "&Code=" + verificationCode + "&Province=" + bankProvince + "&TogetherLineNumber=" + TogetherLineNumber + "&City=" + bankCity + "&CardHolder=" + cardHolder + "&IDs=" + IDs + "&MobilePhone=" + mobilePhone + "&AccountType=2&BankCode=" + bankCode + "&ID=" + ID + "&BankcardID=" + BankCardID;
		String memberID = UnionApplication.getMemberID();
		String businessAreaAccountID = UnionApplication.getBusinessAreaAccountID();
		String businessAreaID = UnionApplication.getBusinessAreaID();

		// With no loaded card, the request binds a new one; otherwise it changes the existing one.
		if (mBank == null){
			getApi().bindBank(memberID, businessAreaAccountID, businessAreaID, RequestParam, new ApiListener() {
				@Override
				public void onStart() {
					showProgress("正在绑定银行卡...");
				}

				@Override
				public void onError(Object error) {
					cancelProgress();
					if (error != null) {
						showToastMessage(error.toString());
					}
				}

				@Override
				public void onCompelete(Object result) {
					cancelProgress();
					ApiResponse response = (ApiResponse) result;
					// flag 0 only shows the message and keeps the form; flag 36 shows the message
					// and leaves the screen; any other flag counts as success.
					if (response.flag == 0) {
						showToastMessage(response.errorMessage);
					}else if (response.flag == 36){
						showToastMessage(response.errorMessage);
						doBack();
					}else {
						setResult(Activity.RESULT_OK);
						// When the real-name conditions hold or the box is ticked, success
						// continues in huitongka and its own follow-up. Otherwise receive "1"
						// finishes, SetPasswordFlag "0" opens the payment password screen, "1"
						// opens the audit screen, and any other value stays here.
						if (tiaozhuan() == 1 || boy_id.isChecked()) {
							huitongka();
						} else {
							showToastMessage("添加成功");
							if (receive != null && receive.equals("1")) {
								finish();
							} else {
								if (mianXiQia_Register_inFO != null) {
									if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")) {
										Payment_PasswordActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO);
									} else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("1")) {
										Pending_AuditActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO, "1");
									}
								} else {
									finish();
								}
							}
						}
					}
				}
			});
		}else {
			getApi().changeBank(memberID, businessAreaAccountID, businessAreaID, RequestParam, new ApiListener() {
				@Override
				public void onStart() {
					showProgress("正在修改银行卡...");
				}

				@Override
				public void onError(Object error) {
					cancelProgress();
					if (error != null) {
						showToastMessage(error.toString());
					}
				}

				@Override
				public void onCompelete(Object result) {
					cancelProgress();
					ApiResponse response = (ApiResponse) result;
					if (response.flag == 0) {
						showToastMessage(response.errorMessage);
					}else if(response.flag == 36){
						showToastMessage(response.errorMessage);
						doBack();
					} else {
						// Same success handling as the bind branch, except that no activity result
						// is set.
						if (tiaozhuan() == 1 || boy_id.isChecked()) {
							huitongka();
						} else {
							showToastMessage("修改成功");
							if (receive != null && receive.equals("1")) {
								finish();
							} else {
								if (mianXiQia_Register_inFO != null) {
									if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")) {
										Payment_PasswordActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO);
									} else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("1")) {
										Pending_AuditActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO, "1");
									}
								} else {
									finish();
								}
							}
						}
					}
				}
			});
		}
		// Runs as soon as the request has been started, not after its reply, so the picker rows
		// hide even if the save fails.
		header_right_iv.setVisibility(View.VISIBLE);
		yinhang_addess.setVisibility(View.GONE);
		yinhangkahao.setVisibility(View.GONE);
	}

	/**
	 * 绑定汇通卡
	 */
	private void huitongka() {
		// bindBankCardBean is filled, but only the JSON array built below is sent.
		bindBankCardBean = new BindBankCardBean();
		bindBankCardBean.setBankCardNo(Bank_card_number.getText().toString());
		bindBankCardBean.setBusinessType("01");
		// A one-element array. Values come live from the views, not from the judge() copies, and
		// the current SMS code is sent with it.
		JSONArray bindBankCardList = new JSONArray();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("idCardName", "" + name_yonghu.getText().toString());
			jsonObject.put("idCardNo", "" + ID_number.getText().toString());
			jsonObject.put("mobilePhone", "" + phone_number.getText().toString());
			jsonObject.put("bankCardNo", Bank_card_number.getText().toString());
			jsonObject.put("businessType", "01");
			bindBankCardList.put(jsonObject);
			Log.i("aasd", "List<BindBankCardBean>=" + jsonObject.length());
			Log.i("aasd", "List<BindBankCardBean>=" + bindBankCardList.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getRelated_Bank_Cards(bindBankCardList.toString(), yanzhengma.getText().toString());
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		// Uses the SMS code field's window token; any view in the same window would hide the same
		// keyboard.
		InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (inputMgr != null)
			inputMgr.hideSoftInputFromWindow(yanzhengma.getWindowToken(), 0);
	}

	/**
	 * 获取焦点
	 */
	private void stack() {
		// Each field requests focus in turn, so yanzhengma, the last one, ends up holding focus.
		yinhang_addess.setVisibility(View.VISIBLE);
		name_yonghu.setFocusable(true);
		name_yonghu.setFocusableInTouchMode(true);
		name_yonghu.requestFocus();
		name_yonghu.requestFocusFromTouch();
		ID_number.setFocusable(true);
		ID_number.setFocusableInTouchMode(true);
		ID_number.requestFocus();
		ID_number.requestFocusFromTouch();
		Bank_card_number.setFocusable(true);
		Bank_card_number.setFocusableInTouchMode(true);
		Bank_card_number.requestFocus();
		Bank_card_number.requestFocusFromTouch();
		Bank_branch.setFocusable(true);
		Bank_branch.setFocusableInTouchMode(true);
		Bank_branch.requestFocus();
		Bank_branch.requestFocusFromTouch();
		branch.setFocusable(true);
		branch.setFocusableInTouchMode(true);
		branch.requestFocus();
		branch.requestFocusFromTouch();
		phone_number.setFocusable(true);
		phone_number.setFocusableInTouchMode(true);
		phone_number.requestFocus();
		phone_number.requestFocusFromTouch();
		yanzhengma.setFocusable(true);
		yanzhengma.setFocusableInTouchMode(true);
		yanzhengma.requestFocus();
		yanzhengma.requestFocusFromTouch();
	}

	/**
	 * 失去焦点
	 */
	private void clock() {
		// Locks the card fields against typing. yanzhengma stays focusable.
		name_yonghu.setFocusable(false);
		ID_number.setFocusable(false);
		Bank_card_number.setFocusable(false);
		Bank_branch.setFocusable(false);
		branch.setFocusable(false);
		phone_number.setFocusable(false);
	}

	/***
	 * 添加银行卡输入验证
	 */

	private int judge() {
		// Copies every field's text for addBank and returns 0, with a toast, at the first empty
		// one; returns 1 when all pass.
		name_yonghu_txt = name_yonghu.getText().toString();
		ID_number_txt = ID_number.getText().toString();
		Bank_card_number_txt = Bank_card_number.getText().toString();
		Bank_branch_txt = Bank_branch.getText().toString();
		phone_number_txt = phone_number.getText().toString();
		cash_diqu_txt = cash_diqu.getText().toString();
		yinhang_name_tex = yinhang_name.getText().toString();
		if (name_yonghu_txt.length() < 1) {
			showToastMessage("请输入用户名");
			return 0;
		}
		if (ID_number_txt.length() < 1) {
			showToastMessage("请输入身份证号");
			return 0;
		}
		if (Bank_card_number_txt.length() < 1) {
			showToastMessage("请输入银行卡号");
			return 0;
		}
		if (phone_number_txt.length() < 1) {
			showToastMessage("请输入预留手机号");
			return 0;
		}
		if (yinhang_name_tex.length() < 1) {
			showToastMessage("请选择银行");
			return 0;
		}
		if (cash_diqu_txt.length() < 1) {
			showToastMessage("请选择开户地点");
			return 0;
		}
		// The SMS code is required only while the code row is visible, which is the case once a
		// card has been loaded or kaiqi has shown it.
		if (yanzhengma.getText().toString().length() < 1) {
			if (shezhe.getVisibility() == View.VISIBLE) {
				showToastMessage("请输入验证码");
				return 0;
			}
		}

		return 1;
	}

	private void dialog(String content) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_shouquamnshibai, null);
		// The dialog is shown first, and then its window content is replaced with the custom
		// layout.
		final Dialog dialog = new AlertDialog.Builder(this, R.style.dialogs).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout quxiao = view.findViewById(R.id.quxiao);
		TextView title = view.findViewById(R.id.title);
		// The title depends on whether this was an add (no mBank) or a change.
		if (mBank == null) {
			title.setText("添加失败");
		} else {
			title.setText("修改失败");
		}
		TextView contents = view.findViewById(R.id.content);
		contents.setText(content + "");
		TextView submit = view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dialer with the number from a string resource; the call is not placed
				// automatically.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		TextView cancel = view.findViewById(R.id.cancel);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes on the key-down event and consumes it; key-up and every other key pass
		// through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void getRelated_Bank_Cards(final String bindBankListFinal, final String verificationCodeFinal) {
		// a new task each time so the current card list and code are sent
		getRelated_Bank_CardsTask = new CustomerAsyncTask(My_Cash_Card_Activity.this) {
			private NewMallResponse res;

			@Override
			public void onPrepare() {
				super.onPrepare();
				showProgress("");
			}

			@Override
			public void doInBack() {
				res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP).getRelated_Bank_Cards(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), bindBankListFinal, verificationCodeFinal);
			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();
				cancelProgress();
				// errorCode "010002" gets the dialog with a phone button; every other failure only
				// gets a toast.
				if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
					if (res.errorCode.equals("010002")) {
						dialog(res.errorMessage);//提示用授权托管
					} else {
						showToastMessage(res.errorMessage);
					}
				} else {
					// Success follows the same navigation as a save without huitongka: receive "1"
					// finishes, otherwise SetPasswordFlag picks the next screen.
					try {
						if (receive != null && receive.equals("1")) {
							finish();
						} else {
							if (mianXiQia_Register_inFO != null) {
								if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")) {
									Payment_PasswordActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO);
								} else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("1")) {
									Pending_AuditActivity.lanuch(My_Cash_Card_Activity.this, mianXiQia_Register_inFO, "1");
								}
							} else {
								finish();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		};
		getRelated_Bank_CardsTask.excute();
	}


	/**
	 * Every caller here passes an empty BankCode and tag 0, so the result only replaces
	 * mBankLineNumbers and no popup opens.
	 */
	private void querybanklinenumber(final String BankName, final String BankCode, final String Province, final String City, final int tag) {
		// a new task each time so the current bank and region are used
			mQueryBankLineNumberTask = new CustomerAsyncTask(My_Cash_Card_Activity.this) {
				private Response res = null;

				@Override
				public void onPrepare() {
					super.onPrepare();
					showProgress("");
				}

				@Override
				public void doInBack() {
					res = getMianXiApi(UnionApplication.dealUrl).querybanklinenumber(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), BankName, BankCode, Province, City);

				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					cancelProgress();
					if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage);
					} else {
						// The whole list is replaced, even when the branch field is empty.
						mBankLineNumbers = GsonUtil.fromJsonArray(res.data.toString(), BankLineNumber.class);
						Editable f_wangdian = Bank_branch.getText();

						// The popup opens only when the branch field has text and tag is 1; the
						// bank name is used as the filter keyword.
						if (f_wangdian != null && !TextUtils.isEmpty(f_wangdian.toString())) {
							if (tag == 1) {
								showSoftInputFromWindow(My_Cash_Card_Activity.this, Bank_branch);
								if (window != null) {
									window.dismiss();
								}
								popupViewa(BankName, mBankLineNumbers);
							}

						}
					}

				}
			};
		mQueryBankLineNumberTask.excute();
	}

	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		// Makes the field focusable again, since clock() may have locked it, and asks for the
		// keyboard to stay visible for the window.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void ok(String pwd) {
		// Shows a progress message and dismisses the password dialog; no request is sent from
		// here.
		showProgress("正在提交申请...");
		dialog.dismiss();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the bank picker counts; a null extra leaves the current
		// bank unchanged.
		if (Activity.RESULT_OK == resultCode && BANK_REQUESTCODE == requestCode) {
			Bank bank = (Bank) data.getSerializableExtra("result");
			if (bank == null) {
				return;
			}
			this.bankCode = bank.getCode();
			// No branch query is started here; onResume runs after this callback and queries with
			// the new bank name.
			yinhang_name.setText(bank.getName());
		}
	}

	@Override
	public void cancel() {
		// Dismissing the password dialog also leaves the screen.
		dialog.dismiss();
		doBack();
	}

	/**
	 * Drives the branch popup from typed text; it must be attached to an EditText before it has
	 * any effect.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = s.toString();
			Log.i("aasd", "3333=" + keyword);
			// Clearing the text closes any open popup.
			if (TextUtils.isEmpty(keyword)) {
				if (window != null) {
					window.dismiss();
				}
			}
			if (!TextUtils.isEmpty(keyword)) {
				// After an item pick, jigou_p is 0, so the setText that follows skips one refresh.
				// For example, pick "AB", then type "C": the first change is skipped, and "ABC"
				// then filters the list.
				if (jigou_p == 1) {
					if (window != null) {
						window.dismiss();
					}
					popupViewa(keyword, mBankLineNumbers);
				}
			}
			jigou_p = 1;

		}
	};

	private void Get_SMS_Verifier(final String CardNumber, final String MobilePhone) {
		// a new task each time so the current card and phone number are used
		mGetCodeTask = new CustomerAsyncTask(My_Cash_Card_Activity.this) {
			Response res;

			@Override
			public void doInBack() {
				// Asks the server to send an SMS code for this card and phone number.
				res = getMianXiApi().bankcardauthenticationsmscode(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), CardNumber, MobilePhone);

			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();
				if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
					showToastMessage(res.errorMessage);
				} else {
					showToastMessage("发送成功");
					// 60 seconds with 1-second ticks. The button stays disabled until onFinish
					// re-enables it, so a second request cannot start mid-countdown.
					myCoun = new MyCoun(60000, 1000, daoshujishi);
					daoshujishi.setEnabled(false);
					myCoun.start();
				}


			}

		}.setMessage("正在发送验证码...");
		mGetCodeTask.excute();
	}

	/**
	 * key is compiled as a regular expression, and every match in des gets a #000000 colour span.
	 * A key that is not a valid pattern is caught and the text is returned unstyled.
	 */
	public static SpannableString getHighLightKeyWord(int highLightColor, String des, String key) {
		SpannableString return_s = new SpannableString(des);
		try {
			Pattern pattern = Pattern.compile(key);
			Matcher matcher = pattern.matcher(return_s);
			// For example, des "XBYB" with key "B" gives spans at 1..2 and 3..4.
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				return_s.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_s;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cash_card;
	}

	/**
	 * Counts down on the given TextView, showing the remaining seconds, and restores the label and
	 * enabled state at the end.
	 */
	public class MyCoun extends CountDownTimer {
		TextView tv;

		public MyCoun(long millisInFuture, long countDownInterval, TextView tv) {
			// 最大时间，间隔时间
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		public void onFinish() {
			Log.i("aasd", "111");
			tv.setText("发送验证码");
			tv.setEnabled(true);

		}

		public void onTick(long millisUntilFinished) {
			// The cast applies before the division. 59980 ms gives 59, and the last tick can show
			// 0.
			int s = (int) millisUntilFinished / 1000;
			tv.setText("获取动态码(" + s + ")");


		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();

		}
	}

	/**
	 * 弹出的PopupWindow和EditText的adapter
	 */


	public class ListViewAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		Context context;
		/**
		 * The rows on screen. setstring replaces it with a new filtered list, and setList appends
		 * to whichever list is current at that moment.
		 */
		public List<BankLineNumber> list;

		public void setList(List<BankLineNumber> lista) {
			list.addAll(lista);
		}

		public void setLists(List<BankLineNumber> lista) {
			this.list = lista;
		}

		private String keyword = "";

		public ListViewAdapter(Context context) {
			this.context = context;
			// 得到一个LayoutInflater实例
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<>();
		}

		/**
		 * Stores the keyword for highlighting and shows only the entries that match it.
		 */
		private void setstring(String keyword, List<BankLineNumber> lista) {
			this.keyword = keyword;
			this.list = getSimilarString(keyword, lista);
			notifyDataSetChanged();
		}

		/**
		 * Keeps entries whose BankName contains the keyword as a plain substring. An empty keyword
		 * keeps all entries, and a null input list gives an empty result.
		 */
		private List<BankLineNumber> getSimilarString(String keyword, List<BankLineNumber> lista) {
			List<BankLineNumber> possibleStrings = new ArrayList<>();
			if (lista != null) {
				for (int i = 0; i < lista.size(); i++) {
					if (lista.get(i).BankName.contains(keyword)) {
						possibleStrings.add(lista.get(i));
					}
				}
			}
			return possibleStrings;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int p) {
			return list.get(p);
		}

		@Override
		public long getItemId(int p) {
			return p;
		}

		@Override
		public View getView(int p, View v, ViewGroup g) {

			// Inflates a row only when there is no recycled view; a recycled row reuses the holder
			// stored in its tag.
			if (v == null) {
				v = mInflater.inflate(R.layout.activity_search_item, null);
				viewHolder = new ImageItemHolder();
				viewHolder.address = (TextView) v.findViewById(R.id.tv_context);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ImageItemHolder) v.getTag();
			}
			// Each row shows its BankName with the current keyword's matches coloured.
			SpannableString highLightKeyWord = getHighLightKeyWord(R.color.pop_name_down, list.get(p).BankName, keyword + "");
			viewHolder.address.setText(highLightKeyWord);
			return v;
		}

		private ImageItemHolder viewHolder;

		class ImageItemHolder {
			public TextView address;
		}

	}

}
