/*
 * Runs the checkout screen for buying a product on a red-stripe plan. It reads the product from
 * the launch intent, asks one bean for the product's plans and another for the user's addresses,
 * and shows the plans as a grid of day options whose selection sets the amounts shown. Confirming
 * with the agreement ticked sends a MakeOrder request. The activity is passed as listener to each
 * bean, and onCompelete dispatches replies by action id: a zero-cost order opens the success
 * screen, otherwise the user is prompted for a pay password and PayOrder follows. A failed or
 * cancelled non-balance payment sends CancelPay and prompts again, while orderId, payMoney,
 * payType and buyed carry state between these callbacks and the back-key handling.
 */
package com.teltalio.union.redstripe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.redstripe.Productredlist;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.bean.union.PayBean;
import com.teltalio.mode.redstripe.Productred;
import com.teltalio.model.mall.Address;
import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.systemdefine.MallDefine;
import com.teltalio.union.AgreementActivity;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.pay.PaySucessActivity;
import com.teltalio.union.Shopping.pay.SelectPayTypeActivity;
import com.teltalio.union.address.NewAddress;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.application.WXController;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.MallCancelDialog;
import com.teltalio.union.view.MallInputPasswordDialog;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the pay-password dialog listener (ok, cancel, payTypeClick) and the listener for
 * its beans (onStart, onCompelete, onError), so network and dialog callbacks all land on this
 * activity.
 */
public class RedStripeShoppingProgramsActivity extends BaseFragmentActivity implements MallInputPasswordDialog.InputPayPasswdListener,BeanListener{
	Productredlist productredlist;
	String TAG="";
	TextView tv_explanation, subscription_amount, amounts_payable, title, address_tv_new, list, price, address_name, address_phone,
			address_tv,agreement_tv;
	LinearLayout lout_day_money,add_lout;
	RadioButton radioButton;
	MyAdapter adapter;
	Button bt_ok;
	/**
	 * Plans for the product; replaced as a whole when GetProductRedList returns, and read at index
	 * both for display and for the plan ID sent with MakeOrder.
	 */
	ArrayList<Productred> arrayList = new ArrayList<Productred>();
	public static String appid = "";
	ImageView ico,address_select;
	
	Product product;
	ProductDetail ProductDetail;
	private int numColumns;
	/**
	 * Request codes matched in onActivityResult to route each returning screen's result.
	 */
	private final int REQUEST_FASTPAY = 0;
    private final int REQUEST_WEIXIN = 1;
    private final int REQUEST_ADD_ADDRESS = 2;
    private final int REQUEST_EDIT_ADDRESS = 3;
    private final int REQUEST_SELECTPAYTYPE = 4;
	private MallInputPasswordDialog dialog;
    /**
     * Starts this screen with the product and its detail as serializable extras under the keys
     * initView reads back; initView dereferences product and makeOrder dereferences ProductDetail,
     * so both must be supplied.
     */
    public static void onRedStripeShoppingProgramsActivity(Context context,Product product,ProductDetail ProductDetail){
    	Intent intent=new Intent(context,RedStripeShoppingProgramsActivity.class);
    	intent.putExtra("product",product);
    	intent.putExtra("ProductDetail",ProductDetail);
    	context.startActivity(intent);
    }
    RelativeLayout layout_header;
    private RelativeLayout titles;
	/**
	 * Delivery address for the order; stays null until the address list loads or the user adds
	 * one, and makeOrder refuses to proceed while it is null.
	 */
	Address address = null;
	AddressBean mAddressBean;
	private PayBean mPayBean;
	/**
	 * Chosen payment method; starts as account balance, is changed by the pay-type screen and is
	 * reset to account balance by cancelPayOrder.
	 */
	private int payType = MallDefine.PayType.AccountBalance;

	private MallCancelDialog mMallCancelDialog;
	private ArrayList<Address> arrayListAddress;
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_red_stripe_shopping_programs;
	}
	
	@Override
	protected void initView() {
		TextView center = (TextView) findViewById(R.id.header_center);
		center.setTextColor(Color.parseColor("#ffffff"));
		center.setText("购物方案");
		ImageView arrow = (ImageView) findViewById(R.id.header_left);
		arrow.setImageResource(R.drawable.icon_arrow_white_right);
		ProcessController.getController("red").addCache(this);
		product = (Product) getIntent().getSerializableExtra("product");
		ProductDetail = (ProductDetail) getIntent().getSerializableExtra("ProductDetail");
		// Integer division gives whole columns: if SCREEN_WIDTH is 1080 and dip2px gives 90 for 30
		// and 45 for 15, then (1080 - 180) / (45 + 140) = 900 / 185 = 4 columns.
		numColumns = (UnionApplication.SCREEN_WIDTH - UnionApplication.dip2px(this, 30) * 2)
				/ (UnionApplication.dip2px(this, 15) + 140);
		radioButton = (RadioButton) findViewById(R.id.radioButton);
		add_lout = (LinearLayout) findViewById(R.id.add_lout);
		add_lout.setOnClickListener(this);
		layout_header = (RelativeLayout) findViewById(R.id.layout_header);
		layout_header.setBackgroundResource(R.color.red);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		ico = (ImageView) findViewById(R.id.ico);
		ImageUtils.getInstace(this).display(ico,product.getFacePhoto(),R.drawable.shopping_default_img,R.drawable.shopping_default_img);
		title = (TextView) findViewById(R.id.title);
		title.setText(product.getpName());
		address_tv_new = (TextView) findViewById(R.id.address_tv_new);
		address_tv_new.setOnClickListener(this);
		list = (TextView) findViewById(R.id.list);
		list.setText("原价：" + product.getPrice());
		price = (TextView) findViewById(R.id.price);
		address_name = (TextView) findViewById(R.id.address_name);
		address_phone = (TextView) findViewById(R.id.address_phone);
		address_tv = (TextView) findViewById(R.id.address_tv);
		
		tv_explanation = (TextView) findViewById(R.id.tv_explanation);
		lout_day_money = (LinearLayout) findViewById(R.id.lout_day_money);
		subscription_amount = (TextView) findViewById(R.id.subscription_amount);
		amounts_payable = (TextView) findViewById(R.id.amounts_payable);
		agreement_tv = (TextView) findViewById(R.id.agreement_tv);
		address_select = (ImageView) findViewById(R.id.address_select);
		address_select.setOnClickListener(this);
		SpannableString sp = new SpannableString("红条购物方案协议。");
		
		// The span runs from 0 to length minus one, so the whole agreement title is red and
		// tappable but the trailing full stop is not.
		sp.setSpan(new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.RED);
			}
			
			@Override
			public void onClick(View widget) {
				AgreementActivity.onpuseAgreementActivity(RedStripeShoppingProgramsActivity.this,"红条协议",	UnionApplication.getBusinessAreaSetting().getRedGoProdocol());
			}
		}, 0, sp.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		agreement_tv.append("同意  ");
		agreement_tv.append(sp);
		// LinkMovementMethod is what makes the clickable span respond to taps; without it the red
		// text would render but do nothing.
		agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Both requests run asynchronously; their results arrive in onCompelete under the action
		// ids GetProductRedList and Address.
		productredlist = new Productredlist(this, this, UnionApplication.getUserAccount(), UnionApplication.mallUrl);
		productredlist.getProductredlist("GetProductRedList", product.getPid());
		String getUserAccountId = UnionApplication.getBusinessAreaAccountID();;
		mAddressBean = new AddressBean(this, this,getUserAccountId, UnionApplication.mallUrl);
		mAddressBean.getList("Address");
		
		// Address fields stay blank until the Address reply fills them in.
		address_name.setText("");
		address_phone.setText("");
		address_tv.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// Both the address block and its selector open the address picker with the current
		// address, which may be null; the choice comes back as REQUEST_EDIT_ADDRESS.
		case R.id.add_lout:
		case R.id.address_select:
			intent = new Intent(this, RedStripeAddressActivity.class);
			intent.putExtra("address",address);
			startActivityForResult(intent,REQUEST_EDIT_ADDRESS);
			break;
		case R.id.address_tv_new:
			NewAddress.onpuseNewAddress(this, REQUEST_ADD_ADDRESS);
			break;
		case R.id.bt_ok:

			// The radio button stands for accepting the agreement; ordering is blocked until it is
			// checked.
			if(radioButton.isChecked()){
				makeOrder();
				
			}else{
				showToastMessage("请查看购物协议！");
			}
			break;

		}
	}
	
	/**
	 * Builds a fresh PayBean on every call and keeps the latest in mPayBean; callers chain their
	 * request directly on the returned bean.
	 */
	private PayBean getPayBean(){
		mPayBean = new PayBean(this, this,UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl);
		return mPayBean;
	}
    /**
     * Called when MakeOrder returns a positive amount: setting buyed switches back-key handling to
     * the give-up flow, and orderId and payMoney are stored so later PayOrder and CancelPay
     * requests can reuse them.
     */
    private void makeOrderSucess(String orderId , String payMoney){
        setStep(2);
        buyed = true;
        this.orderId = orderId;
        this.payMoney = payMoney;
		showInputPwdDialog(this, orderId, payMoney);
	}
    /**
     * 输入支付密码支付
     */
    private void showInputPwdDialog(Context context , String orderId , String payMoney){
    	// The first call passes account, order and amount as fragment arguments; later calls reuse
    	// the same dialog and push the values through setContent instead.
    	if(dialog == null){
    		dialog = new MallInputPasswordDialog();
			Bundle bundle = new Bundle();
			bundle.putString("userAccount", UnionApplication.getUserAccount());
			bundle.putString("orderId", orderId);
			bundle.putString("payMoney", payMoney);
			dialog.setArguments(bundle);
			dialog.setListener(this);
		}else{
			dialog.setContent(UnionApplication.getUserAccount(), orderId, payMoney);
		}
		
		// Both showInputPwdDialog overloads share the dialog field and show it under the same tag.
		dialog.show(getSupportFragmentManager(), "dialog");
    }
    private String orderId;
    private String payMoney;
    private boolean buyed;    
    private void setStep(int index) {
		float h = getResources().getDimension(R.dimen.header);
		int w = UnionApplication.SCREEN_WIDTH / 10;

		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.rgb(252, 252, 252));
		layout.setLayoutParams(new RelativeLayout.LayoutParams(UnionApplication.SCREEN_WIDTH, (int) h));
		titles = layout;

		// titles has just been replaced by the new layout above, so the index is compared with
		// that layout's child count.
		if (index > titles.getChildCount()) {
			return;
		}

		View leftView = titles.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();

		// Child index + 1 is disabled together with its own children; a child that is not a
		// ViewGroup makes the method move on to the next index instead.
		View rightView = titles.getChildAt(index + 1);
		rightView.setEnabled(false);
		if (rightView instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) rightView;
			for (int i = 0; i < vg.getChildCount(); i++) {
				vg.getChildAt(i).setEnabled(false);
			}
		} else {
			setStep(index + 1);
			return;
		}

		// The first child is stretched to the right edge of the disabled child.
		params.width = rightView.getRight();
		leftView.setLayoutParams(params);

	}
    /**
     * 支付类型选中的回调
     */
	@Override
	public void payTypeClick(String orderId,String money) {
        // Opens the pay-type picker preset to the current payType; its choice comes back as
        // REQUEST_SELECTPAYTYPE.
        SelectPayTypeActivity.lanuch(this,orderId,money,REQUEST_SELECTPAYTYPE,payType,"");
	}
	@Override
	public void ok(String payPasswd) {
    	// The password format is checked with StringUtil.isPayPasswd before anything is sent.
    	if(!StringUtil.isPayPasswd(payPasswd)){
    		showToastMessage("请输入正确的支付密码");
    		return;
    	}
    	
    	String payEncrptPwd;
		try {
			// Encryption is keyed by the business-area account ID; any exception ends the attempt
			// with a toast and no request is made.
			payEncrptPwd = UnionApi.onEncrptPayPassword(this, payPasswd, UnionApplication.getBusinessAreaAccountID());
		} catch (Exception e) {
			e.printStackTrace();
			showToastMessage("支付密码加密失败");
			return;
		}
    	// PayOrder reuses the orderId and payMoney stored by makeOrderSucess and sends the
    	// encrypted password with the selected payType.
    	getPayBean().payOrder("PayOrder", orderId, payType+"", "", payEncrptPwd, payMoney);
	}

	@Override
	public void cancel() {
		isGiveUp();
	}
	/**
	 * Swaps the password dialog for the cancel-confirmation dialog; dismissing first keeps both
	 * from showing at once.
	 */
	private void isGiveUp(){
		if(dialog != null && dialog.isVisible()){
			dialog.dismiss();
		}
        showMallCancelDialog(this);
	}
	private void showMallCancelDialog(Context context){
		if(mMallCancelDialog == null){
			mMallCancelDialog = new MallCancelDialog();
			mMallCancelDialog.setListener(mMallCancelDialogListener);
		}
		// Returning when already visible keeps a repeated back press from showing the same
		// fragment twice.
		if(mMallCancelDialog.isVisible()){
			return;
		}
		mMallCancelDialog.show(getSupportFragmentManager(), "dialog");
	}
	private void makeOrder(){
		if(address == null){
			showToastMessage("请添加收货地址");
			return;
		}
		// The plan ID comes from the entry at index, which is the plan last tapped or the first
		// plan by default.
		getPayBean().makeOrderByProduct("MakeOrder",
				ProductDetail.getDetailPid(), "1", "", "", "0",
				address.getId(), false, "0", arrayList.get(index).getPlanID(),"");
	}
    /**
     * ok leaves the screen through doBack; cancel resumes payment only when an order already
     * exists, otherwise it just closes the dialog.
     */
    private MallCancelDialog.MallCancelDialogListener mMallCancelDialogListener = new MallCancelDialog.MallCancelDialogListener() {
		@Override
		public void ok() {
			doBack();
		}
		
		@Override
		public void cancel() {
			if(buyed){
			    continueDeal();
			}else{
				mMallCancelDialog.dismiss();
			}
		}
	};
   /**
    * Closes the cancel dialog if it is open and brings the password prompt back for the stored
    * order.
    */
   private void continueDeal() {
		if(mMallCancelDialog != null && mMallCancelDialog.isVisible()){
			mMallCancelDialog.dismiss();
		}
		showInputPwdDialog();
   }
   /**
    * Reuses the existing dialog with its earlier content; the visibility check avoids showing it
    * twice.
    */
   private void showInputPwdDialog(){
		getFragmentManager().beginTransaction();
		if(dialog == null){
			dialog = new MallInputPasswordDialog();
			dialog.setListener(this);
		}
		if(dialog.isVisible()){
			return;
		}
		
		dialog.show(getSupportFragmentManager(), "dialog");
   }
   @Override
   public boolean dispatchKeyEvent(KeyEvent event){
		// Acts on the down event only; the matching up event still goes to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP){
			// Back while the cancel dialog is open acts like choosing to continue paying.
			if(mMallCancelDialog != null && mMallCancelDialog.isVisible()){
				continueDeal();
				return true;
			}
			// Before an order is placed back behaves normally; after that it asks whether to give
			// up.
			if(!buyed){
				return super.dispatchKeyEvent(event);
			}
			isGiveUp();
			return true;
		}
		return super.dispatchKeyEvent(event);
   }

    private void setAddressView(Address address){
    	address_name.setText(address.getContactName());
		address_phone.setText(address.getContactPhone());
		// The address line is area, street and detail joined with no separator.
		address_tv.setText(address.getArea() + address.getStreet() + address.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_FASTPAY:
			// resultStatus starts as 9000, so only a returned code of 0 reaches the success
			// screen; with RESULT_OK but null data nothing happens.
			String resultStatus = "9000";
            String resultMsg;
            switch (resultCode){
                case RESULT_OK:
                    if (null != data) {
                        if (data.hasExtra("errCode")) {
                            resultStatus = data.getStringExtra("errCode");
                        }
                        if (data.hasExtra("errDesc")) {
                            resultMsg = data.getStringExtra("errDesc");
                        } else {
                            resultMsg = "空";
                        }
                        // errorMessage and errorCode are read after errDesc and errCode, so they
                        // win when both forms are present.
                        if (data.hasExtra("errorMessage")) {
                            resultMsg = data.getStringExtra("errorMessage");
                        }
                        if (data.hasExtra("errorCode")) {
                            resultStatus = data.getStringExtra("errorCode");
                        }
                        // Status 0 opens the success screen with the stored orderInfo; any other
                        // status cancels the payment, whose CancelPay reply then prompts for
                        // another method.
                        if("0".equals(resultStatus)){
                            PaySucessActivity.lanuch(this,orderInfo,"0");
                        }else{
                            cancelPayOrder();
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    if (null != data) {
                        if (data.hasExtra("errCode")) {
                            resultStatus = data.getStringExtra("errCode");
                        }
                        if (data.hasExtra("errDesc")) {
                            resultMsg = data.getStringExtra("errDesc");
                        } else {
                            resultMsg = "用户取消充值";
                        }
                        if (data.hasExtra("errorMessage")) {
                            resultMsg = data.getStringExtra("errorMessage");
                        }
                        if (data.hasExtra("errorCode")) {
                            resultStatus = data.getStringExtra("errorCode");
                        }
                        String returnStr = "充值失败!";
                        if (!StringUtil.isEmpty(resultStatus)) {
                            returnStr += "\n错误码:" + resultStatus;
                        }
                        if (!StringUtil.isEmpty(resultMsg)) {
                            returnStr += "\n错误原因:" + resultMsg;
                        }
                    }
                    // A cancelled result always cancels the payment, whether or not data came
                    // back.
                    cancelPayOrder();
                    break;
            }
			break;
        case REQUEST_ADD_ADDRESS:
            if (resultCode == RESULT_OK) {
                address = (Address) data.getSerializableExtra("address");
                // A new address also reveals the address block and hides the add-address link,
                // which an empty address list had swapped.
                add_lout.setVisibility(View.VISIBLE);
                address_tv_new.setVisibility(View.GONE);
                setAddressView(address);
            }
            break;
        case REQUEST_EDIT_ADDRESS:
            if (resultCode == RESULT_OK) {
                address = (Address) data.getSerializableExtra("address");
                setAddressView(address);
            }
            break;
        case REQUEST_SELECTPAYTYPE:
            if (resultCode == RESULT_OK && data != null) {
                // The label falls back to the account-balance text for any code other than
                // WeiXingApp or FastPayment.
                payType = data.getIntExtra("payType", MallDefine.PayType.AccountBalance);
                String payTypeName = "账户余额付款";
                if (MallDefine.PayType.AccountBalance != payType) {
                    if (MallDefine.PayType.WeiXingApp == payType) {
                        payTypeName = "微信支付";
                    } else if (MallDefine.PayType.FastPayment == payType) {
                        payTypeName = "快捷支付";
                    }
                }
                // Updates the label on the password dialog, then pays at once if the type is not
                // account balance.
                dialog.setPayType_tv(payTypeName);
                selectedPayType();
            }
            break;
        }
        
        
	}
	/**
	 * Non-balance methods pay with an empty password argument; account balance waits for the
	 * password through ok.
	 */
	private void selectedPayType(){
		if(payType != MallDefine.PayType.AccountBalance){
			getPayBean().payOrder("PayOrder", orderId, payType+"", "", "", payMoney);
		}
	}
	
	
	/**
	 * Shows one radio button per plan, labelled with its day count; the checked state comes from
	 * each plan's selected flag, so a redraw after notifyDataSetChanged leaves only the selected
	 * plan checked. Each call inflates a new row.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate = LayoutInflater.from(RedStripeShoppingProgramsActivity.this).inflate(
					R.layout.redstripe_radbt, null);
			HodleView viewHodle = new HodleView();
			viewHodle.btn_1 = (RadioButton) inflate.findViewById(R.id.btn_1);
			viewHodle.btn_1.setOnClickListener(clickListener);
			// The position tag is how clickListener finds which plan was tapped.
			viewHodle.btn_1.setTag(position);
			viewHodle.btn_1.setText(arrayList.get(position).getDay() + " 天");
			
			if (arrayList.get(position).isSelected()) {
				viewHodle.btn_1.setChecked(true);
			} else {
				viewHodle.btn_1.setChecked(false);
			}
			return inflate;
		}
	}

	class HodleView {
		RadioButton btn_1;
	}

	/**
	 * Grid that takes as much height as its rows need, so all rows show without the grid
	 * scrolling.
	 */
	class MyGridView extends GridView {

		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);

		}

		public MyGridView(Context context) {
			super(context);

		}

		public MyGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		// 设置不滚动
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size that fits; with AT_MOST the grid measures every row.
			int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

		}
	}

	/**
	 * Makes the tapped plan the only selected one, shows its amount and term, and stores its
	 * position in index for makeOrder.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			index = (Integer) v.getTag();
			// Clearing every flag before setting one guarantees a single selection.
			for (int i = 0; i < arrayList.size(); i++) {
				Productred item = arrayList.get(i);
				boolean selected = arrayList.get(i).isSelected();
				item.setSelected(false);
			}
			arrayList.get(index).setSelected(true);
			subscription_amount.setText(arrayList.get(index).getMoney() + "元");
			amounts_payable.setText(arrayList.get(index).getMoney() + "元");
			tv_explanation.setText("红条商品折后价为" + product.getPrice() + "元，认购盛金所金额为" + arrayList.get(index).getMoney() + "元，返还期限为"
					+ arrayList.get(index).getDay() + "天");
			// notifyDataSetChanged redraws the buttons from the flags.
			adapter.notifyDataSetChanged();
		}
	};
	/**
	 * Starts at 0 to match the first plan, which onCompelete selects by default.
	 */
	int index = 0;

	/**
	 * Called only after plans load, since the adapter reads arrayList; the grid is added to
	 * lout_day_money with match-parent width (-1) and wrap-content height (-2).
	 */
	private void addRad() {
		MyGridView cGrid = new MyGridView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		cGrid.setHorizontalSpacing(UnionApplication.dip2px(this, 15));
		cGrid.setNumColumns(numColumns);
		cGrid.setVerticalSpacing(UnionApplication.dip2px(this, 3));
		// set its layout
		cGrid.setLayoutParams(params);
		adapter = new MyAdapter();
		cGrid.setAdapter(adapter);
		lout_day_money.addView(cGrid);
	}

	@Override
	public void onCompelete(String actionId, Object result) {
		// The progress dialog started in onStart is closed for every action before dispatching on
		// actionId.
		stopProgressDialog();
		if("GetProductRedList".equals(actionId)){
			// A null reply ends the screen, as does a list that parses to null or empty below.
			if (result == null) {
				showToastMessage("该商品没有购物方案");
				finish();
				return;
			}
			JSONArray data = (JSONArray) result;
			arrayList = (ArrayList<Productred>) Productred.getList(data);
			
			
			if(arrayList == null || arrayList.isEmpty()){
				showToastMessage("红条产品错误");
				finish();
				return;
			}
			// The first plan is preselected and its amounts shown, matching index's initial 0.
			arrayList.get(0).setSelected(true);
			subscription_amount.setText(arrayList.get(0).getMoney() + "元");
			amounts_payable.setText(arrayList.get(0).getMoney() + "元");
			tv_explanation.setText("红条商品折后价为0元，认购红条购物金额为" + arrayList.get(0).getMoney() + "元，返还期限为"
					+ arrayList.get(0).getDay() + "天");
			addRad();
			
		}else if("Address".equals(actionId)){
			JSONArray array = (JSONArray) result;
			arrayListAddress = (ArrayList<Address>) Address.onParse(array);
			// With no addresses the add link replaces the address block; otherwise the default
			// address is used, or the first one if none is marked default.
			if(arrayListAddress == null || arrayListAddress.size() <= 0){
				arrayListAddress = new ArrayList<Address>();
				address_tv_new.setVisibility(View.VISIBLE);
				add_lout.setVisibility(View.GONE);
				LogUtil.log(TAG,"数据地址为空");
			}else{
				for(int i = 0;i < arrayListAddress.size();i++){
					if(arrayListAddress.get(i).isDefault()){
						address = arrayListAddress.get(i);						
						setAddressView(address);
						// This return leaves onCompelete entirely once a default is found.
						return;
					}
				}
				setAddressView(arrayListAddress.get(0));
				address = arrayListAddress.get(0);				
			}
		}else if("MakeOrder".equals(actionId)){
			JSONObject obj = (JSONObject) result;
			String orderId = obj.optString("OrderID");
			String payMoney = obj.optString("PayMoney");
			// A zero or negative amount needs no payment: a small JSON of price and order ID
			// becomes orderInfo and the success screen opens directly, e.g. PayMoney 0 and OrderID
			// A1 give {"OrderPrice":"0", "OrderID":"A1"}.
			if(Float.valueOf(payMoney)<= 0){
                String params = "{\"OrderPrice\":\""+payMoney+"\", \"OrderID\":\""+orderId+"\"}";
                try {
                    orderInfo = new JSONObject(params).toString();
                    PaySucessActivity.lanuch(this,orderInfo,"0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

			}else{
				makeOrderSucess(orderId, payMoney);
			}
		}else if ("PayOrder".equals(actionId)) {
            // orderInfo is kept for a success screen opened later; only account-balance payment
            // opens it here.
            orderInfo = result.toString();
			if(payType == MallDefine.PayType.AccountBalance){
				PaySucessActivity.lanuch(this, result.toString(),"0");
			}
		}else if ("CancelPay".equals(actionId)) {
			// By now cancelPayOrder has reset payType to account balance, so the reopened password
			// dialog pays from the balance unless another type is picked.
			showToastMessage("请选择别的支付方式支付");
			showInputPwdDialog();
		}
	}
	/**
	 * Completion opens the success screen with the stored orderInfo; error or cancel cancels the
	 * payment.
	 */
	private WXController.WXPayHandlerListener mWxPayHandlerListener = new WXController.WXPayHandlerListener() {
		@Override
		public void onError(int code, String message) {
			cancelPayOrder();
		}

		@Override
		public void onCompelete() {
            PaySucessActivity.lanuch(RedStripeShoppingProgramsActivity.this, orderInfo, "0");
		}

		@Override
		public void onCancel() {
			cancelPayOrder();
		}
	};
    private String orderInfo;
	@Override
	public void onError(String actionId, String code, String message) {
		// Closes the progress dialog and shows the returned message; the request is not retried.
		stopProgressDialog();
		showToastMessage(message);
	}

	@Override
	public void onStart(String actionId) {
		// Progress text depends on the action; the initial plan and address loads get the default
		// dialog.
		if(actionId.equals("MakeOrder")){
			startProgressDialog("正在提交订单...");
		}else if(actionId.equals("PayOrder")){
			startProgressDialog("正在提交支付信息");
		}else if("CancelPay".equals(actionId)){
			startProgressDialog("当前选择的支付方式失败,正在更新订单的支付状态");
		}else{
			startProgressDialog();
		}
	}
    private void cancelPayOrder(){
        // Resetting payType before the CancelPay request means the next PayOrder from the password
        // dialog uses account balance unless the user picks another type.
        payType = MallDefine.PayType.AccountBalance;
        getPayBean().cacnePayOrder("CancelPay", orderId);
    }
}
