/*
 * Shows a bottom-anchored dialog with a quantity wheel and, when the products have specifications,
 * one extra wheel per specification in front of it, then reports the chosen product and quantity
 * to a listener. onCreateView reads the arguments, builds the view once and binds the quantity
 * list. notifyDataChanged then has dealData turn the products into a tree of ShowType nodes, one
 * tree level per spec id. Turning a spec wheel makes onChanged push the chosen node's children
 * into the next column. The OK button takes the product from the last column's selected leaf.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.model.mall.ProductDetail;
import com.teltalio.model.mall.ProductSpec;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.wheel.widget.OnWheelChangedListener;
import com.teltalio.union.wheel.widget.WheelView;
import com.teltalio.union.wheel.widget.adpter.AbstractWheelAdapter;
import com.teltalio.union.wheel.widget.adpter.ArrayWheelAdapter;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFramentDown extends DialogFragment implements OnClickListener, OnWheelChangedListener {

	Context context;
	private Context mContext;
	private View contentView;
	TextView cancel,ok;
	WheelView wheel_nubs;
	private List<ProductDetail> datas;
	private ShoppingFramentDownListener listener;
	private String tag = "ShoppingFramentDown";
	/**
	 * Quantity labels for the number wheel; the selected index plus one is the quantity reported
	 * in onClick.
	 */
	private ArrayList<String> nubs = new ArrayList<String>();;
	/**
	 * Distinct spec ids in first-seen order, rebuilt by each dealData call; its size decides how
	 * many spec columns notifyDataChanged shows.
	 */
	private List<String> specs = null;
	/**
	 * Id of the number wheel; it is far above any spec column count, so onChanged never treats it
	 * as a column that feeds another one.
	 */
	private final int numbers = 0x100000;
	/**
	 * Holds the spec columns; onChanged maps a column's id k to child index k, the column to its
	 * right.
	 */
	private ViewGroup views;

	private int currentItemIndex = 0; //弹框显示时默认选中的位置
	String type ="";

	public ShoppingFramentDown(){

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setStyle(STYLE_NO_FRAME, 0);
	}

	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim){
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	public void setListener(ShoppingFramentDownListener listener){
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		mContext = getActivity();
		
		// The view is built only on the first call and reused afterwards; a view can have only one
		// parent, so a reused one is detached from its old container first.
		if(contentView==null) {
			datas = (List<ProductDetail>) getArguments().getSerializable("datas");
			type = getArguments().getString("type");
			if(type!=null) {
				// With type "1" the list holds one blank label, so it is not replaced by the
				// default list below and only quantity 1 can be picked.
				if("1".equals(type)) {
					nubs.clear();
					nubs.add(new String());
				}
			}else {
				nubs = (ArrayList<String>) getArguments().getSerializable("nums");
			}
	       
			contentView = generateView();
			// When no labels were supplied, the list falls back to "1" through "999", so index i
			// stands for quantity i+1.
			if(nubs==null || nubs.size()<=0) {
				nubs = new ArrayList<String>();
				for(int i=1;i<1000;i++) {
					nubs.add(i+"");
				}
			}
		}else{
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.removeView(contentView);
		}
		
		wheel_nubs.setViewAdapter(new NumberAdapter(getActivity(),nubs));
		notifyDataChanged();
		wheel_nubs.setCurrentItem(currentItemIndex);
		return contentView;
	}
	
	private int contentWidth = 0;
	/**
	 * Sizes scale from a 720-wide design, e.g. a 720 px screen gives a 325 px body, a 60 px title
	 * bar, 25 px padding and a 684 px wide wheel area.
	 */
	private View generateView(){
		int width = UnionApplication.SCREEN_WIDTH;
		int height = (width*325)/720;
		int topheight = (width*60)/720;
		int padding = (width*25)/720;
        //创建最大布局
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);

        //创建标题布局
        LayoutParams lp = new LayoutParams(width, topheight);
        RelativeLayout top_layout = new RelativeLayout(mContext);
        top_layout.setLayoutParams(lp);
         top_layout.setBackgroundColor(Color.argb(51, 222, 219, 219));
            top_layout.setPadding(padding, 0, padding, 0);
         layout.addView(top_layout);

		//创建取消键
		cancel = new TextView(mContext);
		cancel.setText("取消");
		cancel.setTextSize(13);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.parseColor("#cd0000"));
		RelativeLayout.LayoutParams tvcancelparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvcancelparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tvcancelparams.addRule(RelativeLayout.CENTER_VERTICAL);
		cancel.setLayoutParams(tvcancelparams);
		top_layout.addView(cancel);
		cancel.setOnClickListener(this);

		//创建确定键
		ok = new TextView(mContext);
		ok.setText("确定");
		ok.setTextSize(13);
		ok.setGravity(Gravity.CENTER);
		ok.setTextColor(Color.parseColor("#cd0000"));
		RelativeLayout.LayoutParams tvoparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvoparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvoparams.addRule(RelativeLayout.CENTER_VERTICAL);
		ok.setLayoutParams(tvoparams);
		top_layout.addView(ok);
		ok.setOnClickListener(this);

		//创建下面view布局
		width = width-width/20;
		contentWidth = width;
		LinearLayout center_layout = new LinearLayout(mContext);
		LayoutParams centerlp = new LayoutParams(width,height-topheight);
		center_layout.setLayoutParams(centerlp);
		center_layout.setOrientation(LinearLayout.HORIZONTAL);
		center_layout.setBackgroundColor(Color.WHITE);
		views = new LinearLayout(mContext);
		((LinearLayout)views).setOrientation(LinearLayout.HORIZONTAL);
		views.setLayoutParams(new LinearLayout.LayoutParams(0,height-topheight));
		center_layout.addView(views);
		// The number wheel starts at full width; notifyDataChanged shrinks it once spec columns
		// exist.
		wheel_nubs = (WheelView) generateItem(mContext);
		wheel_nubs.getLayoutParams().width=width;
		wheel_nubs.getLayoutParams().height=height-topheight;
		center_layout.addView(wheel_nubs);
		wheel_nubs.setId(numbers);
		wheel_nubs.setBackgroundColor(Color.WHITE);
		layout.addView(center_layout);
		
		return layout;
	}
	
	/**
	 * Builds a seven-row wheel that reports changes to this dialog; both the number wheel and the
	 * spec columns are built here.
	 */
	private View generateItem(Context mContext){
		WheelView itemWheel =new WheelView(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		itemWheel.setLayoutParams(lp);
		itemWheel.setBackgroundColor(Color.WHITE);
		itemWheel.addChangingListener(ShoppingFramentDown.this);
		itemWheel.setSoundEffectsEnabled(true);
		itemWheel.setVisibleItems(7);
		return itemWheel;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}
	
	public void setDatas(List<ProductDetail> datas,String type){
		this.datas = datas;
		this.type = type;
	}
	
	/**
	 * Only read by onCreateView, so it must be set before the dialog is shown to take effect.
	 */
	public void setCurrentItemIndex(int currentPositon){
		this.currentItemIndex = currentPositon;
	}
	
	/**
	 * Takes a 1-based quantity, so 3 scrolls to index 2; does nothing until onCreateView has built
	 * the wheel.
	 */
	public void setCurrentItem(int num){
		if(wheel_nubs==null)return;
		wheel_nubs.setCurrentItem(num-1,true);
	}
	
	/**
	 * onCreateView replaces this list from its arguments on first creation unless the "type"
	 * argument is present and not "1".
	 */
	public void setNubs(List<String> nubs){
		this.nubs = (ArrayList<String>) nubs;
	}
	
	/**
	 * Rebuilds the spec tree and adds or removes columns until their count equals the number of
	 * spec ids. Each column i starts with the tree's nodes at depth i along the first branch.
	 * Width example: 684 px gives the number wheel 68 px and leaves 616 px, so two specs get 308
	 * px each.
	 */
	public void notifyDataChanged(){
		List<ShowType> b = dealData();
		if(specs!=null && specs.size()>0){
			int specSize = specs.size();
			int size = views.getChildCount();
			while(specSize>size){
				View item = generateItem(mContext);
				views.addView(item);
				size = views.getChildCount();
			}
			
			while(specSize<size){
				views.removeViewAt(size-1);
				size = views.getChildCount();
			}
			
			int contentWidth = this.contentWidth;
			wheel_nubs.getLayoutParams().width=contentWidth/10;
			views.getLayoutParams().width=contentWidth-wheel_nubs.getLayoutParams().width;
			int itemWidth = views.getLayoutParams().width/specSize;
			for(int i=0;i<specSize;i++){
				WheelView item = (WheelView) views.getChildAt(i);
				// Ids start at 1 so that onChanged, given column k-1 with id k, finds column k at
				// child index k.
				item.setId(i+1);
				item.getLayoutParams().width=itemWidth;
				SpecAdapter adapter = new SpecAdapter(mContext);
				List<ShowType> b2 = b;
				// 第i列的数据取自规格树第i层的首个分支
				for(int j=(i+1)-1;j>0;j--){
					b2 = b2.get(0).subs;
				}
				adapter.setDatas(b2);
				// The tag holds the column's node list, which onChanged and onClick index with the
				// wheel position.
				item.setTag(b2);
				item.setViewAdapter(adapter);
			}
		}else{
			// Without specs the number wheel takes back the full width and the spec columns are
			// dropped.
			wheel_nubs.getLayoutParams().width=contentWidth;
			views.getLayoutParams().width=0;
			views.removeAllViews();
		}
	}

	/**
	 * Collects the distinct spec ids and builds the tree from them. It returns null, with specs
	 * empty, when a product has no specs or two products have different spec counts;
	 * notifyDataChanged then shows no spec columns.
	 */
	private List<ShowType> dealData() {
		specs = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		if(datas!=null && datas.size()>0){
			int size = 0;
			for(ProductDetail pi:datas){
				List<ProductSpec> productSpecs = pi.getSpecs();
				if(productSpecs!=null && productSpecs.size()>0){
					if(size==0){
						size = productSpecs.size();
					}else{
						if(size!=productSpecs.size()){
							specs.clear();
							return null;
						}
					}
					for(ProductSpec psi:productSpecs){
						String specId = psi.getSpecId();
						if(!specs.contains(psi.getSpecId())){
							specs.add(specId);
							ids.add(specId);
						}
					}
				}else{
					specs.clear();
					break;
				}
			}
		}
		if(specs!=null && specs.size()>0){
			return ShowType.onParse(ids, datas);
		}
		return null;
	}
    
    /**
     * Maps a list size to its last valid index, e.g. 5 gives 4; sizes 0 or less give 0.
     */
    public int resetIndex(int size){
    	return (size<=0 ? 0:(size-1));
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue){
		wheel.setSoundEffectsEnabled(true);
		int id = wheel.getId();
		int size = views.getChildCount();
		if(id<size){
			WheelView wheelItem = (WheelView)views.getChildAt(id);
			ShowType choiceData = ((List<ShowType>)wheel.getTag()).get(newValue);
			SpecAdapter specAdapter = new SpecAdapter(mContext);
			specAdapter.setDatas(choiceData.subs);
			wheelItem.setTag(choiceData.subs);
			wheelItem.setCurrentItem(0, true);
			onChanged(wheelItem,0,0);
			wheelItem.setViewAdapter(specAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(cancel)){
			if(listener!=null){
				listener.cancel();
			}
		}else{
			if(listener!=null){
				int nums = wheel_nubs.getCurrentItem()+1;
				ProductDetail detail = null;
				if(datas!=null && datas.size()!=0) {
					if(datas.size()==1) {
						if(!StringUtil.isEmpty(datas.get(0).getAmount()) && Integer.valueOf(datas.get(0).getAmount())<nums) {
							listener.showError(datas.get(0).getAmount());
							return;
						}
						listener.ok(datas.get(0),nums);
					}else {
					int size = views.getChildCount();
					if(size>0){
						WheelView wheelItem = (WheelView)views.getChildAt(size-1);
						ShowType showType = ((List<ShowType>)wheelItem.getTag()).get(wheelItem.getCurrentItem());
						detail = showType.mProductDetail;
						if(showType!=null && !StringUtil.isEmpty(showType.mProductDetail.getAmount()) && Integer.valueOf(showType.mProductDetail.getAmount())<nums) {
							listener.showError(showType.mProductDetail.getAmount());
							return;
						}
					}
                    listener.ok(detail,nums);
					}
				}else {
				    listener.ok(detail,nums);
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	/**
	 * Callbacks for the dialog's buttons; ok receives the chosen product, or null, and the
	 * quantity.
	 */
	public interface ShoppingFramentDownListener {
		void ok(Object productDetail, int nums); 
		void showError(String amount);
		void cancel(); 
	}
	
	/**
	 * Node of the spec tree: id is the spec id of its level, name the spec value, subs the options
	 * of the next level. mProductDetail is the product that first reached the node.
	 */
	public static class ShowType {
	    public ShowType(){
	    	
	    }
	    String id;
		String name;
		List<ShowType> subs = new ArrayList<ShowType>();
		ProductDetail mProductDetail;
		/**
		 * Builds a subtree by scanning all products. Every product that has this node's id and
		 * value and also a spec for the next id adds one child, so equal values are not merged
		 * here.
		 */
		public ShowType(ProductSpec spec, List<String> ids, int currentLevel, List<ProductDetail> datas) {
			this.name = spec.getSpecValue();
			this.id = spec.getSpecId();
			
			if(currentLevel<ids.size()){
				String currentId = ids.get(currentLevel);
				currentLevel = currentLevel+1;
				subs = new ArrayList<ShowType>();
				for(int i=0;i<datas.size();i++){
					ProductDetail tempdetail = datas.get(i);
					List<ProductSpec> tempPss = tempdetail.getSpecs();
					ProductSpec currentSpec = null;
					boolean isExists = false;
					for(int j=0;j<tempPss.size();j++){
					    ProductSpec pspect = tempPss.get(j) ;
						if(pspect.getSpecId().equals(currentId)) {
						   currentSpec = pspect; 
						}
						if(pspect.getSpecId().equals(this.id) && pspect.getSpecValue().equals(this.name)) {
							isExists = true;
						};
					}
					
					if(isExists && currentSpec!=null){
						ShowType child = new ShowType(currentSpec, ids, currentLevel, datas);
						subs.add(child);
                        child.mProductDetail = tempdetail;
					}
				}	
			}
		}

		/**
		 * Follows the product's value for ids[currentLevel] and reuses a child with the same name
		 * or appends a new one, then recurses one level deeper. A new node keeps the first product
		 * that created it. Example: A(red,S), B(red,M), C(blue,S) gives red{S→A, M→B} and
		 * blue{S→C}.
		 */
		public void insertSubNode(ProductDetail detail, List<String> ids, int currentLevel) {
			String currentId = ids.get(currentLevel);
			List<ProductSpec> productSpecs = detail.getSpecs();
			for(ProductSpec ps:productSpecs){
				if(ps.getSpecId().equals(currentId)){
					String vv = ps.getSpecValue();
					
					ShowType specNode = null;
					boolean isExist = false;
					if(subs.size()>0){
						for(ShowType cs:subs){
							if(cs.name.equals(vv)){
								specNode = cs;
								isExist = true;
								break;
							}
						}
					}
					if(!isExist){
						specNode = new ShowType();
						specNode.id = currentId;
						specNode.name = vv;
						specNode.mProductDetail = detail;
						subs.add(specNode);
						if(currentLevel<(ids.size()-1)){
							specNode.insertSubNode(detail, ids, currentLevel+1);
						}else{
							break;
						}
					}else{
						if(currentLevel<(ids.size()-1)){
							specNode.insertSubNode(detail, ids, currentLevel+1);
						}
						break;
					}
				}
			}
		}

		/**
		 * The root is only a container; its children form the first column.
		 */
		public static List<ShowType> onParse(List<String> specids, List<ProductDetail> datas) {
			ShowType rootNode = new ShowType();
			for(ProductDetail pi:datas){
				rootNode.insertSubNode(pi, specids, 0);
			}
			return rootNode.subs;
		}
	}
	
	private class NumberAdapter extends ArrayWheelAdapter<String> {
		public NumberAdapter(Context context, ArrayList<String> list) {
			super(context, list);
		}
		@Override
		public View getItem(int index, View view, ViewGroup parent) {
			// A view is created only when the wheel offers none to reuse, and its text is reset on
			// every call.
			if(view==null){
				TextView item =new TextView(mContext);
				view = item;
				item.setBackgroundColor(Color.WHITE);
				item.setGravity(Gravity.CENTER);
				item.setTextSize(13);
				item.setTextColor(Color.rgb(24, 24, 24));
			}
			((TextView)view).setText(getItemText(index));
			return view;
		}
	}
	
	/**
	 * Serves a column's ShowType list to a wheel; an unset list counts as empty.
	 */
	private class SpecAdapter extends AbstractWheelAdapter {
		private Context mContext;
		List<ShowType> datas = null;
		
		public SpecAdapter(Context context) {
			mContext = context;
		}
		
		public void setDatas(List<ShowType> ships){
			datas = ships;
		}

		@Override
		public int getItemsCount() {
			return datas==null?0:datas.size();
		}

		public Object getItemData(int index) {
			return datas.get(index);
		}

		@Override
		public View getItem(int index, View view, ViewGroup parent) {
			View superView = view;
			TextView text = null;
			if(superView==null){
				text = new TextView(mContext);
				superView = text;
				text.setBackgroundColor(Color.WHITE);
				text.setGravity(Gravity.CENTER);
				text.setMaxLines(1);
				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setTextSize(13);
				text.setTextColor(Color.rgb(24, 24, 24));
			}
			
			ShowType choiceData = (ShowType)getItemData(index);
			text = (TextView)superView;
			text.setText(choiceData.name);
			// The node is attached to the row view as its tag.
			text.setTag(choiceData);
			return superView;
		}
	}
}
