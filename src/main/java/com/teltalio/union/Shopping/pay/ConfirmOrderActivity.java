package com.teltalio.union.Shopping.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.bean.union.PayBean;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.Address;
import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.model.mall.ProductSpec;
import com.teltalio.model.mall.Shopping;
import com.teltalio.union.R;
import com.teltalio.union.address.NewAddress;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.redstripe.RedStripeAddressActivity;
import com.teltalio.union.ui.BaseFragmentActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单: 显示要买的商品和收货地址, 提交订单后去付款。
 * type 1: 购物车结算(createorder2); type 2: 商品详情页立即购买(buynow2)
 */
public class ConfirmOrderActivity extends BaseFragmentActivity implements BeanListener {
	private static final int REQUEST_SELECT_ADDRESS = 1;
	private static final int REQUEST_ADD_ADDRESS = 2;

	private int type;
	private List<Shopping> shoppings;//type 1
	private ProductDetail productDetail;//type 2
	private int count;//type 2
	private Address address;

	private View addressLout;
	private TextView addressName, addressPhone, addressTv, addressNew;
	private LinearLayout items;
	private EditText message;
	private float total;

	public static void lanuch(Activity context, List<Shopping> shoppings, int type) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("shoppings", (Serializable) shoppings);
		context.startActivity(intent);
	}

	public static void lanuch(Context context, int type, Customer customer, Product product, ProductDetail detail, int count) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("customer", customer);
		intent.putExtra("product", product);
		intent.putExtra("detail", detail);
		intent.putExtra("count", count);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	protected void initView() {
		setTitle("确认订单");
		addressLout = findViewById(R.id.add_lout);
		addressName = (TextView) findViewById(R.id.address_name);
		addressPhone = (TextView) findViewById(R.id.address_phone);
		addressTv = (TextView) findViewById(R.id.address_tv);
		addressNew = (TextView) findViewById(R.id.address_tv_new);
		items = (LinearLayout) findViewById(R.id.items);
		message = (EditText) findViewById(R.id.message);
		addressLout.setOnClickListener(this);
		addressNew.setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 1);
		TextView customerName = (TextView) findViewById(R.id.customer_name);
		if (type == 1) {
			shoppings = (List<Shopping>) intent.getSerializableExtra("shoppings");
			Customer customer = shoppings.get(0).getmCustomer();
			customerName.setText(customer == null ? "" : customer.getCustomerName());
			for (Shopping item : shoppings) {
				addItem(item.getmProduct(), item.getmProductDetail(), item.getAmount());
			}
		} else {
			Customer customer = (Customer) intent.getSerializableExtra("customer");
			productDetail = (ProductDetail) intent.getSerializableExtra("detail");
			count = intent.getIntExtra("count", 1);
			customerName.setText(customer == null ? "" : customer.getCustomerName());
			addItem((Product) intent.getSerializableExtra("product"), productDetail, count);
		}
		((TextView) findViewById(R.id.total)).setText("合计: ￥" + new DecimalFormat("0.00").format(total));

		new AddressBean(this, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl).getList("Address");
	}

	/**
	 * 商品一行: 名称、规格、单价 x 数量; 积分兑换的商品不计入金额
	 */
	private void addItem(Product product, ProductDetail detail, int amount) {
		StringBuilder sb = new StringBuilder(product.getpName());
		List<ProductSpec> specs = detail.getSpecs();
		if (specs != null) {
			sb.append("\n");
			for (ProductSpec spec : specs) {
				sb.append(spec.getSpecName() + ":" + spec.getSpecValue() + " ");
			}
		}
		if ("1".equals(detail.getSaleTypes().getType())) {
			sb.append("\n积分 " + detail.getSaleTypes().getValue() + " x" + amount);
		} else {
			sb.append("\n￥" + detail.getSpecial() + " x" + amount);
			try {
				total += Float.parseFloat(detail.getSpecial()) * amount;
			} catch (Exception e) {
			}
		}
		TextView item = new TextView(this);
		item.setPadding(30, 20, 30, 20);
		item.setTextColor(0xff333333);
		item.setText(sb.toString());
		items.addView(item);
	}

	private void setAddressView() {
		addressLout.setVisibility(View.VISIBLE);
		addressNew.setVisibility(View.GONE);
		addressName.setText(address.getContactName());
		addressPhone.setText(address.getContactPhone());
		addressTv.setText(address.getArea() + address.getStreet() + address.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.add_lout) {
			Intent intent = new Intent(this, RedStripeAddressActivity.class);
			intent.putExtra("address", address);
			startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
		} else if (id == R.id.address_tv_new) {
			NewAddress.onpuseNewAddress(this, REQUEST_ADD_ADDRESS);
		} else if (id == R.id.bt_ok) {
			makeOrder();
		}
	}

	private void makeOrder() {
		if (address == null) {
			showToastMessage("请添加收货地址");
			return;
		}
		PayBean payBean = new PayBean(this, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
		String liveMessage = message.getText().toString();
		if (type == 1) {
			StringBuilder ids = new StringBuilder();
			for (Shopping item : shoppings) {
				ids.append(ids.length() > 0 ? "," : "").append(item.getId());
			}
			payBean.makeOrder("MakeOrder", ids.toString(), "", "", "0", address.getId(), false, "0", liveMessage);
		} else {
			payBean.makeOrderByProduct("MakeOrder", productDetail.getDetailPid(), count + "", "", "", "0",
					address.getId(), false, "0", "", liveMessage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("address") != null) {
			address = (Address) data.getSerializableExtra("address");
			setAddressView();
		}
	}

	@Override
	public void onStart(String tag) {
		if ("MakeOrder".equals(tag)) {
			startProgressDialog("正在提交订单...");
		}
	}

	@Override
	public void onCompelete(String tag, Object data) {
		stopProgressDialog();
		if ("Address".equals(tag)) {
			List<Address> list = Address.onParse((JSONArray) data);
			if (list == null) {
				addressLout.setVisibility(View.GONE);
				addressNew.setVisibility(View.VISIBLE);
				return;
			}
			address = list.get(0);
			for (Address item : list) {
				if (item.isDefault()) {
					address = item;
				}
			}
			setAddressView();
		} else if ("MakeOrder".equals(tag)) {
			JSONObject obj = (JSONObject) data;
			PayOrderActivity.lanuch(this, obj.optString("PayMoney"), obj.optString("OrderID"), obj.toString());
			finish();
		}
	}

	@Override
	public void onError(String tag, String errorCode, String errorMessage) {
		stopProgressDialog();
		showToastMessage(errorMessage);
	}
}
