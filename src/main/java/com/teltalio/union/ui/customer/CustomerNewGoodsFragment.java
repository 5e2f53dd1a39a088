/*
 * Shows a customer's new products in a single list. The products are grouped under date headings,
 * with two products per row. initView reads the height and customerId arguments and builds both
 * the list view and the CustomerBean, so it must run before getData, which asks that bean for
 * data. The bean answers through onCompelete, which keeps the image base path and hands the "list"
 * array to putData; putData flattens it into os, a mix of String keys and two-slot Product arrays
 * that the inner Adapter draws as two view types. Taps on a product cell reach onClick and are
 * passed on through the ProductItemClickListener.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerNewGoodsFragment extends Fragment implements CustomerFragmentInterface, BeanListener,View.OnClickListener {
	private Context mContext;
	private int page=1;
	private int count=100;
	private Map<String, List<Product>> datas;
	private CustomerListViewNew listview=null;
	private String customerId;
	private int height;
	private String facePhotoPath;
	private ProductItemClickListener mProductItemClickListener;
	private List<Object> os=null;
	private CustomerFragmentListener listener;
	private RadioGroup titles=null;
	private Serializable data;
	private CustomerBean mCustomerBean;
	private Adapter adapter=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null&&savedInstanceState.containsKey("content")){
			data=savedInstanceState.getSerializable("content");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can run again for the same instance. The list view is built and loaded only
		// the first time; later calls detach it from its previous parent, since a View can have
		// only one parent and it is returned again here.
		mContext=getActivity();
		if(listview==null){
			initView();
			getData(true);
		}else {
			ViewGroup parent=(ViewGroup)listview.getParent();
			if(parent!=null){
				parent.removeView(listview);
			}
		}
		return listview;
	}

	public void setmProductItemClickListener(ProductItemClickListener mProductItemClickListener) {
		this.mProductItemClickListener = mProductItemClickListener;
	}

	public void setListener(CustomerFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("content",data);
	}

	@Override
	public void getData(boolean b) {
		// The boolean argument is not used: every call requests page 1 with up to 100 items and an
		// empty first argument, so repeated calls reload the same data.
		mCustomerBean.getNewProducts("",page,count);
	}
	private void initView(){
		Bundle bundle=getArguments();
		height=bundle.getInt("height");
		customerId=bundle.getString("customerId");
		int width=UnionApplication.SCREEN_WIDTH;
		listview=new CustomerListViewNew(mContext);
		listview.index=2;
		listview.setCacheColorHint(0);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, height);
		// Top padding and divider height are both a 72nd of the screen width, e.g. 15 px on a 1080
		// px screen, so the gap above the first row matches the gaps between rows.
		int padding=width/72;
		listview.setPadding(0, padding, 0, 0);
		listview.setLayoutParams(params);
		ColorDrawable colorDrawable=new ColorDrawable(0);
		listview.setDivider(colorDrawable);
		listview.setDividerHeight(padding);
		mCustomerBean = new CustomerBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl,customerId);
	}
	private void putData(JSONArray array){
		// A null or empty array returns early, leaving os, the adapter and the listener untouched,
		// so whatever was shown before stays on screen.
		if(array==null||array.length()<=0){
			return ;
		}
		// os is rebuilt from scratch on each response. Each key with at least one parsed product
		// adds the key itself, followed by its rows.
		os=new ArrayList<>();
		for(int i=0;i<array.length();i++){
			JSONObject object=array.optJSONObject(i);
			Iterator<String> keys=object.keys();
			while (keys.hasNext()){
				String key=keys.next();
				List<Product> ps=Product.onParse(object.optJSONArray(key),null);
				if(ps==null) continue;
				int len=ps.size();
				if(len<=0) continue;
				os.add(key);
				// two products per row
				Product[] temp;
				int j=0;
				// Pairs products into rows: 5 products give [p0,p1], [p2,p3] and [p4,null]. The
				// null second slot is what getView uses to hide the right-hand cell.
				while (j<len){
					temp=new Product[2];
					os.add(temp);
					temp[0]=ps.get(j);
					j=j+1;
					if(j<len){
						temp[1]=ps.get(j);
						j=j+1;
					}
				}
			}
		}
		// The adapter is created on the first non-empty response and only notified afterwards,
		// because it reads os directly rather than holding its own copy.
		if (adapter == null) {
			adapter = new Adapter();
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if(listener!=null){
			listener.onLoadCompelete(CustomerNewGoodsFragment.this.listview);
		}
	}
	private void log(String log){
		LogUtil.log("CustomerNewGoodsFragment",log);
	}
	@Override
	public void onCompelete(String method, Object data) {
		JSONObject object=(JSONObject)data;
		if(object==null) return;
		JSONArray array=object.optJSONArray("list");
		// The base path is stored before putData, so rows drawn during the adapter refresh already
		// prefix product images with it.
		facePhotoPath=object.optString("FacePhotoPath");
		putData(array);
	}
	@Override
	public void onStart(String method) {

	}
	@Override
	public void onError(String method, String msg, String errorCode) {

	}
	@Override
	public void onClick(View v) {
		Object object=v.getTag();
		// Acts only when the tapped view carries a ProductViewHolder tag; the product is the one
		// getView stored as the tag of that holder's pname.
		if(object!=null&&object instanceof ProductViewHolder){
			Product product=(Product)((ProductViewHolder)v.getTag()).pname.getTag();
			if(mProductItemClickListener!=null){
				mProductItemClickListener.onItemClick(product);
			}
		}
	}

	@Override
	public void onScrollToBottom() {

	}

	private class Adapter extends BaseAdapter{
		/**
		 * Header keys are parsed with sf as yyyyMMdd and shown through sf1 as a month-and-day
		 * label, both in the default locale.
		 */
		private SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
		private SimpleDateFormat sf1=new SimpleDateFormat("MM月dd日");
		@Override
		public int getCount() {
			return os.size();
		}

		@Override
		public Object getItem(int i) {
			Object object= os.get(i);
			if(object instanceof String){
				return object;
			}else{
				return (Product[])object;
			}
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			Object object=os.get(position);
			log("position:"+position+",o:"+object.toString());
			// Type 0 is a String header and type 1 a Product[] row. Because the list recycles
			// views per type, a type 1 convertView carries the ProductViewHolder[] tag set when it
			// was built.
			return (object instanceof  String)?0:1;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			int viewType=getItemViewType(i);
			ProductViewHolder[] productViewHolders=null;
			if(convertView==null){
				if(viewType==0){
					convertView=new TextView(mContext);
					TextView t=(TextView)convertView;
					t.setBackgroundResource(R.drawable.bg_mall_customernewgood_title);
					t.setTextColor(Color.BLACK);
					t.setTextSize(14);
					// Header views are a third of the screen wide and a quarter of that tall, e.g.
					// 360 × 90 px on a 1080 px screen.
					t.setLayoutParams(new AbsListView.LayoutParams(UnionApplication.SCREEN_WIDTH/3,UnionApplication.SCREEN_WIDTH/3/4));
					t.setGravity(Gravity.CENTER);
				}else {
					// Each row view holds the holders returned in its tag, and every cell's
					// mainreout is wired to the fragment's onClick once, when the view is first
					// built.
					convertView=ShoppingListViewItem.getProductItemView(mContext, UnionApplication.SCREEN_WIDTH,2);
					productViewHolders=(ProductViewHolder[])convertView.getTag();
					int count=productViewHolders.length;
					for(int j=0;j<count;j++){
						productViewHolders[j].mainreout.setOnClickListener(CustomerNewGoodsFragment.this);
					}
				}
			}else{
				if(viewType==1) {
					productViewHolders = (ProductViewHolder[]) convertView.getTag();
				}
			}
			Object object=getItem(i);
			if(object instanceof String){
				LogUtil.log("Shop",(String)object);
				String dateStr=" 新品";
				try{
					Date date=sf.parse(object.toString());
					dateStr=sf1.format(date)+" 新品";
				}catch (ParseException e){
					e.printStackTrace();
				}
				((TextView)convertView).setText(dateStr);
			}else{
				Product[] products=(Product[])object;
				if(productViewHolders==null) {
					return convertView;
				}
				for(int j=0;j<productViewHolders.length;j++){
					ProductViewHolder holder=productViewHolders[j];
					Product product=products[j];
					// A null product hides its cell and ends the row; this only happens for the
					// second slot of an odd-sized group.
					holder.mainreout.setVisibility(product==null?View.GONE:View.VISIBLE);
					if(product==null) return convertView;
					holder.pname.setText(product.getpName());
					holder.pname.setTag(product);
					// The original price is shown with a strike-through only when it differs from
					// the special price; otherwise its text is blanked.
					if(!product.getPrice().equals(product.getSpecialPrice())){
						holder.price.setVisibility(View.VISIBLE);
						holder.price.setText("¥"+product.getPrice());
						holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					}else{
						holder.price.setText("");
					}
					holder.specialInt.setText("¥"+product.getSpecialPrice());
					holder.saleCount.setText(product.getPayCount()+"人已买");
					String path=product.getFacePhoto();
					if (!StringUtil.isEmpty(path)) {
						// The image URL joins the response's FacePhotoPath, the string from
						// UnionApplication.addImgStr() and the product's photo path. Products
						// without a photo path make no image request.
						ImageUtils.getInstace(mContext).display(holder.facePhoto, facePhotoPath + UnionApplication.addImgStr() + path, R.drawable.shopping_default_img, R.drawable.shopping_default_img);
					}
				}
			}
			return convertView;
		}
	}
}
