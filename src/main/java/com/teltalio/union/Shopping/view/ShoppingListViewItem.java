/*
 * Builds the product cells of a shopping list in code, with no XML layouts, and fills them from a
 * Product. A row builder picks a cell builder by column count: one wide cell, two cells of about
 * half width, or square thirds. A row puts its cells side by side in a RelativeLayout, chaining
 * each cell to the one before it through the view ids i + 1. Each cell keeps its ProductViewHolder
 * in its tag, and a row keeps the array of its cells' holders in its own tag. The caller reads the
 * holders back from these tags and calls putData once per cell.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

/**
 * Holds static factory methods only; no field or state is shared between calls.
 */
public class ShoppingListViewItem {
	/**
	 * Lays `size` single-column cells from getOne side by side, each a third of windowsWidth wide,
	 * and returns the row with their holders as its tag.
	 */
	public static View getProductItemView1(Context context, int windowsWidth,
                                           int size) {
		RelativeLayout mainLout = new RelativeLayout(context);
		android.widget.AbsListView.LayoutParams re = new android.widget.AbsListView.LayoutParams(
				windowsWidth, LayoutParams.WRAP_CONTENT);
		// The holder array always has three slots, so size must be between 0 and 3; a size of 0
		// gives an empty row.
		ProductViewHolder[] viewHolders = new ProductViewHolder[3];
		for (int i = 0; i < size; i++) {
			View one = getOne(context, windowsWidth / 3);
			// getOne returns its root with AbsListView params, so width and height are copied into
			// RelativeLayout params before rules can be added.
			LayoutParams layoutParams = new LayoutParams(one.getLayoutParams());
			one.setLayoutParams(layoutParams);

			if (i != 0) {
				// Cell i is laid out right of the view with id i, which is the cell before it,
				// since that cell was given id i + 1 on the previous pass.
				if (i == 1 || i == 2) {
					layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, i);
				}
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}

			// Ids start at 1 so that the RIGHT_OF rule of the next cell has a nonzero id to point
			// at.
			one.setId(i + 1);
			mainLout.addView(one);
			viewHolders[i] = (ProductViewHolder) one.getTag();
		}
		// Callers get the holders back through getTag and cast to ProductViewHolder[] before
		// calling putData on each one.
		mainLout.setTag(viewHolders);
		mainLout.setLayoutParams(re);
		return mainLout;
	}

	/**
	 * 商品列表的View
	 *
	 * @param context
	 * @param windowsWidth
	 * @param size
	 * @return
	 */
	public static ViewGroup getProductItemView(Context context,
                                               int windowsWidth, int size) {
		// With one column the wide getOne cell is the whole row; its root is a LinearLayout, so
		// the cast to ViewGroup holds.
		if (1 == size) {// 1列显示
			return (ViewGroup) getOne(context, windowsWidth);
		} else {// 2、3列显示
			RelativeLayout mainLout = new RelativeLayout(context);
			// The height starts at 0 and is replaced at the end by the height of the cells built
			// in the loop.
			android.widget.AbsListView.LayoutParams re = new android.widget.AbsListView.LayoutParams(
					windowsWidth, 0);
			ProductViewHolder[] viewHolders = new ProductViewHolder[size];
			int height = 0;
			int margin = 0;
			int oneWidth = 0;

			for (int i = 0; i < size; i++) {
				LayoutParams layoutParams;
				View one = null;
				if (size == 2) {
					// Width and margin are worked out on the first pass only and reused for the
					// remaining cells.
					if (oneWidth == 0) {
						// For two columns the gap is 1/38 of the width and the rest is split in
						// half; for example, 1080 gives margin 28 and cells of 526, so 526 + 28 +
						// 526 fills 1080.
						margin = windowsWidth / 38;
						oneWidth = (windowsWidth - margin) / 2;
					}
					one = getTwo(context, oneWidth);
					layoutParams = (LayoutParams) one.getLayoutParams();
				} else if (size == 3) {
					if (oneWidth == 0) {
						// Three columns take exactly a third each with no gap, so margin stays 0
						// and the row gets no bottom padding.
						oneWidth = windowsWidth / 3;
					}
					one = getThree(context, oneWidth);
					layoutParams = (LayoutParams) one.getLayoutParams();
				} else {
					if (oneWidth == 0) {
						// Any other size above 1 uses a gap of 1/100 of the width and half-width
						// square cells from getThree; for example, 1080 gives margin 10 and cells
						// of 535.
						margin = windowsWidth / (100);
						oneWidth = (windowsWidth - margin) / 2;
					}
					one = getThree(context, oneWidth);
					layoutParams = (LayoutParams) one.getLayoutParams();
				}
				// Every cell of a row is built with the same width, so the height of the last cell
				// gives the row height; getTwo sets image plus text height, and getThree sets the
				// square side.
				height = layoutParams.height;
				if (i != 0) {
					// The chain ties each cell's left edge and top to the previous cell, so all
					// the cells share one top line.
					layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, i);
					// The gap goes only on the left of the second and later cells, so the first
					// cell stays flush with the parent's left edge.
					layoutParams.setMargins(margin, 0, 0, 0);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}
				one.setId(i + 1);
				mainLout.addView(one);
				viewHolders[i] = (ProductViewHolder) one.getTag();
			}
			re.height = height;
			mainLout.setTag(viewHolders);
			mainLout.setBackgroundColor(Color.TRANSPARENT);
			// The bottom padding reuses the column gap, so the vertical space between rows matches
			// the horizontal space between cells.
			mainLout.setPadding(0, 0, 0, margin);
			mainLout.setLayoutParams(re);
			return mainLout;
		}
	}

	/**
	 * 三列商品的View
	 *
	 * @param context
	 * @param size
	 * @return
	 */
	public static View getThree(Context context, int size) {
		// Builds a white square cell of side `size`: an image fills it, a price strip sits on its
		// bottom edge, and a half-height detail overlay stays hidden.
		ProductViewHolder viewHolder = new ProductViewHolder();
		RelativeLayout rl = new RelativeLayout(context);
		android.widget.RelativeLayout.LayoutParams layoutPrm = new LayoutParams(
				size, size);
		rl.setBackgroundColor(Color.WHITE);
		rl.setLayoutParams(layoutPrm);

		// The image is created as a full `size` square, with a 4-pixel margin on each side inside
		// the square cell.
		layoutPrm = new LayoutParams(size, size);
		layoutPrm.setMargins(4, 4, 4, 4);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layoutPrm);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.shopping_default_img);
		viewHolder.facePhoto = imageView;
		rl.addView(imageView);

		RelativeLayout rlB = new RelativeLayout(context);
		rlB.setLayoutParams(new LayoutParams(size, size));
		// bottomView fills viewHolder.bottom, total_amount and specialInt, and returns the strip
		// that is added here.
		rl.addView(bottomView(context, viewHolder, rlB));

		// 详细信息
		RelativeLayout more_info = new RelativeLayout(context);
		// The detail overlay spans the full width and half the side, anchored to the bottom of the
		// cell.
		layoutPrm = new LayoutParams(LayoutParams.MATCH_PARENT, size / 2);
		more_info.setBackgroundResource(R.drawable.shopping_item_bj_list);

		layoutPrm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		more_info.setLayoutParams(layoutPrm);
		viewHolder.moreInfo = more_info;

		TextView address = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		address.setLayoutParams(params);
		address.setTextColor(Color.parseColor("#292e31"));
		address.setTextSize(12);
		address.setMaxLines(4);
		address.setEllipsize(TruncateAt.END);
		viewHolder.address = address;
		more_info.addView(address);

		RelativeLayout.LayoutParams layoutParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ImageView cartIv = new ImageView(context);
		layoutParams.setMargins(0, 0, 2, 0);
		cartIv.setImageResource(R.drawable.shopping_item_cart);
		cartIv.setLayoutParams(layoutParams);
		viewHolder.cartIv = cartIv;
		more_info.addView(cartIv);

		// The overlay starts GONE, so only code that changes its visibility will show the address
		// and cart icon.
		more_info.setVisibility(View.GONE);

		rl.addView(more_info);

		// putData toggles visibility through mainreout, so every holder built here must have it
		// set.
		viewHolder.mainreout = rl;
		rl.setTag(viewHolder);
		// The cell starts hidden and becomes visible only when putData is called with a non-null
		// product.
		rl.setVisibility(View.GONE);
		return rl;
	}

	/**
	 * Builds the 80-pixel bottom strip of a square cell, with the price on the right and the
	 * amount text at the far right corner. The warning is suppressed for setBackgroundDrawable and
	 * the single-argument getDrawable. The outlayout argument is not read.
	 */
	@SuppressWarnings("deprecation")
	private static RelativeLayout bottomView(Context context,
                                             ProductViewHolder viewHolder, RelativeLayout outlayout) {

		RelativeLayout bottom = new RelativeLayout(context);
		LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, 80);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.bottom=bottom;
		bottom.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.shoppingitem_down_bj));
		bottom.setLayoutParams(lp);

		RelativeLayout ll = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParamsR = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The inner layout wraps its content and sits in the strip's bottom-right corner, so the
		// two texts end at the right edge.
		layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ll.setLayoutParams(layoutParamsR);

		LayoutParams layoutPrm2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutPrm2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutPrm2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutPrm2.setMargins(5, 5, 5, 5);
		TextView total_amount = new TextView(context);
		total_amount.setPadding(0, 0, 0, 0);
		total_amount.setTextSize(11);
		total_amount.setTextColor(context.getResources().getColor(R.color.grey));
		// The id 1 only has to be unique within ll; the LEFT_OF and ALIGN_BOTTOM rules below point
		// at it.
		total_amount.setId(1);
		total_amount.setLayoutParams(layoutPrm2);
		ll.addView(total_amount);
		viewHolder.total_amount = total_amount;

		TextView specialInt = new TextView(context);
		specialInt.setPadding(0, 0, 0, 0);
		specialInt.setTextColor(Color.RED);
		specialInt.setTextSize(14);
		LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// specialInt sits left of total_amount and shares its baseline edge, so the price grows
		// leftward as its text lengthens.
		layoutParams3.addRule(RelativeLayout.LEFT_OF,
				viewHolder.total_amount.getId());
		layoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM,
				viewHolder.total_amount.getId());
		specialInt.setLayoutParams(layoutParams3);
		ll.addView(specialInt);
		viewHolder.specialInt = specialInt;

		bottom.addView(ll);

		return bottom;

	}

	/**
	 * 单列商品的View
	 *
	 * @param context
	 * @param windowsWidth
	 * @return
	 */
	public static View getOne(Context context, int windowsWidth) {
		// Builds the wide single-column cell: a horizontal row with the image on the left third
		// and an info column on the rest. A hidden detail overlay is stacked in the same
		// RelativeLayout as the info column.
		ProductViewHolder viewHolder = new ProductViewHolder();
		viewHolder.mainListLout = new LinearLayout(context);
		android.widget.AbsListView.LayoutParams mainLoutPrm = new android.widget.AbsListView.LayoutParams(
				windowsWidth, LayoutParams.WRAP_CONTENT);
		viewHolder.mainListLout.setOrientation(LinearLayout.HORIZONTAL);
		viewHolder.mainListLout.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		viewHolder.mainListLout.setLayoutParams(mainLoutPrm);
		viewHolder.mainListLout.setGravity(Gravity.CENTER_VERTICAL);

		viewHolder.facePhoto = new ImageView(context);

		// 图片部分
		int imgWidth = windowsWidth / 3;
		// Integer division runs before the multiply; for example, a width of 1080 gives imgWidth
		// 360 and height 360 / 5 * 4 = 288.
		int imgHeightt = imgWidth / 5 * 4;
		LinearLayout.LayoutParams fpPrm = new LinearLayout.LayoutParams(
				imgWidth, imgHeightt);
		fpPrm.gravity = Gravity.CENTER;
		fpPrm.setMargins(6, 12, 6, 12);
		viewHolder.facePhoto.setLayoutParams(fpPrm);
		viewHolder.facePhoto.setImageResource(R.drawable.shopping_default_img);
		viewHolder.facePhoto.setScaleType(ScaleType.CENTER_INSIDE);

		viewHolder.mainListLout.addView(viewHolder.facePhoto);

		// 内容部分
		RelativeLayout mainInforeLout = new RelativeLayout(context);
		// The right side takes the rest of the width, 720 pixels at a width of 1080, so the info
		// column and its overlay share that space.
		LayoutParams mainInforePrm = new LayoutParams(windowsWidth - imgWidth,
				LayoutParams.MATCH_PARENT);

		mainInforeLout.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		mainInforeLout.setLayoutParams(mainInforePrm);

		// This vertical LinearLayout is the visible info column, and the RelativeLayout above only
		// stacks it and moreInfo on top of each other.
		viewHolder.mainInforeLout = new LinearLayout(context);
		LinearLayout.LayoutParams infoPrm = new LinearLayout.LayoutParams(windowsWidth - imgWidth,
				LayoutParams.MATCH_PARENT);

		viewHolder.mainInforeLout.setPadding(12, 13, 16, 10);

		viewHolder.mainInforeLout.setOrientation(LinearLayout.VERTICAL);
		viewHolder.mainInforeLout.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		viewHolder.mainInforeLout.setLayoutParams(infoPrm);
		// 商品名称
		viewHolder.pname = new TextView(context);
		RelativeLayout.LayoutParams pNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewHolder.pname.setLayoutParams(pNameParams);

		viewHolder.pname.setTextSize(14);
		viewHolder.pname.setTextColor(Color.parseColor("#1b2125"));
		viewHolder.pname.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.pname.setMaxLines(1);
		viewHolder.mainInforeLout.addView(viewHolder.pname);

		// 商品简介
		viewHolder.intro = new TextView(context);
		RelativeLayout.LayoutParams introParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewHolder.intro.setLayoutParams(introParams);
		viewHolder.intro.setTextSize(12);
		viewHolder.intro.setPadding(0, 10, 0, 0);
		viewHolder.intro.setTextColor(context.getResources().getColor(
				R.color.shopping_listview_tv));
		viewHolder.intro.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.intro.setMaxLines(2);
		viewHolder.mainInforeLout.addView(viewHolder.intro);

		// 已售数量
		LinearLayout otherLinear = new LinearLayout(context);
		LinearLayout.LayoutParams otherTVple = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		otherLinear.setOrientation(LinearLayout.HORIZONTAL);
		otherTVple.setMargins(0, 10, 0, 0);
		otherLinear.setLayoutParams(otherTVple);

		viewHolder.saleCount = new TextView(context);
		// Zero width with weight 1 lets the sales count take all the spare width, which pushes the
		// delivery cost text to the right end of the row.
		LinearLayout.LayoutParams saleCountParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		viewHolder.saleCount.setLayoutParams(saleCountParams);
		viewHolder.saleCount.setTextColor(Color.parseColor("#929292"));
		viewHolder.saleCount.setTextSize(12);
		otherLinear.addView(viewHolder.saleCount);

		// 运费
		viewHolder.ExpressCost = new TextView(context);
		LinearLayout.LayoutParams ExpressCostParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ExpressCostParams.setMargins(12, 0, 25, 0);
		viewHolder.ExpressCost.setLayoutParams(ExpressCostParams);
		viewHolder.ExpressCost.setTextColor(Color.parseColor("#8b8b8b"));
		viewHolder.ExpressCost.setTextSize(12);
		otherLinear.addView(viewHolder.ExpressCost);
		viewHolder.mainInforeLout.addView(otherLinear);
		// 总支出部分
		LinearLayout div = new LinearLayout(context);
		// The zero-height spacer with weight 1 takes the spare vertical space, so the price row
		// and separator sit at the bottom of the column.
		div.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		viewHolder.mainInforeLout.addView(div);
		viewHolder.itemreout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutPrm2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewHolder.itemreout.setOrientation(LinearLayout.HORIZONTAL);
		viewHolder.itemreout.setGravity(Gravity.CENTER_VERTICAL);
		viewHolder.itemreout.setLayoutParams(layoutPrm2);

		// 人民币符号
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setTextColor(Color.parseColor("#cd0000"));
		tv.setTextSize(10);
		tv.setText("￥");
		viewHolder.itemreout.addView(tv);

		// 现价
		viewHolder.specialInt = new TextView(context);
		LinearLayout.LayoutParams SpecialIntLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewHolder.specialInt.setLayoutParams(SpecialIntLayoutParams);
		viewHolder.specialInt.setTextColor(Color.parseColor("#cd0000"));
		viewHolder.specialInt.setTextSize(16);
		viewHolder.itemreout.addView(viewHolder.specialInt);
		// 原价

		viewHolder.price = new TextView(context);
		// Weight 1 on the original price pushes the credit badge to the right end of the price
		// row.
		LinearLayout.LayoutParams priLayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);

		priLayoutParams.setMargins(12, 0, 0, 0);
		viewHolder.price.setLayoutParams(priLayoutParams);
		viewHolder.price.setTextColor(Color.parseColor("#8b8b8b"));
		viewHolder.price.setTextSize(12);
		viewHolder.itemreout.addView(viewHolder.price);

		// 友利币



		// 第一个参数为子布局的宽度，第二个为子布局的高度
		viewHolder.credit = new TextView(context);
		LinearLayout.LayoutParams crLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		crLayoutParams.setMargins(12, 0, 25, 0);
		viewHolder.credit.setLayoutParams(crLayoutParams);
		viewHolder.credit.setTextColor(Color.parseColor("#ffffff"));
		viewHolder.credit.setTextSize(10);
		viewHolder.credit.setSingleLine();
		// "5000" is placeholder text; putData replaces it with the product's credit.
		viewHolder.credit.setText("5000");
		// The left padding is 14 dp, turned into pixels by UnionApplication.DENSITY, so the text
		// starts past the left edge of the badge background.
		viewHolder.credit.setPadding((int) (14 * UnionApplication.DENSITY),0,0,0);
		viewHolder.credit.setGravity(Gravity.CENTER);
		viewHolder.credit.setBackground(context.getResources().getDrawable(R.drawable.icon_bg_credit));
		viewHolder.credit.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.itemreout.addView(viewHolder.credit);

		viewHolder.mainInforeLout.addView(viewHolder.itemreout);

		// A 1-pixel grey line closes the bottom of the info column.
		View view = new View(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(Color.parseColor("#c4c4c4"));
		viewHolder.mainInforeLout.addView(view);

		mainInforeLout.addView(viewHolder.mainInforeLout);

		// 详细信息


		viewHolder.moreInfo = new RelativeLayout(context);//详细布局
		// The overlay matches the RelativeLayout in both directions and is aligned to its bottom,
		// so when shown it covers the whole info column.
		android.widget.RelativeLayout.LayoutParams layoutParamsR=new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


		viewHolder.moreInfo.setBackgroundResource(R.drawable.shopping_item_bj_list);
viewHolder.moreInfo.setPadding(13,13,13,10);
		layoutParamsR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.moreInfo.setLayoutParams(layoutParamsR);



		TextView address = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		address.setLayoutParams(params);
		address.setTextColor(Color.parseColor("#292e31"));
		address.setTextSize(13);
		address.setText("");
		address.setMaxLines(4);
		address.setEllipsize(TextUtils.TruncateAt.END);
		viewHolder.address = address;
		viewHolder.moreInfo.addView(address);

		// The bottom line of the overlay is anchored to its bottom edge, with the amount label,
		// amount value and cart icon in a horizontal row.
		LinearLayout ll_bott=new LinearLayout(context);
		//把ll的特征RelativeLayout传过来
		android.widget.RelativeLayout.LayoutParams layoutParamsll = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParamsll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParamsll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsll.setMargins(12,0,24,0);
		ll_bott.setGravity(Gravity.BOTTOM);
		ll_bott.setOrientation(LinearLayout.HORIZONTAL);
		ll_bott.setLayoutParams(layoutParamsll);


		viewHolder.total_amount_tv=new TextView(context);
		android.widget.RelativeLayout.LayoutParams total_amount_tv_prm=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		total_amount_tv_prm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		total_amount_tv_prm.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		total_amount_tv_prm.setMargins(13,0,0,4);
		viewHolder.total_amount_tv.setTextSize(10);
		viewHolder.total_amount_tv.setTextColor(Color.parseColor("#6c6c6c"));
		viewHolder.total_amount_tv.setLayoutParams(total_amount_tv_prm);
		ll_bott.addView(viewHolder.total_amount_tv);



		viewHolder.total_amount = new TextView(context);
		// The amount value has weight 1 and width 0, so it takes the spare space and keeps the
		// cart icon at the right end.
		LinearLayout.LayoutParams layoutPrm2_bott = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		layoutPrm2_bott.setMargins(0,0,0,4);
		viewHolder.total_amount.setText("");
		viewHolder.total_amount.setTextSize(13);
		viewHolder.total_amount.setTextColor(Color.parseColor("#cd0000"));
		viewHolder.total_amount.setLayoutParams(layoutPrm2_bott);
		ll_bott.addView(viewHolder.total_amount);

		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewHolder.cartIv = new ImageView(context);
		layoutParams.setMargins(0, 0, 2, 0);
		viewHolder.cartIv.setImageResource(R.drawable.shopping_item_cart);
		viewHolder.cartIv.setLayoutParams(layoutParams);
		ll_bott.addView(viewHolder.cartIv);


		viewHolder.moreInfo.addView(ll_bott);
		// The overlay is hidden when the cell is created.
		viewHolder.moreInfo.setVisibility(View.GONE);


		mainInforeLout.addView(viewHolder.moreInfo);
		viewHolder.mainListLout.addView(mainInforeLout);
		// The holder is attached to the root, which getProductItemView returns directly as the
		// one-column row.
		viewHolder.mainListLout.setTag(viewHolder);
		return viewHolder.mainListLout;
	}

	/**
	 * 两列商品的View
	 *
	 * @param context
	 * @param itemWidth
	 * @return
	 */
	public static View getTwo(Context context, int itemWidth) {
		// 小logo和商品的内容
		ProductViewHolder viewHolder = new ProductViewHolder();
		// Builds a two-column cell: a square image of itemWidth on top, then a text block of
		// itemWidth × 140 / 375 below it, with name, prices, sales count and credit badge. Its own
		// layout params carry the total height, which getProductItemView reads back as the row
		// height.
		RelativeLayout mainreout = new RelativeLayout(context);
		mainreout.setBackgroundColor(Color.WHITE);

		// 小logo的内容
		ImageView smlogo = new ImageView(context);
		smlogo.setBackgroundColor(Color.TRANSPARENT);
		smlogo.setScaleType(ScaleType.CENTER_CROP);
		smlogo.setLayoutParams(new LayoutParams(itemWidth, itemWidth));
		smlogo.setPadding(6, 6, 6, 6);
		smlogo.setImageResource(R.drawable.shopping_default_img);
		// The image's id 1 is what the text block's BELOW rule points at.
		smlogo.setId(1);

		mainreout.addView(smlogo);

		// logo之间的间隔
		int margin = 0;
		int height = margin;

		// The height so far is the image side plus 12 pixels; for example, itemWidth 526 gives
		// 538.
		height += itemWidth+12;
		viewHolder.facePhoto = smlogo;

		// 商品内容
		int itemHeight = itemWidth * 140 / 375;
		// The text block height is itemWidth × 140 / 375 in integer arithmetic; for example, 526 ×
		// 140 = 73640, and / 375 gives 196.
		RelativeLayout itemreout = new RelativeLayout(context);
		itemreout.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(itemWidth, itemHeight);

		params.addRule(RelativeLayout.BELOW, 1);
		itemreout.setLayoutParams(params);
		itemreout.setId(2);

		// 1.显示商品名称
		TextView pname = new TextView(context);
		LayoutParams params1 = new LayoutParams(itemWidth, itemHeight / 2);
		// The side margin is a twentieth of the width, 26 for 526, and the price row and sales
		// text reuse it.
		margin = itemWidth / 20;
		params1.setMargins(margin, 0, margin, 0);
		// This text and the price texts below are placeholders that putData replaces.
		pname.setText("商品名称");
		pname.setGravity(Gravity.CENTER_VERTICAL);
		pname.setLayoutParams(params1);
		pname.setId(3);
		pname.setTextColor(Color.parseColor("#333333"));
		pname.setMaxEms(12);
		pname.setEllipsize(TextUtils.TruncateAt.END);
		pname.setTextSize(13);

		itemreout.addView(pname);
		viewHolder.pname = pname;

		// 价格内容
		LinearLayout pricreout = new LinearLayout(context);
		LayoutParams params3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params3.setMargins(margin, 0, 0, 10);
		pricreout.setLayoutParams(params3);
		pricreout.setOrientation(LinearLayout.HORIZONTAL);

		// 显示特价
		TextView spcialInt = new TextView(context);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		spcialInt.setLayoutParams(params4);
		spcialInt.setTextColor(Color.rgb(205, 0, 0));
		spcialInt.setText("￥ 1499");
		spcialInt.setId(4);
		spcialInt.setTextSize(13);
		pricreout.addView(spcialInt);
		viewHolder.specialInt = spcialInt;

		// 显示原价
		TextView pritew = new TextView(context);
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params5.setMargins(6, 0, 0, 0);
		pritew.setLayoutParams(params5);
		pritew.setTextColor(Color.GRAY);
		pritew.setText("1499");
		pritew.setId(5);
		pritew.setTextSize(10);
		// The strike-through flag is added to the existing paint flags, so the other flags on the
		// original price are kept.
		pritew.getPaint().setFlags(pritew.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		pricreout.addView(pritew);
		viewHolder.price = pritew;
		itemreout.addView(pricreout);

		// 显示销量
		TextView xiaoliang = new TextView(context);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The sales count and the credit badge both use the bottom-right corner of the text block,
		// so they take the same spot; putData shows the badge only when the credit is above zero.
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params6.setMargins(margin, 0, 10, 10);
		xiaoliang.setLayoutParams(params6);
		xiaoliang.setTextColor(Color.rgb(111, 111, 111));
		xiaoliang.setId(6);
		xiaoliang.setTextSize(12);
		xiaoliang.setSingleLine();
		xiaoliang.setText("");
		itemreout.addView(xiaoliang);

		// credit
		TextView tvCredit = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (50 * UnionApplication.DENSITY), (int) (15 * UnionApplication.DENSITY));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(margin, 0, 10, 10);
		tvCredit.setLayoutParams(layoutParams);
		tvCredit.setTextColor(Color.rgb(255, 255, 255));
		tvCredit.setId(7);
		tvCredit.setTextSize(12);
		tvCredit.setSingleLine();
		tvCredit.setText("");
		tvCredit.setPadding((int) (UnionApplication.DENSITY * 14), 0, 0, 0);
		tvCredit.setGravity(Gravity.CENTER);
		tvCredit.setBackground(context.getResources().getDrawable(
				R.drawable.icon_bg_credit));
		tvCredit.setEllipsize(TextUtils.TruncateAt.END);
		itemreout.addView(tvCredit);

		mainreout.addView(itemreout);

		viewHolder.saleCount = xiaoliang;
		viewHolder.credit = tvCredit;
		viewHolder.mainreout = mainreout;
		// The total height is image plus 12 plus text block, for example 538 + 196 = 734 for
		// itemWidth 526.
		RelativeLayout.LayoutParams fpLayoutParams = new android.widget.RelativeLayout.LayoutParams(
				itemWidth, height + itemHeight);
		mainreout.setLayoutParams(fpLayoutParams);
		mainreout.setTag(viewHolder);
		return mainreout;
	}

	/**
	 * Fills one holder from a product, or hides the cell when the product is null. It works with
	 * holders whose mainreout, facePhoto, price and specialInt are all set.
	 */
	public static void putData(Context context, ProductViewHolder viewHolder,
                               String photoAddr, Product product) {
		// A null product hides the cell and returns before any field is touched, so the texts of a
		// hidden cell stay as they were.
		viewHolder.mainreout.setVisibility(product == null ? View.GONE
				: View.VISIBLE);
		if (product == null) {
			return;
		}
		String imgNAme3 = product.getFacePhoto();
		String url3 = Picture_Address.Get_Format(photoAddr + imgNAme3,
				Picture_Address.Mall_Home_Promotion_Merchandise, imgNAme3);
		Log.i("aasa", "a=" + url3);
		// The image is loaded only when the product has a photo name; without one the ImageView
		// keeps the drawable it already shows. The same drawable is passed for both the loading
		// and the failed state.
		if (!StringUtil.isEmpty(imgNAme3)) {

			ImageUtils.getInstace(context).display(viewHolder.facePhoto, url3,
					R.drawable.good_default_vertical,
					R.drawable.good_default_vertical);
		}

		// The product is stored on the image view's tag, where any code holding that view can get
		// it back.
		viewHolder.facePhoto.setTag(product);
		String specialPrice = StringUtil.formatMoneyNoFlag(
				product.getSpecialPrice(), 2);
		String price = StringUtil
				.formatMoneyNoFlag(product.getPrice(), 2);
		// The two prices are compared as formatted strings, so values that format the same count
		// as equal. Then only one price is shown and the struck-through original price is hidden.
		// When they differ, the special price is the main text and the original is shown struck
		// through.
		if (specialPrice.equals(price)) {
			viewHolder.price.setVisibility(View.GONE);
			viewHolder.specialInt.setText("¥ " + price);
		} else {
			viewHolder.price.setVisibility(View.VISIBLE);
			viewHolder.specialInt.setText("¥ " + specialPrice);
		}
		// The original price text is set in both branches, even when it is hidden.
		viewHolder.price.setText("¥ " + price);

		// The name is set only when the holder has a name view; getThree does not create one.
		if (viewHolder.pname != null) {
			viewHolder.pname.setText(product.getpName());
		}

		if(viewHolder.credit!=null){
			// The badge shows only for a credit above zero, but its text is always updated, so a
			// zero credit still leaves "0" in the hidden view.
			viewHolder.credit.setVisibility(product.getSoloCredit()>0?View.VISIBLE:View.GONE);
			viewHolder.credit.setText( product.getSoloCredit()+"");
		}
	}

}
