/*
 * Displays brands that the host supplies, either through setData or a serializable "datas"
 * argument. The fragment fetches nothing itself: pull-to-refresh and load-more gestures go to
 * BrandsFragmentListener, and the host must answer with setData or loadCompelete to end the
 * indicators. The content view is inflated once and kept across onCreateView calls. The inner
 * adapter binds each Brands row with its logo, names, intro, type and two percentage badges. It
 * also adds a title icon chosen by getReturnInfoIcon, which caches its drawables in static fields
 * shared by every instance.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.view.pullview.AbPullToRefreshView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.teltalio.union.R;
import com.teltalio.union.enity.Brands;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.List;
import java.util.Map;

public class BrandsFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener{

    /**
     * Host callbacks. The host must load the data and then call setData or loadCompelete.
     */
    public interface BrandsFragmentListener {
        public void onHeaderRefresh();

        public void onLoadMore();
    }

    private AbPullToRefreshView rView;
    private BrandsFragmentListener listener;
    private View contentView;
    private ListView listView;
    private List<Brands> datas = null;
    private BrandAdapter mAdapter = null;
    private LayoutInflater inflater = null;
    /**
     * Static icon cache filled by getReturnInfoIcon. leftDrawable is for rows with only a return
     * credit, rightDrawable for rows with only a solo credit, and allDrawable for rows with both.
     */
    private static Drawable leftDrawable;
    private static Drawable rightDrawable;
    private static Drawable allDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view must be detached from its previous parent before it is returned again,
        // because Android refuses to add a view that already has a parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.brand_list, null);
            initView();
        } else {
            ViewGroup vg = (ViewGroup) contentView.getParent();
            if (vg != null) {
                vg.removeView(contentView);
            }
        }
        // Runs on every view creation so that the list shows whatever data is current.
        initData();
        return contentView;
    }

    private void initData() {
        Bundle bd = getArguments();
        // Data already in memory wins. The "datas" argument is read only when nothing has been set
        // yet.
        if (datas != null) {
            setData(datas);
        } else if (bd != null) {
            if (bd.containsKey("datas")) {
                this.setData((List<Brands>) bd.getSerializable("datas"));
            }
        }

    }

    public void setListener(BrandsFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * If called before the view exists, the list is only stored, and initData applies it later.
     * The adapter is created on the first call that has a list view.
     */
    public void setData(List<Brands> values) {
        this.datas = values;
        if (listView == null) {
            return;
        }
        if (mAdapter == null) {
            this.mAdapter = new BrandAdapter();
            this.mAdapter.setBrands(values);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setBrands(values);
            mAdapter.notifyDataSetChanged();
        }
        // 加载完成
        rView.onFooterLoadFinish();
        rView.onHeaderRefreshFinish();
    }

    /**
     * For hosts whose request ended without new data, such as an error, so the indicators still
     * stop.
     */
    public void loadCompelete() {
        rView.onFooterLoadFinish();
        rView.onHeaderRefreshFinish();
    }

    protected void initView() {

        // The layout's root view must itself be the AbPullToRefreshView, or this cast fails.
        rView = (AbPullToRefreshView) contentView;
        rView.setOnHeaderRefreshListener(this);
        rView.setOnFooterLoadListener(this);
        rView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        RelativeLayout headLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.all_notes_list_listview_head, null);
        RelativeLayout footLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.all_notes_list_listview_footer, null);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // The header takes position 0 and shifts every row down by one; onItemClick accounts for
        // this.
        listView.addHeaderView(headLayout);
        listView.addFooterView(footLayout);
    }

    private View.OnClickListener brandItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private View findViewById(int id) {
        return this.contentView.findViewById(id);
    }

    class ViewHolder {
        public ImageView imgico;
        public TextView title;
        public TextView content;
        public TextView type;
        public TextView item_distance;
        public TextView shopIntegarl;
        public TextView cashIntegarl;
        public TextView brandName;
        public LinearLayout shopBoday;
        public LinearLayout cashBoday;
        public View distance;
    }

    /**
     * Keeps a reference to the list passed in rather than a copy. A change is shown only after
     * notifyDataSetChanged.
     */
    private class BrandAdapter extends BaseAdapter {

        private List<Brands> brands;
        private Map<String, ImageView> maps;

        private ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imgContainer, boolean isCache) {
                // Volley's ImageLoader can deliver a response with no bitmap yet, for example
                // before a download finishes; such responses are ignored.
                if (imgContainer.getBitmap() == null) {
                    return;

                }
                if (maps == null) {
                    return;
                }
                String url = imgContainer.getRequestUrl();
                if (maps.containsKey(url)) {
                    ImageView v = maps.get(imgContainer.getRequestUrl());
                    Bitmap bitmap = imgContainer.getBitmap();
                    ImageManager.getInstace(getActivity()).putCache(url, bitmap);
                    // The image is read back from ImageManager after putCache, so the view shows
                    // whatever the cache holds for that URL.
                    bitmap = ImageManager.getInstace(getActivity()).getBitmap(url);
                    v.setImageBitmap(bitmap);
                }
            }
        };

        @Override
        public int getCount() {
            if (brands == null) {
                return 0;
            }

            return brands.size();
        }

        public void setBrands(List<Brands> brands) {
            this.brands = brands;
        }

        public List<Brands> getBrands() {
            return brands;
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Child views are looked up once per inflated row and kept in the tag, then reused
            // when the ListView recycles the row.
            if (convertView == null) {
                holder = new ViewHolder();
                if (inflater == null) {
                    inflater = LayoutInflater.from(getActivity());
                }
                view = inflater.inflate(R.layout.content_fragment_brand_list_item, null);
                holder.imgico = (ImageView) view.findViewById(R.id.item_ico);
                holder.title = (TextView) view.findViewById(R.id.item_name);
                holder.title.getPaint().setFakeBoldText(true);
                holder.content = (TextView) view.findViewById(R.id.item_conten);
                holder.type = (TextView) view.findViewById(R.id.item_type);
                holder.item_distance = (TextView) view.findViewById(R.id.item_distance);
                holder.shopBoday = (LinearLayout) view.findViewById(R.id.shopBoday);
                holder.cashBoday = (LinearLayout) view.findViewById(R.id.cashBoday);
                holder.cashIntegarl = (TextView) view.findViewById(R.id.cash);
                holder.shopIntegarl = (TextView) view.findViewById(R.id.shopping);
                holder.brandName = (TextView) view.findViewById(R.id.item_brandName);
                holder.distance = view.findViewById(R.id.item_distance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            Brands nearby = (Brands) getItem(position);
            // Distance never applies to brand rows, so it is hidden on every bind, including
            // recycled rows.
            holder.distance.setVisibility(View.GONE);
            // The logo URL is the path prefix joined to the logo file name. default_brands appears
            // until the image loads or if loading fails.
            ImageUtils
                    .getInstace(getActivity())
                    .displayWhithDefault(holder.imgico, nearby.getLogoAndFacePhotoPath() + nearby.getLogo(), R.drawable.default_brands);
            holder.title.setText(nearby.getCustomerName());
            holder.brandName.setVisibility(View.VISIBLE);
            holder.brandName.setText(nearby.getBrandName());
            if (StringUtil.isEmpty(nearby.getIntro())) {
                holder.content.setText("店主很忙，啥都没有留下！");
            } else {
                holder.content.setText(nearby.getIntro());
            }
            if (nearby.getTypeName() != null) {
                holder.type.setText(nearby.getTypeName());
            }
            LogUtil.log("brand", nearby.getCustomerName() + "," + nearby.getSoloCreditPercent());
            // A badge appears only for a positive percentage. "0", a negative value or an empty
            // string hides it. Text that is not a number makes Double.valueOf throw
            // NumberFormatException.
            if (!StringUtil.isEmpty(nearby.getSoloCreditPercent())) {
                if (Double.valueOf(nearby.getSoloCreditPercent()) <= 0) {
                    holder.shopBoday.setVisibility(View.GONE);
                } else {
                    holder.shopBoday.setVisibility(View.VISIBLE);
                    holder.shopIntegarl.setText(StringUtil.removeEnd0(nearby.getSoloCreditPercent()) + "%");
                }
            } else {
                holder.shopBoday.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(nearby.getReturnCredit())) {
                if (Double.valueOf(nearby.getReturnCredit()) <= 0) {
                    holder.cashBoday.setVisibility(View.GONE);
                } else {
                    holder.cashBoday.setVisibility(View.VISIBLE);
                    holder.cashIntegarl.setText(StringUtil.removeEnd0(nearby.getReturnCredit()) + "%");
                }
            } else {
                holder.cashBoday.setVisibility(View.GONE);
            }
            // The same values are parsed again as floats for the icon choice, and an empty string
            // counts as 0.
            float returnCredit = 0.0f, soloCredit = 0.0f;
            if (!StringUtil.isEmpty(nearby.getReturnCredit())) {
                returnCredit = Float.parseFloat(nearby.getReturnCredit());
            }
            if (!StringUtil.isEmpty(nearby.getSoloCreditPercent())) {
                soloCredit = Float.parseFloat(nearby.getSoloCreditPercent());
            }
            // Example: returnCredit 3 and soloCredit 0 give hasReturn true and hasSolo false,
            // which selects the activity_hui icon cached in leftDrawable.
            holder.title.setCompoundDrawables(null, null, getReturnInfoIcon(getActivity(), returnCredit > 0, soloCredit > 0), null);
            return view;
        }
    }

    /**
     * Picks the title icon: null when neither credit applies, customer_returninfo for both,
     * activity_jifen for solo only, activity_hui for return only. Bounds are set because
     * setCompoundDrawables draws using each drawable's bounds.
     */
    private static Drawable getReturnInfoIcon(Context context, boolean hasReturn, boolean hasSolo) {
        if ((!hasReturn && !hasSolo)) {
            return null;
        }
        if (hasReturn && hasSolo) {
            if (allDrawable != null) {
                return allDrawable;
            }
        }
        // Reached with both flags set only when allDrawable has not been cached yet.
        if (hasReturn && hasSolo) {
            allDrawable = context.getResources().getDrawable(R.drawable.customer_returninfo);
            allDrawable.setBounds(0, 0, allDrawable.getMinimumWidth(), allDrawable.getMinimumHeight());
            return allDrawable;
        }
        // From here on exactly one flag is true, so each check picks that case's cached icon.
        if (!hasReturn) {
            if (rightDrawable != null) {
                return rightDrawable;
            }
        }
        if (!hasSolo) {
            if (leftDrawable != null) {
                return leftDrawable;
            }
        }
        // First request for a single-credit case: load the icon, set its bounds, and cache it in
        // the matching static field.
        Drawable drawable;
        if (!hasReturn) {
            drawable = context.getResources().getDrawable(R.drawable.activity_jifen);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.activity_hui);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        if (!hasReturn) {
            rightDrawable = drawable;
        } else {
            leftDrawable = drawable;
        }


        return drawable;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Without a listener nothing is requested, and the indicators end only when setData or
        // loadCompelete is called.
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (listener != null) {
            listener.onHeaderRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header is at position 0, so with 3 brands only positions 1 to 3 are valid. The
        // footer at position 4 is ignored, as is any click while no data is set.
        if (datas == null || position < 1 || position > datas.size()) {
            return;
        }
        Brands brand = datas.get(position - 1);
        CustomerInfoActivity.launch(getActivity(), brand.getCustomerID());
    }
}
