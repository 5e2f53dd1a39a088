/*
 * Renders the mall home list as four kinds of rows, chosen by item type 0 to 3: recommended
 * products, a grid of catalog shortcuts, a two-card zone, and product activity floors. The base
 * class inflates the layout registered for each type and calls convert, which dispatches on the
 * same type to a binder that casts item.data to the matching shape. Each product, catalog, zone
 * card and the final all-categories cell stores its model as the view tag and uses this adapter as
 * click listener. onClick reads the tag back, builds a shopping URL from it and opens that URL in
 * the web activity.
 */
package com.teltalio.union.ui.mall;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.entry.BannerProduct;
import com.teltalio.union.ui.mall.entry.Catalog;
import com.teltalio.union.ui.mall.entry.MallActivity;
import com.teltalio.union.util.ScreenUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.List;

public class Adapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> implements View.OnClickListener {
    /**
     * Registers one layout per item type. These numbers must agree with the types MallActivity
     * assigns and with the switch in convert.
     */
    public Adapter(List<MultipleItem> data) {
        super(data);
        addItemType(0, R.layout.activity_mall_banner);
        addItemType(1, R.layout.activity_mall_classic);
        addItemType(2, R.layout.activity_mall_zhuanqu);
        addItemType(3, R.layout.activity_mall_activity);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultipleItem item) {
        // A type without a case binds nothing and leaves the inflated layout as it is.
        switch (item.getItemType()) {
            case 0:
                convertBanner(holder, item);
                break;
            case 1:
                convertClassices(holder, item);
                break;
            case 2:
                convertZhuanQu(holder, item);
                break;
            case 3:
                convertProductActivity(holder, item);
                break;
        }
    }

    private void convertProductActivity(@NonNull BaseViewHolder holder, @NonNull MultipleItem item) {
        // A type 3 item carries one activity. A null activity returns before anything is cleared,
        // so the row keeps its previous contents.
        MallActivity act = (MallActivity) item.data;
        if (act == null) return;
        TextView name = holder.getView(R.id.name);
        name.setText(act.getPaName());
        ImageUtils.getInstace(holder.itemView.getContext()).display((ImageView) holder.getView(R.id.activity_banner),getPhotoUrl(act.getPcImgIndex()), R.mipmap.bg_activity_banner, R.mipmap.bg_activity_banner);
        LinearLayout mProducts = holder.getView(R.id.products);
        // Rows are recycled, so product views added for an earlier item must be dropped before
        // this item's products are added.
        mProducts.removeAllViews();
        List<MallActivity.ProductBaseEOList> products = act.getProductBaseEOList();
        int count = products == null ? 0 : products.size();
        for (int i = 0; i < count; i++) {
            // A 1px-wide divider with 15dp margins on the top and sides goes before every product
            // except the first, so n products give n-1 dividers.
            if (i > 0) {
                View view = new View(mLayoutInflater.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                int margin = ScreenUtil.dp2px(mLayoutInflater.getContext(), 15);
                lp.setMargins(margin, margin, margin, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(Color.parseColor("#F3F3F3"));
                mProducts.addView(view);
            }
            // The activity's back ratio sets the coupon value for each of its products.
            bindActivityProduct(mProducts, act.getPaBackRatio(), products.get(i));
        }
    }

    /** 推荐商品 (queryMallsRecommendProducts), 同活动楼层的商品一样, 不送券 */
    private void convertBanner(@NonNull BaseViewHolder holder, MultipleItem item) {
        // A null list only clears the row. Passing a BannerProduct to bindActivityProduct requires
        // it to be assignable to the activity product type.
        List<BannerProduct> products = (List<BannerProduct>) item.data;
        LinearLayout mProducts = holder.getView(R.id.products);
        mProducts.removeAllViews();
        int count = products == null ? 0 : products.size();
        for (int i = 0; i < count; i++) {
            bindActivityProduct(mProducts, 0, products.get(i));
        }
    }

    private void bindActivityProduct(LinearLayout ll, double backRatio, MallActivity.ProductBaseEOList product) {
        View view = mLayoutInflater.inflate(R.layout.activity_mall_activity_product_item, ll, false);
        // Zero width with weight 1 makes every product cell in the row share the width equally.
        // Dividers have a fixed width and no weight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        lp.weight = (float) 1.0;
        ImageView imageView = view.findViewById(R.id.product_photo);
        ImageUtils.getInstace(mLayoutInflater.getContext()).display(imageView, getPhotoUrl(product.getProductPicIndex()), R.mipmap.icon_mall_product_default, R.mipmap.icon_mall_product_default);
        TextView name = view.findViewById(R.id.name);
        name.setText(product.getProductName());
        TextView coupon = view.findViewById(R.id.coupon);
        // The coupon text is always set but is visible only when the ratio is positive. Its value
        // is the ratio times the retail price: a ratio of 0.1 on a price of 50 gives a coupon
        // worth 5.
        coupon.setVisibility(backRatio > 0 ? View.VISIBLE : View.GONE);
        coupon.setText("送价值" + StringUtil.formatMoneyNoFlag(backRatio * product.getProductRetailPrice(), 2) + "元优惠券");
        TextView price = view.findViewById(R.id.price);
        price.setText("￥" + StringUtil.formatMoneyNoFlag(product.getProductRetailPrice(), 2) + "元");
        // The product tag sends a click to onClick's product-page branch.
        view.setTag(product);
        view.setOnClickListener(this);
        ll.addView(view);
    }

    private void convertZhuanQu(@NonNull BaseViewHolder holder, MultipleItem item) {
        // Only the first two activities are shown, in the left and right cards. With a single
        // activity, the right card keeps whatever it showed before.
        List<MallActivity> data = (List<MallActivity>) item.data;
        int count = data == null ? 0 : data.size();
        if (count > 0) {
            View left = holder.getView(R.id.left);
            bindZhunQuItem(left, data.get(0));
        }
        if (count > 1) {
            View right = holder.getView(R.id.right);
            bindZhunQuItem(right, data.get(1));
        }
    }

    private void bindZhunQuItem(View view, MallActivity act) {
        // The whole card is the click target. Because it is tagged with its activity, a click
        // opens that activity's category list.
        view.setOnClickListener(this);
        TextView name = view.findViewById(R.id.name);
        name.setText(act.getPaName());
        TextView desc = view.findViewById(R.id.desc);
        desc.setText(act.getPaDesc());
        ImageUtils.getInstace(mLayoutInflater.getContext()).display((ImageView) view.findViewById(R.id.photo), getPhotoUrl(act.getPcImgIndex()), R.mipmap.bg_mall_zhuanqu_1, R.mipmap.bg_mall_zhuanqu_1);
        view.setTag(act);
    }

    private void convertClassices(@NonNull BaseViewHolder holder, MultipleItem item) {
        LinearLayout ll = holder.getView(R.id.classices);
        ll.removeAllViews();
        List<Catalog> datas = (List<Catalog>) item.data;
        // The grid shows at most 8 cells, and the last cell is always the all-categories entry.
        // For example, 5 catalogs give 6 cells (5 plus the entry), while 10 catalogs give 8 cells,
        // which is the first 7 catalogs plus the entry.
        int count = 8;
        if (datas.size() < count) {
            count = datas.size() + 1;
        }
        LinearLayout tmp = null;
        for (int i = 0; i < count; i++) {
            // A new horizontal row starts every 4 cells. Each row has weight 1 so rows share the
            // container height, and every row after the first gets a 17dp top margin.
            boolean newRow = (i % 4) == 0;
            if (newRow) {
                tmp = new LinearLayout(mLayoutInflater.getContext());
                tmp.setWeightSum((float) 4.0);
                tmp.setOrientation(LinearLayout.HORIZONTAL);
                tmp.setBackgroundColor(0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                if (i > 0) {
                    lp.setMargins(0, ScreenUtil.dp2px(mLayoutInflater.getContext(), 17), 0, 0);
                }
                lp.weight = (float) 1.0;
                tmp.setLayoutParams(lp);
            }
            View view = mLayoutInflater.inflate(R.layout.activity_mall_classic_item, tmp, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = (float) 1.0;
            view.setLayoutParams(lp);
            // The final cell uses the literal label as both its text and its tag, and onClick
            // matches it by that string.
            if (i == count - 1) {
                ((TextView) view.findViewById(R.id.name)).setText("全部分类");
                view.setTag("全部分类");
            } else {
                Catalog catalog = datas.get(i);
                ((TextView) view.findViewById(R.id.name)).setText(catalog.catalogName);
                ImageUtils.getInstace(mLayoutInflater.getContext()).display((ImageView) view.findViewById(R.id.photo), getPhotoUrl(catalog.catalogPicIndex), R.mipmap.icon_mall_alltype, R.mipmap.icon_mall_alltype);
                view.setTag(catalog);
            }
            view.setOnClickListener(this);
            tmp.addView(view);
            // The row is attached to the container when it is created, so cells added to it later
            // still appear inside it.
            if (newRow) {
                ll.addView(tmp);
            }
        }
    }

    private String getPhotoUrl(String index) {
        // The image index is appended directly to the server address string resource, with no
        // separator added.
        String url = mLayoutInflater.getContext().getResources().getString(R.string.Bravo_IP) + index;
        return url;
    }

    @Override
    public void onClick(View v) {
        // A view without a tag does nothing when clicked.
        Object tag = v.getTag();
        if (tag == null) return;
        String url = mLayoutInflater.getContext().getString(R.string.shopping_url);
        // Products open a product page by id, and catalogs and activities open a category list by
        // catalog id or PaPcId. The all-categories text opens the category page with the member
        // id, the business area, the platform tag and the current time as v.
        if (tag instanceof MallActivity.ProductBaseEOList) {
            url += "/product?";
            url += "pid=" + ((MallActivity.ProductBaseEOList) tag).getProductId();
        } else if (tag instanceof Catalog || "全部分类".equals(tag.toString())) {
            if (tag instanceof Catalog) {
                url += "/categorylist?";
                url += "id=" + ((Catalog) tag).catalogId;
            } else {
                url += ("/category?userId=" + UnionApplication.getMemberID() + "&BusinessAreaID=" + mLayoutInflater.getContext().getString(R.string.BusinessAreaID) + "&tag=android&v=" + System.currentTimeMillis());
            }
        } else if (tag instanceof MallActivity) {
            url += "/categorylist?";
            url += "id=" + ((MallActivity) tag).getPaPcId();
        }
        // A tag that matches no branch still launches, using the bare shopping URL.
        New_Shopping_WebNEW_Info_Activity.lanuch(mLayoutInflater.getContext(), url, "biaoshi");
    }
}
