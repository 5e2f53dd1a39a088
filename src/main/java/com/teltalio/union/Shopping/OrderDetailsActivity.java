/*
 * Displays one mall order fetched by id and lets the user act on it according to its status code.
 * The static launcher passes the order id and a type flag, initView binds views and builds three
 * request helpers, and onResume fires the detail request each time the screen becomes visible. The
 * activity itself receives that result in onCompelete, stores the parsed order in bean, and
 * setDate fills the header, totals, product rows and action buttons from it. Button handlers read
 * bean, which stays null until a load succeeds. Successful cancel, delete and confirm-receipt
 * requests close the screen with result code 0.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.shopping.bean.CancalOrderBean;
import com.teltalio.bean.union.shopping.bean.ConfirmGoodsBean;
import com.teltalio.bean.union.shopping.bean.OrderDetailsBean;
import com.teltalio.model.mall.ConfirmGoods;
import com.teltalio.model.mall.OrderDetails;
import com.teltalio.union.ConfirmGoodsActivity;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.pay.PayOrderActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements View.OnTouchListener, BeanListener {

    private OrderDetailsBean orderDetailsBean;
    /**
     * Parsed order from the latest detail response; null until the first one arrives, and
     * overwritten by each later response.
     */
    private OrderDetails bean;
    LinearLayout call_lout;
    TextView consignee,state,phone,address,title,time,time_tv;

    ScrollView scrollview;
    ImageView title_tag,state_img;
    LinearLayout items,down_lout;
    TextView order_amount,freight;
    Button bt_esc, bt_ok;
    /**
     * False for statuses 2, 5 and 8; it gates both the bottom action bar in setDate and its
     * re-display in onTouch.
     */
    boolean isShowButton;
    private TextView shopping_points;
    private TextView cash_points;
    private TextView payment;
    private TextView order_nubs;
    private TextView trading_nubs;
    private TextView trading_nubs_tv;
    private TextView date_nubs;
    private TextView freight_order;
    private TextView buynerMessageInfo;
    private CancalOrderBean cancalOrderBean;
    /**
     * Order id from the launch intent, sent with every detail request.
     */
    String orderId = "";
    ConfirmGoodsBean confirmGoodsBean;

  /**
   * Starts the screen. Type "1" switches on the return-time line and hides the call row and title,
   * and any other value hides the time line; both extras are read back in initView.
   */
  public static void onpuseOrderDetailsActivity(Context context, String type,String order) {
    Intent it = new Intent(context, OrderDetailsActivity.class);
    it.putExtra("type", type);
    it.putExtra("order", order);
    context.startActivity(it);
  }

  /**
   * Launch type flag; it is only ever compared against "1".
   */
  String Type;

  protected void initView() {
        orderId = getIntent().getStringExtra("order");
        Type = getIntent().getStringExtra("type");
    setTitle("订单详情");
    setRight(R.drawable.title_more);
    time_tv= (TextView) findViewById(R.id.time_tv);
    time= (TextView) findViewById(R.id.time);
    title_tag = (ImageView) findViewById(R.id.title_tag);
    items = (LinearLayout) findViewById(R.id.items);
    title_tag.setVisibility(View.VISIBLE);
    state_img = (ImageView) findViewById(R.id.state_img);
    call_lout = (LinearLayout) findViewById(R.id.call_lout);
    call_lout.setOnClickListener(this);
    consignee = (TextView) findViewById(R.id.consignee);
    scrollview = (ScrollView) findViewById(R.id.scrollview);
    // Touches on the scroll view go to onTouch, which can bring the bottom bar back.
    scrollview.setOnTouchListener(this);
    down_lout = (LinearLayout) findViewById(R.id.down_lout);
    state = (TextView) findViewById(R.id.state);
    order_amount = (TextView) findViewById(R.id.order_amount);
    freight = (TextView) findViewById(R.id.freight);
    phone= (TextView) findViewById(R.id.phone);
    address= (TextView) findViewById(R.id.address);
    title= (TextView) findViewById(R.id.title);



    shopping_points= (TextView) findViewById(R.id.shopping_points);
    cash_points= (TextView) findViewById(R.id.cash_points);
    payment= (TextView) findViewById(R.id.payment);
    trading_nubs_tv= (TextView) findViewById(R.id.trading_nubs_tv);
    order_nubs= (TextView) findViewById(R.id.order_nubs);
    buynerMessageInfo= (TextView) findViewById(R.id.buyner_message_info);
    trading_nubs= (TextView) findViewById(R.id.trading_nubs);
    date_nubs= (TextView) findViewById(R.id.date_nubs);
    freight_order= (TextView) findViewById(R.id.freight_order);




    bt_esc = (Button) findViewById(R.id.bt_esc);
    bt_ok = (Button) findViewById(R.id.bt_ok);
    bt_esc.setOnClickListener(this);
    bt_ok.setOnClickListener(this);
    // The action bar stays hidden until setDate decides which buttons apply to the loaded status.
    down_lout.setVisibility(View.GONE);
if (Type.equals("1")){
    time_tv.setVisibility(View.VISIBLE);
    time.setVisibility(View.VISIBLE);
    call_lout.setVisibility(View.GONE);
    title.setVisibility(View.GONE);
}else {
    time_tv.setVisibility(View.GONE);
    time.setVisibility(View.GONE);
}
      // Shared by cancel and delete requests. Either success closes this screen with result 0, and
      // the tag "delorder" picks the delete message.
      cancalOrderBean = new CancalOrderBean(this, new BeanListener() {
          @Override
          public void onStart(String s) {
              showProgress("提交成功 ，请稍后！");
          }

          @Override
          public void onError(String s, String s1, String s2) {
              cancelProgress();
              showToastMessage("订单取消失败");
          }

          @Override
          public void onCompelete(String s, Object o) {
              cancelProgress();
              if (s.equals("delorder"))
                  showToastMessage("删除订单成功");
              else
                  showToastMessage("订单取消成功");
              setResult(0);
              finish();
          }
      },UnionApplication.getUserAccount(),UnionApplication.mallUrl);
      // Handles logistics lookup and receipt confirmation. A "getorderdelivery" result opens
      // ConfirmGoodsActivity with the ConfirmGoods object, and a "confirmorder" result shows
      // success and closes the screen.
      confirmGoodsBean  = new ConfirmGoodsBean(this,new BeanListener() {
          @Override
          public void onStart(String s) {

          }

          @Override
          public void onCompelete(String tag, Object o) {
              if("getorderdelivery".equals(tag)) {
                  ConfirmGoods confirmGoods=(ConfirmGoods) o;
                  Intent intent = new Intent(OrderDetailsActivity.this, ConfirmGoodsActivity.class);
                  intent.putExtra("confirmGoods", confirmGoods);
                  startActivity(intent);
              }else if("confirmorder".equals(tag)){
                  showToastMessage("操作成功！");
                  setResult(0);
                  finish();
              }
          }

          @Override
          public void onError(String tag, String errCode, String errMessage) {

          }
      },UnionApplication.getUserAccount(),UnionApplication.mallUrl);
      orderDetailsBean = new OrderDetailsBean(this, new BeanListener() {
          @Override
          public void onStart(String s) {

          }

          @Override
          public void onError(String s, String s1, String s2) {
              showToastMessage("订单付款失败");
          }

          @Override
          public void onCompelete(String s, Object o) {
              bean=(OrderDetails)o;

          }
      },UnionApplication.getUserAccount(),UnionApplication.mallUrl);
      // This activity is the listener here, so detail results land in the onCompelete and onError
      // methods at the end of the class.
      orderDetailsBean = new OrderDetailsBean(this, OrderDetailsActivity.this,
              UnionApplication.getUserAccount(), UnionApplication.mallUrl);

  }

    /**
     * 加载数据
     */
  @Override
  protected void onResume() {
    // Runs on every resume, so coming back from payment or another screen reloads the order; the
    // progress shown here is cleared in onCompelete or onError.
    super.onResume();
    showProgress("");
    orderDetailsBean.getOrder("", orderId, UnionApplication.getBusinessAreaAccountID());
  }


  /**
   * Copies bean into the views and is called only after a non-null parse. It can run repeatedly
   * because the product list is cleared before it is refilled.
   */
  private void setDate() {
    consignee.setText(bean.getAddress().getConsigneeName());
              // Status "8" gets fixed refund/return text and no action bar; every other status
              // shows the server's status text.
              if(bean.getStatus().equals("8")){
                  state.setText("退款\\退货中");
                  down_lout.setVisibility(View.GONE);
              }else
    state.setText(bean.getStatusText());
    // Statuses 2, 5 and 8 never get action buttons.
    if(bean.getStatus().equals("2")||bean.getStatus().equals("5")||bean.getStatus().equals("8")){
      isShowButton = false;
    }else{
      isShowButton = true;
    }
    if(Type.equals("1")){
        time.setText("");
        time.append(bean.getReturnTime()+"定金将返还到您的余额。");
    }

    // Amount due is price plus freight minus the shopping credit already paid, with any empty
    // value counted as 0. For example, price "100", freight "10" and paid "20.5" give "89.50".
    DecimalFormat df = new DecimalFormat("0.00");
    String prices = df.format(getFloat(bean.getPrice())+getFloat(bean.getExpressMoney())-getFloat(bean.getPayedSoloCredit()));
    order_amount.setText(prices);
    freight.setText(bean.getExpressMoney());


    // Only statuses 1, 5, 6, 4 and 3 change the state icon; any other status keeps whatever image
    // the view already shows.
    if (bean.getStatus().equals("1") || bean.getStatus().equals("6") || bean.getStatus().equals("5")) {
      state_img.setImageResource(R.drawable.order_status_payment);
    } else if (bean.getStatus().equals("4")) {
      state_img.setImageResource(R.drawable.order_status_shouhuo);
    } else if (bean.getStatus().equals("3")) {
      state_img.setImageResource(R.drawable.order_status_goods);
    }
    phone.setText(bean.getAddress().getConsigneePhone());
      String consigneeArea = bean.getAddress().getConsigneeArea();
      String consigneeStreet = bean.getAddress().getConsigneeStreet();
      String consigneeAddress = bean.getAddress().getConsigneeAddress();

      // Area, street and detail address are joined with no separators, and any part StringUtil
      // reports as empty contributes nothing.
      if (StringUtil.isEmpty(consigneeArea)) {
          consigneeArea = "";
      }
      if (StringUtil.isEmpty(consigneeStreet)) {
          consigneeStreet = "";
      }
      if (StringUtil.isEmpty(consigneeAddress)) {
          consigneeAddress = "";
      }
      address.setText(consigneeArea + consigneeStreet + consigneeAddress);
    title.setText(bean.getCustomerName());

   // The list is cleared first because setDate runs after every resume; without this, rows would
   // pile up on each reload.
   items.removeAllViews();
   for(int i=0;i<bean.getOrderProduct().size();i++){
      View view=LayoutInflater.from(this).inflate(R.layout.orderdetails_item,null);
      // The price is parsed directly, so a non-numeric product price throws here; unlike getFloat,
      // there is no empty fallback.
      Float price=Float.parseFloat(bean.getOrderProduct().get(i).getPrice());
      TextView money =(TextView)view.findViewById(R.id.money);
     money.setText("¥" + df.format(price));
      TextView shopping_name =(TextView)view.findViewById(R.id.shopping_name);
      shopping_name.setText(bean.getOrderProduct().get(i).getPName());
      TextView shopping_nubs =(TextView)view.findViewById(R.id.shopping_nubs);
      shopping_nubs.setText("x"+bean.getOrderProduct().get(i).getAmount());
      TextView size =(TextView)view.findViewById(R.id.size);//商品规格
      // Spec text is built as "name: value " for each spec, for example "Color: Red Size: L ", and
      // the size view is left unset when the product has no spec list.
      String specValues="";
      if (bean.getOrderProduct().get(i).getSpecValues()!=null){
      for (int j=0;j<bean.getOrderProduct().get(i).getSpecValues().size();j++)
      specValues= specValues+bean.getOrderProduct().get(i).getSpecValues().get(j).getSpecName()+": "+bean.getOrderProduct().get(i).getSpecValues().get(j).getValue()+" ";
      size.setText(specValues);}
     ImageView  title_ico=(ImageView) view.findViewById(R.id.title_ico);
       // url is filled only when the photo path contains "Logo" with at least two characters after
       // it. It is then rebuilt from the two substrings split at index+5, which reassembles the
       // whole path; otherwise it stays empty going into Get_Format.
       String url="";
       String url1=bean.getOrderProduct().get(i).getFacePhoto();
       if(url1.contains("Logo")){
           int str_f = url1.indexOf("Logo");
           if (url1.length()>(str_f+5)) {
               url = url1.substring(0, (str_f + 5))
                       +url1.substring((str_f+5), url1.length());
           }
       }
       url = Picture_Address.Get_Format( url,Picture_Address.Merchandise_In_The_Order_From_The_Mall,url);
       Log.i("aass","url="+url);
       ImageUtils.getInstace(this).display(title_ico,url, title_ico.getWidth(),title_ico.getHeight(),R.drawable.shopping_default_img,R.drawable.shopping_default_img);
      items.addView(view);
   }
    date_nubs.setText(bean.getEntryTime());
    shopping_points.setText("¥"+bean.getInSoloCredit());
    cash_points.setText("¥"+bean.getInMoneyCredit());
    freight_order.setText("¥"+bean.getExpressMoney());
      // Shows the same formatted amount as order_amount, with the currency sign in front.
      payment.setText("¥"+prices);
      order_nubs.setText(bean.getOrderID());
      buynerMessageInfo.setText(bean.getBuyersMessage());
      // Only the label is hidden when the order has no sent order id.
      if(StringUtil.isEmpty(bean.getSesntOrderID())){
          trading_nubs_tv.setVisibility(View.GONE);
      }
   // Button roles by status: 1 is cancel/pay, 4 is logistics/confirm receipt, 6 is delete only,
   // and 3 hides the bar. Any other allowed status keeps the cancel/pay labels but hides the bar.
   if(isShowButton){
     down_lout.setVisibility(View.VISIBLE);
     if (bean.getStatus().equals("1")) {
       bt_esc.setVisibility(View.VISIBLE);
       bt_ok.setVisibility(View.VISIBLE);
       bt_esc.setText("取消订单");
       bt_ok.setText("付款");
     } else if (bean.getStatus().equals("3")) {
         bt_esc.setVisibility(View.GONE);
         bt_ok.setVisibility(View.GONE);
         down_lout.setVisibility(View.GONE);
         bt_esc.setText("取消订单");
         bt_ok.setText("提醒卖家");
     } else if (bean.getStatus().equals("4")) {
       bt_esc.setVisibility(View.VISIBLE);
       bt_ok.setVisibility(View.VISIBLE);
       bt_esc.setText("查看物流");
       bt_ok.setText("确认收货");
     } else if (bean.getStatus().equals("6")) {
         down_lout.setVisibility(View.VISIBLE);
         bt_esc.setVisibility(View.GONE);
         bt_ok.setVisibility(View.VISIBLE);
         bt_ok.setText("删除订单");
     }else {
       down_lout.setVisibility(View.GONE);
       bt_esc.setVisibility(View.VISIBLE);
       bt_ok.setVisibility(View.VISIBLE);
       bt_esc.setText("取消订单");
       bt_ok.setText("付款");
     }
   }else{
     down_lout.setVisibility(View.GONE);
   }


  }
  /**
   * Converts a money string to a Float and returns 0 for empty input; a non-numeric string makes
   * Float.parseFloat throw NumberFormatException.
   */
  private Float getFloat(String str){
      Float f=0.00f;
      if(StringUtil.isEmpty(str)){
          return  f;
      }else{
          return Float.parseFloat(str);
      }
  }
  @Override
  protected int getLayoutId() {
    return R.layout.order_details_activity;
  }
  @Override
  public void onClick(View v) {
    // Each branch reuses the status codes from setDate, so the same button sends a different
    // request depending on the status.
    super.onClick(v);
      switch (v.getId()){
          //取消订单
          case R.id.bt_esc:
              if (bean.getStatus().equals("4")){
                  //"查看物流";
                  confirmGoodsBean.getWuLiu(bean.getOrderID());
              }else{
                  //提交取消订单请求
                  cancalOrderBean.getList(false, bean.getOrderID());
              }

              break;
         // 付款 提醒卖家 确认收货
          case R.id.bt_ok:
              // Status 3 only shows a local message; no request is sent.
              if (bean.getStatus().equals("3")){
                  //待提醒
                  showToastMessage("已提醒卖家");
              }else if (bean.getStatus().equals("4")){
                  // 确认收货
                  confirmGoodsBean.Confirm_goods(bean.getOrderID(), UnionApplication.getBusinessAreaAccountID());
              }else if (bean.getStatus().equals("6")){
                  //删除订单
                  cancalOrderBean.delmallproduct(false, bean.getOrderID());
              }else {
                  // This is the same amount as in setDate, but it is passed as an unformatted
                  // Float string, for example 89.5 rather than 89.50.
                  Float price=getFloat(bean.getPrice()) + getFloat(bean.getExpressMoney()) - getFloat(bean.getPayedSoloCredit());
                  PayOrderActivity.lanuch(this, "" + price,
                          bean.getOrderID(), "");
              }

              break;
          case R.id.call_lout:// 拨打电话
              // The call row can be tapped before the order loads, so a null bean is ignored.
              if (bean == null) {
                  break;
              }
              // ACTION_CALL dials at once and needs the CALL_PHONE permission.
              startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getSesntBpCustomerBean().getMobilePhone())));
              break;
      }
  }


  /**
   * Re-shows the action bar when a touch on the scroll view ends, but only after a load, when
   * buttons are allowed and the status is not 3. This also reveals the bar for statuses that
   * setDate hid. Returning false lets the ScrollView keep scrolling.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
      if(!isShowButton){
          return false;
      }
    if(bean ==null || bean.getStatus().equals("3")){
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_UP)
      down_lout.setVisibility(View.VISIBLE);
    else if (event.getAction() == MotionEvent.ACTION_DOWN)
      ;

    return false;
  }

  @Override
  public void onStart(String s) {
  }

  /**
   * Handles the detail request result. A null payload leaves the old bean and views as they are.
   * If OrderDetails.onpase returns null, bean becomes null and the views keep the old data.
   */
  @Override
  public void onCompelete(String s, Object o) {
    cancelProgress();
    if(o==null){
        showToastMessage("无法获取订单信息");
        return;
    }
    bean = OrderDetails.onpase((JSONObject)o);
    if(bean!=null) setDate();
  }

  /**
   * Any detail failure shows the server message s2 when there is one, then a generic message, and
   * then closes the screen.
   */
  @Override
  public void onError(String s, String s1, String s2) {
    cancelProgress();
    LogUtil.log("", "失败你妹");
    if(s2!=null) showToastMessage(s2);
    showToastMessage("订单获取失败");
      finish();

  }
}
