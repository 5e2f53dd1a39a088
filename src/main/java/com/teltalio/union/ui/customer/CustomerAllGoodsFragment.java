/*
 * Shows one customer's products as a two-column list below a row of sort and filter tabs, with the
 * whole view tree built in code. On the first onCreateView, initView builds the views and a
 * CustomerBean that reports back to this fragment; every onCreateView then asks the bean for
 * products. The result comes back through onCompelete into putData, which pairs products for the
 * inner Adapter, one pair per row. A tap on a product cell reaches onClick, which finds the
 * Product through the view tags and passes it to the ProductItemClickListener.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.union.view.LabelImageButton;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerAllGoodsFragment extends Fragment implements CustomerFragmentInterface,BeanListener,View.OnClickListener{
	/**
	 * Root view, built once and kept across onCreateView calls; while it is non-null the view is
	 * not rebuilt.
	 */
	private LinearLayout contentView = null;
	private CustomerListViewNew listview = null;
	private RadioGroup titles = null;
	private Adapter adapter = null;
	/**
	 * Page and count go unchanged into every getProducts request, and nothing here changes them.
	 */
	private int page = 1;
	private int count = 100;

	/**
	 * Fixed height of the root view, read from the "height" argument.
	 */
	private int height = 0;
	
	private CustomerBean mCustomerBean;

	private String customerId = null;
	private List<Product> products = null;
	/**
	 * One element per list row, each a Product[2]; the second slot stays null when the product
	 * count is odd.
	 */
	private List<Object> datas = null;
	/**
	 * Restored from and written back to the "content" key of the saved state; nothing else in this
	 * class assigns it.
	 */
	private Serializable data = null;
	private CustomerFragmentListener listener = null;
	private Context mContext = null;
	
	private ProductItemClickListener mProductItemClickListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("content")){
				data = savedInstanceState.getSerializable("content");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if(contentView == null){
			initView();
			getData(true);
		} else {
			// A reused root may still be attached to the container of the previous view, so it is
			// detached before being returned again.
			ViewGroup vg = (ViewGroup) contentView.getParent();
			if(vg != null){
				vg.removeView(contentView);
			}
			getData(true);
		}
		return contentView;
	}

	public void setmProductItemClickListener(
			ProductItemClickListener mProductItemClickListener) {
		this.mProductItemClickListener = mProductItemClickListener;
	}

	public void setListener(CustomerFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("content", data);
	}

	@Override
	public void onStart(String method) {
	}

	@Override
	public void onCompelete(String method, Object result) {
		if(result != null){
			putData((JSONObject)result);
		}
	}

	@Override
	public void onError(String method, String msg, String er) {
		
	}

	@Override
	public void getData(boolean reflesh) {
		mCustomerBean.getProducts("", page, count);
	}
	
	/**
	 * A missing or empty "list" array returns early and leaves the current rows and adapter as
	 * they are. Otherwise both lists are cleared and refilled from Product.onParse over the whole
	 * response.
	 */
	private void putData(JSONObject data){
		JSONArray array = data.optJSONArray("list");
		if(array == null || array.length() <= 0){
			return;
		}

		if(products == null){
			products = new ArrayList<Product>();
		}else{
			products.clear();
		}
		if(datas == null){
			datas = new ArrayList<Object>();
		}else{
			datas.clear();
		}
		products = Product.onParse(data);
		if(products != null){
			int size = products.size();
			if(size > 0){
				// group the products in pairs, one pair per list row
				for (int i = 0; i < size; i++) {
					Product[] items = new Product[2];
					datas.add(items);
					// The i++ here and the loop's own i++ advance two products per row. With 3
					// products, row 0 is [p0, p1]; at i = 2, row 1 gets [p2, null], i becomes 3,
					// which is not less than size, and the loop breaks.
					items[0] = products.get(i++);
					if(i >= size){
						break;
					}
					items[1] = products.get(i);
				}
			}else{
				return;
			}
		}else{
			return;
		}
		// The adapter is created and attached the first time there are rows; later loads only
		// notify it.
		if(adapter == null){
			adapter = new Adapter();
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// The listener is told only after rows exist, and it is handed the list view.
		if(listener != null){
			listener.onLoadCompelete(listview);
		}
	}


	/**
	 * Needs arguments carrying "height" and "customerId"; getArguments() must not return null
	 * here.
	 */
	private void initView(){
		Bundle bundle = getArguments();
		height  = bundle.getInt("height");
		customerId = bundle.getString("customerId");
		
		int width = UnionApplication.SCREEN_WIDTH;
		
		contentView = new LinearLayout(mContext);
		contentView.setBackgroundColor(0);
		contentView.setOrientation(LinearLayout.VERTICAL);
		
		titles = (RadioGroup) getTitle(width);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titles.getLayoutParams();

		contentView.addView(titles);
		
		
		listview = new CustomerListViewNew(mContext);
		listview.setCacheColorHint(0);
		listview.index = 1;
		params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 1, 0, 0);
		listview.setLayoutParams(params);
		contentView.addView(listview);
		// Divider thickness scales with screen width, so a 720 px wide screen gets 10 px.
		listview.setDividerHeight(width/72);	
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		contentView.setLayoutParams(lp);
		// Runs after the tab row has been added, so the first tab starts checked.
		setTitle(0);

		// Created last, with this fragment as listener and the customer id read above.
		mCustomerBean = new CustomerBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl, customerId);
	} 
	/**
	 * Tags 0 to 2 select the matching tab through setTitle, and tag 3, the image button, calls
	 * changeShowView instead.
	 */
	private View.OnClickListener titleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			if(index == 3){ // 切换方式
				changeShowView();
			}else{
				setTitle(index);
			}
		}
	};
	
	private void changeShowView(){		
	}
	/**
	 * Sizes scale from a 720-wide design: the row height is 80 * width / 720, so 1080 px gives
	 * 120. Slot widths are 3/8, 2/8, 2/8 and 1/8 of the width, plus the 1 px line. Each
	 * RadioButton sits inside its own LinearLayout, which is why setTitle looks at child 0 of a
	 * ViewGroup child.
	 */
	private View getTitle(int width){
		RadioGroup group = new RadioGroup(mContext);
		group.setOrientation(LinearLayout.HORIZONTAL);
        
		int height = (int) (80 * width/720.0);
		group.setBackgroundColor(Color.WHITE);
		group.setGravity(Gravity.CENTER_VERTICAL);
		group.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		LinearLayout.LayoutParams params = null;
		LinearLayout rlayout = null;
		
		rlayout = new LinearLayout(mContext);
		rlayout.setGravity(Gravity.CENTER);
		rlayout.setLayoutParams(new LinearLayout.LayoutParams(width*3/8, height));
		
		// 综合排序
		RadioButton rb = new RadioButton(mContext);
		ColorStateList itemTextColor = getResources().getColorStateList(R.color.customer_allgoods_title);
		rb.setTextColor(itemTextColor);
		rb.setGravity(Gravity.CENTER);
		rb.setTextSize(14);
		rb.setText("综合排序");
		// A transparent button drawable hides the radio circle, so only the coloured text shows
		// the state.
		rb.setButtonDrawable(new ColorDrawable(0));
		rb.setCompoundDrawablePadding(5);
		rb.setBackgroundColor(0);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		rb.setLayoutParams(params);
		rlayout.addView(rb);
		
		rb.setTag(0);
		rb.setOnClickListener(titleClickListener);
		group.addView(rlayout);
		rlayout = new LinearLayout(mContext);
		rlayout.setGravity(Gravity.CENTER);
		rlayout.setLayoutParams(new LinearLayout.LayoutParams(width*2/8, height));
		
		// 新品
		rb = new RadioButton(mContext);
		rb.setTextColor(itemTextColor);
		rb.setGravity(Gravity.CENTER);
		rb.setTextSize(14);
		rb.setText("新品");
		rb.setButtonDrawable(new ColorDrawable(0));
		rb.setBackgroundColor(0);
		params = new LinearLayout.LayoutParams(width*2/8, height);
		rb.setLayoutParams(params);
		rb.setTag(1);
		rb.setOnClickListener(titleClickListener);
		rlayout.addView(rb);
		
		group.addView(rlayout);
		rlayout = new LinearLayout(mContext);
		rlayout.setGravity(Gravity.CENTER);
		rlayout.setLayoutParams(new LinearLayout.LayoutParams(width*2/8, height));
		// 筛选
		rb = new RadioButton(mContext);
		rb.setTextColor(itemTextColor);
		rb.setGravity(Gravity.CENTER);
		rb.setTextSize(14);
		rb.setText("筛选");
		rb.setButtonDrawable(new ColorDrawable(0));
		rb.setCompoundDrawablePadding(5);
		rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		rb.setBackgroundColor(0);
		params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, height);
		rb.setLayoutParams(params);
		rlayout.addView(rb);
		rb.setTag(2);
		rb.setOnClickListener(titleClickListener);
		group.addView(rlayout);
		//竖线
				View line = new View(mContext);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, height);
				line.setBackgroundColor(Color.parseColor("#D7D7D7"));
				line.setLayoutParams(layoutParams);
				group.addView(line);

		
		ImageView image = new LabelImageButton(mContext);
		image.setContentDescription("切换");
		image.setLayoutParams(new LinearLayout.LayoutParams(width/8, height));
		image.setBackgroundColor(0);
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(R.drawable.qrcode);
		image.setTag(3);
		image.setOnClickListener(titleClickListener);
		
		group.addView(image);
		return group;
	}
	
    /**
     * The index is a child position in the group, not a view tag. Children 0 to 2 are wrappers
     * whose first child is the button; the line and the image button are not ViewGroups, so the
     * loop skips them. For example, setTitle(1) checks the second button and unchecks the other
     * two. Indexes past the last child do nothing.
     */
    private void setTitle(int index){
    	if(index >= titles.getChildCount()){
    		return;
    	}
    	View v = null;
    	RadioButton title = null;
    	boolean checked = false;
    	for (int i = 0; i < titles.getChildCount(); i++) {
			v = titles.getChildAt(i);
			checked = index == i;
			title = null;
			if(v instanceof RadioButton){
				title  = (RadioButton) v;
			} else if(v instanceof ViewGroup){
				title  = (RadioButton) ((ViewGroup)v).getChildAt(0);
			} else {
				continue;
			}
			title.setChecked(checked);
			if(checked){
				LogUtil.log("setTitle ", "title selected "+title.getText());
			}
		}
    }

	@Override
	public void onScrollToBottom() {

	}

	/**
	 * Reads the fragment's datas list, so it always shows the latest pairs from putData.
	 */
	private class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas == null?0:datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row comes from ShoppingListViewItem with two cells, and its tag holds one
		 * ProductViewHolder per cell. Click listeners are attached only when a row is first built,
		 * because recycled rows keep them.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder[] holders = null;
			if(convertView == null){
				convertView = ShoppingListViewItem.getProductItemView(mContext, UnionApplication.SCREEN_WIDTH, 2);
				holders = (ProductViewHolder[]) convertView.getTag();
				int length = holders.length;
				for (int i = 0; i < length; i++) {
					holders[i].mainreout.setOnClickListener(CustomerAllGoodsFragment.this);
				}
			}else{
				holders = (ProductViewHolder[]) convertView.getTag();
			}
			Product[] products = (Product[]) getItem(position);

			ProductViewHolder holder = null;
			Product p = null;
			for (int i = 0; i < holders.length; i++) {
				holder = holders[i];
				p = products[i];
				// An empty second slot hides its cell and ends the loop.
				holder.mainreout.setVisibility(p == null?View.GONE:View.VISIBLE);
				if(p == null) break;
				holder.pname.setText(p.getpName());
				// The prices are compared as strings. When they differ, the regular price is shown
				// struck through; otherwise it is blanked and the strike flag is cleared, because
				// a recycled row keeps its paint flags.
				if(!p.getPrice().equals(p.getSpecialPrice())){
					holder.price.setText("¥"+p.getPrice());
					holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}else{
					holder.price.setText("");
					holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				}
				holder.specialInt.setText("¥"+p.getSpecialPrice());
				holder.saleCount.setText(p.getPayCount()+"人已买");
				String face = p.getFacePhoto();
				if(!StringUtil.isEmpty(face)){
					// The image address is the photo path, then the application's image suffix,
					// then the face file name; an empty face leaves the recycled image in place.
					ImageManager.getInstace(mContext).display(holder.facePhoto, p.getFacePhotoPath()+UnionApplication.addImgStr()+face);
				}
				
				// onClick finds the product through this tag.
				holder.pname.setTag(p);
			}
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if(obj != null && obj instanceof ProductViewHolder){
			Product product = null;
    		ProductViewHolder h = (ProductViewHolder) v.getTag();
    		if(h != null){
    			product = (Product) h.pname.getTag();
    			if(mProductItemClickListener!=null){
					//有使用ProductItemClickListener回掉接口，则返回Product
					mProductItemClickListener.onItemClick(product);
				}
    		}
    	}
	}
}
