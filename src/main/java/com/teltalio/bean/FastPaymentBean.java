/*
 * Runs the quick-payment server calls (supported banks, bound cards, unbinding, pre-orders,
 * payment, SMS codes and order queries) for one user account. Each public request method first
 * calls onStart(tag), then builds a CustomerAsyncTask whose doInBack calls PayInterface. Its
 * onPosExcute hands the Response to onResponse under the task's tag. A PayException is turned into
 * a Response with flag 0, so the listener gets a response even when the call fails. Two results
 * are kept on the object: the supported banks grouped by card type, read back through
 * getBanks(BankCardType), and the user's bound cards, read back through getUserBindBankCards.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.model.fastpayment.Bank;
import com.teltalio.model.fastpayment.BankCard;
import com.teltalio.model.order.FastPaymentOrder;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.systemdefine.Define;
import com.teltalio.systemdefine.Define.BankCardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 快捷支付相关操作
 */
public class FastPaymentBean extends BeanBase {
	/**
	 * Set only by the five-argument constructor; with the other constructors it stays null but is
	 * still passed to every PayInterface call.
	 */
	private String accountId;
	/**
	 * Task for the supported-bank request; replaced on every call that actually goes to the
	 * server.
	 */
	private CustomerAsyncTask mCustomerAsyncTask = null;
	private CustomerAsyncTask mGetUserBindBankCardTask = null;
	private CustomerAsyncTask mUnBindBankCardTask = null;
	private CustomerAsyncTask mChannelMakeOrderTask = null;
	private CustomerAsyncTask mPayOrderTask = null;
	private CustomerAsyncTask mMakeOrderTask = null;
	private CustomerAsyncTask mRefundOrderTask = null;// 退款
	private CustomerAsyncTask mSendSMSTask = null;// 发送短信验证码
	private CustomerAsyncTask mQueryOrderTask = null; // 查询订单
	//银行卡列表
	private List<BankCard> mUserBindBankCards;
	
	/**
	 * 	支持的银行
	 * key : 银行卡类型  DEBIT ：储蓄卡    CREDIT：信用卡    UNKNOW：有可能会是储蓄卡或者信用卡
	 * value : 银行列表
	 * 
	 * 使用方法 ： bankMaps.get(BankCardType)
	 * 
	 */
	private Map<BankCardType, List<Bank>> bankMaps;

	public FastPaymentBean(Context mContext, BeanListener listener) {
		super(mContext, listener);
	}

	public FastPaymentBean(Context mContext, BeanListener listener, String url, String userAccount) {
		super(mContext, listener, userAccount, url);
	}

	/**
	 * Only this constructor fills accountId.
	 */
	public FastPaymentBean(Context mContext, BeanListener listener, String url, String userAccount, String accountId) {
		super(mContext, listener, userAccount, url);
		this.accountId = accountId;
	}

	/**
	 * 获取快捷支付支持的银行卡
	 */
	public void getSupportBanks(final String tag, final String orderId) {
		// Not forced, so a bank list already loaded is reused instead of requested again.
		getSupportBanks(tag, orderId, false);
	}
	
	/**
	 * When isForce is false and the banks were loaded before, no request is made and OrderID is
	 * not used.
	 */
	public void getSupportBanks(final String tag, final String OrderID, boolean isForce) {
		onStart(tag);
		// bankMaps stays null until a non-empty bank list has been parsed, so an empty or failed
		// reply leads to a new request on the next call.
		if (isForce || bankMaps == null){
			// Clearing the field first means a new task is built on every call, so its tag and
			// OrderID come from this call rather than an earlier one.
			mCustomerAsyncTask = null;
			if (mCustomerAsyncTask == null) {
				mCustomerAsyncTask = new CustomerAsyncTask(mContext) {
					Response res = null;

					@Override
					public void doInBack() {
						try {
							res = PayInterface.getFastPayMentSupportBanks(mContext, url, userAccount, accountId, OrderID);
						} catch (PayException e){
							e.printStackTrace();
							// The failure becomes an ordinary response. "" + e.getStatus() turns
							// the status into the errorCode string, so a status of 3 becomes "3".
							res = new Response();
							res.flag = 0;
							res.errorCode = "" + e.getStatus();
							res.errorMsg = e.getMessage();
						}
					}

					@Override
					public void onPosExcute() {
						super.onPosExcute();
						// Only a flag of 1 counts as success; only then is res.data read as a
						// JSONArray of banks and grouped into bankMaps.
						if (res.flag == 1) {
							List<Bank> lists = Bank.getList((JSONArray) res.data);
							getBanks(lists);
						}
						// Called on success and failure alike, so the listener always gets the raw
						// response and reads the banks through getBanks(BankCardType).
						onResponse(getTag(), res);
					}
				};
				mCustomerAsyncTask.setTag(tag);
			}
			mCustomerAsyncTask.excute();
		} else {
			// Cached path: a success response with no data, sent at once under the caller's tag,
			// so callers handle both paths the same way.
			Response res = new Response();
			res.flag = 1;
			onResponse(tag, res);
		}
	}

	/**
	 * 获取用户绑定的银行卡
	 * @param orderId
	 */
	public void getUserBindBankCard(final String tag, final String orderId) {
		onStart(tag);
		// A new task per call, so the captured orderId and tag belong to this request.
		mGetUserBindBankCardTask = null;
		if (mGetUserBindBankCardTask == null) {
			mGetUserBindBankCardTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					try{
						res = PayInterface.getFastPayMentUserBindBankCards(
						mContext, url, userAccount, accountId, orderId);
					} catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == 1) {
						// Replaced only on success; after a failed request the list from the last
						// successful one is kept.
						mUserBindBankCards = BankCard.getList((JSONArray) res.data);
					}
					onResponse(getTag(), res);
				}
			};
			mGetUserBindBankCardTask.setTag(tag);
		}
		mGetUserBindBankCardTask.excute();
	}
	
	/**
	 * 用户解除绑定的银行卡
	 * @param orderId
	 */
	public void unBindBankCard(final String tag, final String orderId, final String bindId) {
		onStart(tag);
		mUnBindBankCardTask = null;
		if (mUnBindBankCardTask == null) {
			mUnBindBankCardTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					try {
						res = PayInterface.fastPaymentUnBindBankCard(
								mContext, url, userAccount, accountId, orderId, bindId);
					} catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mUnBindBankCardTask.setTag(tag);
		}
		mUnBindBankCardTask.excute();
	}
	
	/**
	 * 增加一个预订单
	 * @param OrderID
	 */
	public void makeOrder(final String tag, final String OrderID, final String money) {
		onStart(tag);
		// This field is never cleared, so the task built on the first call is run again later,
		// with the tag and OrderID captured then.
		if (mMakeOrderTask == null) {
			mMakeOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = new Response();
					res.flag = 0;
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == 1) {
						// On success the JSON payload is swapped for a FastPaymentOrder, so the
						// listener gets the parsed order in res.data.
						FastPaymentOrder order = new FastPaymentOrder((JSONObject) res.data);
						res.data = order;
					}
					onResponse(getTag(), res);
				}
			};
			mMakeOrderTask.setTag(tag);
		}
		mMakeOrderTask.excute();
	}
	
	/**
	 * 增加资金渠道的预订单号
	 * @param orderID
	 * @param param
	 */
	public void channelMakeOrder(final String tag, final String orderID, final FastPaymentMakeOrderParam param) {
		onStart(tag);
		// The parameters are checked before any task is built; if they are missing, the listener
		// gets a flag 0 response with a message but no errorCode, right after onStart.
		if ((param == null) || (!param.isCompelete())){
			Response res = new Response();
			res.flag = 0;
			res.errorMsg = "参数不全";
			onResponse(tag, res);
			return;
		}
		mChannelMakeOrderTask = null;
		if (mChannelMakeOrderTask == null) {
			mChannelMakeOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					try {
						// accountType and cardType are converted through Define before sending;
						// the other card fields are passed as they are.
						res = PayInterface.fastPayMentRechargPrePayOrder(mContext, url,
								userAccount, accountId, orderID, param.bindId, param.bankCode,
								param.cardNumber, param.cardHolder, param.cvv2,
								param.validate, param.ids, Define.getBankAccountType(param.accountType),
								Define.getBankCardType(param.cardType), param.mobilePhone);
					}catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mChannelMakeOrderTask.setTag(tag);
		}
		mChannelMakeOrderTask.excute();
	}
	
	/**
	 * 支付订单
	 * @param tag
	 * @param orderId
	 * @param param
	 */
	public void payOrder(final String tag, final String orderId,
			final FastPaymentMakeOrderParam param) {
		onStart(tag);
		mPayOrderTask = null;
		if (mPayOrderTask == null) {
			mPayOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					try {
						// Same card fields as the pre-order call, plus the SMS verification code.
						res = PayInterface.fastPayMentRechargPayOrder(mContext, url,
								userAccount, accountId, orderId, param.bindId, param.bankCode,
								param.cardNumber, param.cardHolder, param.cvv2,
								param.validate, param.ids, Define.getBankAccountType(param.accountType),
								Define.getBankCardType(param.cardType), param.mobilePhone,
								param.verfyCode);
					} catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mPayOrderTask.setTag(tag);
		}
		mPayOrderTask.excute();
	}
	
	/**
	 * 预订单退款
	 * @param orderId
	 */
	public void refundOrder(final String tag, final String orderId) {
		onStart(tag);

		// As in makeOrder, the first task built here is kept and run again on later calls.
		if (mRefundOrderTask == null) {
			mRefundOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					res = new Response();
					res.flag = 0;
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mRefundOrderTask.setTag(tag);
		}
		mRefundOrderTask.excute();
	}
	
	/**
	* 发送验证码
	* @param orderId
	*/
	public void sendSms(final String tag, final String orderId) {
		onStart(tag);
		mSendSMSTask = null;
		if (mSendSMSTask == null) {
			mSendSMSTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					try {
						// Each call builds a new task, so a resend uses the orderId and tag of the
						// latest call.
						res = PayInterface.fastpayMentSendSms(mContext, url, userAccount, accountId, orderId);
					} catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mSendSMSTask.setTag(tag);
		}
		mSendSMSTask.excute();
	}
	
	/**
	 * 查询订单
	 * @param orderId
	 */
	public void queryOrder(final String tag, final String orderId) {
		onStart(tag);
		mQueryOrderTask = null;
		if (mQueryOrderTask == null) {
			mQueryOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					try {
						res = PayInterface.fastPaymentQueryOrder(mContext, url, userAccount, accountId, orderId);
					} catch (PayException e){
						e.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorCode = "" + e.getStatus();
						res.errorMsg = e.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mQueryOrderTask.setTag(tag);
		}
		mQueryOrderTask.excute();
	}
	
	/**
	 * 获取银行卡列表
	 * @param cardType
	 * @return
	 */
	public List<Bank> getBanks(BankCardType cardType){
		// Builds a new list on each call: first the banks whose card type is unknown, then those
		// of the requested type. For example, with DEBIT [A, B] and UNKNOW [C], asking for DEBIT
		// gives [C, A, B]. If no banks are loaded, the result is empty, never null.
		List<Bank> lists = new ArrayList<Bank>();
		if ((bankMaps != null) && bankMaps.containsKey(BankCardType.UNKNOW)){
			lists.addAll(bankMaps.get(BankCardType.UNKNOW));
		}
		if ((bankMaps != null) && (bankMaps.containsKey(cardType)) && (bankMaps.get(cardType) != null)){
			lists.addAll(bankMaps.get(cardType));
		}
		return lists;
	}
	
	private void getBanks(List<Bank> banks){
		// A null or empty list leaves the earlier grouping in place; otherwise the map is rebuilt
		// from scratch, so no banks from an older reply remain.
		if ((banks != null) && (banks.size() > 0)){
			bankMaps = new HashMap<BankCardType, List<Bank>>();
			List<Bank> DEBITLists = new ArrayList<Bank>(); 				// 储蓄卡
			List<Bank> CREDITLists = new ArrayList<Bank>(); 		// 信用卡
			List<Bank> UNKNOWLists = new ArrayList<Bank>(); 		// 有可能储蓄卡或者是信用卡
			for (int i = 0; i < banks.size(); i++) {
				Bank temp = banks.get(i);
				// Any type other than DEBIT or CREDIT falls through to the UNKNOW group, so no
				// bank is dropped.
				switch (temp.getType()) {
					case DEBIT:
						DEBITLists.add(temp);
						break;
					case CREDIT:
						CREDITLists.add(temp);
						break;
					case UNKNOW:
					default:
						UNKNOWLists.add(temp);
						break;
				}
			}
			// All three keys are always put, even with empty lists, so a lookup by any of these
			// types finds a list.
			bankMaps.put(BankCardType.DEBIT, DEBITLists);
			bankMaps.put(BankCardType.CREDIT, CREDITLists);
			bankMaps.put(BankCardType.UNKNOW, UNKNOWLists);
		}
	}
	
	/**
	 * Null until the first successful bound-card request; otherwise the list from the last
	 * successful one.
	 */
	public List<BankCard> getUserBindBankCards(){
		return mUserBindBankCards;
	}
}
