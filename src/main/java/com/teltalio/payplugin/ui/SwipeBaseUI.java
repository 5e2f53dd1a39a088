/*
 * Runs a card payment on a POS device and then the signature, ticket and print steps that follow
 * it. init starts a PosService DEAL task and shows the swipe view. mReadLisetner sends a card read
 * to swipeSucess, which fills params. If the device captured no PIN, a password view collects and
 * encrypts one before the subclass's onInputPasswdCompelete runs. The subclass then reports the
 * online result through doDealResponse. Afterwards the signature view leads to a drawn ticket and
 * a device print, and the printEnd flag holds back close() until printing ends or the user cancels
 * a reprint.
 */
package com.teltalio.payplugin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.deviceservice.DeviceService;
import com.teltalio.deviceservice.PosService;
import com.teltalio.deviceservice.PrinterService;
import com.teltalio.deviceservice.define.CardProcessType;
import com.teltalio.deviceservice.define.DriverType;
import com.teltalio.deviceservice.define.ReadCardType;
import com.teltalio.deviceservice.exception.PrintException;
import com.teltalio.deviceservice.model.InputPinResult;
import com.teltalio.deviceservice.model.IssueResult;
import com.teltalio.deviceservice.model.PrintTask;
import com.teltalio.deviceservice.model.SwipeCardResult;
import com.teltalio.deviceservice.model.print.PrintItemType;
import com.teltalio.pay.http.PayException;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.ui.pay.AccountRechargeOrder;
import com.teltalio.payplugin.ui.pay.InputPasswd;
import com.teltalio.payplugin.ui.sign.Sign;
import com.teltalio.payplugin.ui.swipe.SwipeCard;
import com.teltalio.payplugin.view.AgainPrintDialog;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import com.teltalio.util.TicketUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷卡交易界面基类
 */
public abstract class SwipeBaseUI extends BaseUI implements AgainPrintDialog.AgainPrintListener {
	private final String TAG = "SwipeBaseUI";
	protected Order order;
	protected String url;
	protected String userAccount;

	protected String customerName;
	
	protected String amount;
	/**
	 * Amount in yuan. It stays 0.0 when amount is empty, and a non-numeric amount makes
	 * Double.parseDouble throw inside the constructor.
	 */
	private double money = 0.0;
	protected String passwd;
	protected String track;
	protected String cardNumber;

	protected String flowId;
	/**
	 * Set on each swipe in swipeSucess. doDealResponse uses it to choose between writing the
	 * result back to the card and finishing at once.
	 */
	protected boolean IsICCard = false;
	/**
	 * Rebuilt from scratch on every successful read, so no track data from an earlier swipe
	 * remains in it.
	 */
	protected Bundle params;
	protected String ksn;
	private String deviceModel;
	private String dealName;
	
	private Sign mSignView;

	private AgainPrintDialog againPrintDialog;

	/**
	 * False from the moment a print job is submitted until the printer callback reports it
	 * finished. close() only navigates back while this is true, so a ticket upload that finishes
	 * mid-print does not leave the screen.
	 */
	private boolean printEnd = true;

	/**
	 * The same tag is set on every PrintTask and returned by the callback's getTag.
	 */
	private String printTag = SwipeBaseUI.class.getName();
	private PosService mPosService;
	private PrinterService mPrinterService;
	
	public SwipeBaseUI(Context context, ViewGroup parentView, BaseUiListener swipViewInterface) {
		super(context, parentView, swipViewInterface);
	}

	public SwipeBaseUI(Context context, ViewGroup parentView, SwipView.SwipViewInterface swipViewInterface) {
		super(context, parentView, swipViewInterface);
	}
	
    /**
     * This constructor calls init(), so the device starts waiting for a card as soon as the object
     * exists. The SwipView variant below does not call init.
     */
    public SwipeBaseUI(Context context,String url, ViewGroup parentView, BaseUiListener swipViewInterface,
    					String userAccount,String amount,String customerName,String deviceModel,String ksn,String dealName,String flowId) {
		this(context, parentView, swipViewInterface);	
		this.customerName = customerName;
		this.dealName = dealName;
		this.url = url;
		this.amount = amount;
		this.userAccount = userAccount;
		this.flowId = flowId;
		if(!StringUtil.isEmpty(this.amount)){
			money = Double.parseDouble(this.amount);}
		this.ksn = ksn;
		this.deviceModel = deviceModel;
		init();
	}
    
    public SwipeBaseUI(Context context,String url, ViewGroup parentView, SwipView.SwipViewInterface swipViewInterface,
    		String userAccount,String amount,String customerName,String deviceModel,String ksn,String dealName) {
		this(context, parentView, swipViewInterface);	
		this.customerName = customerName;
		this.dealName = dealName;
		this.url = url;
		this.amount = amount;
		this.userAccount = userAccount;
		if(!StringUtil.isEmpty(this.amount)){
			money = Double.parseDouble(this.amount);}
		this.ksn = ksn;
		this.deviceModel = deviceModel;
	}

	/**
	 * Each call makes a new PosService and attaches the read listener before starting the DEAL
	 * task. The amount goes to the device in fen. For example, "12.35" gives money*100 =
	 * 1234.999…, and Math.round brings it to 1235 where a plain cast would give 1234.
	 */
	private void init(){
		LogUtil.log(TAG, "init--------------mPosService==null"+(mPosService==null));
		mPosService = new PosService(mContext);
		mPosService.setReadListener(mReadLisetner);
		putSwipeProgress("正在初始设备...");
		// 金额单位转换为分
		mPosService.excute(PosService.TaskType.DEAL, (int) Math.round(money*100));
		addView(getSwipeCard());
	}

	/**
	 * The cast requires mContext to be a FragmentActivity. With this UI as listener, confirming
	 * reprints through onPrintByDevice and cancelling marks printing ended and closes.
	 */
	private void showAgainPrintDialog(String content) {
		againPrintDialog = new AgainPrintDialog();
		if(content!=null) {
			againPrintDialog.setContent(content);
		} else {
			againPrintDialog.setContent("打印小票失败");
		}
		againPrintDialog.setListener(this);
		if (againPrintDialog.isAdded()) {
			return;
		}
		againPrintDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),"dialog");
	}

	protected void upladTicketSucess(){
		close();
	}

	/**
	 * Synchronized because both the printer callback and ticket-upload success reach it.
	 */
	private synchronized  void close(){
		if(printEnd){
			doBack();
		}
	}

	@Override
	public void againPrintConfrim() {
		// Resubmits the same print task. printEnd stays false until the printer callback reports
		// again.
		this.onPrintByDevice();
	}

	@Override
	public void againPrintCancel() {
		printEnd = true;
		close();
	}

	/**
	 * Device events arrive here: progress text for waiting and reading, swipeSucess when the card
	 * requests online authorization, and onCompelete after the IC write-back.
	 */
	private PosService.ReadListener mReadLisetner = new PosService.ReadListener() {

		@Override
		public void onReading(String msg) {
			putSwipeProgress("正在读取卡信息...");
		}

		@Override
		public void onWaitSwipe() {
			putSwipeProgress("请刷卡、插卡或者挥卡...");
		}

		@Override
		public void onRequestOnLine(SwipeCardResult srcResult) {
			swipeSucess(srcResult);
		}

		/**
		 * IC卡交易回写结束后的回调
		 * @param result
		 */
		@Override
		public void onCompelete(IssueResult result) {
			cancelProgress();
			// A null or unsuccessful result saves nothing and reports failure to the subclass.
			boolean flag =  (result!=null&&result.sucess);
			if(flag){
				String tc = result.tc;
				String atc = result.atc;
				String ivr = result.ivr;
				String tsi = result.tsi;
				String sr = result.sr;
				LogUtil.log(TAG, "TC:"+tc+",ATC:"+atc+",ScriptResult:"+sr+",IVR:"+ivr+",TSI:"+tsi);

				// An order id is stored only next to a value that exists, as flags "1"/"0". When
				// either value is present, order must already be set or order.orderId throws.
				boolean haveTc = (tc!=null&&tc.length()>0);
				boolean haveScript = (sr!=null&&sr.length()>0);
				Map<String, String> iccardDataMap = new HashMap<String, String>();
				iccardDataMap.put("haveTc", haveTc?"1":"0");
				iccardDataMap.put("tcValue", tc);
				iccardDataMap.put("tcOrderId", haveTc?order.orderId:"");
				iccardDataMap.put("haveScript", haveScript?"1":"0");
				iccardDataMap.put("scriptResult", sr);
				iccardDataMap.put("scOrderId", haveScript?order.orderId:"");
				iccardDataMap.put("ivr", ivr);
				iccardDataMap.put("tsi", tsi);
				// Saved through FileServer so the chip's TC and script results survive past this
				// screen.
				FileServer.getInstance(mContext).onSaveLastDealData(iccardDataMap);
			}
			onDealCompelete(flag);
		}

		@Override
		public void onError(String msg) {
			putSwipeProgress(msg);
		}
	};

	/**
	 * Subclass hook for the final outcome: after IC write-back, or at once for non-IC cards.
	 */
	protected abstract void onDealCompelete(boolean sucess);

	/**
	 * Subclass hook that runs once passwd, params and card fields are ready, whether the PIN came
	 * from the device or the password view.
	 */
	protected abstract void onInputPasswdCompelete();

	private PrinterService.Callback mPrinterServiceCallback = new PrinterService.Callback() {
		@Override
		public String getTag() {
			return printTag;
		}

		@Override
		public void onError(PrintException e) {
			// A null exception falls back to the same default text the dialog uses.
			String msg = null;
			if( e!=null ){
				msg = e.msg;
			}else{
				msg = "打印小票失败";
			}
			showAgainPrintDialog(msg);
		}

		@Override
		public void onCompelete(int i) {
			// Only a completed print releases close().
			printEnd = true;
			close();
		}
	};
	
	protected BaseView getSwipeCard(){
		BaseView swipeCard = new SwipeCard(mContext);
		((SwipeCard)swipeCard).setCustomerName(customerName);
		((SwipeCard)swipeCard).setAmount(amount);
		((SwipeCard)swipeCard).setBaseUI(this);
		((SwipeCard)swipeCard).init();
		return swipeCard;
	}
	
	private BaseView getInputPasswd(){
		BaseView inputPwd = new InputPasswd(mContext);
		//输入密码view回调
		BaseViewListener iinputPwdListener = new BaseViewListener() {
			
			@Override
			public void onError(Object errcontent) {
				showErrorMsg(errcontent.toString());
			}
			
			@Override
			public void onCompelete(Object content) {
				// A null result becomes an empty PIN. An empty PIN skips encryption and reaches
				// the subclass as "".
				passwd = content==null?"":content.toString();
				putSwipeProgress("正在交易请稍后...");
				LogUtil.log(TAG, "PIN:******");
				// 加密密码
				if(!StringUtil.isEmpty(passwd)){
					try {
						passwd = PayManager.onEncrptData(mContext,userAccount,passwd);
					} catch (PayException e1) {
						// If encryption fails, the flow stops here: the error is shown, progress
						// is cancelled and onInputPasswdCompelete is not called.
						e1.printStackTrace();
						showErrorMsg("密码键盘加密失败，请重新签到");
						cancelProgress();
						return;
					}
				}
				onInputPasswdCompelete();
			}
			@Override
			public void onCancel(Object content) {
				removeView();
			}
		};
		inputPwd.setBaseViewListener(iinputPwdListener);
		((InputPasswd)inputPwd).setCustomerName(customerName);
		((InputPasswd)inputPwd).setAmount(amount);
		((InputPasswd)inputPwd).setCardNumber(cardNumber);
		((InputPasswd)inputPwd).init();
		return inputPwd;
	}
	
	/**
	 * IsICCard is true only when the read was not magnetic and the card was not processed as
	 * ZYCard. Without device PIN info the password view is shown. Otherwise the device PIN and its
	 * Random go straight to the subclass.
	 */
	private void swipeSucess(SwipeCardResult result){
		LogUtil.log(TAG, "swipeSucess-------------");
		
		putSwipeProgress("刷卡成功");
		params = new Bundle();
		params.putString("Track1", result.getInfo().getT1());
		params.putString("Track2", result.getInfo().getT2());
		params.putString("Track3", result.getInfo().getT3());
		params.putString("CardNumber", result.getInfo().getNo());
		params.putString("ICCardSerial", result.getInfo().getCardSerial());
		params.putString("Track", result.getInfo().getField55());
		params.putBoolean("IsICCard",(result.getReadCardType()!=ReadCardType.Mag)&&
				result.getInfo().getCardProcessType()!= CardProcessType.ZYCard);
		InputPinResult info = result.getPinInfo();
		params.putString("SN",ksn);
		IsICCard = params.getBoolean("IsICCard");
		track = params.getString("Track");
		cardNumber = params.getString("CardNumber");
		removeView();
		if(info==null){
			addView(getInputPasswd());
		}else {
			if(currentView instanceof SwipeCard){
				((SwipeCard)currentView).putSucess(cardNumber,ksn);
			}
			params.putString("Random", info.random);
			passwd = info.pin;
			onInputPasswdCompelete();
		}
	}
	
	/**
	 * Cancels any progress dialog first, so at most one is open. While the swipe view is current
	 * the message goes into that view instead of a dialog.
	 */
	private void putSwipeProgress(String msg){
		cancelProgress();
		if(currentView instanceof SwipeCard){
			((SwipeCard)currentView).setSwipeMessge(msg);
		}else{
			showProgress(msg);
		}
	}

	/**
	 * For IC cards the outcome comes later through the listener's onCompelete after the card
	 * write-back. Other cards call onDealCompelete(true) without looking at flag.
	 */
	protected void doDealResponse(boolean flag, String result){
		if(IsICCard){
			LogUtil.log(TAG, "交易返回的认证信息:"+result);
			LogUtil.log(TAG, "flag:"+flag);
			putSwipeProgress("正在回写卡片交易结果，请勿拔掉卡片和设备");
			mPosService.setOnLineResult(flag, result);
		}else{
			//ic卡之外的卡交易成功直接关闭
			onDealCompelete(true);
		}
	}
	
	/**
	 * False when the PosService exposes no DeviceService.
	 */
	protected boolean deviceSupportPrint(){
		boolean result = false;
		DeviceService deviceService = mPosService.getDeviceService();
		if( deviceService!=null){
			result = deviceService.hasDevice(DriverType.Printer);
		}
		return  result;
	}

	/**
	 * The default of null turns printing off; subclasses return a task to enable it.
	 */
	protected PrintTask getPrintContent(){
		return null;
	}

	/**
	 * Stopping the reader and clearing its listener first keeps late card events from reaching
	 * this UI. With no printer or no task, it returns with printEnd unchanged. The printer service
	 * and its callback are set up only once, on first use.
	 */
	protected void onPrintByDevice(){
		//打印
		if(mPosService!=null){
			mPosService.setReadListener(null);
			mPosService.stop();
		}

		PrintTask printTask = getPrintContent();
		// 不支持打印
		if( !deviceSupportPrint() || printTask==null){
			return;
		}

		printTask.setTag(printTag);
		if( mPrinterService ==null){
			mPrinterService = PrinterService.getService(mContext);
			mPrinterService.registCallback(mPrinterServiceCallback);
		}

		mPrinterService.print(printTask);
		this.printEnd = false;
	}

	/**
	 * Swaps to the signature view and retitles the parent header found by the tag
	 * "tvHeaderCenter".
	 */
	protected void onPrintUseDefault(){
		removeView();
		addView(getSignView());
		((TextView)((View)getContentView().getParent()).findViewWithTag("tvHeaderCenter")).setText("电子签名");
	}
	
	private BaseView getSignView(){
		//电子签名view
		mSignView = new Sign(mContext);
		BaseViewListener isignViewListener = new BaseViewListener() {

			@Override
			public void onError(Object errcontent) {
				showErrorMsg(errcontent.toString());
			}

			// content is expected to be the signature Bitmap. It is rotated, drawn into the ticket
			// shown on screen, set as the print task's SIGNAREA and then printed.
			@Override
			public void onCompelete(Object content) {

				//得到电子签名图片
				Bitmap signBitmap = (Bitmap) content;

				// 电子签名验证返回的Bitmap为横向的，电子签名上传时需要竖向，所以再次转换一下
				signBitmap = BMapUtil.roateBitmapWH(signBitmap);

				// 绘制小票
				Bitmap ticketBitmap = DrawTicket(signBitmap);
				// 打开小票逻辑
				removeView();
				BaseView ticketView = getTicketView(ticketBitmap);
				addView(ticketView);
				getPrintContent().update(PrintItemType.SIGNAREA,signBitmap);
				onPrintByDevice();
			}

			@Override
			public void onCancel(Object errcontent) {
				doBack();
			}
		};
		mSignView.setBaseViewListener(isignViewListener);
		mSignView.setUrl(url);
		mSignView.setUserAccount(userAccount);
		mSignView.init();
		return mSignView;
	}

	private TicketView mTicketView;

	/**
	 * order must be set, because its orderId is passed to the ticket view for upload.
	 */
	private BaseView getTicketView(Bitmap ticketBitmap){
		//小票view
		mTicketView = new TicketView(mContext);
		BaseViewListener isignViewListener = new BaseViewListener() {

			@Override
			public void onError(Object errcontent) {
				showErrorMsg(errcontent.toString());
			}

			@Override
			public void onCompelete(Object content) {
				LogUtil.log(TAG,"小票上传成功-----------------------");
				// Goes back only if printEnd allows it; otherwise the printer callback closes
				// later.
				upladTicketSucess();
			}

			@Override
			public void onCancel(Object errcontent) {
				doBack();
			}
		};
		mTicketView.setBaseViewListener(isignViewListener);
		mTicketView.setUrl(url);
		mTicketView.setUserAccount(userAccount);
		mTicketView.setTicketBitmap(ticketBitmap);
		mTicketView.setOrderId(order.orderId);
		mTicketView.setCardNumber(cardNumber);
		mTicketView.init();
		return mTicketView;
	}




	private TicketUtil tu;

	/**
	 * Width of the default display in pixels.
	 */
	private static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager)
				context.getSystemService(context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		return width;

	}

	/**
	 * Fonts scale from a 320-pixel base on the first call. For example, a width of 720 gives size
	 * 14*720/320 = 31 (integer division) and a title size of 63. Later calls reuse tu and clear
	 * its content.
	 */
	private Bitmap DrawTicket(Bitmap signBitmap){
		int width = getScreenWidth(mContext);
		int size = 14;	// 普通的字体
		int titlesize = 28; // 标题的字体

		if (tu == null) {
			width = mContext.getResources().getDisplayMetrics().widthPixels;
			LogUtil.log("with", "宽度："+width);
			// 按屏幕宽度换算字体大小
			size = (width * size) / 320;
			titlesize = (width * titlesize) / 320;
			// 配置小票的宽度
			tu = new TicketUtil(width, size);
			Log.i(TAG, "" + width);
		} else {
			tu.clear();
		}

		// The cast requires order to be an AccountRechargeOrder.
		AccountRechargeOrder ro = (AccountRechargeOrder)this.order;
		tu.drawSpace();
		// 两个空行
		tu.drawSpace();
		tu.drawTitle("银联签购单", titlesize);
		tu.drawText("商户名称:  "+ro.PrintName);
		tu.drawText("商户编号:  "+ro.customerNumber);
		tu.drawText("终端编号:  "+ro.terminalNumber);
		tu.drawText("会员号    :  "+ro.customerID);
		tu.drawLine();
		tu.drawText("银行卡号:  "+ro.cardNumber);
		tu.drawText("交易类型:  "+ro.dealType);
		tu.drawText("流水号    :  "+ro.flowId);
		tu.drawText("收单机号:  "+ro.singleInstitution);
		tu.drawText("发卡机号:  "+ro.issueCardInstitution);
		tu.drawText("交易时间:  "+ro.createTime);
		tu.drawText("交易金额:  (RMB) "+ro.money);
		// The points lines are drawn only when memberId is non-empty.
		if(!TextUtils.isEmpty(ro.memberId)){
			// 会员卡交易打印积分信息
			tu.drawText("使用现金积分:  "+ro.useCash);
			tu.drawText("获取现金积分:  "+ro.gainCash);
			tu.drawText("使用购物积分:  "+ro.useShop);
			tu.drawText("获取购物积分:  "+ro.gainShop);
		}
		tu.drawText("批次号    :  "+ro.batchNumber);
		tu.drawText("授权号    :  "+ro.grantNumber);
		tu.drawText("参考号    :  "+ro.referenceNumber);
		tu.drawText("持卡人签名:  ");
		tu.drawLine();
		// The signature is drawn with width/5 as its argument to drawBitmap.
		tu.drawBitmap(signBitmap,
				(width / 5));

		// 持卡人确认信息
		tu.drawLine();
		tu.drawText("本人确认以上交易, 同意将其计入本卡账户。");
		tu.drawText("");
		tu.drawText("本人同意对商家账户进行充值, 用于支付本终端服务内容。");
		return tu.getBitmap();
	}

	/**
	 * Tears down the reader and printer callback, then starts a fresh PosService and swipe view.
	 */
	protected void onReSwipCard(){
		onDestroy();
		init();
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.log(TAG, "onDestroy----------");
		if(mPosService!=null){
			LogUtil.log(TAG, "mPosService != null");
			mPosService.setReadListener(null);
			mPosService.stop();
		}
		if( mPrinterService!=null ){
			mPrinterService.unRegistCallback(mPrinterServiceCallback);
		}
		super.onDestroy();
	}
}
