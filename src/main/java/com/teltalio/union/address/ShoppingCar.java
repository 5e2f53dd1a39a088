/*
 * Loads the user's shopping cart, shows it as a list of seller headers and item rows, and handles
 * selection, quantity changes, deletion and checkout. initView creates a ShoppingCartBean and
 * requests "GetList". The bean answers through onCompelete, keyed by tag, which rebuilds the rows
 * with dealListData and redraws them with refurshView. Checkbox events from ShopAdapter go to
 * onItemCheckedChanged, which keeps the seller and select-all boxes consistent, and to
 * onDataCheckedChanged, which recomputes selectItems, the piece count and the total. checkout
 * relies on nums and cms from the last such recompute.
 */
package com.teltalio.union.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ShoppingCartBean;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.model.mall.Shopping;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ShoppingFramentDown;
import com.teltalio.union.Shopping.pay.ConfirmOrderActivity;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @title: 购物车
 * @describe: 用来实现购物车页面的加载
 */
public class ShoppingCar extends BaseFragmentActivity implements View.OnClickListener, BeanListener,
		ShopAdapter.ShopAdapterListener, ShoppingFramentDown.ShoppingFramentDownListener {

	/*
	 * 宝贝清单的集合
	 */
	private List<Shopping> shoppingList;

	/*
	 * 选中的宝贝
	 */
	private List<Shopping> selectItems;

	/*
	 * 控制类
	 */
	private ShoppingCartBean mShoppingCartBean;
	private boolean flag = true;
	/*
	 * 控件
	 */
	private ListView listView;
	private CheckBox checkall;
	private TextView popTotalPrice;  //总额
	private TextView popCheckOut;  //结算
	private TextView carNum;  //宝贝儿件数
	private View delView = null;
	private boolean ischeked;  //全选

	private ShoppingFramentDown numberDilaog;
	private Shopping optionShopping;

	private int updateNum;

	public String facePhotoPath;

	private ShopAdapter adapter;
	private List<Object> datas;

	private Map<String, ShoppingCartCustomer> cacheCustomer;
	private Map<String, List<Shopping>> cacheProduct;

	/**
	 * The list is passed as the "shoppings" extra and cast to Serializable, so the runtime list
	 * type must be serializable.
	 */
	public static void lanuch(Activity context, List<Shopping> selectItems) {
		Intent intent = new Intent(context, ShoppingCar.class);
		intent.putExtra("shoppings", (Serializable) selectItems);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shoppingcart;
	}

	@Override
	protected void initView() {

		// Registers this activity with the "shopping" controller, created here, and the
		// "shoppingcar" controller; go_shop clears both and doBack removes it from "shopping".
		ProcessController.createController("shopping").addCache(this);
		ProcessController.getController("shoppingcar").addCache(this);
		findViewById(R.id.title_tag).setVisibility(View.VISIBLE);
		findViewById(R.id.header_left).setVisibility(View.GONE);
		carNum = (TextView) findViewById(R.id.car_num);
		popTotalPrice = (TextView) findViewById(R.id.shopTotalPrice);
		setTitle("购物车");
		initViews();

		String pId = UnionApplication.getBusinessAreaAccountID();
		mShoppingCartBean = new ShoppingCartBean(this, this, pId, UnionApplication.mallUrl);
		// This is null when the activity is launched without the extra; init then replaces it with
		// an empty list.
		selectItems = (List<Shopping>) (getIntent().getSerializableExtra("shoppings"));
		// The request is sent before init builds the adapter; datas is still null at that point,
		// so the adapter starts empty until the "GetList" reply arrives.
		mShoppingCartBean.getCarList("GetList");

		init();

	}

	private void initViews() {
		checkall = (CheckBox) findViewById(R.id.all_check);
		checkall.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.main_listView);
		popTotalPrice = (TextView) findViewById(R.id.shopTotalPrice);
		popCheckOut = (TextView) findViewById(R.id.checkOut);
		delView = findViewById(R.id.delLLy);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);

		popCheckOut.setOnClickListener(this);
	}

	private void delete() {
		// Toggles the delete confirmation bar, so the delete, cancel and ok paths all show or hide
		// the same bar.
		delView.setVisibility(delView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/*
	 * 确认删除宝贝儿
	 */
	private void deleteConfirm(boolean isDelete) {
		if (isDelete) {
			delete();
		}
		// Joins the selected ids with commas and strips the trailing comma; for example, ids 5 and
		// 9 give "5,9".
		StringBuilder idsb = new StringBuilder();

		if (selectItems != null && selectItems.size() > 0) {
			for (Shopping item : selectItems) {
				idsb.append(item.getId() + ",");
			}
			String ids = idsb.length() > 0 ? idsb.substring(0, idsb.length() - 1) : "";
			// The "Delete" request is sent only when StringUtil.isIDs returns false for the joined
			// string.
			if (StringUtil.isIDs(ids)) {
				showToastMessage("请选择要删除的宝贝儿");
			} else {
				mShoppingCartBean.remove("Delete", ids);
			}
		} else {
			showToastMessage("请选择要删除的宝贝儿");
		}
	}



	/*
	 * 结算
	 */
	private void checkout() {
		// nums and cms are set by selectedChanged, so this check uses the selection as last shown.
		// For example, two items from two sellers give cms 2 and the checkout is refused.
		if(nums==0){
			showToastMessage("请选择商品！");
			return;
		}
		if(cms>1){
			showToastMessage("不支持多家商铺同时付款");
			return;
		}
		// Hands the current selectItems to the order screen and closes the cart.
		ConfirmOrderActivity.lanuch(this, selectItems, 1);
		finish();
	}

	@Override
	protected void doBack() {
		super.doBack();

		ProcessController.getController("shopping").removeCache(this);
	}
	private void go_shop() {
		// Both controllers are cleared before MainActivity is opened with the "shoppingcar" extra,
		// and then this screen goes back.
		ProcessController.clearController("shoppingcar");
		ProcessController.clearController("shopping");
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("shoppingcar", "shopping");
		startActivity(intent);
		doBack();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.all_check: //全选
				allCheck(checkall.isChecked());
				break;
			case R.id.checkOut: //结算
				checkout();
				break;

			case R.id.delete: //删除
				delete();
				break;

			case R.id.cancel:  //取消
				delete();
				break;

			case R.id.ok:
				deleteConfirm(true);
				break;
			case R.id.tv_goShop:
				go_shop();
				break;
		}
	}

	private void init() {
		if (selectItems == null) {
			selectItems = new ArrayList<Shopping>();
		}
		adapter = new ShopAdapter(this, null);
		adapter.setListener(this);
		// facePhotoPath is also still unset here; refurshView passes the real values once the list
		// arrives.
		adapter.setDatas(datas, facePhotoPath);
		listView.setAdapter(adapter);
	}

	/**
	 * Rows follow input order: a seller header is added on that seller's first item, and every
	 * item is appended right after the previous row. For example, A(c1), B(c2), C(c1) give rows
	 * c1, A, c2, B, C, while cacheProduct maps c1 to [A, C]. On a null or empty list, only
	 * shoppingList changes.
	 */
	private void dealListData(List<Shopping> shoppingList) {

		this.shoppingList = shoppingList;

		if (shoppingList != null && shoppingList.size() > 0) {
			datas = new ArrayList<Object>();
			cacheCustomer = new HashMap<String, ShoppingCartCustomer>();
			cacheProduct = new HashMap<String, List<Shopping>>();
			for (Shopping item : shoppingList) {
				// Each item must carry a customer; a null getmCustomer throws here.
				String cid = item.getmCustomer().getCustomerId();
				List<Shopping> temp;
				if (!cacheProduct.containsKey(cid)) {
					temp = new ArrayList<Shopping>();
					ShoppingCartCustomer customer = new ShoppingCartCustomer();
					customer.setCustomerId(cid);
					customer.setCustomerName(item.getmCustomer().getCustomerName());
					cacheCustomer.put(cid, customer);
					datas.add(customer);

					cacheProduct.put(cid, temp);
				} else {
					temp = cacheProduct.get(cid);
				}
				temp.add(item);
				datas.add(item);
			}
		}
	}

	/*
	 * 全选
	 */
	private void allCheck(boolean isCheck) {
		// There are no rows before the first list reply arrives, so there is nothing to toggle.
		if (datas == null) {
			return;
		}
		// Sets the flag on every header and on every item row that has a product detail; rows
		// without one are left as they are.
		for (Object data : datas) {
			if (data instanceof ShoppingCartCustomer) {
				((ShoppingCartCustomer) data).isChoosed = isCheck;
			} else if (((Shopping) data).getmProductDetail() != null) {
				((Shopping) data).getmProductDetail().selected = isCheck;
			}
		}

		checkall.setText(isCheck ? "取消全选" : "全选");
		adapter.notifyDataSetChanged();
	}

	/*
	 * 刷新购物车列表，列表为空时显示空购物车
	 */

	private void refurshView() {
		// The check uses shoppingList, not datas, so an empty reply or a deletion that removes
		// every item switches to the empty-cart layout and enables the go-shopping button.
		if (shoppingList != null && shoppingList.size() > 0) {
			adapter.setDatas(datas, facePhotoPath);
			adapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.none_cart).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_goShop).setOnClickListener(this);
			findViewById(R.id.main_listView).setVisibility(View.GONE);
			findViewById(R.id.footer).setVisibility(View.GONE);
			findViewById(R.id.head).setVisibility(View.GONE);
			findViewById(R.id.all_check).setVisibility(View.GONE);
		}
	}

	@Override
	public void showError(String msg) {

	}

	/*
	 * Bean 回调
	 */
	@Override
	public void onCompelete(String tag, Object data) {
		cancelProgress();

		// A null "GetList" payload is treated as an empty cart.
		if (tag.equals("GetList")) {
			if (data == null) {
				refurshView();
			} else {
				JSONObject json = (JSONObject) data;
				List<Shopping> list = Shopping.onParse(json);
				facePhotoPath = json.optString("FacePhotoPath");
				dealListData(list);
				refurshView();
			}
		} else if (tag.equals("Update")) {
			// optionShopping is the row last opened in showNumberDialog. The new amount is applied
			// only here, after the server confirms, and then the rows are rebuilt from the same
			// list.
			optionShopping.setAmount(updateNum);
			dealListData(shoppingList);
			refurshView();
		} else if (tag.equals("Delete")) {
			List<Shopping> list = new ArrayList<Shopping>();
			if (shoppingList == null) {
				return;
			}
			for (Shopping item : shoppingList) {
				// Keeps every item not in the selection, matching through Shopping's
				// contains/equals.
				if (!selectItems.contains(item)) {
					list.add(item);
				}
			}
			selectItems.clear();
			dealListData(list);
			refurshView();
		}
	}

	@Override
	public void onError(String tag, String errorCode, String errorMessage) {
		cancelProgress();
		showToastMessage(errorMessage);
	}

	@Override
	public void onStart(String tag) {
		if (tag.equals("Update")) {
		} else if (tag.equals("Delete")) {
		}
	}

	/**
	 * Holds the seller ids already counted during one selectedChanged pass; nums and cms hold the
	 * piece count and the seller count from that pass.
	 */
	HashMap<String, String> hashMap=new HashMap<String, String>();
	int nums=0;
	int cms=0;
	/**
	 * 当前选中的项发生变化
	 */
	private void selectedChanged() {
		hashMap.clear();
		int count = 0;

		float totalPrice = 0;
		int counts=0;
		// selectItems is rebuilt from scratch from the product selected flags. shoppingList must
		// be non-null, which holds once a list has been loaded.
		selectItems.clear();
		for (Shopping item : shoppingList) {
			ProductDetail data = item.getmProductDetail();
			if (data != null && data.selected) {
				selectItems.add(item);
				int amount = item.getAmount();

				if(!hashMap.containsKey(item.getmCustomer().getCustomerId())){
					counts++;
					hashMap.put(item.getmCustomer().getCustomerId(),"");
				}
				// Items with sale type "1" add their amount to the piece count but nothing to the
				// total.
				if ("1".equals(data.getSaleTypes().getType())) {
					String value = data.getSaleTypes().getValue();
					totalPrice += (float) 0.00;
					if (!StringUtil.isEmpty(value)) {
						float percent = Float.valueOf(value);
					}
					count += amount;
				} else {
					String prices =data.getSpecial();
					count += amount;
					int discountP = 0;
					try {
						// The special price is rounded to whole cents before it is multiplied, so
						// float error does not build up. For example, "19.99" gives 1999, and
						// times 3 gives 5997, which adds 59.97. A price that fails to parse adds
						// 0.
						discountP = Math.round(Float.parseFloat(prices) * 100) * amount;
					} catch (Exception e) {

					}

					totalPrice += discountP / (float) 100;
				}
				Customer customer = item.getmCustomer();
				if (customer != null) {
					String returnCredit = customer.getReturnCredit();
					float percent = 0;
					String soloCreditPercent=customer.getSoloCreditPercent();
					float bili=0;
					try {
						percent = Float.parseFloat(returnCredit);
						bili = Float.parseFloat(soloCreditPercent);
					} catch (Exception e1) {

					}
				}

			}
		}
		cms=counts;
		nums=count;
		// Shows the piece count and the total to two decimals, in bold red through Html.fromHtml.
		carNum.setText(count+" 件");
		StringBuilder builder = new StringBuilder();
		builder.append("总额:");
		builder.append("<font color='#cd0000'><b>");
		builder.append("￥" + new DecimalFormat("0.00").format(totalPrice));
		builder.append("</b></font>");
		popTotalPrice.setText(Html.fromHtml(builder.toString()));
	}

	@Override
	public void onItemCheckedChanged(Object vo, boolean isChecked) {
		if (vo instanceof Shopping) {
			Shopping select = (Shopping) vo;
			// Handles an item checkbox. After the item is set, isChecked stays true only if every
			// item of the same seller is now selected, and then the seller header is checked
			// through recursion. Otherwise the header and the select-all box are cleared. Items
			// without a product detail count as unselected.
			String cid = select.getmCustomer().getCustomerId();
			List<Shopping> list = cacheProduct.get(cid);
			ProductDetail detail = select.getmProductDetail();
			if (detail != null) {
				detail.selected = isChecked;
			}
			for (int i = 0; i < list.size(); i++) {
				ProductDetail other = list.get(i).getmProductDetail();
				if ((other != null && other.selected) != isChecked) {
					isChecked = false;
					break;
				}
			}
			if (isChecked) {
				onItemCheckedChanged(cacheCustomer.get(cid), isChecked);
				return;
			} else {
				cacheCustomer.get(cid).isChoosed = false;
				checkall.setChecked(false);
				checkall.setText("全选");
			}
		} else {
			// Handles a seller checkbox. If every header now matches the new state, allCheck
			// applies that state to all rows, which also covers unchecking the last checked
			// seller. Otherwise only this seller's items are set.
			Iterator<String> keys = cacheCustomer.keySet().iterator();

			ShoppingCartCustomer item = ((ShoppingCartCustomer) vo);
			item.isChoosed = isChecked;
			boolean allCheack = isChecked;
			while (keys.hasNext()) {
				if (cacheCustomer.get(keys.next()).isChoosed != isChecked) {
					allCheack = false;
					break;

				}
			}
			if (allCheack) {
				allCheck(allCheack);
				return;
			} else {
				String cid = item.getCustomerId();
				List<Shopping> list = cacheProduct.get(cid);
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getmProductDetail() != null) {
						list.get(i).getmProductDetail().selected = isChecked;
					}
				}
				checkall.setChecked(false);
				checkall.setText("全选");
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onProductClick(Shopping item) {
		ProductDetailActivity.lanuch(this, item.getmProduct().getPid());
	}

	@Override
	public void onDataCheckedChanged() {
		selectedChanged();
	}

	@Override
	public void onNumberClick(Shopping vo) {
		showNumberDialog(vo);
	}

	private void showNumberDialog(Shopping shopping) {
		List<String> nubs = new ArrayList<String>();
		// Builds the picker values "1" to "1998".
		for (int i = 1; i < 1999; i++) {
			nubs.add("" + i);
		}

		optionShopping = shopping;
		// The dialog is created once; later calls reuse it and only reset its list and position to
		// the row's current amount.
		if (numberDilaog == null) {
			numberDilaog = new ShoppingFramentDown();
			Bundle bundle = new Bundle();
			bundle.putSerializable("nums", (Serializable) nubs);
			numberDilaog.setCurrentItemIndex(numberDilaog.resetIndex(shopping.getAmount()));
			numberDilaog.setListener(this);
			numberDilaog.setArguments(bundle);
		} else {
			numberDilaog.setNubs(nubs);
			numberDilaog.setCurrentItem(numberDilaog.resetIndex(shopping.getAmount()));
		}
		numberDilaog.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	public void ok(Object vo, int item) {
		// The picked value is sent as the new amount; the local row is updated only when the
		// "Update" reply arrives.
		this.updateNum = item;

		numberDilaog.dismiss();
		if (optionShopping != null) {
			mShoppingCartBean.update("Update", optionShopping.getId(), updateNum + "");
		}
	}

	@Override
	public void cancel() {
		// Closes the picker without sending a request; optionShopping keeps the last row opened.
		numberDilaog.dismiss();
	}
}
