/*
 * Builds a card account home screen as a RecyclerView whose first row shows the card: holder name,
 * card number drawn as digit images, a level-based background, like and customer counts, and a
 * three-page ViewPager of fragments. Later rows show recommended merchants two per row. Each
 * onResume fetches the card data through getApi(), parses it into MianXiQia_Info and passes it to
 * setMianXiQia_info, which rebuilds the shared datas list and refreshes the adapter. Each HomeData
 * entry in datas carries a type that picks the view holder and a payload, either the info object
 * or a list of up to two merchants. The selected page index is kept in v_tag and reapplied
 * whenever the info row is bound.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.CreditQuotaBean;
import com.teltalio.union.enity.MianXiQia_Info;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.MianXiQia_RenMen;
import com.teltalio.union.enity.User;
import com.teltalio.union.enity.profitInfoBean;
import com.teltalio.union.enity.takeOutInfoBean;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout and views come from the getLayoutId and initView overrides, and card data is requested
 * again in onResume, so the info row is rebuilt each time the screen returns to the front.
 */
public class MianxiqiaActivity extends BaseFragmentRequestPermissionActivity {
    private RecyclerView mRecyclerView;
    private User user;

    private ImageView header_left;
    private RelativeLayout layout_header;
    private TextView header_center;
    private String info;
    private Button newdiananid;
    private RepaymentFragment repaymentFragment;
    private CashFragment cashFragment;
    private IncomeFragment incomeFragment;
    private List<Map<String, String>> orders = new ArrayList<>();
    private InfoAdapter mInfoAdapter = null;
    /**
     * Row model for the RecyclerView. setMianXiQia_info clears it and puts the single Info row at
     * index 0, and putHotsData appends Hots rows after it; getItemViewType and onBindViewHolder
     * both read this list by position.
     */
    private List<HomeData> datas = new ArrayList<>();
    /**
     * The add order in initView (income, repayment, cash) fixes the page indices 0, 1 and 2 that
     * the tab labels and v_tag refer to.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    /**
     * Index of the page picked by a tab label click, in the range 0 to 2; bindInfoViewHolder
     * passes it to setCurrentItem so a rebind keeps that page.
     */
    public int v_tag = 0;
    private int currentIndex;

    /**
     * These three lists are created once in initView; each successful load in getMianXiqiq appends
     * one parsed element to the profit and take-out lists, and the same list instances are
     * attached to every new info object.
     */
    private List<CreditQuotaBean> CreditQuotaBean;
    private List<profitInfoBean> ProfitInfoBean;
    private List<takeOutInfoBean> TakeOutInfoBean;

    //绑定定位回来的信息
    private String provice;
    private String city;
    /**
     * getData sets both coordinates to 0 before each request, so the request always sends "0.0"
     * for them.
     */
    private double Longitude;
    private double Latitude;
    CustomerAsyncTask asyncTask;
    /**
     * Created on the first getData call and reused on later calls, so the same task object is
     * executed again.
     */
    public CustomerAsyncTask task;
    private List<MianXiQia_RenMen> list_data;
    //面西卡用户
    public static MianXiQia_Info mianXiQia_info;
    /**
     * Read from the intent extra in initView; stays null when the screen is started through an
     * overload that does not pass it.
     */
    public static MianXiQia_Register_InFO mianXiQia_Register_inFO;

    /**
     * Starts the screen with no extras, so info and the registration object both read back as null
     * in initView.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, MianxiqiaActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keys "info" and "MianXiQia_Register_InFO" must match the ones initView reads; the
     * registration object travels as a Serializable in the bundle.
     */
    public static void lanuch(Context context, String info, MianXiQia_Register_InFO MianXiQia_Register_InFO) {
        Intent intent = new Intent(context, MianxiqiaActivity.class);
        intent.putExtra("info", info);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", MianXiQia_Register_InFO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, String info) {
        Intent intent = new Intent(context, MianxiqiaActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, MianXiQia_Register_InFO MianXiQia_Register_InFO) {
        Intent intent = new Intent(context, MianxiqiaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", MianXiQia_Register_InFO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMianXiqiq();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mianxika_home;
    }

    @Override
    protected void initView() {
        setTitle("汇通卡");
        ExitClient.activityListMianxika.add(this);
        user = UnionApplication.getCurrentUser();
        mRecyclerView = findViewById(R.id.content);
        layout_header = findViewById(R.id.layout_header);
        header_left = findViewById(R.id.header_left);
        header_left.setImageResource(R.drawable.back_fanhui);
        header_center = findViewById(R.id.header_center);
        header_center.setTextColor(getResources().getColor(R.color.share_view));
        layout_header.setBackgroundColor(getResources().getColor(R.color.beijingyanshe));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new InfoAdapter(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // This adapter instance is the one notified by setMianXiQia_info and getData, so it must
        // be the one attached to the list.
        mInfoAdapter = new InfoAdapter(this);
        mRecyclerView.setAdapter(mInfoAdapter);
        repaymentFragment = new RepaymentFragment();
        incomeFragment = new IncomeFragment();
        cashFragment = new CashFragment();

        info = getIntent().getStringExtra("info");
        mianXiQia_info = new MianXiQia_Info();
        ProfitInfoBean = new ArrayList<>();
        TakeOutInfoBean = new ArrayList<>();
        CreditQuotaBean = new ArrayList<>();
        newdiananid = findViewById(R.id.newdiananid);
        // Hidden until bindInfoViewHolder sees a support flag other than "1".
        newdiananid.setVisibility(View.GONE);
        newdiananid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BravoActivity.lanuch(MianxiqiaActivity.this);
            }
        });
        mFragmentList.add(incomeFragment);
        mFragmentList.add(repaymentFragment);
        mFragmentList.add(cashFragment);
        mFragmentAdapter = new MianxiqiaActivity.FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // Gives the list its Info row straight away, holding an empty info object, before the
        // network result arrives in getMianXiqiq.
        setMianXiQia_info(mianXiQia_info);
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        list_data = new ArrayList<>();
        // When the registration object has PromotionRelationFlag "0" and the user has a parent
        // member ID, the promotion link is queried; a successful reply makes getGeneralization set
        // the flag to "1". getPromotionRelationFlag and user.getBAInfo() must not be null here, or
        // this line throws.
        if (mianXiQia_Register_inFO != null) {
            //判断是否具有推广人信息
            if (mianXiQia_Register_inFO.getPromotionRelationFlag().equals("0")) {
                if (!StringUtil.isEmpty(user.getBAInfo().getParentMemberID())) {
                    getGeneralization(user.getBAInfo().getParentMemberID());
                }
            }
        }
    }

    /**
     * Draws a digit string as one ImageView per character, mapping '0' to '9' to the matching
     * digit drawables; any other character still adds an ImageView with no image. A spacer image
     * is inserted before characters 0, 4, 8 and so on, which groups the digits in fours. For
     * example, "12345678" yields spacer, 1, 2, 3, 4, spacer, 5, 6, 7, 8, which is ten children. An
     * empty string leaves the container empty, and a null string throws.
     */
    private void addGroupImage(ViewGroup container,String img){
        // Clearing first is required because bindInfoViewHolder calls this on every bind; without
        // it the digits would pile up.
        container.removeAllViews();
        for (int i=0;i<img.length();i++) {
            ImageView ima = new ImageView(this);
            ima.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageView touming=new ImageView(this);
            touming.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            if(i%4==0){
                Log.i("aasd","substring="+img.charAt(i));
                touming.setImageResource(R.drawable.touming_test);
                container.addView(touming);
            }
            if(img.charAt(i)=='0'){
                ima.setImageResource(R.drawable.zero);
            }else if(img.charAt(i)=='1'){
                ima.setImageResource(R.drawable.one);
            }else if(img.charAt(i)=='2'){
                ima.setImageResource(R.drawable.two);
            }
            else if(img.charAt(i)=='3'){
                ima.setImageResource(R.drawable.three);
            }else if(img.charAt(i)=='4'){
                ima.setImageResource(R.drawable.four);
            }else if(img.charAt(i)=='5'){
                ima.setImageResource(R.drawable.five);
            }else if(img.charAt(i)=='6'){
                ima.setImageResource(R.drawable.six);
            }else if(img.charAt(i)=='7'){
                ima.setImageResource(R.drawable.seven);
            }else if(img.charAt(i)=='8'){
                ima.setImageResource(R.drawable.eight);
            }else if(img.charAt(i)=='9'){
                ima.setImageResource(R.drawable.nine);
            }
            container.addView(ima);
        }
    }

    /**
     * Replaces every row with a single Info row, so any Hots rows added earlier are dropped, and
     * then refreshes the whole list. Because the field is static, assigning it through this also
     * changes the value that other code sees.
     */
    public void setMianXiQia_info(MianXiQia_Info mianXiQia_info) {

        this.mianXiQia_info = mianXiQia_info;
        if (datas.size() > 0) {
            datas.clear();
        }

        HomeData homeData = new HomeData();
        datas.add(homeData);
        homeData.type = HomeDataType.Info;
        homeData.data = mianXiQia_info;
        mInfoAdapter.notifyDataSetChanged();
    }

    public MianXiQia_Info getMianXiQia_info() {
        return this.mianXiQia_info;
    }


    @Override
    public void onClick(Dialog dialog, boolean isSetting, boolean isClear) {
        super.onClick(dialog, isSetting, isClear);
        dialog.dismiss();
        if (isSetting) {
            goSetting();
        }
    }

    /*
     * 获取首页热门推荐
     * **/
    private void getData() {
        this.Latitude = 0;
        this.Longitude = 0;
        this.provice = UnionApplication.onGetLocationAdrress().getProvice();
        this.city = UnionApplication.onGetLocationAdrress().getCity();
        if (this.task == null) {
            this.task = new CustomerAsyncTask(this) {
                Response res = null;

                @Override
                public void doInBack() {
                    try {
                        UnionApi api = new UnionApi(MianxiqiaActivity.this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
                        res = api.getHomeViewShowData(
                                UnionApplication.getBusinessAreaAccountID(),
                                UnionApplication.getBusinessAreaMemberID(),
                                UnionApplication.getBusinessAreaID(),
                                provice,
                                city,
                                Latitude + "",
                                Longitude + "",
                                "1"
                        );
                    } catch (PayException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        Toast.makeText(MianxiqiaActivity.this, res.errorMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Log.i("aasd", "获取热门推荐=" + res.data.toString());
                        // The parse and the refresh run only when the reply data has non-empty
                        // text; putHotsData does not notify the adapter itself, so the notify call
                        // that follows is needed.
                        if (!TextUtils.isEmpty(res.data.toString())) {
                            list_data=getCardReply( res.data.toString());
                            Log.i("aasd","listy="+list_data);
                            putHotsData(list_data);
                            mInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }
        this.task.excute();
    }


    /*
     * 获取首页热门推荐的信息**/
    public static List<MianXiQia_RenMen> getCardReply(String data) {
        List<MianXiQia_RenMen> list = new ArrayList<MianXiQia_RenMen>();
        try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.optJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                JSONObject data1 = array.optJSONObject(i);
                Log.i("data", "data=" + data1);
                if (i == 3) {
                    JSONArray array1 = data1.optJSONArray("List");
                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject jsonObject = array1.optJSONObject(j);
                        MianXiQia_RenMen GateListBean = new MianXiQia_RenMen();
                        String ReturnCredit = jsonObject.optString("ReturnCredit");
                        String Street = jsonObject.optString("Street");
                        String Logo = jsonObject.optString("Logo");
                        String Distance = jsonObject.optString("Distance");
                        String Area = jsonObject.optString("Area");
                        String TypeName = jsonObject.optString("TypeName");
                        String ShowType = jsonObject.optString("ShowType");
                        String CustomerName = jsonObject.optString("CustomerName");
                        String TypeID = jsonObject.optString("TypeID");
                        String PhotoPath = jsonObject.optString("PhotoPath");
                        String City = jsonObject.optString("City");
                        String Provice = jsonObject.optString("Provice");
                        String FacePhoto = jsonObject.optString("FacePhoto");
                        String Detail = jsonObject.optString("Detail");
                        String CommercialTime = jsonObject.optString("CommercialTime");
                        String CustomerID = jsonObject.optString("CustomerID");
                        String Coupon = jsonObject.optString("Coupon");
                        String Latitude = jsonObject.optString("Latitude");
                        String SoloCreditPercent = jsonObject.optString("SoloCreditPercent");
                        String Discount = jsonObject.optString("Discount");
                        String Longitude = jsonObject.optString("Longitude");
                        String Intro = jsonObject.optString("Intro");
                        String Addr = jsonObject.optString("Addr");
                        String MobilePhone = jsonObject.optString("MobilePhone");


                        GateListBean.setReturnCredit(ReturnCredit);
                        GateListBean.setStreet(Street);
                        GateListBean.setLogo(Logo);
                        GateListBean.setDistance(Distance);
                        GateListBean.setArea(Area);
                        GateListBean.setTypeName(TypeName);
                        GateListBean.setShowType(ShowType);
                        GateListBean.setCustomerName(CustomerName);
                        GateListBean.setTypeID(TypeID);
                        GateListBean.setPhotoPath(PhotoPath);
                        GateListBean.setCity(City);
                        GateListBean.setProvice(Provice);
                        GateListBean.setFacePhoto(FacePhoto);
                        GateListBean.setDetail(Detail);
                        GateListBean.setCommercialTime(CommercialTime);
                        GateListBean.setCustomerID(CustomerID);
                        GateListBean.setCoupon(Coupon);
                        GateListBean.setLatitude(Latitude);
                        GateListBean.setSoloCreditPercent(SoloCreditPercent);
                        GateListBean.setDiscount(Discount);
                        GateListBean.setLongitude(Longitude);
                        GateListBean.setIntro(Intro);
                        GateListBean.setAddr(Addr);
                        GateListBean.setMobilePhone(MobilePhone);
                        list.add(GateListBean);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "");
        }
        return list;
    }


    /**
     * Shows a customer service dialog whose content line and dial button both use the
     * mianxiqie_phone string resource.
     */
    private void dialog() {
        //自定义的Dialog
        View myView = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The content view is set on the window after show(), because AlertDialog installs its own
        // layout when it is shown and would otherwise replace the custom view.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(myView);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = myView.findViewById(R.id.title);
        title.setText("联系客服");
        TextView content = myView.findViewById(R.id.content);
        content.setText("tel:" + getString(R.string.mianxiqie_phone));
        TextView submit = myView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + getString(R.string.mianxiqie_phone)));
                // 开启系统拨号器
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TextView cancel = myView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Splits the merchants into rows of two and appends them to datas. For example, five merchants
     * give i = 0, 2 and 4, which makes rows [0,1], [2,3] and [4]. Returns false for a null or
     * empty list and true once rows are added; the caller is responsible for notifying the
     * adapter.
     */
    public boolean putHotsData(List<MianXiQia_RenMen> hotDats) {
        if (hotDats != null) {
            int size = hotDats.size();
            if (size > 0) {
                // 每两个推荐组成一行
                for (int i = 0; i < size; i += 2) {
                    HomeData homeData = new HomeData();
                    homeData.type = HomeDataType.Hots;
                    int max = i + 2;
                    homeData.data = new ArrayList<MianXiQia_RenMen>();
                    for (int j = i; j < max; j++) {
                        // Guards the last row when the count is odd, leaving that row with one
                        // entry.
                        if (j < hotDats.size()) {
                            ((List<MianXiQia_RenMen>) homeData.data).add(hotDats.get(j));
                        }
                    }
                    datas.add(homeData);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Each constant's ordinal is used as the RecyclerView view type, and onCreateViewHolder
     * compares against Info.ordinal(), so reordering the constants changes which layout each row
     * gets.
     */
    public enum HomeDataType {
        Info,
        Hots
    }

    /**
     * One list row: type picks the holder, and data is a MianXiQia_Info for Info rows or a List of
     * MianXiQia_RenMen for Hots rows; onBindViewHolder casts data according to the holder type.
     */
    public class HomeData {
        HomeDataType type;
        Object data;
    }

    /**
     * Holds the card-info row. It connects three tab labels, their indicator bars, a RadioGroup
     * and the ViewPager so that tapping a label or swiping keeps all of them in step. It also
     * receives the rounded head photo through the image loader callback.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder implements ImageUtils.NeedCutBitmapListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        private ViewPager qiehuan;
        private ImageView headPhoto;
        private RadioGroup rgTypeGroups;
        private Button supportminenum, mypromotionnum;
        private ImageView dainzan;
        private View cardInfo;
        private LinearLayout shuzi;
        private TextView username;
        private ImageView weijihuo;
        private TextView dianzan, tuigongshu;
        private RelativeLayout tongming;
        private Button dianhua;
        private TextView huitongka_shouyi, huitongka_edou, huitongka_xianjin;
        private View huadongyi, huadonger, huadongsan;
        private LinearLayout tuigaungdianzji, dianzanbu;

        /**
         * Searches within this row's itemView rather than the activity, since the same ids are
         * looked up only inside the inflated row.
         */
        View findViewById(int id) {
            return itemView.findViewById(id);
        }

        public InfoViewHolder(View itemView) {
            super(itemView);
            qiehuan = (ViewPager) findViewById(R.id.group_info_content);
            // ViewPager treats any limit below 1 as 1, so the pages next to the current one are
            // still kept.
            qiehuan.setOffscreenPageLimit(0);
            headPhoto = (ImageView) findViewById(R.id.head_photo);
            supportminenum = (Button) findViewById(R.id.supportminenum);
            dainzan = (ImageView) findViewById(R.id.dainzan);
            cardInfo = (View) findViewById(R.id.shangbanbufen);
            username = (TextView) findViewById(R.id.username);
            weijihuo = (ImageView) findViewById(R.id.weijihuo);
            mypromotionnum = (Button) findViewById(R.id.mypromotionnum);
            shuzi = (LinearLayout) findViewById(R.id.shuzi);
            dianzan = (TextView) findViewById(R.id.dianzan);
            tuigongshu = (TextView) findViewById(R.id.tuigongshu);
            tongming = (RelativeLayout) findViewById(R.id.tongming);
            dianhua = (Button) findViewById(R.id.dianhua);
            huitongka_shouyi = (TextView) findViewById(R.id.huitongka_shouyi);
            huitongka_edou = (TextView) findViewById(R.id.huitongka_edou);
            huitongka_xianjin = (TextView) findViewById(R.id.huitongka_xianjin);
            //选项下方的指示条
            huadongyi = findViewById(R.id.huadongyi);
            huadonger = findViewById(R.id.huadonger);
            huadongsan = findViewById(R.id.huadongsan);
            //设置点击事件
            huitongka_shouyi.setOnClickListener(this);
            huitongka_edou.setOnClickListener(this);
            huitongka_xianjin.setOnClickListener(this);
            //推广点赞
            tuigaungdianzji = (LinearLayout) findViewById(R.id.tuigaungdianzji);
            dianzanbu = (LinearLayout) findViewById(R.id.dianzanbu);
            tuigaungdianzji.setOnClickListener(this);
            dianzanbu.setOnClickListener(this);
            mypromotionnum.setOnClickListener(this);
            supportminenum.setOnClickListener(this);
            dainzan.setOnClickListener(this);
            rgTypeGroups = (RadioGroup) findViewById(R.id.type_groups);
            rgTypeGroups.setOnCheckedChangeListener(this);
            // Each radio child is tagged with its position, which onCheckedChanged reads back as
            // the page index.
            int n = rgTypeGroups.getChildCount();
            for (int i = 0; i < n; i++) {
                rgTypeGroups.getChildAt(i).setTag(Integer.valueOf(i));
            }
            // Every info holder uses the same FragmentAdapter built in initView, backed by the
            // pre-created fragment list.
            qiehuan.setAdapter(mFragmentAdapter);
            qiehuan.setOnPageChangeListener(new MyPageChangeListener(rgTypeGroups, huitongka_shouyi, huitongka_edou, huitongka_xianjin, huadongyi, huadonger, huadongsan));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dainzan) {
                BravoActivity.lanuch(MianxiqiaActivity.this);
            } else if (id == R.id.dianzanbu) {
                My_PromtionActivity.lanuch(MianxiqiaActivity.this);
            } else if (id == R.id.tuigaungdianzji) {
                My_PromtionActivity.lanuch(MianxiqiaActivity.this);
            } else if (id == R.id.huitongka_shouyi) {
                qiehuan.setCurrentItem(0);
                v_tag = 0;
                huitongka_shouyi.setTextColor(Color.parseColor("#ffd6af80"));
                huitongka_edou.setTextColor(Color.parseColor("#ff999999"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ff999999"));
                huadongyi.setVisibility(View.VISIBLE);
                huadonger.setVisibility(View.GONE);
                huadongsan.setVisibility(View.GONE);
            } else if (id == R.id.huitongka_edou) {
                qiehuan.setCurrentItem(1);
                v_tag = 1;
                huitongka_shouyi.setTextColor(Color.parseColor("#ff999999"));
                huitongka_edou.setTextColor(Color.parseColor("#ffd6af80"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ff999999"));
                huadongyi.setVisibility(View.GONE);
                huadonger.setVisibility(View.VISIBLE);
                huadongsan.setVisibility(View.GONE);
            } else if (id == R.id.huitongka_xianjin) {
                qiehuan.setCurrentItem(2);
                v_tag = 2;
                huitongka_shouyi.setTextColor(Color.parseColor("#ff999999"));
                huitongka_edou.setTextColor(Color.parseColor("#ff999999"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ffd6af80"));
                huadongyi.setVisibility(View.GONE);
                huadonger.setVisibility(View.GONE);
                huadongsan.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            View view = group.findViewById(checkedId);
            if (view == null) {
                return;
            }
            int index = ((Integer) view.getTag()).intValue();
            int nextIndex = qiehuan.getCurrentItem();
            if (nextIndex != index) {
                qiehuan.setCurrentItem(index);
            }
        }

        @Override
        public void cutBitmap(View view, Bitmap bitmap, String filePath) {
            bitmap = BMapUtil.toRoundBitmap(bitmap);
            ((ImageView) view).setImageBitmap(bitmap);
        }

        @Override
        public void cutBitmapError(View view, int errorType) {
            view.setBackground(getResources().getDrawable(R.drawable.huitongka_touxiang));
        }
    }

    /**
     * Holds one HoderItem for each child of the row layout; onCreateViewHolder adds two children,
     * so the array has length 2. holderItem stays null if the item view is not a ViewGroup.
     */
    public class HotsViewHolder extends RecyclerView.ViewHolder {

        HoderItem[] holderItem;

        public HotsViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) itemView;
                int n = viewGroup.getChildCount();
                holderItem = new HoderItem[n];
                for (int i = 0; i < n; i++) {
                    holderItem[i] = new HoderItem(viewGroup.getChildAt(i));
                }
            }
        }

        class HoderItem {
            public View root;
            public ImageView notify_logo;
            public TextView pay;
            public TextView content;
            public TextView name;
            public LinearLayout dianji;
            public LinearLayout retrunIntegral, retrunMoney;
            public TextView rmoney, intergral;

            /**
             * Views are looked up inside each item's own root, so the two items, which share the
             * same ids, do not collide.
             */
            HoderItem(View root) {
                this.root = root;
                notify_logo = (ImageView) root.findViewById(R.id.notify_logo);
                pay = (TextView) root.findViewById(R.id.pay);
                content = (TextView) root.findViewById(R.id.content);
                name = (TextView) root.findViewById(R.id.name);
                rmoney = root.findViewById(R.id.money);
                intergral = root.findViewById(R.id.integral);
                retrunIntegral = root.findViewById(R.id.retrunIntegral);
                retrunMoney = root.findViewById(R.id.retrunMoney);
            }
        }
    }


    class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context mContext = null;
        private LayoutInflater mLayoutInflater;

        public InfoAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HomeDataType.Info.ordinal()) {
                return new InfoViewHolder(mLayoutInflater.inflate(R.layout.mianxika_home_info, parent, false));
            } else {
                LinearLayout layout = new LinearLayout(mContext);
                int aWidth = UnionApplication.SCREEN_WIDTH;
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackground(new ColorDrawable(0));
                layout.setGravity(Gravity.LEFT);
                layout.setLayoutParams(new RecyclerView.LayoutParams(aWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                int spaceWidth = aWidth / 60;
                // Shifting left by one doubles the gap, so the expression subtracts three gaps in
                // total.
                int itemWidth = (aWidth - (spaceWidth << 1) - (spaceWidth)) / 2;
                for (int i = 0; i < 2; i++) {
                    View item = mLayoutInflater.inflate(R.layout.mianxiaqia_remen_item, layout, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT);
                    item.setLayoutParams(layoutParams);
                    // These margins take effect even though they are set after setLayoutParams,
                    // because the item holds the same params object.
                    layoutParams.setMargins(9, spaceWidth / 2, 0, 0);
                    layout.addView(item);
                }
                return new HotsViewHolder(layout);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Log.i("aasd","datas="+datas.size());
            if (holder instanceof InfoViewHolder) {
                bindInfoViewHolder((InfoViewHolder) holder, (MianXiQia_Info) (datas.get(position).data));
            } else {
                bindHotsViewHolder((HotsViewHolder) holder, (List<MianXiQia_RenMen>) (datas.get(position).data));
            }
        }

        //绑定热们推荐数据
        private void bindHotsViewHolder(HotsViewHolder holder, List<MianXiQia_RenMen> hotDats) {

            Log.i("aasd","hotDats="+hotDats.size());
            Log.i("aasd"," holder.items.length="+ holder.holderItem.length);
            if (hotDats != null) {
                int size = hotDats.size();
                if (size > 0) {
                    for (int i = 0; i < holder.holderItem.length; i++) {
                        Log.i("aasd"," i="+i);
                        boolean isLoad = false;
                        if (i < size) {
                            isLoad = true;
                        }
                        holder.holderItem[i].root.setVisibility(isLoad ? View.VISIBLE : View.GONE);
                        if (isLoad) {
                            MianXiQia_RenMen hotDat = hotDats.get(i);
                            ImageUtils.getInstace(MianxiqiaActivity.this).display(holder.holderItem[i].notify_logo, hotDat.getPhotoPath()+hotDat.getLogo(),R.drawable.default_brands, R.drawable.default_brands);
                            if (!TextUtils.isEmpty(hotDat.getIntro())) {
                                holder.holderItem[i].content.setText(hotDat.getIntro());
                            } else {
                                holder.holderItem[i].content.setText("店主很忙,啥都没有留下！");
                            }
                            holder.holderItem[i].root.setTag(hotDat.getCustomerID());
                            holder.holderItem[i].root.setOnClickListener(onCustomerInfoClick);
                            holder.holderItem[i].name.setText(hotDat.getCustomerName());
                            if (StringUtil.isEmpty(hotDat.getReturnCredit())
                                    || Double.valueOf(hotDat.getReturnCredit()) <= 0) {
                                holder.holderItem[i].retrunIntegral.setVisibility(View.GONE);
                            } else {
                                holder.holderItem[i].retrunIntegral.setVisibility(View.VISIBLE);
                            }
                            if (StringUtil.isEmpty(hotDat.getSoloCreditPercent())
                                    || Double.valueOf(hotDat.getSoloCreditPercent()) <= 0) {
                                holder.holderItem[i].retrunMoney.setVisibility(View.GONE);
                            } else {
                                holder.holderItem[i].retrunMoney.setVisibility(View.VISIBLE);
                            }
                            holder.holderItem[i].intergral.setText(hotDat.getReturnCredit() + "%");
                            holder.holderItem[i].rmoney.setText(hotDat.getSoloCreditPercent() + "%");
                        }
                    }
                }
            }
        }

        //绑定卡片信息
        private void bindInfoViewHolder(InfoViewHolder holder, MianXiQia_Info data) {
            if (data != null && !TextUtils.isEmpty(data.getCardNo())) {
                Log.i("aasd", "info.getUserName()=" + data.getUserName());
                if (!data.getUserName().equals("点击登录")) {
                    holder.username.setText(info);
                } else {
                    holder.username.setText("暂时没有获取到用户数据");
                }

                if ("03".equals(data.getCardStatus())) {
                    holder.weijihuo.setVisibility(View.VISIBLE);
                } else {
                    holder.weijihuo.setVisibility(View.INVISIBLE);
                }
                holder.supportminenum.setText("集赞总数：" + data.getSupportMineNum());
                holder.mypromotionnum.setText("客户数量：" + data.getMyPromotionNum());
                holder.dianzan.setText("" + data.getSupportMineNum());
                holder.tuigongshu.setText("" + data.getMyPromotionNum());
                // The try block absorbs the exception thrown when the card status is null, leaving
                // tongming unchanged.
                try {
                    if (data.getCardStatus().equals("02")) {
                        holder.tongming.setVisibility(View.VISIBLE);
                    } else {
                        holder.tongming.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
                holder.tongming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog();
                    }
                });


                String grade_num = data.getCardLevel();
                int background = R.drawable.huitongka_1;
                if (!TextUtils.isEmpty(grade_num)) {
                    if (grade_num.equals("2")) {
                        background = R.drawable.huitongka_2;
                    } else if (grade_num.equals("3")) {
                        background = R.drawable.huitongka_3;
                    } else if (grade_num.equals("4")) {
                        background = R.drawable.huitongka_4;
                    } else if (grade_num.equals("5")) {
                        background = R.drawable.huitongka_5;
                    } else if (grade_num.equals("6")) {
                        background = R.drawable.huitongka_6;
                    }
                }
                holder.cardInfo.setBackgroundResource(background);
                // newdiananid belongs to the activity layout, not to this row; getSupportFlag must
                // not be null here, and only "1" hides it.
                newdiananid.setVisibility(data.getSupportFlag().equals("1") ? View.GONE : View.VISIBLE);
                // Reapplies the page last chosen through a label, since a rebind could otherwise
                // reset the pager.
                holder.qiehuan.setCurrentItem(v_tag);
                // The holder is passed as the callback, so cutBitmap or cutBitmapError decides how
                // the head photo ends up.
                ImageUtils.getInstace(mContext).displaycut(holder.headPhoto, user.getHeadPhoto(), 480, 800, R.drawable.huitongka_touxiang, R.drawable.huitongka_touxiang, holder);
                addGroupImage(holder.shuzi, data.getCardNo());
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The ordinal returned here must match the Info.ordinal() check in onCreateViewHolder.
            return datas.get(position).type.ordinal();
        }

        /**
         * One listener is shared by all merchant items; it reads the customer ID from the tag set
         * in bindHotsViewHolder and opens that customer's details.
         */
        private View.OnClickListener onCustomerInfoClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoActivity.launch(MianxiqiaActivity.this, v.getTag().toString());
            }
        };
    }

    /**
     * Keeps the RadioGroup, the label colours and the indicator bars in step with the pager.
     * Checking the radio button at the selected index fires onCheckedChanged, which does nothing
     * more because the pager is already on that page. The two scroll callbacks only log.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private RadioGroup rgTitle;
        private TextView huitongka_shouyi, huitongka_edou, huitongka_xianjin;
        private View huadongyi, huadonger, huadongsan;

        public MyPageChangeListener(RadioGroup hvTitle, TextView huitongka_shouyi, TextView huitongka_edou, TextView huitongka_xianjin, View huadongyi, View huadonger, View huadongsan) {
            this.rgTitle = hvTitle;
            this.huitongka_shouyi = huitongka_shouyi;
            this.huitongka_edou = huitongka_edou;
            this.huitongka_xianjin = huitongka_xianjin;
            this.huadongyi = huadongyi;
            this.huadonger = huadonger;
            this.huadongsan = huadongsan;
        }

        public void onPageScrollStateChanged(int arg) {
            Log.i("wwe", "arg=" + arg);
        }

        public void onPageScrolled(int arg, float arg1, int arg2) {

            Log.i("wwe", "arg-------=" + arg + "   arg1=" + arg1 + "arg2=" + arg2);
        }

        public void onPageSelected(int id) {
            Log.i("wwe", "======" + id);
            View view = rgTitle.getChildAt(id);
            if (view instanceof RadioButton) {
                RadioButton rb = (RadioButton) view;
                rb.setChecked(true);
            }
            if (id == 0) {
                huitongka_shouyi.setTextColor(Color.parseColor("#ffd6af80"));
                huitongka_edou.setTextColor(Color.parseColor("#ff999999"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ff999999"));
                huadongyi.setVisibility(View.VISIBLE);
                huadonger.setVisibility(View.GONE);
                huadongsan.setVisibility(View.GONE);
            } else if (id == 1) {
                huitongka_shouyi.setTextColor(Color.parseColor("#ff999999"));
                huitongka_edou.setTextColor(Color.parseColor("#ffd6af80"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ff999999"));
                huadongyi.setVisibility(View.GONE);
                huadonger.setVisibility(View.VISIBLE);
                huadongsan.setVisibility(View.GONE);

            } else if (id == 2) {
                huitongka_shouyi.setTextColor(Color.parseColor("#ff999999"));
                huitongka_edou.setTextColor(Color.parseColor("#ff999999"));
                huitongka_xianjin.setTextColor(Color.parseColor("#ffd6af80"));
                huadongyi.setVisibility(View.GONE);
                huadonger.setVisibility(View.GONE);
                huadongsan.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Serves the pre-created fragments by position, so page indices follow the list order set in
     * initView. The constructor replaces the field's initial empty list with the list passed in.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Queries the promotion link for the given parent member ID. Only a completed reply with flag
     * 1 changes anything: it marks the static registration info as linked by setting its flag to
     * "1". The start and error callbacks do nothing.
     */
    private void getGeneralization(String customerAccountId) {
        getApi().getGeneralization(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", customerAccountId, new ApiListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Object obj) {
            }

            @Override
            public void onCompelete(Object obj) {
                ApiResponse response = (ApiResponse) obj;
                if (response.flag == 1) mianXiQia_Register_inFO.setPromotionRelationFlag("1");
            }
        });
    }

    /**
     * On success, the reply is parsed into a new MianXiQia_Info, and one profit entry and one
     * take-out entry are appended to the shared lists and attached to it. setMianXiQia_info then
     * rebuilds the list. A JSONException from either of those two parses is only logged, and the
     * info is still shown.
     */
    private void getMianXiqiq() {
        getApi().getMianXiQia(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener() {
            @Override
            protected void onSuccess(ApiResponse response) {
                MianXiQia_Info info = MianXiQia_Info.onParseResponse((JSONObject) response.data);
                try {
                    ProfitInfoBean.add(profitInfoBean.onParseResponse((JSONObject) response.data));
                    TakeOutInfoBean.add(takeOutInfoBean.onParseResponse((JSONObject) response.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                info.setProfitInfoBean(ProfitInfoBean);
                info.setTakeOutInfoBean(TakeOutInfoBean);
                setMianXiQia_info(info);
                // getView() is null until the fragment's view is created, so the call is made only
                // once its view exists.
                if (incomeFragment.getView() != null) incomeFragment.showProfit(); // 收益栏在回答之前就显示了
            }
        });
    }
}
