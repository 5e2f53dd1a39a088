/*
 * Turns one merchant's details into a single scrolling list: a header row for the merchant, an
 * optional block of comments under a "more reviews" heading, an optional block of nearby shops
 * under a "shop surroundings" heading, and a closing tools row. putData flattens these into the
 * mixed-type list datas, getItemViewType maps each entry to one of seven row types, and getView
 * inflates and binds a layout per type. Clicks on the header and the reviews heading go to the
 * shared onClick, which reads mCustomer. That field is only set when getView binds the merchant
 * row, so that row must be bound before any click is handled.
 */
package com.teltalio.union.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.NewShoppingActivity;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.Comment;
import com.teltalio.union.enity.CustomerNearby;
import com.teltalio.union.view.CollapsibleTextView;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoAdpater extends BaseAdapter implements View.OnClickListener{

    private static final String TAG = "CustomerInfoAdpater";
    /**
     * Copy of every nearby merchant from the last putData call; it is cleared and refilled there
     * but not read by the row binding.
     */
    private List<CustomerNearby> customers = new ArrayList<CustomerNearby>();
    /**
     * Products of the merchant; a non-empty list is the only thing that makes the purchase button
     * visible.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * Receives the merchant's coordinates when the address is tapped; it comes from the
     * constructor and is called without a null check.
     */
    private GoCustomerBaiduListener goCustomerBaiduListener;
    /**
     * Prefix joined in front of each comment's head photo name to build the avatar URL, and also
     * passed on when opening the full comment list.
     */
    private String commentHeadPhotoPath;
    /**
     * Shown inside the reviews heading as "评价(n)"; it stays "0" until putData sets it.
     */
    private String commentNumber = "0";
    Context context;
    private LayoutInflater mInflater;
    private Customer mCustomer;
    private String count_ip_1;
    private String count_ip_2;
    private RelativeLayout writeEvaluate;
    private ListView evaluateList;
    private ListView shopList;
    /**
     * Shop photos; the count labels the album button, and the list is sent to the photo wall when
     * the logo is tapped.
     */
    private ArrayList<String> photos = new ArrayList<String>();

    /**
     * Holder fields are reassigned on every getView call, so each one only refers to the holder of
     * the row bound last.
     */
    private OneViewHold oneViewHold = null;
    private TwoViewHold twoViewHold = null;
    private CommentViewHold commentViewHold = null;

    /**
     * Flat row model, in order: the Customer, then optionally the "更多评价" marker and its Comment
     * objects, then optionally the "店铺周边" marker and its CustomerNearby objects, and always a
     * trailing empty string.
     */
    List<Object> datas = new ArrayList<Object>();

    public CustomerInfoAdpater(Context context, GoCustomerBaiduListener goCustomerBaiduListener) {
        super();
        this.context = context;
        this.goCustomerBaiduListener = goCustomerBaiduListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param commentNumber 评论数
     * @param photos 店铺图片
     */
    public void putData(List<CustomerNearby> allCustomers, List<CustomerNearby> showCustomers,
                        List<Comment> showComments, String commentNumber, ArrayList<String> photos,
                        List<Product> products, Customer mCustomer, String commentHeadPhotoPath) {
        datas.clear();
        this.commentHeadPhotoPath = commentHeadPhotoPath;
        this.commentNumber = commentNumber;
        if (customers != null) {
            customers.clear();
        }
        if (allCustomers != null) {
            customers.addAll(allCustomers);
        }
        if (this.photos != null) {
            this.photos.clear();
        }
        if (photos != null) {
            this.photos.addAll(photos);
        }
        if (this.products != null) {
            this.products.clear();
        }
        if (products != null) {
            this.products.addAll(products);
        }
        // The mCustomer argument only becomes a row here; the mCustomer field is set later, from
        // that row, inside getView.
        if (mCustomer == null) {
            Toast.makeText(context, "未获取到商户信息", Toast.LENGTH_LONG).show();
            return;
        } else {
            datas.add(mCustomer);
        }
        if (showComments != null && showComments.size() > 0) {
            datas.add("更多评价");
            datas.addAll(showComments);
        }
        if (showCustomers != null && showCustomers.size() > 0) {
            datas.add("店铺周边");
            datas.addAll(showCustomers);
        }
        // The empty-string sentinel maps to row type 6, the tools footer, so it is always the last
        // row.
        datas.add("");
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof Customer) {
            return 1;
        } else if ("更多评价".equals(obj.toString())) {
            return 2;
        } else if (obj instanceof Comment) {
            return 3;
        } else if (obj instanceof CustomerNearby) {
            return 5;
        } else if ("店铺周边".equals(obj.toString())) {
            return 4;
        } else if ("".equals(obj.toString())) {
            return 6;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_without, null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.customer_info_adpater_one, null);
                    oneViewHold = new OneViewHold();
                    oneViewHold.collapsibleTextView = (CollapsibleTextView) convertView.findViewById(R.id.collapsibleTextView);
                    oneViewHold.customer_logo = (ImageView) convertView.findViewById(R.id.customer_logo);
                    oneViewHold.pwall = (TextView) convertView.findViewById(R.id.pwall);
                    oneViewHold.customName = (TextView) convertView.findViewById(R.id.customName);
                    oneViewHold.customAdd = (TextView) convertView.findViewById(R.id.custom_address);

                    oneViewHold.soloCreditText = (TextView) convertView.findViewById(R.id.soloCreditText);
                    oneViewHold.integralText = (TextView) convertView.findViewById(R.id.integralText);
                    oneViewHold.shop_purchase = (TextView) convertView.findViewById(R.id.shop_purchase);
                    oneViewHold.item_address = (TextView) convertView.findViewById(R.id.item_address);
                    oneViewHold.item_phone = (TextView) convertView.findViewById(R.id.item_phone);
                    oneViewHold.item_time = (TextView) convertView.findViewById(R.id.item_time);
                    oneViewHold.soloCredit = (LinearLayout) convertView.findViewById(R.id.soloCredit);
                    oneViewHold.integral = (LinearLayout) convertView.findViewById(R.id.integral);

                    oneViewHold.customer_logo.setOnClickListener(this);
                    oneViewHold.item_phone.setOnClickListener(this);
                    oneViewHold.item_address.setOnClickListener(this);
                    oneViewHold.shop_purchase.setOnClickListener(this);
                    convertView.setTag(oneViewHold);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.customer_info_adpater_two,
                            null);
                    twoViewHold = new TwoViewHold();
                    twoViewHold.evaluateNum = (TextView) convertView.findViewById(R.id.evaluateNum);
                    twoViewHold.evaluateMore = (TextView) convertView.findViewById(R.id.evaluateMore);
                    convertView.setTag(twoViewHold);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.customerinfo_comment_item, null);
                    commentViewHold = new CommentViewHold();
                    commentViewHold.commentHead = (MyImageView) convertView
                            .findViewById(R.id.person_title);
                    commentViewHold.conmmentContent = (TextView) convertView
                            .findViewById(R.id.comment_content);
                    commentViewHold.conmmentName = (TextView) convertView
                            .findViewById(R.id.comment_name);
                    commentViewHold.conmmentDate = (TextView) convertView
                            .findViewById(R.id.comment_date);
                    commentViewHold.line = (View) convertView.findViewById(R.id.comment_line);
                    commentViewHold.conmmentContent.setMaxLines(2);
                    commentViewHold.conmmentContent.setEllipsize(TextUtils.TruncateAt.END);
                    convertView.setTag(commentViewHold);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.customer_info_adpater_four, null);
                    break;
                case 5:
                    // The row view is built by CustomerItemView; binding for type 5 below expects
                    // its tag to be a CustomerItemView.ViewHolder.
                    convertView = CustomerItemView.getItemView(context, null);
                    break;
                case 6:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.customerinfo_adpater_tools, null);
                    break;

                default:
                    break;
            }

        }

        switch (type) {
            case 1:
                oneViewHold = (OneViewHold) convertView.getTag();
                // Storing the bound merchant here is what later lets onClick reach its id, phone
                // and coordinates.
                mCustomer = (Customer) getItem(position);
                ImageUtils.getInstace(context).display(oneViewHold.customer_logo, mCustomer.getFacePhoto(),
                        R.drawable.default_brands, R.drawable.default_brands);
                oneViewHold.customName.setText(mCustomer.getCustomerName());
                oneViewHold.customAdd.setText(mCustomer.getCity() + "  " + mCustomer.getArea());

                // The solo credit badge appears only when the percent string is non-empty and
                // parses above zero. Example: "5" shows "5%", while "0" or an empty value hides
                // it. A non-empty value has to be numeric or Double.valueOf throws.
                if (!StringUtil.isEmpty(mCustomer.getSoloCreditPercent())) {
                    if (Double.valueOf(mCustomer.getSoloCreditPercent()) > 0) {
                        oneViewHold.soloCredit.setVisibility(View.VISIBLE);
                        oneViewHold.soloCreditText.setText(mCustomer.getSoloCreditPercent() + "%");
                    } else {
                        oneViewHold.soloCredit.setVisibility(View.GONE);
                    }
                } else {
                    oneViewHold.soloCredit.setVisibility(View.GONE);
                }

                // Same rule for the return credit badge: it is hidden when the value is empty or
                // parses to zero or less.
                if (!StringUtil.isEmpty(mCustomer.getReturnCredit())) {

                    if (Double.valueOf(mCustomer.getReturnCredit()) <= 0) {
                        oneViewHold.integral.setVisibility(View.GONE);
                    } else {
                        oneViewHold.integral.setVisibility(View.VISIBLE);
                        oneViewHold.integralText.setText(mCustomer.getReturnCredit() + "%");
                    }
                } else {
                    oneViewHold.integral.setVisibility(View.GONE);
                }

                oneViewHold.item_address.setText(mCustomer.getAddr());
                // A landline number is preferred and the mobile number is the fallback; onClick
                // dials with the same rule, so the number shown is the one dialled.
                if (!StringUtil.isEmpty(mCustomer.getTel())) {
                    oneViewHold.item_phone.setText(mCustomer.getTel());
                } else {
                    oneViewHold.item_phone.setText(mCustomer.getMobilePhone());
                }
                // With no photos the album label is disabled but still shows its count, for
                // example "相册0张".
                if (photos.size() > 0) {
                    oneViewHold.pwall.setEnabled(true);
                } else {
                    oneViewHold.pwall.setEnabled(false);
                }
                oneViewHold.pwall.setText("相册" + photos.size() + "张");
                if (products != null && products.size() > 0) {
                    oneViewHold.shop_purchase.setVisibility(View.VISIBLE);
                } else {
                    oneViewHold.shop_purchase.setVisibility(View.GONE);
                }
                oneViewHold.item_time.setText(mCustomer.getCommercialTime());
                // When the merchant has no description, a fixed placeholder text fills the
                // collapsible area.
                if (StringUtil.isEmpty(mCustomer.getDetail())) {
                    oneViewHold.collapsibleTextView.setContent("商户添加描述");
                } else {
                    oneViewHold.collapsibleTextView.setContent(mCustomer.getDetail());
                }

                break;
            case 2:
                twoViewHold = (TwoViewHold) convertView.getTag();
                twoViewHold.evaluateNum.setText("评价(" + commentNumber + ")");
                // The listener is attached on each bind, not only at inflation, so recycled
                // heading views keep it.
                twoViewHold.evaluateMore.setOnClickListener(this);
                break;
            case 3:
                commentViewHold = (CommentViewHold) convertView.getTag();
                Comment comment = (Comment) getItem(position);

                // The avatar URL is the shared prefix plus the commenter's photo name; callBack
                // rounds the image once it loads or puts in a default head if loading fails.
                ImageUtils.getInstace(context).display(commentViewHold.commentHead, commentHeadPhotoPath + comment.getHeadPhoto(),
                        callBack);
                commentViewHold.conmmentName.setText(comment.getMemberName());
                commentViewHold.conmmentContent.setText(comment.getContent());

                String time = comment.getEntryTime();
                // Keeps only the text before the first space, so an entry time written as "X Y"
                // shows as "X". Values with no space are shown unchanged.
                if (!StringUtil.isEmpty(time) && time.contains(" ")) {
                    time = time.substring(0, time.indexOf(" "));
                }
                commentViewHold.conmmentDate.setText(time);
                break;
            case 4:
                break;
            case 5:
            CustomerItemView.ViewHolder hold = (CustomerItemView.ViewHolder) convertView.getTag();
            CustomerNearby nearby = (CustomerNearby) getItem(position);
            String fistImgUrl = nearby.getLogoAndFacePhotoPath();
            CustomerItemView.putData(context, hold, fistImgUrl, nearby);
            break;
            default:
                break;
        }
        return convertView;
    }

    class OneViewHold {
        TextView customName;
        ImageView customer_logo;
        TextView customAdd;
        CollapsibleTextView collapsibleTextView;
        TextView pwall;
        TextView soloCreditText;
        TextView integralText;
        LinearLayout soloCredit;
        LinearLayout integral;
        TextView shop_purchase;
        TextView item_address;
        TextView item_phone;
        TextView item_time;
    }

    /**
     * Shared by every comment avatar: on success the bitmap is made round before display, and on
     * failure the default head drawable is shown.
     */
    private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {

            Bitmap newbm = BMapUtil.toRoundBitmap(bitmap);

            container.setImageBitmap(newbm);
        }

        @SuppressLint("NewApi")
        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            container.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_my_head_default));
        }

    };

    class TwoViewHold {
        TextView evaluateNum;
        TextView evaluateMore;
    }


    /**
     * Implemented by the host; it gets the merchant's longitude and latitude as strings when the
     * address line is tapped.
     */
    public interface GoCustomerBaiduListener {
        public void goBDAddress(String longitude, String latitude);
    }

    class CommentViewHold {
        MyImageView commentHead;
        TextView conmmentName;
        TextView conmmentDate;
        TextView conmmentContent;
        View line;
    }

    class NearByViewHold {
        public ImageView imgico;
        public TextView title;
        public TextView content;
        public TextView item_distance;
        public LinearLayout cashBoday;
        public TextView cashIntegarl;
        public LinearLayout shopBoday;
        public TextView shopIntegarl;
        public ImageView imgyouhui;
        public ImageView imgcuxiao;
        public TextView type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_logo:
                // Opens the photo wall and passes the shop photos under the "Photos" extra.
                Intent intent = new Intent(context, PictureWallActivity.class);
                intent.putStringArrayListExtra("Photos", photos);
                context.startActivity(intent);
                break;
            case R.id.evaluateMore:
                NewCommentListActivity.launch(context, commentHeadPhotoPath, mCustomer.getCustomerId());
                break;
            case R.id.item_address:
                goCustomerBaiduListener.goBDAddress(mCustomer.getLongitude(), mCustomer.getLatitude());
                break;
            case R.id.item_phone:													// 拨打商户电话
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, and does
                // not place the call directly.
                intent = new Intent(Intent.ACTION_VIEW);
                if (!StringUtil.isEmpty(mCustomer.getTel())) // 拨打座机
                    intent.setData(Uri.parse("tel:" + mCustomer.getTel()));
                else
                    // 拨打手机
                    intent.setData(Uri.parse("tel:" + mCustomer.getMobilePhone()));
                context.startActivity(intent);
                break;
            case R.id.shop_purchase:
                // The context is cast to Activity, so the adapter has to be built with an
                // Activity. That activity is cached under the "shopping" controller before the
                // shopping screen opens.
                ProcessController.createController("shopping").addCache(((Activity) context));
                NewShoppingActivity.lanuch(context,"", mCustomer.getCustomerId(), null,false);
                break;
            default:
                break;
        }
    }
}
