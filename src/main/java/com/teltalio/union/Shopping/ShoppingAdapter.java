/*
 * Backs a list in which each row shows two products side by side. setProducts stores the list and
 * recomputes the row count. getItem(position) returns a two-element array holding the products at
 * 2*position and 2*position+1, with null as the second entry when the count is odd. getView builds
 * or reuses a row whose tag holds a ProductViewHolder array and fills one holder per product. The
 * click listeners read the Product from the clicked view's tag, keep showMoreInfo set on at most
 * one product through showProduct, and forward item and more clicks to ProductItemClickListener.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltalio.model.mall.Product;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;

import java.util.List;

public class ShoppingAdapter extends BaseAdapter {
    String TAG = "ShoppingAdapter";
    private Context context;
    private List<Product> products;
    private String facePhotoPath;
    private int size = 0;//数据 每次传入两个数据 展示一行

    private View view = null;
    /**
     * The product whose showMoreInfo these listeners last set. It is cleared before a new one is
     * chosen.
     */
    private Product showProduct;

    private ProductItemClickListener mProductItemClickListener;

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (showProduct!=null){
                showProduct.showMoreInfo=false;
            }
            showProduct = (Product) view.getTag();
            // A click on a view without a Product tag clears the previous selection and leaves
            // nothing selected.
            if (showProduct==null){
                return;
            }
            showProduct.showMoreInfo=true;

            // Records the selected product's id in NewShoppingActivity.laout_id.
            NewShoppingActivity.laout_id=showProduct.id;
            notifyDataSetChanged();

        }
    };

    private View.OnClickListener addcartClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (showProduct!=null){
                showProduct.showMoreInfo=false;
            }
            // Same toggling as moreClickListener, then the product is passed to onMoreClick.
            showProduct = (Product) view.getTag();
            showProduct.showMoreInfo=true;
            notifyDataSetChanged();
            if (mProductItemClickListener != null) {
                mProductItemClickListener.onMoreClick(showProduct);
            }
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Product product = (Product) view.getTag();
            if (mProductItemClickListener != null) {
                mProductItemClickListener.onItemClick(product);
            }
        }
    };

    public ShoppingAdapter(Context context, ProductItemClickListener productItemClickListener) {
        this.context = context;
        this.mProductItemClickListener = productItemClickListener;
    }

    /**
     * 跟新data数据
     */
    public void setProducts(List<Product> products) {
        this.products = products;
        // getCount returns the cached size, so the size must be recomputed whenever products
        // changes. This method does not call notifyDataSetChanged itself.
        countDataSize();
    }

    /**
     * 服务器设置
     */
    public void setFacePhotoPath(String facePhotoPath) {
        this.facePhotoPath = facePhotoPath;
    }

    @Override
    public int getCount() {

        return size;
    }

    /**
     * 按每行两个计算行数
     */
    private void countDataSize() {
        // Row count is the number of products divided by two, rounded up. For example, 5 products
        // give 5/2+1 = 3 rows and 4 products give 2 rows.
        if (products == null) {
            size = 0;
        } else if (products.size() % 2 > 0) {
            size = products.size() / 2 + 1;
        } else {
            size = products.size() / 2;
        }
    }


    @Override
    public Object getItem(int position) {
        // For row 2, the indices are 4 and 5. With 5 products, index 5 is out of range, so right_p
        // stays null.
        int leftIndex = position * 2;
        Product left_p = products.get(leftIndex);
        Product right_p = null;
        int rightIndex = leftIndex + 1;
        if (rightIndex < products.size()) {
            right_p = products.get(rightIndex);
        }
        Product[] result = {left_p, right_p};
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder[] views = null;
        if (convertView == null) {
            // New rows are sized to the screen width with two columns. The facePhoto click
            // listener is attached only here, because recycled rows keep it.
            convertView = ShoppingListViewItem.getProductItemView(context, UnionApplication.SCREEN_WIDTH,2);
            views = (ProductViewHolder[]) convertView.getTag();
            for (int i = 0; i < views.length; i++) {
                views[i].facePhoto.setOnClickListener(itemClickListener);
            }
        } else {
            views = (ProductViewHolder[]) convertView.getTag();
        }
        Product[] pro = (Product[]) getItem(position);
        // pro always has two entries, so the row must hold at least two holders. putData receives
        // null for a missing right-hand product.
        for (int i = 0; i < pro.length; i++) {
            ShoppingListViewItem.putData(context, views[i], facePhotoPath, pro[i]);
        }


        return convertView;
    }
}
