/*
 * Shows a store's home page as one list: activity banners, a coupon block, a hot-product section
 * and a photo wall. After the first onCreateView, initView builds the list and a CustomerBean, and
 * getData asks it for index info. The bean calls back onCompelete, which passes the JSON to
 * putData. putData flattens it into the mixed datas list, and the inner Adapter picks each row's
 * layout from the runtime class of its element. Click handling is shared in onClick, which tells
 * product cells, the all-goods button and photo-wall images apart by identity, tag and view class.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.Coupon;
import com.teltalio.model.mall.Product;
import com.teltalio.union.CouponsActivity;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Message;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerIndexFragment extends Fragment implements CustomerFragmentInterface,View.OnClickListener,BeanListener{
    private Context mContext;
    private CustomerListViewNew contentView;
    private CustomerFragmentListener listener;
    private Adapter adapter = null;
    /**
     * Static, so one call to setCustomerNmae affects every instance; it is read when a coupon row
     * is clicked.
     */
    private static String name;//店铺名称
    private int height;
    private CustomerBean mCustomerBean;
    private List<Message> acitives;  //活动
    private List<Coupon> coupons; //代金券
    private List<Product> products; //商品
    private String customerId;
    private ProductItemClickListener mProductItemClickListener;

    private CustomerIndexFragmentListener mCustomerIndexFragmentListener;

    private Button allGoodsBtn;

    /**
     * Flat row list built by putData: Message rows, at most one Coupon[] row, an Object marker,
     * Product[2] pairs and a closing marker, and String[2] photo pairs. It stays null until the
     * first response, so the adapter reports zero rows before then.
     */
    private List<Object> datas;

    ListView listviewOne;

    private List<String> photoes;
    /**
     * Static and shared by all instances, like name.
     */
    public static String id="";
    private String photoePath="";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Restores the value that onSaveInstanceState stored under the same "content" key.
    	if(savedInstanceState!=null&&savedInstanceState.containsKey("content")){
    		data = savedInstanceState.getSerializable("content");
    	}
    }
    
    public static void setCustomerNmae(String sname){
  	  name = sname;
    }
    public static void setCustomerid(String sid){
    	id = sid;
    }
    
    public void setmProductItemClickListener(ProductItemClickListener mProductItemClickListener) {
        this.mProductItemClickListener = mProductItemClickListener;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The list view is built only once per fragment instance, so a later onCreateView reuses
        // the loaded list and does not send a second request.
        if(contentView==null){
        	initView();
        	getData(true);
        }else{
        	// A View can have only one parent, and returning one that is still attached to the old
        	// container would fail when it is added again, so it is detached first.
        	ViewGroup p = (ViewGroup) contentView.getParent();
        	if(p!=null){
        		p.removeView(contentView);
        	}
        }
        return contentView;
    }

    public void setListener(CustomerFragmentListener listener) {
        this.listener = listener;
    }

    public void setCustomerIndexFragmentListener(CustomerIndexFragmentListener customerIndexFragmentListener) {
        this.mCustomerIndexFragmentListener = customerIndexFragmentListener;
    }

    /**
     * Round-trips through the saved state under "content" in onCreate and onSaveInstanceState.
     */
    private Serializable data;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putSerializable("content", data);
    }
    
    private void initView() {
        contentView = new CustomerListViewNew(mContext);
        contentView.index = 0;
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // The row gap scales with screen width, for example 720 / 72 = 10 pixels.
        contentView.setDividerHeight(UnionApplication.SCREEN_WIDTH/72);
        // getArguments() must be non-null here and must carry "height" and "customerId"; the list
        // is sized to that height.
        Bundle bundle= getArguments();
        height = bundle.getInt("height");
        customerId = bundle.getString("customerId");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        contentView.setLayoutParams(params);
        // Passes this fragment as the BeanListener, so the bean's results come back through
        // onCompelete.
        mCustomerBean = new CustomerBean(mContext,this,UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl,customerId);
    }

    /**
     * 广告页
     *
     * @param width
     * @return
     */
    private View getActivityView(int width) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keeps a 720:270 aspect ratio, for example 270 pixels tall at width 720 and 405 at width
        // 1080.
        int height = 270 * width / 720;
        iv.setLayoutParams(new ListView.LayoutParams(width, height));
        iv.setImageResource(R.drawable.default_ads);
        return iv;
    }

    /**
     * 优惠券
     *
     * @param width
     * @return
     */
    private View getCouponItem(int width) {
        // Lays two coupon tiles side by side with a 10-pixel gap, for example (720 - 10) / 2 = 355
        // pixels each.
        LinearLayout groups = new LinearLayout(mContext);
        groups.setOrientation(LinearLayout.HORIZONTAL);
        int cWidth = (width - 10) / 2;
        for (int i = 0; i < 2; i++) {
            View coupon = getCouponView(cWidth);
            if (i != 0) {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) coupon.getLayoutParams();
                // The tile already carries LinearLayout params from getCouponView, so this cast
                // and the margin change hold for it.
                p.setMargins(10, 0, 0, 0);
            }
            groups.addView(coupon);
        }
        return groups;
    }

    private View getCouponView(int couponWidth) {
        // Height is 240/720 of the tile width, for example 118 for a 355-pixel tile, and margin is
        // a tenth of the width (35), which is the width of the buy button on the right.
        int height = 240 * couponWidth / 720;
        int margin = couponWidth / 10;
        RelativeLayout group = new RelativeLayout(mContext);
        group.setBackgroundColor(Color.rgb(205, 0, 0));
        group.setLayoutParams(new LinearLayout.LayoutParams(couponWidth, height));
        RelativeLayout conpon = new RelativeLayout(mContext);
        conpon.setBackgroundResource(R.drawable.bg_mall_coupon);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(couponWidth - margin - 20, height);
        p.setMargins(10, 10, margin + 10, 10);
        conpon.setLayoutParams(p);


        TextView price = new TextView(mContext);
        price.setTextColor(Color.WHITE);
        price.setTextSize(32);
        Paint.FontMetrics fm = price.getPaint().getFontMetrics();
        // The price text's line height (ascent plus descent at size 32) decides the icon size and
        // the height of the two small labels.
        int priceheight = (int) (Math.abs(fm.ascent) + Math.abs(fm.descent));

        ImageView icon = new ImageView(mContext);
        // The icon square takes half of what remains after the 10-pixel top and bottom margins and
        // the price line.
        int width = (height - 10 - 10 - priceheight) / 2;
        p = new RelativeLayout.LayoutParams(width, width);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p.addRule(RelativeLayout.ALIGN_LEFT);
        icon.setLayoutParams(p);
        icon.setImageResource(R.drawable.customer_icon_newgoods);
        // The small ids 1 to 4 exist only so RIGHT_OF, ALIGN_TOP, BELOW and ALIGN_LEFT rules can
        // point at siblings inside this one RelativeLayout.
        icon.setId(1);
        conpon.addView(icon);

        p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, priceheight);
        price.setPadding(0, 0, 0, 0);
        price.setGravity(Gravity.CENTER);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        price.setLayoutParams(p);
        price.setText("50");
        price.setId(2);
        conpon.addView(price);
        TextView tag = new TextView(mContext);
        tag.setTextSize(12);
        tag.setTextColor(Color.WHITE);
        tag.setSingleLine();
        p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, priceheight / 2);
        tag.getPaint().setFakeBoldText(true);
        tag.setPadding(0, 0, 0, 0);
        p.setMargins(20, 0, 0, 0);
        p.addRule(RelativeLayout.RIGHT_OF, price.getId());
        p.addRule(RelativeLayout.ALIGN_TOP, price.getId());
        tag.setLayoutParams(p);
        tag.setId(3);
        tag.setText("代金券");
        conpon.addView(tag);


        TextView progress = new TextView(mContext);
        progress.setTextSize(12);
        progress.setTextColor(Color.WHITE);
        progress.setSingleLine();
        progress.setPadding(0, 0, 0, 0);
        p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, priceheight / 2);
        p.addRule(RelativeLayout.BELOW, tag.getId());
        p.addRule(RelativeLayout.ALIGN_LEFT, tag.getId());
        progress.setLayoutParams(p);
        progress.setId(4);
        progress.setText("40购买");
        conpon.addView(progress);

        group.addView(conpon);

        Button oneClick = new Button(mContext);
        oneClick.setText("立\n即\n购\n买");
        oneClick.setTextSize(10);
        oneClick.setTextColor(Color.rgb(102, 67, 51));
        oneClick.setBackgroundColor(Color.rgb(255, 127, 0));
        oneClick.setGravity(Gravity.CENTER);
        oneClick.setPadding(0, 0, 0, 0);
        p = new RelativeLayout.LayoutParams(margin, height);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        oneClick.setLayoutParams(p);
        group.addView(oneClick);
        return group;
    }

    private void getAllGoods(int width) {
        // The button is kept in allGoodsBtn so onClick can recognise it by identity; 60/720 of the
        // width gives 60 pixels at width 720.
        int h = 60 * width / 720;
        allGoodsBtn = new Button(mContext);
        allGoodsBtn.setGravity(Gravity.CENTER);
        allGoodsBtn.setTextSize(12);
        allGoodsBtn.setBackgroundColor(Color.WHITE);
        allGoodsBtn.setText("查看全部商品");
        allGoodsBtn.setPadding(0, 0, 0, 0);
        allGoodsBtn.setTextColor(Color.rgb(0x08, 0x20, 0x2B));
        ListView.LayoutParams p = new ListView.LayoutParams(width, h);
        allGoodsBtn.setLayoutParams(p);

        allGoodsBtn.setOnClickListener(this);
    }

    private View getProductTitle(int width) {
        TextView title = new TextView(mContext);
        // Uses the same 60/720 height as the all-goods button, with a left inset of a quarter of
        // it (15 pixels at width 720).
        int h = 60 * width / 720;
        title.setLayoutParams(new ListView.LayoutParams(width, h));
        title.setText("热销商品");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(14);
        title.setTextColor(Color.rgb(20, 20, 20));
        title.setPadding(h / 4, 0, 0, 0);
        return title;
    }

    private View getPhotoWallView(int width) {
        LinearLayout group = new LinearLayout(mContext);
        PhotoWallViewHolder vHolder = new PhotoWallViewHolder();
        // The gap is a hundredth of the width, and each square takes half of the rest; at width
        // 720 that gives a gap of 7 and squares of 356.
        int dis = width / 100;
        int itemWidth = (width - dis) / 2;
        ListView.LayoutParams p = new ListView.LayoutParams(width, itemWidth);
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setLayoutParams(p);
        SquareCenterImageView iv = new SquareCenterImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        group.addView(iv);
        vHolder.imageLeft = iv;

        iv = new SquareCenterImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        lp.setMargins(dis, 0, 0, 0);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        group.addView(iv);
        vHolder.imageRight = iv;
        // The holder rides on the row's tag so getView can find both images again when the row is
        // recycled.
        group.setTag(vHolder);
        return group;
    }

    private void putData(JSONObject objs) {
        // Reads the "Activities", "Coupons" and "Products" arrays with optJSONArray, so a missing
        // key gives null rather than an exception.
        log("Response:" + objs.toString());
        JSONArray jacitives = objs.optJSONArray("Activities");
        JSONArray jcoupons = objs.optJSONArray("Coupons");
        JSONArray jgoods = objs.optJSONArray("Products");
        datas = new ArrayList<Object>();
        acitives = new ArrayList<Message>();
        acitives = Message.onParseResponse(jacitives);
        coupons = Coupon.onParseResponse(jcoupons);
        // A "photoes" argument switches the page to photo-wall mode; products are parsed only when
        // that argument is absent.
        if (getArguments().containsKey("photoes")) {
            photoes = getArguments().getStringArrayList("photoes");
        	photoePath=getArguments().getString("photoePath");
        } else {
            products = Product.onParse(jgoods, objs.optString("FacePhotoPath")); 
        }
        int acC, cC, pC, wC;
        pC = wC = acC = cC = 0;
        if (acitives != null) {
            acC = acitives.size();
            datas.addAll(acitives);
        }

        if (coupons != null) {
            cC = coupons.size();
            if (cC > 0) {
            	// All coupons go into one Coupon[] element, so the whole coupon block is a single
            	// list row.
            	Coupon[]temp = new Coupon[cC];
            	for(int i=0;i<coupons.size();i++){
            		temp[i] = coupons.get(i);
            	}
                datas.add(temp);
            }
        }
        if (products != null) {
        	pC= products.size();
        	if(pC>0){
        		// This plain Object marker becomes the product title row, because getItemViewType
        		// gives type 2 to a non-array Object that is not the last row.
        		datas.add(new Object());
        		// Products are paired two per row, with i jumping past the second item. For 3
        		// products the rows are [p0, p1] and [p2, null], and the null slot is hidden in
        		// getView.
        		for(int i=0;i<pC;i++){
        			Product[]temp = new Product[2];
        			datas.add(temp);
        			temp[0] = products.get(i);
        			int t=i+1;
        			if(t>=pC){
        				break;
        			}
        			temp[1] = products.get(t);
        			i=t;
        		}
        		// The closing marker is the last row when there is no photo wall, and it becomes
        		// the all-goods button, type 4.
        		datas.add(new Object());
        	}
        }
        if(photoes!=null&&photoes.size()>0){
            if (photoes != null) {
                wC = photoes.size();
                if (wC > 0) {
                	// Photo names are paired the same way as products, for example 5 names give
                	// [0,1], [2,3] and [4,null].
                	for(int i=0;i<wC;i++){
                		String []temp = new String[2];
                		datas.add(temp);
                		temp[0] = photoes.get(i);
                		int t=i+1;
                		if(t>=wC){
                			break;
                		}
                		temp[1] = photoes.get(t);
                		i=t;
                	}
                }
            }
        }
        // The adapter is created and attached only on the first response; later responses only
        // signal a data change over the rebuilt datas.
        if (adapter == null) {
            adapter = new Adapter();
            contentView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if(listener!=null){
        	listener.onLoadCompelete(contentView);
        }
    }

    /**
     * 获取活动，商品，优惠活动
     *
     * @param isLoadAll
     */
    public void getData(boolean isLoadAll) {
        mCustomerBean.getIndexInfo("");
    }


    /*
     * 标示值 0：活动公告   1：优惠卷   2：商品标题   3：商品   4：查看全部商品   5：照片墙
     */
    private class Adapter extends BaseAdapter {
        /**
         * Rows are typed 0 activity, 1 coupon block, 2 product title, 3 product pair, 4 all-goods
         * button and 5 photo pair, and recycling depends on these types.
         */
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            Object info = getItem(position);
            // The class checks come before the position check, so only a plain Object marker can
            // become type 4, and only when it is the last row.
            if (info instanceof Message) {
                type = 0;
            } else if (info instanceof Coupon[]) {
                type = 1;
            } else if (info instanceof Product[]) {
                type = 3;
            } else if (info instanceof String[]) {
                type = 5;
            } else if (position == getCount() - 1) {
                type = 4;
            } else {
                type = 2;
            }

            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the six type values 0 to 5, because ListView hands back a convertView
            // only from the same type.
            return 6;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View item = convertView;
            CouponsOnewView[] oneVH = null;
            CouponsTwowView[] twoVH = null;
            ProductViewHolder[] viewProductHolders = null;
            if (convertView == null) {
                switch (type) {
                    case 0:
                        item = getActivityView(UnionApplication.SCREEN_WIDTH);
                        break;
                    case 1:
                        // An even coupon count uses the two-per-row layout with count/2 rows, for
                        // example 4 coupons give 2 rows, and an odd count uses one row per coupon,
                        // for example 3 rows. The holder array stored in the view's tag has one
                        // entry per row.
                        if (coupons.size() % 2 == 0) {
                            item = getCoupsTwoView(coupons.size());
                            twoVH = (CouponsTwowView[]) item.getTag();
                        } else {
                            item = getCoupsOneView(coupons.size());
                            oneVH = (CouponsOnewView[]) item.getTag();
                        }
                        break;
                    case 2:
                        item = getProductTitle(UnionApplication.SCREEN_WIDTH);
                        break;
                    case 3:
                        item = ShoppingListViewItem.getProductItemView(mContext, UnionApplication.SCREEN_WIDTH, 2);
                        viewProductHolders = (ProductViewHolder[]) item.getTag();
                        for (ProductViewHolder holder : viewProductHolders) {
                            // Every product cell sends clicks to onClick, which resolves the
                            // product through the cell's ProductViewHolder tag.
                            holder.mainreout.setOnClickListener(CustomerIndexFragment.this);
                        }
                        break;
                    case 4:
                        // The all-goods button is built once and reused for every row of type 4.
                        if (allGoodsBtn == null) {
                            getAllGoods(UnionApplication.SCREEN_WIDTH);
                        }
                        item = allGoodsBtn;
                        break;
                    case 5:
                        item = getPhotoWallView(UnionApplication.SCREEN_WIDTH);
                        PhotoWallViewHolder vh = (PhotoWallViewHolder) item.getTag();
                        vh.imageLeft.setOnClickListener(CustomerIndexFragment.this);
                        vh.imageRight.setOnClickListener(CustomerIndexFragment.this);
                        break;

                }
            } else {
                // On reuse the holders come back from the tag, chosen by the same odd/even rule
                // used when the view was built.
                if (type == 1) {
                    if (coupons.size() % 2 == 0) {
                        twoVH = (CouponsTwowView[]) item.getTag();
                    } else {
                        oneVH = (CouponsOnewView[]) item.getTag();
                    }
                } else if (type == 3) {
                    viewProductHolders = (ProductViewHolder[]) item.getTag();
                }
            }
            Object obj = getItem(position);
            switch (type) {
                case 0:
                    Message message = (Message) obj;
                    String imgurl = message.getPhoto();
                    // An empty URL falls back to the default banner resource so a recycled
                    // ImageView does not keep an old picture.
                    if (!StringUtil.isEmpty(imgurl)) {
                        ImageUtils.getInstace(mContext).display(((ImageView) item), imgurl, R.drawable.default_ads, R.drawable.default_ads);
                    } else {
                        ((ImageView) item).setImageResource(R.drawable.default_ads);
                    }
                    break;
                case 1:
                    if (coupons.size() % 2 == 0) {
                        for (int i = 0; i < twoVH.length; i++) {
                            // Row i of the paired layout shows coupons 2i and 2i+1, matching the
                            // tags set in getCoupsTwoView.
                            twoVH[i].FaceMoney1.setText(coupons.get(i * 2).getFaceMoney());
                            twoVH[i].price1.setText("仅需" + coupons.get(i * 2).getPrice() + "元");
                            twoVH[i].FaceMoney2.setText(coupons.get(i * 2 + 1).getFaceMoney());
                            twoVH[i].price2.setText("仅需" + coupons.get(i * 2 + 1).getPrice() + "元");
                        }
                    } else {
                        for (int i = 0; i < oneVH.length; i++) {
                            oneVH[i].FaceMoney.setText(coupons.get(i).getFaceMoney());
                            oneVH[i].price.setText("仅需" + coupons.get(i).getPrice() + "元");
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                	Product []tempPro = (Product[])obj;
                	for(int i=0;i<viewProductHolders.length;i++){
                		ProductViewHolder holder = viewProductHolders[i];
                		Product product = tempPro[i];
                		// Visibility is set before the null check, so a recycled row hides its
                		// second cell when the pair's second slot is null. The early return stops
                		// only after the first slot is already filled.
                		holder.mainreout.setVisibility(product==null?View.GONE:View.VISIBLE);
                		if (product == null) {return item;}
                        String facePho = product.getFacePhoto();
                        if (!StringUtil.isEmpty(facePho)) {
                            ImageUtils.getInstace(mContext).display(holder.facePhoto, product.getFacePhotoPath() + UnionApplication.addImgStr() + facePho,
                                    R.drawable.shopping_default_img, R.drawable.shopping_default_img);
                        }
                        holder.pname.setText(product.getpName());
                        holder.specialInt.setText("¥" + product.getSpecialPrice());
                        // When the special price differs from the list price, the list price is
                        // shown struck through, and otherwise that text is cleared.
                        if (!product.getPrice().equals(product.getSpecialPrice())) {
                            holder.price.setText(" " + product.getPrice());
                            holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            holder.price.setText("");
                        }
                        holder.saleCount.setText(product.getPayCount() + "人已买");
                        // Stores the Product on the name view so onClick can get it back through
                        // the holder.
                        holder.pname.setTag(product);
                	}
                    break;
                case 4:
                    break;
                case 5:
                	PhotoWallViewHolder vh = (PhotoWallViewHolder) item.getTag();
                	String[]temp=(String[])obj;
                	// The photo-pair row's ordinal among the String[] rows, times two, gives the
                	// index of its left photo in photoes. For example, the third pair gives tags 4
                	// and 5.
                	int index = getObjectPosition(temp);
                	vh.imageLeft.setTag(index*2);
                	vh.imageRight.setTag(index*2+1);
                    // The image URL is the base path, then the size segment from getImgSize(3),
                    // then the photo name.
                    ImageUtils.getInstace(mContext).displayWhithDefault(vh.imageLeft, photoePath+UnionApplication.getImgSize(3)+temp[0], R.drawable.picwall_null);
                    Log.i("wwws", "es="+photoePath+UnionApplication.getImgSize(3)+temp[0]);
                    
                    // Whether the second slot is empty, as in the last row of an odd count,
                    // decides if the right image is shown or hidden.
                    if (!StringUtil.isEmpty(temp[1])) {
                    	vh.imageRight.setVisibility(View.VISIBLE);
                        ImageUtils.getInstace(mContext).displayWhithDefault(vh.imageRight, photoePath+UnionApplication.getImgSize(3)+temp[1], R.drawable.picwall_null);
                        Log.i("wwws", "as="+photoePath+UnionApplication.getImgSize(3)+temp[1]);
                    } else {
                        vh.imageRight.setVisibility(View.GONE);
                    }
                    break;
            }
            return item;
        }
        
        /**
         * Counts the earlier rows whose class matches obj and returns that count when it reaches
         * obj. Arrays use identity equals, so only the same instance matches, and -1 means it was
         * not found.
         */
        private int getObjectPosition(Object obj){
        	String name = obj.getClass().getName();
        	int i=0;
        	for (Object o : datas) {
				if(name.equals(o.getClass().getName())){
					if(o.equals(obj)){
						return i;
					}else{
						i++;
					}
				}
			}
        	return -1;
        }
    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompelete(String tag, Object object) {
        // Results are expected as a JSONObject; a null result leaves the list unchanged.
        JSONObject objs = (JSONObject) object;
        if (objs != null) {
            putData(objs);
        }
    }

    @Override
    public void onError(String tag, String code, String msg) {

    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: the all-goods button by identity, product cells by their
        // ProductViewHolder tag, and last any other ImageView, which here means a photo-wall image
        // carrying an Integer index tag.
        if (v == allGoodsBtn) {
            if (mCustomerIndexFragmentListener != null) {
                mCustomerIndexFragmentListener.showAllGoods();
            }
        } else if (v.getTag() instanceof ProductViewHolder) {
            ProductViewHolder holder = (ProductViewHolder) v.getTag();
            if (mProductItemClickListener != null) {
                mProductItemClickListener.onItemClick(holder.pname.getTag());
            }
        }
        else if(v instanceof ImageView){
    		//点击照片墙图片查看大图
        	int index=(Integer)v.getTag();
    		Intent mIntent = new Intent();  
            mIntent.setClass(getActivity(), SpaceImageDetailActivity.class);  
            // 传递参数 
            mIntent.putExtra("images", (ArrayList<String>)photoes);  
            mIntent.putExtra("index", index);  
            mIntent.putExtra("facePhotoPath", photoePath);
            // The clicked image's position on screen and its size are passed along, and the
            // default window animation is switched off after the start.
            int []location = new int[2];
            v.getLocationOnScreen(location);
        	mIntent.putExtra("locationX", location[0]);
        	mIntent.putExtra("locationY", location[1]);
        	mIntent.putExtra("width", v.getWidth());
        	mIntent.putExtra("height", v.getHeight());
            startActivity(mIntent);  
            getActivity().overridePendingTransition(0, 0);
    	}
    }

    private void log(String msg) {
        LogUtil.log("CustomerIndexFragment", msg);
    }

    /**
     * Holds the two text views of one single-coupon row.
     */
    class CouponsOnewView {
        TextView price;//优惠卷价格
        TextView FaceMoney;//面额
    }

    /**
     * Holds the texts and the two click areas of one two-coupon row.
     */
    class CouponsTwowView {
        TextView FaceMoney1;
        TextView price1;
        TextView FaceMoney2;
        TextView price2;
        RelativeLayout reout1;
        RelativeLayout reout2;
    }

    //创建单列优惠券视图
    private View getCoupsOneView(int coupsSize) {

        // Builds one inflated row per coupon inside the lout container, each followed by a
        // transparent 10-pixel spacer. The holder array goes on the root's tag for getView.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.coupons_customer, null);
        LinearLayout lout = (LinearLayout) rootView.findViewById(R.id.lout);
        CouponsOnewView[] couponsOnewView = new CouponsOnewView[coupsSize];
        for (int j = 0; j < coupsSize; j++) {
            couponsOnewView[j] = new CouponsOnewView();
            RelativeLayout reout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.coupons_cus_one, null);
            couponsOnewView[j].price = (TextView) reout.findViewById(R.id.price);//优惠卷价格
            couponsOnewView[j].FaceMoney = (TextView) reout.findViewById(R.id.faceMoney);//面额
            reout.setOnClickListener(cuoponsOneClickListener);
            // The tag is the coupon's index into coupons, read back by cuoponsOneClickListener.
            reout.setTag(j);
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.parseColor("#00ffffff"));
            reout.setId(j);
            lout.addView(reout);
            lout.addView(view);
        }
        rootView.setTag(couponsOnewView);
        return rootView;
    }

    View.OnClickListener cuoponsOneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens CouponsActivity for the coupon whose index is in the clicked row's tag, along
            // with the shared store name.
            int index = (int) v.getTag();
            Coupon coupon = coupons.get(index);
            Intent intent = new Intent(mContext, CouponsActivity.class);
            intent.putExtra("data", coupon);
            intent.putExtra("name", name);
            startActivity(intent);
        }
    };

    private View getCoupsTwoView(int coupsSize) {

        View rootView = LayoutInflater.from(mContext).inflate(R.layout.coupons_customer, null);
        LinearLayout lout = (LinearLayout) rootView.findViewById(R.id.lout);

        // Builds count/2 rows of two coupons, so it needs an even count, which getView ensures
        // before calling it.
        CouponsTwowView[] couponsTwowView = new CouponsTwowView[coupsSize / 2];
        for (int j = 0; j < coupsSize / 2; j++) {
            couponsTwowView[j] = new CouponsTwowView();
            LinearLayout Tout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.coupons_cus_two, null);
            couponsTwowView[j].FaceMoney1 = (TextView) Tout.findViewById(R.id.nubs);//面额
            couponsTwowView[j].price1 = (TextView) Tout.findViewById(R.id.priceone);//优惠卷价格

            couponsTwowView[j].FaceMoney2 = (TextView) Tout.findViewById(R.id.nubs2);//面额
            couponsTwowView[j].price2 = (TextView) Tout.findViewById(R.id.privcetwo);//优惠卷价格
            couponsTwowView[j].reout1 = (RelativeLayout) Tout.findViewById(R.id.reout1);
            couponsTwowView[j].reout2 = (RelativeLayout) Tout.findViewById(R.id.reout2);
            // The left and right areas carry indexes 2j and 2j+1, so the shared click listener
            // finds the matching coupon.
            couponsTwowView[j].reout1.setTag(j * 2);
            couponsTwowView[j].reout2.setTag(j * 2 + 1);
            couponsTwowView[j].reout2.setOnClickListener(cuoponsOneClickListener);
            couponsTwowView[j].reout1.setOnClickListener(cuoponsOneClickListener);
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.parseColor("#00ffffff"));
            lout.addView(Tout);
            lout.addView(view);
        }
        rootView.setTag(couponsTwowView);
        return rootView;
    }

    /**
     * Called when the all-goods button is tapped; it is set through
     * setCustomerIndexFragmentListener.
     */
    public interface CustomerIndexFragmentListener {
        public void showAllGoods();
    }
    
	/**
	 * Keeps both squares of a photo-wall row so a recycled row can be filled without searching its
	 * children.
	 */
	private class PhotoWallViewHolder{
		ImageView imageLeft;
		ImageView imageRight;
	}
}
