/*
 * Shows a product list passed in the fragment's arguments, sorted nearest first, inside a
 * pull-to-refresh container with a header and footer row. onCreateView reads the list and the
 * photo path prefix, sorts, then builds the ListView and its adapter; upAdpter later swaps in a
 * new list, re-sorts and ends both refresh indicators. Pull gestures only go out to the
 * ShoppingActivity.ShoppingListener, and the fragment ends its indicators only in upAdpter or
 * upfinish. The adapter and updateView share ps and facePhotoPath, and both set each product's id
 * to its current position on every bind.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingFramentList extends Fragment implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    String TAG = "ShoppingFramentList";
    ListView list;
    /**
     * Products backing the adapter, sorted in place by sortList and replaced as a whole by
     * upAdpter; null is shown as an empty list.
     */
    List<Product> ps;
    private Context context;
    /**
     * Prefix put in front of each product's face photo name to build the image address passed to
     * Picture_Address.Get_Format.
     */
    public String facePhotoPath;
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Product whose extra info is expanded; moreClickListener clears the previous one before
     * marking the tapped one, so through it at most one product is expanded at a time.
     */
    private Product showProduct;
    private ShoppingActivity.ShoppingListener shoppingListener;
    MyAdapter adapter;


    /**
     * Expects the tapped view's tag to be a Product, as getView and updateView set it; the redraw
     * lets the adapter hide the old moreInfo panel and show the new one.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (showProduct != null)

                showProduct.showMoreInfo = false;

            showProduct = (Product) v.getTag();
            showProduct.showMoreInfo = true;
            // Copies the product's id, which is its list position as set during the last bind.
            NewShoppingActivity.laout_id = showProduct.id;
            adapter.notifyDataSetChanged();
        }
    };

    private ProductItemClickListener mProductItemClickListener;

    /**
     * Reads the Product from the tapped view's tag and passes it on only when a
     * ProductItemClickListener has been set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Product p = (Product) v.getTag();

            if (mProductItemClickListener != null) {
                mProductItemClickListener.onItemClick(p);
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.activity_shopping_frament_list,
                container, false);
        // Expects the arguments to hold a serializable product list under "products" and the photo
        // prefix under "FacePhotoPath"; sorting runs before setListView so the first bind already
        // sees the ordered list.
        Bundle b = getArguments();
        context = getActivity();
        ps = (List<Product>) b
                .getSerializable("products");
        facePhotoPath = b.getString("FacePhotoPath");
        Log.i("aass", "facePhotoPath=" + facePhotoPath);
        sortList();
        setListView(v);

        return v;
    }

    /**
     * 按离我最近的距离排序
     */
    private void sortList() {

        // Orders ascending by distance number, so nearest first; for example distances 2.5, 0.8
        // and 1.2 come out as 0.8, 1.2, 2.5, and equal distances keep their order because
        // Collections.sort is stable.
        Comparator comp = new Comparator<Product>() {
            public int compare(Product arg0, Product arg1) {
                return Double.compare(Double.valueOf(arg0.getDistanceNumbe()), Double.valueOf(arg1.getDistanceNumbe()));
            }
        };
        if (ps != null && ps.size() != 0) {
            Collections.sort(ps, comp);
        }
    }

    public void setProductItemClickListener(ProductItemClickListener mProductItemClickListener) {
        this.mProductItemClickListener = mProductItemClickListener;
    }

    public void setshoppingListener(ShoppingActivity.ShoppingListener mshoppingListener) {
        this.shoppingListener = mshoppingListener;
    }

    private void setListView(View v) {
        mAbPullToRefreshView = (AbPullToRefreshView) v.findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView()
                .setHeaderProgressBarDrawable(this.getResources()
                        .getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView()
                .setFooterProgressBarDrawable(this.getResources()
                        .getDrawable(R.drawable.progress_circular));

        // Header and footer rows are added before setAdapter, which older ListView versions
        // require.
        list = (ListView) v
                .findViewById(R.id.allNotesListList);
        RelativeLayout mHeaderView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout mFooterView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_footerview, null);
        list.addHeaderView(mHeaderView);
        list.addFooterView(mFooterView);
        adapter = new MyAdapter();
        list.setAdapter(adapter);

    }

    /**
     * A null list returns at once, leaving any running refresh or load indicator as it is;
     * upfinish can stop them.
     */
    public void upAdpter(List<Product> list, String photoPath) {
        if (list == null) {
            return;
        }
        this.ps = list;
        this.facePhotoPath = photoPath;
        sortList();
        adapter.notifyDataSetChanged();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Ends both indicators without changing the data, for a refresh that brought nothing new.
     */
    public void upfinish() {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Rebinds one on-screen row without redrawing the whole list; a row scrolled out of view is
     * skipped and gets its data on its next bind.
     */
    public void updateView(int index) {
        // Maps a data index to a visible child by adding the header count and removing the first
        // visible position, e.g. index 5 with one header and first visible position 3 gives child
        // 3; getChildAt returns null for an index outside the visible range.
        View child = list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        ProductViewHolder mViewHold = (ProductViewHolder) child.getTag();
        mViewHold.pname.setText(ps.get(index).getpName());
        mViewHold.price.setText(ps.get(index).getPrice());
        // Same image address as in getView, but here the placeholder is shopping_default_img.
        String pic_url = Picture_Address.Get_Format(facePhotoPath + ps.get(index).getFacePhoto(), Picture_Address.Product_hengxiang, facePhotoPath + ps.get(index).getFacePhoto());
        ImageUtils.getInstace(context).display(mViewHold.facePhoto, pic_url, R.drawable.shopping_default_img);
        mViewHold.saleCount.setText(ps.get(index).getPayCount() + "人付款");
        mViewHold.distance.setText(ps.get(index).getDistance());
        mViewHold.address.setText(ps.get(index).getProductAddress());
        // A cost above zero shows the fee after a carriage return, e.g. "8" shows the fee text
        // with 8 while "0" shows the free-shipping text.
        if (Double.valueOf(ps.get(index).getExpressCost()) > 0)
            mViewHold.ExpressCost.setText("运费\r￥" + ps.get(index).getExpressCost());
        else
            mViewHold.ExpressCost.setText("免运费");
        mViewHold.moreInfo.setVisibility(ps.get(index).showMoreInfo ? View.VISIBLE
                : View.GONE);

        // Keeps id equal to the current position so moreClickListener hands the right position to
        // NewShoppingActivity.
        ps.get(index).id = index;
        mViewHold.facePhoto.setTag(ps.get(index));

        mViewHold.itemreout.setTag(ps.get(index));
        mViewHold.mainInforeLout.setTag(ps.get(index));
    }

    /**
     * Passes a label naming the gesture and true to the listener; with no listener set nothing
     * happens and the indicator stays until upAdpter or upfinish.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (shoppingListener != null) {
            shoppingListener.refreshOrMore("" + "onFooterLoad", true);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (shoppingListener != null) {
            shoppingListener.refreshOrMore("" + "onHeaderRefresh", true);
        }
    }

    /**
     * Binds ps directly, so any change to ps or to a product's showMoreInfo shows after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (ps == null)
                return 0;
            else
                return ps.size();
        }

        @Override
        public Object getItem(int position) {
            return ps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ProductViewHolder holder;
            // The row built by ShoppingListViewItem already carries its ProductViewHolder as its
            // tag, so a recycled row reuses that holder.
            if (convertView == null) {
                convertView = ShoppingListViewItem.getProductItemView(getActivity(), UnionApplication.SCREEN_WIDTH, 1);
                holder = (ProductViewHolder) convertView.getTag();
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // A new listener is set on every bind and reads ps at click time, so it sends whatever
            // product is at this position in the current list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product p = ps.get(position);

                    if (mProductItemClickListener != null) {
                        mProductItemClickListener.onItemClick(p);
                    }
                }
            });
            holder.pname.setText(ps.get(position).getpName());

            // When the special price equals the price, the struck-through price is made INVISIBLE,
            // keeping its space, and the main price text shows the price; otherwise both prices
            // show.
            if (ps.get(position).getSpecialPrice().equals(ps.get(position).getPrice())) {
                holder.price.setVisibility(View.INVISIBLE);
                holder.specialInt.setText(ps.get(position).getPrice());
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.specialInt.setText(ps.get(position).getSpecialPrice());
            }
            holder.intro.setText(ps.get(position).getProductAddress());
            holder.price.setText(ps.get(position).getPrice());
            // ORing the strike-through flag leaves it unchanged on recycled rows that already have
            // it.
            holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String urlHengxiang = Picture_Address.Get_Format(facePhotoPath + ps.get(position).getFacePhoto(), Picture_Address.Product_hengxiang, facePhotoPath + ps.get(position).getFacePhoto());
            ImageUtils.getInstace(context).display(holder.facePhoto, urlHengxiang, R.drawable.good_default_horizontal, R.drawable.good_default_horizontal);
            holder.saleCount.setText(ps.get(position).getPayCount() + ("人付款"));
            holder.credit.setText(""+ps.get(position).getSoloCredit());

            // The credit text shows only when the product's credit is above zero.
            holder.credit.setVisibility(ps.get(position).getSoloCredit()>0?View.VISIBLE:View.GONE);
            holder.address.setText(ps.get(position).getProductAddress());
            if (Double.valueOf(ps.get(position).getExpressCost()) > 0)
                holder.ExpressCost.setText("运费\r￥" + ps.get(position).getExpressCost());
            else
                holder.ExpressCost.setText("免运费");
            holder.moreInfo
                    .setVisibility(ps.get(position).showMoreInfo ? View.VISIBLE
                            : View.GONE);
            // Written on every bind so the id follows the product after a re-sort or a new list.
            ps.get(position).id = position;
            holder.facePhoto.setTag(ps.get(position));

            holder.itemreout.setTag(ps.get(position));
            holder.mainInforeLout.setTag(ps.get(position));


            return convertView;
        }

    }
}
