/*
 * Drives checkout for a mall order or a wallet recharge: it shows the amount, offers payment
 * methods and bound cards, collects a pay password where needed, and hands the payment to PayBean
 * or to a WeiXin, Alipay or fast-payment SDK. initView reads the launch extras and fetches the
 * member's cards, and putData then binds PayTypeApater over a header marker followed by those
 * cards. Clicks on header radios or card rows set selectPayType and transType, then either call
 * payOrder at once or open the password dialog first. PayBean reports back through onStart,
 * onCompelete and onError under the tag "PayOrder". onCompelete either opens PaySucessActivity or
 * starts the chosen SDK, whose callbacks or onActivityResult end in success or cancelOrder.
 */
package com.teltalio.union.Shopping.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.PayBean;
import com.teltalio.fastpayment.FastPaymentController;
import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.systemdefine.MallDefine.PayType;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.AnimationDelog;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.CreditQuotaBean;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.MianXiQia_Info;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.profitInfoBean;
import com.teltalio.union.enity.takeOutInfoBean;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.Choose_Your_Bank_CardActivity;
import com.teltalio.union.ui.OpenFastPayACtivity;
import com.teltalio.union.ui.PawPasswordSMSActivity;
import com.teltalio.union.ui.Payment_PasswordActivity;
import com.teltalio.union.ui.Pending_AuditActivity;
import com.teltalio.union.ui.Registration_Of_Interest_Free_CardsActivity;
import com.teltalio.union.util.ListMap_ZHifuShuju;
import com.teltalio.union.util.fastpay.FastPaymentParams;
import com.teltalio.union.view.MallCancelDialog;
import com.teltalio.union.view.MallInputPWDailogBottome;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseFragmentActivity
		implements View.OnClickListener, BeanListener {
	private TextView header_center;
	private Intent intent;
	/**
	 * Source of the payment-method switches: entries 0 to 4 of list hold a "value" that gates the
	 * balance, WeiXin, Alipay, fast-pay and MianXiQia radios, and a value of "0" hides that radio.
	 */
	private ListMap_ZHifuShuju listMap_zHifuShuju;
	private List<Map<String, String>> list;

	private TextView tvUserAccount;
	private CustomerAsyncTask mGetCardsTask;
	private PayTypeApater adpter;
	private ListView bodylist;
	private Context context;
	private String getIntentJson;
	private JSONObject orderJSON;
    private String orderId;
    /**
     * Amount as a string: shown in the header, sent to PayBean and the fast-pay SDK, and parsed
     * with Double.valueOf for the MianXiQia credit check, so it must be numeric on that path.
     */
    private String payMoney;
	private PayBean mPayBean;
	/**
	 * String form of the last "PayOrder" result, handed to PaySucessActivity by every success
	 * path.
	 */
	private String orderInfo;
	private MallCancelDialog mMallCancelDialog;
	/**
	 * Authorized cards from getCards in sorted order; adapter row n (n ≥ 1) maps to
	 * userCards.get(n - 1) because row 0 is the header.
	 */
	private List<MemberCard> userCards = new ArrayList<MemberCard>();

	/**
	 * Adapter backing list: index 0 holds the header marker string and the remaining entries are
	 * MemberCard objects; getItemViewType tells them apart by this content.
	 */
	private List<Object> datas = new ArrayList<Object>();
	private AlipayManager mAlipayManager = null;
	private WeiXinManager mWeiXinManager = null;
	private String intoType;
	/**
	 * Current payment choice, read by payOrder and onCompelete and written by header radio clicks,
	 * card clicks and onResume.
	 */
	private PayTypeParam selectPayType = new PayTypeParam();

	/**
	 * Passed to the password dialog as its display mode: 1 for a bound card, 2 for account
	 * balance, 3 for MianXiQia.
	 */
	private int transType = 0;
	/**
	 * Adapter position of the card sent to OpenFastPayACtivity, or 0 when none; onResume uses it
	 * to reopen payment for that card, and onError, onDestroy and an authorized-card click reset
	 * it.
	 */
	private int position_jilu = 0;

	AnimationDelog animationDelog = null;

	/**
	 * Caller must pass an Activity context, because it is cast for startActivity. No "IntoType"
	 * extra is set here, so isIntoType chooses between mall and other modes only by whether the
	 * JSON extra is non-empty.
	 */
	public static void lanuch(Context context, String payMoney, String orderId, String jsonArrayString) {
		Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("payMoney", payMoney);
		intent.putExtra("orderId", orderId);
		intent.putExtra("JSONObject", jsonArrayString);
		((Activity) context).startActivity(intent);
	}

	@Override
	protected void doBack() {
		super.doBack();
		cancelProgress();
		isGiveUp();
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (position_jilu!=0) {
            if (position_jilu>0 && userCards.size()>0) {
                Log.i("aasaad", "aa");
                MemberCard card = userCards.get(position_jilu-1);
                // returning from enabling fast payment on this card
                if (OpenFastPayACtivity.Success == 1) {
                    selectPayType.PayType_2 = PayType.BindCard;
                    selectPayType.mCard = card;
                    transType = 1;
                    showBottomDialog(StringUtil.formatBankCardNumber4End(userCards.get(position_jilu-1).getBankNum()));
                }
            }
        }
    }

    @Override
	protected int getLayoutId() {
		return R.layout.mall_select_paytype;
	}

	@Override
	protected void initView() {
		context = this;
		bodylist = (ListView) findViewById(R.id.select_paytype_view);
		adpter = new PayTypeApater();

		intent = getIntent();
		intoType = intent.getStringExtra("IntoType");

		getIntentJson = getIntent().getStringExtra("JSONObject");
        orderId = intent.getStringExtra("orderId");
        payMoney = intent.getStringExtra("payMoney");
		try {
			if (getIntentJson != null) {
				orderJSON = new JSONObject(getIntentJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("商城支付");

		tvUserAccount = (TextView) findViewById(R.id.userAccount);
		tvUserAccount.setText("");
		getListUserCard();
	}

	/**
	 * Copies the seven WeiXin fields from the "PayParam" object of the order response. The manager
	 * is created and the listener registered only on the first call, so later calls reuse the
	 * first appId. Any exception, including a missing "PayParam", is swallowed with no message.
	 */
	private void startWXPay(JSONObject jsonObject) {
		try {
			JSONObject wxPayParam = jsonObject.optJSONObject("PayParam");
			WeiXinParam mWeiXinParam = new WeiXinParam();
			String appId = wxPayParam.optString("appId");
			mWeiXinParam.setAppId(appId);
			mWeiXinParam.setNonceStr(wxPayParam.optString("nonceStr"));
			mWeiXinParam.setPackageValue(wxPayParam.optString("package"));
			mWeiXinParam.setPartnerId(wxPayParam.optString("partnerId"));
			mWeiXinParam.setPrepayId(wxPayParam.optString("prepayId"));
			mWeiXinParam.setTimeStamp(wxPayParam.optString("timeStamp"));
			mWeiXinParam.setSign(wxPayParam.optString("sign"));

			if (mWeiXinManager == null) {
				mWeiXinManager = WeiXinManager.getInstance(appId);
				mWeiXinManager.registCallBack(mWxPayHandlerListener);
			}
			mWeiXinManager.pay(this, mWeiXinParam);

		} catch (Exception e) {
		}
	}

	/**
	 * Alipay outcome handler: an error shows a toast and keeps the order open, completion opens
	 * the success screen and closes this one, and a user cancel cancels the order on the server.
	 */
	private AlipayListener mAlipayListener = new AlipayListener() {

		@Override
		public void onError(int error_code, String error_msg) {
			cancelProgress();
			showToastMessage("使用支付宝下单失败!");

		}

		@Override
		public void onCompelete(Object mObject) {
			cancelProgress();
			PaySucessActivity.lanuch(PayOrderActivity.this,orderInfo,"0");
			finish();
		}

		@Override
		public void onCancel() {
			cancelProgress();
			cancelOrder();
			
		}
	};

	/**
	 * Unlike the WeiXin path, "PayParam" is read here as a single string and passed unchanged as
	 * payString. The manager is keyed by the literal "PayParam" and, as with WeiXin, is created
	 * and registered only once per activity.
	 */
	private void startAliPay(JSONObject jsonObject) {
		JSONObject orderInfo = jsonObject.optJSONObject("OrderInfo");
		String alipayStr = "";
		if (orderInfo != null) {
			alipayStr = orderInfo.optString("OrderPrice");
		}

		AlipayParam mAlipayParam;
		try {
			mAlipayParam = new AlipayParam();
			mAlipayParam.payString = jsonObject.optString("PayParam");
			if (mAlipayManager == null) {
				mAlipayManager = AlipayManager.getInstance("PayParam");
				mAlipayManager.registCallBack(mAlipayListener);
			}
			mAlipayManager.pay(this, mAlipayParam);
		} catch (Exception e) {
		}
	}

	/**
	 * WeiXin outcome handler with the same three outcomes as the Alipay one: toast on error,
	 * success screen on completion, server-side cancel on user cancel.
	 */
	private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

		@Override
		public void onError(int error_code, String error_msg) {
			cancelProgress();
			showToastMessage("下单失败!");
		}

		@Override
		public void onCompelete(Object mObject) {
			cancelProgress();
			PaySucessActivity.lanuch(PayOrderActivity.this,orderInfo,"0");
			finish();
		}

		@Override
		public void onCancel() {
			cancelProgress();
			cancelOrder();

		}
	};

	/**
	 * Combines this order's own orderId and payMoney with the agency, callback and verification
	 * fields parsed from "PayParam", and adds account IDs from UnionApplication. Customer and shop
	 * name both take the agency name. Any failure is shown as a toast of the exception message.
	 */
	private void startFastPay(JSONObject jsonObject) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			FastPaymentParams params = new FastPaymentParams(
					jsonObject.optJSONObject("PayParam"));

			com.teltalio.fastpayment.FastPaymentParams facoryParams = new com.teltalio.fastpayment.FastPaymentParams();
			facoryParams.setOrderId(orderId);
			facoryParams.setUrl(UnionApplication.dealUrl);
			facoryParams.setAngencyId(params.getAngencyId());
			facoryParams.setAngencyKey(params.getAngencyKey());
			facoryParams.setAngencyName(params.getAngencyName());
			facoryParams.setMoney(payMoney);
			facoryParams.setBackOrderID(params.getBackOrderID());
			facoryParams.setBackUrl(params.getBackUrl());
			facoryParams.setPlatID(params.getPlatID());
			facoryParams.setAccountId(UnionApplication
					.getBusinessAreaAccountID());
			facoryParams.setUserAccountID(UnionApplication.getUserAccount());
			facoryParams.setCustomerName(params.getAngencyName());
			facoryParams.setPlatID(params.getPlatID());
			facoryParams.setShopeName(params.getAngencyName());
			facoryParams.setVerify(params.getVerify());
			facoryParams.setTag(params.getTag());
			facoryParams.setPostUrl(params.getPostUrl());
			facoryParams.setPostData(params.getPostData());

			FastPaymentController.start(this, facoryParams);

		} catch (Exception e) {
			showToastMessage(e.getMessage());
		}
	}

	/**
	 * Built once and reused, so repeated cancels re-run the same request for the current orderId.
	 */
	private CustomerAsyncTask mCancelTask = null;

	/**
	 * Asks the server to cancel this order using the member, business-area account and
	 * business-area IDs, then reports success or failure in a toast. It runs when an SDK reports a
	 * user cancel and when the fast-pay result is RESULT_CANCELED.
	 */
	private void cancelOrder() {
		if (mCancelTask == null) {
			mCancelTask = new CustomerAsyncTask(this) {
				Response res;

				@Override
				public void doInBack() {
					res = getMallApi().cancelPayOrder(
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID(), orderId);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == Response.FLAG.SUCCESS) {
						showToastMessage("取消订单成功");
					} else {
						showToastMessage("取消订单失败");
					}
				}
			}.setMessage("正在取消订单");
		}
		mCancelTask.excute();
	}

	@Override
	public void onCompelete(String arg0, Object arg1) {
		cancelProgress();

		if (arg0.equals("PayOrder")) {
			orderInfo = arg1.toString();
			LogUtil.log("cancelOrder", "orderInfo-----"+orderInfo);
			if (selectPayType.PayType_2 == PayType.AccountBalance 
					||selectPayType.PayType_2 == PayType.BindCard 
					||selectPayType.PayType_2 == PayType.MianXiQia) {
				PaySucessActivity.lanuch(PayOrderActivity.this, orderInfo,"0");
				finish();
				return;
			}

			if (selectPayType.PayType_2 == PayType.FastPayment) {
				startFastPay((JSONObject) arg1);
			} else if (selectPayType.PayType_2 == PayType.WeiXingApp) {
				startWXPay((JSONObject) arg1);
			} else if (selectPayType.PayType_2 == PayType.AliPayApp) {
				startAliPay((JSONObject) arg1);
			}
		}
	}

	@Override
	public void onError(String arg0, String arg1, String arg2) {
		position_jilu = 0;
        OpenFastPayACtivity.Success = 0;
		cancelProgress();
		if (animationDelog!=null) {
			if (animationDelog.isShowing()) {
				animationDelog.dismiss();
			}
		}
		showToastMessage(arg2);
	}

	@Override
	public void onStart(String arg0) {
		showProgress("正在生成支付信息");
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		LogUtil.log("FastpaymentActivity", "arg0:" + arg0 + ",arg1:" + arg1);

		String errCode = "9000";
		String errDesc = "用户取消充值";
		String message = "充值失败!";
		switch (arg1) {

		case Activity.RESULT_OK:
			if (arg2 != null) {
                if (arg2.hasExtra("errCode")) {
					errCode = arg2.getStringExtra("errCode");
				}
				if (arg2.hasExtra("errDesc")) {
					errDesc = arg2.getStringExtra("errDesc");
				}

				if (arg2.hasExtra("errorMessage")) {
					errDesc = arg2.getStringExtra("errorMessage");
				}

				if (arg2.hasExtra("errorCode")) {
					errCode = arg2.getStringExtra("errorCode");
				}
				if (!"0".equals(errCode)) {
					if (!StringUtil.isEmpty(errCode)) {
						message += "\n错误码:" + errCode;
					}

					if (!StringUtil.isEmpty(errDesc)) {
						message += "\n错误原因:" + errDesc;
					}
					showToastMessage(message);
				} else {
					PaySucessActivity.lanuch(PayOrderActivity.this,orderInfo,"0");
					finish();
				}
			}
			break;
		// A cancelled result always ends in cancelOrder, whether or not extras came back.
		case Activity.RESULT_CANCELED:

			if (arg2 != null) {
				if (arg2.hasExtra("errCode")) {
					errCode = arg2.getStringExtra("errCode");
				}
				if (arg2.hasExtra("errDesc")) {
					errDesc = arg2.getStringExtra("errDesc");
				}

				if (arg2.hasExtra("errorMessage")) {
					errDesc = arg2.getStringExtra("errorMessage");
				}

				if (arg2.hasExtra("errorCode")) {
					errCode = arg2.getStringExtra("errorCode");
				}
			}

			if (!StringUtil.isEmpty(errCode)) {
				message += "\n错误码:" + errCode;
			}

			if (!StringUtil.isEmpty(errDesc)) {
				message += "\n错误原因:" + errDesc;
			}

			cancelOrder();

			break;

		// Any other result code is ignored here and only passed on to super.
		default:
			break;
		}

		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Keeps only the cards that getAuthList returns, in the order set by sortIsAuthList. putData
	 * runs even when the request fails or returns no cards, so the header row with its payment
	 * radios always appears.
	 */
	private void getListUserCard() {
		if (mGetCardsTask == null) {
			mGetCardsTask = new CustomerAsyncTask(this) {
				Response res = null;
				@Override
				public void doInBack() {
					res = getNewApi().getCards(
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID());
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// A successful response is expected to carry a JSONArray in data; an empty
					// array leaves userCards unchanged.
					if (res.flag == Response.FLAG.SUCCESS) {
						JSONArray array = (JSONArray) res.data;
						if (array!=null && array.length()>0) {
							if (userCards==null) {
								userCards = new ArrayList<MemberCard>();
							}
							userCards.clear();
							List<MemberCard> cards = MemberCard.getAuthList(MemberCard.onParseResponse(array));
							if (cards!=null && cards.size()>0) {
								userCards.addAll(MemberCard.sortIsAuthList(cards));
							}
						}
					}
					putData();
				}
			};
		}
		mGetCardsTask.excute();
	}

	/**
	 * Each call appends to datas without clearing it first. The click handler ignores row 0,
	 * because the header is operated through its radio buttons.
	 */
	private void putData() {

		datas.add("普通充值");
		if (userCards != null && userCards.size() > 0) {
			datas.addAll(userCards);
		}
		bodylist.setAdapter(adpter);
		bodylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == 0) {
					return;
				}
				if (userCards != null && userCards.size() > 0) {
					final MemberCard card = userCards.get(position-1);
					// The isAuth value picks the route: 1 pays with the card after the password
					// prompt, 0 first sends the user to enable fast pay and remembers the row for
					// onResume, and any other value is refused.
					if (card.getIsAuth() == 1) {// 认证成功的
						selectPayType.PayType_2 = PayType.BindCard;
						selectPayType.mCard = card;
						transType = 1;
						position_jilu = 0;
						showBottomDialog(StringUtil.formatBankCardNumber4End(userCards.get(position-1).getBankNum()));
					} else if (card.getIsAuth() == 0) {
						OpenFastPayACtivity.launch(PayOrderActivity.this, card);
						position_jilu = position;
					}else {
						showToastMessage("该会员卡不支持!");
					}
				}
			}
		});

		adpter.notifyDataSetChanged();
	}

	private MallInputPWDailogBottome pwDailogBottome;

	/**
	 * A new dialog is created on each call and kept in pwDailogBottome, which the listener and
	 * isGiveUp both use to dismiss it.
	 */
	private void showBottomDialog(String dfStr) {
		pwDailogBottome = new MallInputPWDailogBottome();
		pwDailogBottome.setShowData(this.transType, dfStr);
		pwDailogBottome.setListener(payPasswdListener);
		pwDailogBottome.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * The password dialog's callbacks. A password that fails StringUtil.isPayPasswd stops with a
	 * toast before encryption. An encryption failure stops before payOrder. Only the encrypted
	 * form, keyed by the current BA account ID, reaches the server.
	 */
	MallInputPWDailogBottome.BottomInputPayPasswdListener payPasswdListener = new MallInputPWDailogBottome.BottomInputPayPasswdListener() {

		@Override
		public void ok(String dfStr) {
			pwDailogBottome.dismiss();
		}

		@Override
		public void intputFinsh(String pwd) {
			String dfStr = "";
			pwDailogBottome.dismiss();
			if (!StringUtil.isPayPasswd(pwd)) {
				showToastMessage("请输入正确的支付密码");
				return;
			}
			try {
				dfStr = UnionApi.onEncrptPayPassword(PayOrderActivity.this,
						pwd, UnionApplication.getCurrentUser().getBAInfo()
								.getAccountID());
			} catch (Exception e) {
				e.printStackTrace();
				showToastMessage("支付密码加密失败");
				return;
			}
			payOrder(dfStr);
		}

		@Override
		public void cancel() {
			if (pwDailogBottome != null) {
				pwDailogBottome.dismiss();
			}
		}
	};

	/**
	 * Created lazily with this activity as both context and listener, so PayBean results come back
	 * through onStart, onCompelete and onError.
	 */
	private PayBean getPayBean() {
		if (mPayBean == null) {
			mPayBean = new PayBean(this, this,
					UnionApplication.getBusinessAreaAccountID(),
					UnionApplication.mallUrl);
		}
		return mPayBean;
	}

	/**
	 * MianXiQia payments first go through tiaozhuan's status routing, and a failure there is shown
	 * as a network error. Every other type goes straight to PayBean with the type code as a
	 * string, the selected card's bank number or "", and the password, which is "" for WeiXin,
	 * Alipay and fast pay.
	 */
	private void payOrder(String payPasswd) {
		if (selectPayType.PayType_2 == PayType.MianXiQia) {
			try {
				tiaozhuan(payPasswd);
			}catch (Exception e) {
				showToastMessage("当前网络异常");
			}
		} else {
			getPayBean().payOrder("PayOrder",
					orderId,
					"" + selectPayType.PayType_2,
					selectPayType.mCard == null ? ""
							: selectPayType.mCard.getBankNum(), payPasswd,payMoney);
		}
	}

	/**
	 * Checks the same conditions, in the same order, as tiaozhuan's branch when code010001 is 0.
	 * It returns 1 only when none applies, which matches the case where tiaozhuan would call
	 * getMianXiqiq.
	 */
	private int panduan(){
        if (mianXiQia_Register_inFO.getAuthStatus().equals("00")) {
            return 0;
        }else if ("0".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
            return 0;
        }else if (mianXiQia_Register_inFO.getAuthStatus().equals("01") || mianXiQia_Register_inFO.getAuthStatus().equals("03")
                || mianXiQia_Register_inFO.getAuthStatus().equals("04")) {
            return 0;
        }else if(mianXiQia_Register_inFO.getBindBankCardFlag().equals("0")){//未绑定过银行卡
            return 0;
        }else if(mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")){//未设置支付密码
            return 0;
        }else if(mianXiQia_Register_inFO.getOpenAccountFlag().equals("0")){//未绑定免息卡
            return 0;
        }else {//直接支付
            return 1;
        }
    }

	/**
	 * 跳转
	 * @throws Exception
	 */
	private void tiaozhuan(String mima) throws Exception {
		// The account status code chooses the branch: 4097 asks the user to log in again, 0 routes
		// by registration state, and any other value shows msgs. The first matching registration
		// condition opens its setup screen. Only a fully set-up registration reaches getMianXiqiq
		// with the password.
		if (code010001==4097) {
			showToastMessage("对不起当前账户异常，请重新登录！");
		}else if(code010001==0){
			if (mianXiQia_Register_inFO.getAuthStatus().equals("00")) {
				Registration_Of_Interest_Free_CardsActivity.lanuch(this,mianXiQia_Register_inFO);
			}else if ("0".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
				Registration_Of_Interest_Free_CardsActivity.lanuch(this,mianXiQia_Register_inFO);
			}else if (mianXiQia_Register_inFO.getAuthStatus().equals("01") || mianXiQia_Register_inFO.getAuthStatus().equals("03")
					|| mianXiQia_Register_inFO.getAuthStatus().equals("04")) {
				Pending_AuditActivity.lanuch(this, mianXiQia_Register_inFO, "1");
			}else if(mianXiQia_Register_inFO.getBindBankCardFlag().equals("0")){//未绑定过银行卡
				Choose_Your_Bank_CardActivity.lanuch(this, mianXiQia_Register_inFO, "0");
			}else if(mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")){//未设置支付密码
				Payment_PasswordActivity.lanuch(this, mianXiQia_Register_inFO, "0");
			}else if(mianXiQia_Register_inFO.getOpenAccountFlag().equals("0")){//未绑定免息卡
				Registration_Of_Interest_Free_CardsActivity.lanuch(this,mianXiQia_Register_inFO);
			}else {//直接支付
				getMianXiqiq(mima);
			}
		}else {
			showToastMessage(msgs+"");
		}
	}

	/**
	 * mianXiQia_Register_inFO 免息卡注册类
	 */
	private MianXiQia_Register_InFO mianXiQia_Register_inFO = new MianXiQia_Register_InFO();
	private MianXiQia_Info mianXiQia_info = new MianXiQia_Info();
	private List<profitInfoBean> ProfitInfoBean = new ArrayList<profitInfoBean>();
	private List<CreditQuotaBean> CreditQuotaBean_2 = new ArrayList<CreditQuotaBean>();
	private List<takeOutInfoBean> TakeOutInfoBean = new ArrayList<takeOutInfoBean>();
	/**
	 * Account status code that decides tiaozhuan's branch; it starts at -1.
	 */
	private int code010001 = -1;
	/**
	 * Message that tiaozhuan shows when code010001 is neither 0 nor 4097.
	 */
	private String msgs = "";

	private CustomerAsyncTask mGetMianXiqiqTask = null;
	/**
	 * The task is built only once and never captures mima, so it reads the password from this
	 * field instead; that way a repeated call pays with the latest password.
	 */
	private String mMianXiMima = "";
	/**
	 * Fetches MianXiQia details, parses each bean from the same raw response, and appends it to
	 * its list. The payment goes ahead only if the first credit entry's remaining quota minus
	 * payMoney is not negative. For example, a quota of "100.00" against "120.50" gives -20.5 and
	 * is refused, while equal amounts pass. Parse or number errors are only printed.
	 */
	private void getMianXiqiq(final String mima){
		mMianXiMima = mima;
		if (mGetMianXiqiqTask == null) {
			mGetMianXiqiqTask = new CustomerAsyncTask(
					this) {

				NewMallResponse res;

				@Override
				public void onPrepare() {
					super.onPrepare();
					showProgress("");
				}

				@Override
				public void doInBack() {
					res = (NewMallResponse) new NewMallApi(
							getContext(), UnionApplication.serverIP).getMianXiQia(UnionApplication
							.getMemberID(),UnionApplication.getBusinessAreaAccountID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					cancelProgress();
					if (res.flag == Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage);
					} else {
						try {
							ProfitInfoBean.add(profitInfoBean.onParseResponse(new JSONObject(res.getOrgResponse().toString())));
							CreditQuotaBean_2.add(CreditQuotaBean.onParseResponse(new JSONObject(res.getOrgResponse().toString())));
							TakeOutInfoBean.add(takeOutInfoBean.onParseResponse(new JSONObject(res.getOrgResponse().toString())));
							mianXiQia_info = MianXiQia_Info.onParseResponse(new JSONObject(res.getOrgResponse().toString()));

							mianXiQia_info.setProfitInfoBean(ProfitInfoBean);
							mianXiQia_info.setCreditQuotaBean(CreditQuotaBean_2);
							mianXiQia_info.setTakeOutInfoBean(TakeOutInfoBean);
							Log.i("aasd", "aa1=cardStatus=" + mianXiQia_info.getCardStatus());
							if (Double.valueOf(((CreditQuotaBean) mianXiQia_info.getCreditQuotaBean().get(0)).getLeaveCreditQuota()) - Double.valueOf(payMoney)
									< 0.00) {
								showToastMessage("抱歉额度不够");
								return;
							}
							getPayBean().payOrder("PayOrder",
									orderId,
									"" + selectPayType.PayType_2,
									selectPayType.mCard == null ? ""
											: selectPayType.mCard.getBankNum(), mMianXiMima,payMoney);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
		}
		mGetMianXiqiqTask.excute();
	}

	/**
	 * Uses three row types: 0 is a fallback layout, 1 is the single header with the amount and
	 * method radios, and 2 is a card row. The header holder lives in a field rather than a view
	 * tag. df keeps the bank number of the last card row bound, and onClick uses it as the dialog
	 * text.
	 */
	private class PayTypeApater extends BaseAdapter implements View.OnClickListener {

		private OneViewHold oneViewHold = null;
		private TowViewHold twoViewHold = null;
		String df = "";

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			if ("普通充值".equals(item.toString())) {
				return 1;
			} else if (item instanceof MemberCard) {
				return 2;
			}
			return 0;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Returns 0 for entry from RechargeInputMoneyActivity, 1 when the JSON extra is non-empty
		 * (the mall order flow), and 2 otherwise.
		 */
		private int isIntoType(String intoType) {
			if (intoType != null
					&& intoType.equals("RechargeInputMoneyActivity")) {
				return 0;
			}
			if (!StringUtil.isEmpty(getIntentJson)) {
				return 1;
			}
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.activity_without, null);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.mall_paytype, null);
					oneViewHold = new OneViewHold();
					oneViewHold.ivHead = (MyImageView) convertView
							.findViewById(R.id.person_title);
					oneViewHold.money = (TextView) convertView
							.findViewById(R.id.money);
					oneViewHold.transType = (TextView) convertView
							.findViewById(R.id.transType);
					oneViewHold.normalTrans = (TextView) convertView
							.findViewById(R.id.normalTrans);
					oneViewHold.memberCardTrans = (TextView) convertView
							.findViewById(R.id.memberCardTrans);
					oneViewHold.rg = (RadioGroup) convertView
							.findViewById(R.id.groups);
					oneViewHold.btnAccountRadio = (RadioButton) oneViewHold.rg
							.getChildAt(0);
					oneViewHold.btnWeiXinRadio = (RadioButton) oneViewHold.rg
							.getChildAt(2);
					oneViewHold.btnAliPay = (RadioButton) oneViewHold.rg
							.getChildAt(4);
					oneViewHold.btnFastPayRadio = (RadioButton) oneViewHold.rg
							.getChildAt(6);
                    oneViewHold.MianXiQiaPay = (RadioButton) oneViewHold.rg
							.getChildAt(8);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.bankcards_item, null);
					twoViewHold = new TowViewHold();
					twoViewHold.bankcard_num = (TextView) convertView
							.findViewById(R.id.bankcard_num);
					twoViewHold.bankcard_type = (TextView) convertView
							.findViewById(R.id.bankcard_type);
					twoViewHold.card_status = (ImageView) convertView
							.findViewById(R.id.card_status);
					twoViewHold.bankcard_logo = (ImageView) convertView
							.findViewById(R.id.bankcard_logo);
					convertView.setTag(twoViewHold);
					break;
				}
			}

			switch (type) {
			case 0:
				break;
			case 1:

				if (userCards != null && userCards.size() > 0) {
				} else {
					oneViewHold.memberCardTrans.setVisibility(View.GONE);
				}
				// The recharge mode hides the balance radio. The mall mode also registers this
				// activity in the "Buy" ProcessController cache, which the cancel dialog's ok
				// removes, and mirrors the current selectPayType. Both mall modes hide each radio
				// whose flag in list is "0".
				int n = isIntoType(intoType);
				switch (n) {
				case 0:
					oneViewHold.transType.setText("钱包充值");
					// 钱包充值
					oneViewHold.money.setText("¥" + payMoney);
					payMoney = intent.getStringExtra("payMoney");
					oneViewHold.btnAccountRadio.setVisibility(View.GONE);
					 oneViewHold.btnFastPayRadio.setText("银联(快捷)");
					 break;
				case 1:
					 // 商城支付
					if (ProcessController.getController("Buy")!=null) {
						ProcessController.getController("Buy").addCache(PayOrderActivity.this);
					}
					oneViewHold.btnAccountRadio.setVisibility(View.VISIBLE);
					oneViewHold.money.setText("¥" + payMoney);

					 oneViewHold.transType.setText("商城订单支付-" + orderId);
					 oneViewHold.btnAccountRadio = (RadioButton) oneViewHold.rg.getChildAt(0);
					 oneViewHold.btnAccountRadio.setChecked(true);
					 oneViewHold.btnWeiXinRadio = (RadioButton) oneViewHold.rg.getChildAt(2);
					 oneViewHold.btnFastPayRadio = (RadioButton) oneViewHold.rg.getChildAt(6);
					 listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(PayOrderActivity.this);
					 list = listMap_zHifuShuju.setlist_suangquan_xiaofei();
					 if (list.get(0).get("value").equals("0")) {
					 oneViewHold.btnAccountRadio.setVisibility(View.GONE);
					 }
					 if (list.get(1).get("value").equals("0")) {
					 oneViewHold.btnWeiXinRadio.setVisibility(View.GONE);
					 }
					 if (list.get(2).get("value").equals("0")) {
					 oneViewHold.btnAliPay.setVisibility(View.GONE);
					 }
					 if (list.get(3).get("value").equals("0")) {
					 oneViewHold.btnFastPayRadio.setVisibility(View.GONE);
					 }
					 if (list.get(4).get("value").equals("0")) {
					 oneViewHold.MianXiQiaPay.setVisibility(View.GONE);
					 }
					 if (selectPayType.PayType_2 ==
					 PayType.AccountBalance) {
					 oneViewHold.btnAccountRadio.setChecked(true);
					 } else if (selectPayType.PayType_2 ==PayType.WeiXingApp)
					 {
					 oneViewHold.btnWeiXinRadio.setChecked(true);
					 }
					 else if (selectPayType.PayType_2 == PayType.FastPayment)
					 {
					 oneViewHold.btnFastPayRadio.setChecked(true);
					 }

					break;
				case 2:
					oneViewHold.transType.setText("商城订单支付-" + orderId);
					oneViewHold.money.setText("¥" + payMoney);
					payMoney = intent.getStringExtra("payMoney");
					oneViewHold.btnAccountRadio.setVisibility(View.VISIBLE);
					oneViewHold.btnFastPayRadio.setText("银联(快捷)");
					listMap_zHifuShuju = ListMap_ZHifuShuju.getInstance(PayOrderActivity.this);
					list = listMap_zHifuShuju.setlist_suangquan_xiaofei();
					if (list.get(0).get("value").equals("0")) {
						oneViewHold.btnAccountRadio.setVisibility(View.GONE);
					}
					if (list.get(1).get("value").equals("0")) {
						oneViewHold.btnWeiXinRadio.setVisibility(View.GONE);
					}
					if (list.get(2).get("value").equals("0")) {
						oneViewHold.btnAliPay.setVisibility(View.GONE);
					}
					if (list.get(3).get("value").equals("0")) {
						oneViewHold.btnFastPayRadio.setVisibility(View.GONE);
					}
					if (list.get(4).get("value").equals("0")) {
						oneViewHold.MianXiQiaPay.setVisibility(View.GONE);
					}
					break;
				}

				// Every header radio goes to the adapter's onClick, which both records the choice
				// and starts payment.
				oneViewHold.btnAccountRadio.setOnClickListener(this);
				oneViewHold.btnWeiXinRadio.setOnClickListener(this);
				oneViewHold.btnFastPayRadio.setOnClickListener(this);
				oneViewHold.btnAliPay.setOnClickListener(this);
				oneViewHold.MianXiQiaPay.setOnClickListener(this);

				break;
			case 2:
				// Card rows reuse the holder stored in the tag. Card type 0 shows a generic bank
				// label and logo, type 2 shows the bank name with the VIP logo, and the status
				// icon is chosen from isAuth.
				twoViewHold = (TowViewHold) convertView.getTag();
				MemberCard memberCard = (MemberCard) getItem(position);
				switch (memberCard.getCardType()) {
				case 0:
					twoViewHold.bankcard_type.setText("银行卡");
					twoViewHold
							.bankcard_logo
							.setBackground(context
									.getResources()
									.getDrawable(R.drawable.bankcard_blue));
					switch (memberCard.getIsAuth()) {
					case -1:
						twoViewHold.card_status.setVisibility(View.GONE);
						break;
					case 0:
						twoViewHold.card_status.setVisibility(View.GONE);
						twoViewHold.card_status
								.setImageDrawable(getResources().getDrawable(
										R.drawable.fast_pay_gray));
						break;
					default:
						twoViewHold.card_status.setImageDrawable(getResources()
								.getDrawable(R.drawable.fast_pay_blue));
						break;
					}
					break;
				case 2:
					twoViewHold.bankcard_type.setText(memberCard.getBankName());
					twoViewHold.bankcard_logo
							.setBackground(context
									.getResources()
									.getDrawable(R.drawable.bankcard_vip_logo));

					switch (memberCard.getIsAuth()) {
					case -1:
						twoViewHold.card_status.setVisibility(View.GONE);
						break;
					case 0:
						twoViewHold.card_status.setVisibility(View.VISIBLE);
						twoViewHold.card_status
								.setImageDrawable(getResources().getDrawable(
										R.drawable.fast_pay_gray));
						break;
					default:
						twoViewHold.card_status.setVisibility(View.VISIBLE);
						twoViewHold.card_status
								.setImageDrawable(getResources().getDrawable(
										R.drawable.fast_pay_orange));
						break;
					}
					break;
				}
				df = memberCard.getBankNum();
				twoViewHold.bankcard_num.setText(StringUtil
						.formatBankCardNumber4End(df));
				break;
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wxPay:
				selectPayType.PayType_2 = PayType.WeiXingApp;
				break;
			case R.id.aliPay:
				selectPayType.PayType_2 = PayType.AliPayApp;
				break;
			case R.id.fastPay:
				selectPayType.PayType_2 = PayType.FastPayment;
				break;
			case R.id.accountBalance:
				if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()) {
					confirm("还未设置支付密码，去设置?", view -> startActivity(new Intent(PayOrderActivity.this,
							PawPasswordSMSActivity.class)));
					return;
				}
				selectPayType.PayType_2 = PayType.AccountBalance;
				transType = 2;
				if (df.length() > 0) {
					showBottomDialog(StringUtil.formatBankCardNumber4End(df));
				} else {
					showBottomDialog("");
				}
				break;
			case R.id.MianXiQiaPay:
				selectPayType.PayType_2 = PayType.MianXiQia;
				if (panduan()==1) {
					transType = 3;
					if (df.length() > 0) {
						showBottomDialog(StringUtil.formatBankCardNumber4End(df));
					} else {
						showBottomDialog("");
					}
				}else {
					try {
						tiaozhuan("0");
					}catch (Exception e) {
						showToastMessage("当前网络异常");
					}
				}
				break;
			}
			if ((v.getId() != R.id.accountBalance) && (v.getId() != R.id.MianXiQiaPay)) {
				payOrder("");
			}
		}
	}

	/**
	 * Holder for card rows, stored as the row view's tag and fetched again in getView.
	 */
	class TowViewHold {
		TextView bankcard_num;
		TextView bankcard_type;
		ImageView card_status;
		ImageView bankcard_logo;
	}

	/**
	 * Holder for the single header row; its radio fields are rebound by child index each time the
	 * row is bound in mall mode.
	 */
	class OneViewHold {
		MyImageView ivHead;
		TextView money;
		TextView transType;
		TextView normalTrans;
		TextView memberCardTrans;
		RadioGroup rg;
		RadioButton btnAccountRadio, btnFastPayRadio, btnWeiXinRadio, btnAliPay , MianXiQiaPay;
	}

	/**
	 * @ClassName: PayTypeParam
	 * @Description: 获取选择支付方式
	 */
	public class PayTypeParam {
		/**
		 * Starts as AccountBalance, so the mall header shows the balance radio checked before the
		 * user picks anything.
		 */
		public int PayType_2 = PayType.AccountBalance;
		/**
		 * Set only for BindCard; payOrder sends its bank number, or "" when it is null.
		 */
		public MemberCard mCard;
	}
	/**
	 * Closes a visible password dialog before asking whether to give up, so the two dialogs are
	 * never open together.
	 */
	private void isGiveUp() {
		if (pwDailogBottome != null) {
			if (pwDailogBottome.isVisible()) {
				pwDailogBottome.dismiss();
			}
		}
		showMallCancelDialog(this);
	}
	/**
	 * Confirming removes this activity from the "Buy" process cache; declining just closes the
	 * dialog.
	 */
	private MallCancelDialog.MallCancelDialogListener mMallCancelDialogListener = new MallCancelDialog.MallCancelDialogListener() {

		@Override
		public void ok() {
			mMallCancelDialog.dismiss();
			if (ProcessController.getController("Buy")!=null) {
				ProcessController.getController("Buy").removeCache(PayOrderActivity.this);
			}
		}

		@Override
		public void cancel() {
			mMallCancelDialog.dismiss();
		}
	};
	/**
	 * The dialog is created once and reused. The isVisible check stops a second back press from
	 * showing it twice.
	 */
	private void showMallCancelDialog(Context ctx) {
		if (mMallCancelDialog == null) {
			mMallCancelDialog = new MallCancelDialog();
			mMallCancelDialog.setListener(mMallCancelDialogListener);

		}
		if (mMallCancelDialog.isVisible()) {
			return;
		}

		mMallCancelDialog.show(getSupportFragmentManager(), "dialog");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		position_jilu = 0;
        OpenFastPayACtivity.Success = 0;
		if (mWeiXinManager != null) {
			mWeiXinManager.unRegistCallBack(mWxPayHandlerListener);
		}

		if (mAlipayManager != null) {
			mAlipayManager.unRegistCallBack(mAlipayListener);
		}
	}
}
