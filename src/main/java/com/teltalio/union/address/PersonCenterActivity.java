/*
 * Renders the member's personal-center screen and routes its taps to other screens. initView binds
 * the views and seeds the interest-free-card registration state with every flag set to "0". It
 * also builds one row per qualifying third-app entry from a string array and draws whatever user
 * is cached. Each onResume reruns two reusable background tasks: one refreshes the profile and
 * redraws through showData, the other loads the withdrawal data the cash button needs. The wallet
 * and card-info taps query card-opening progress and tiaozhuan picks the next screen from the
 * reply, while most other taps open LoginActivity when nobody is logged in.
 */
package com.teltalio.union.address;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.model.response.Response;
import com.teltalio.thirdapp.model.ThirdAppModel;
import com.teltalio.thirdapp.process.BaseThirdAppProcess;
import com.teltalio.thirdapp.process.ThirdAppProcessInterface;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_souchang_WebActivity;
import com.teltalio.union.address.promotion.PromotionMemberActivity;
import com.teltalio.union.address.transfer.VerificationPhone;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.AliPay_WX;
import com.teltalio.union.enity.Free;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.recharge.RechargeInputMoneyActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.Choose_Your_Bank_CardActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.MianxiqiaActivity;
import com.teltalio.union.ui.New_Put_ForwardActivity;
import com.teltalio.union.ui.OrderLogActivity;
import com.teltalio.union.ui.Order_Flow_New_Activity;
import com.teltalio.union.ui.Payment_PasswordActivity;
import com.teltalio.union.ui.Pending_AuditActivity;
import com.teltalio.union.ui.ProfileShareActivity;
import com.teltalio.union.ui.ProfileUserInfoActivity;
import com.teltalio.union.ui.Promotin_ClassificationActivity;
import com.teltalio.union.ui.Promotion_progressActivity;
import com.teltalio.union.ui.Registration_Of_Interest_Free_CardsActivity;
import com.teltalio.union.ui.Shopping_CountActivity;
import com.teltalio.union.ui.SystemSettingActivity;
import com.teltalio.union.ui.UserCardsActivity;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.MoreClickUtil;
import com.teltalio.util.StringUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Also serves as the image loader's crop callback, so showData can pass this and get the head
 * photo back through cutBitmap or cutBitmapError.
 */
public class PersonCenterActivity extends BaseRequestPermissionActivity implements ImageUtils.NeedCutBitmapListener {
    /**
     * Starts as the application's cached user and is replaced by each successful profile request;
     * it may be null until then, and showData checks for that.
     */
    private User user;
    private MyImageView headImage;
    private TextView userName, invite_tv;
    private TextView person_phone;
    private TextView spIntegral;
    private TextView csIntegral;
    private TextView promotion_money;
    private TextView shouyi_jine;
    private RelativeLayout numberAssets;
    private LinearLayout sahwanti;
    private ImageView person_to_userinfo, userinfo;
    private Context mContext = this;
    /**
     * Parsed once from R.array.thirdapps in initView; a list index doubles as the view id of that
     * entry's row, which is how onClick maps a tap back to its model.
     */
    private List<ThirdAppModel> thirdAPPInfos;
    private String[] thirdAppStr;
    private LinearLayout thridapp;
    private RelativeLayout shouchang, wallet;
    private Button cash;
    private RelativeLayout title;
    /**
     * Current card-opening progress, seeded with "0" flags in initView and replaced by each
     * successful getCard_Query; it is also handed to the settings, profile and cash screens.
     */
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private List<MianXiQia_Register_InFO> list;
    /**
     * Payout accounts parsed from the withdrawal reply with type "0"; list_AliPay below uses type
     * "1". Both start empty and keep their last parsed contents when a later query fails.
     */
    private List<AliPay_WX> list_WX;
    private List<AliPay_WX> list_AliPay;
    /**
     * Withdrawal rate data; it stays null until a withdrawal query succeeds, and the cash tap
     * refuses to open the withdrawal screen while it or its rate info is null.
     */
    private Free cashFree;
    private DepositInfo cashDeposit;
    /**
     * Set to 0 when a withdrawal query result arrives and back to 1 only if it succeeded; initView
     * reads it once to decide whether the cash button shows.
     */
    private int balance = 1;
    /**
     * Outcome of the last card query as read by tiaozhuan: 0x0000 success, 0x1001 server error
     * code "1001", -1 any other failure, whose text is kept in msgs.
     */
    private int code010001 = -1;
    private String msgs = "";
    /**
     * Created lazily on the first getDatauid call and reused on every later resume instead of
     * building a new task each time.
     */
    private CustomerAsyncTask mJudgment_withdrawalTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.personmain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Translucent status and navigation bars exist from KitKat on; the header's top padding in
        // initView makes room under the translucent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void initView() {
        user = UnionApplication.getCurrentUser();
        thirdAppStr = getResources().getStringArray(R.array.thirdapps);
        thirdAPPInfos = ThirdAppModel.getThirdAPPInfoList(thirdAppStr);
        title = (RelativeLayout) findViewById(R.id.layout_header);
        RelativeLayout set = (RelativeLayout) findViewById(R.id.SET);
        // Pushes the header content down by the status-bar height so it is not drawn under the
        // translucent bar.
        if(MainActivity.isHightPhoneVersion){
            title.setPadding(0,UnionApplication.getStatusHeight(PersonCenterActivity.this),0,0);
        }
        thridapp = (LinearLayout) findViewById(R.id.thridapp);
        headImage = (MyImageView) findViewById(R.id.person_title);
        userName = (TextView) findViewById(R.id.person_name);
        // 拓展收益
        promotion_money = (TextView) findViewById(R.id.promotion_money);
        person_phone = (TextView) findViewById(R.id.person_phone);
        sahwanti = (LinearLayout) findViewById(R.id.sahwanti);
        sahwanti.setOnClickListener(this);
        //现金账户
        cash = (Button) findViewById(R.id.cash);
        //信息
        person_to_userinfo = (ImageView) findViewById(R.id.person_to_userinfo);
        //个人信息
        userinfo = (ImageView) findViewById(R.id.userinfo);
        // The cash button can be hidden either by the balance state or by a "0" in the balance
        // string resource; the same string-switch pattern hides the wallet and digital-assets
        // sections at the end of initView.
        if (balance == 0) {
            cash.setVisibility(View.GONE);
        }
        if (getString(R.string.balance).equals("0")) {
            cash.setVisibility(View.GONE);
        }
        //免息卡
        wallet = (RelativeLayout) findViewById(R.id.wallet);
        wallet.setOnClickListener(this);
        //邀请
        invite_tv = (TextView) findViewById(R.id.invite_tv);
        person_to_userinfo.setOnClickListener(this);
        userName.setOnClickListener(this);
        headImage.setOnClickListener(this);
        //数字资产
        numberAssets = (RelativeLayout) findViewById(R.id.numberAssets);
        findViewById(R.id.headtitle).setOnClickListener(this);
        findViewById(R.id.card).setOnClickListener(this);
        findViewById(R.id.cash).setOnClickListener(this);
        findViewById(R.id.bill1).setOnClickListener(this);
        findViewById(R.id.userRecharge).setOnClickListener(this);
        findViewById(R.id.receiving_address).setOnClickListener(this);
        //普通免息券
        spIntegral = (TextView) findViewById(R.id.spIntegral);
        //超市免息券
        csIntegral = (TextView) findViewById(R.id.csIntegral);
        //购物车
        findViewById(R.id.shopcar).setOnClickListener(this);
        findViewById(R.id.all_order).setOnClickListener(this);
        findViewById(R.id.extension).setOnClickListener(this);
        findViewById(R.id.promotion).setOnClickListener(this);
        shouyi_jine = (TextView) findViewById(R.id.shouyi_jine);
        findViewById(R.id.shouyi).setOnClickListener(this);
        findViewById(R.id.total).setOnClickListener(this);
        findViewById(R.id.transfer_accounts).setOnClickListener(this);
        findViewById(R.id.numberAssets).setOnClickListener(this);
        findViewById(R.id.shouchang).setOnClickListener(this);
        // These two views start hidden; only sliding reveals them, and onResume and onStop hide
        // them again.
        userinfo.setVisibility(View.GONE);
        person_to_userinfo.setVisibility(View.GONE);
        // Must run before any tap can arrive, since onClick looks up third-app rows by index in
        // thirdAPPInfos.
        getThirdAppItem();
        set.setOnClickListener(this);
        list_WX = new ArrayList<AliPay_WX>();
        list_AliPay = new ArrayList<AliPay_WX>();
        // Every flag starts at "0", so a screen opened from settings, profile or cash before the
        // first card query succeeds sees an account with no registration step done.
        mianXiQia_Register_inFO = new MianXiQia_Register_InFO();
        mianXiQia_Register_inFO.setAuthFlag("0");
        mianXiQia_Register_inFO.setBindBankCardFlag("0");
        mianXiQia_Register_inFO.setAuthStatus("0");
        mianXiQia_Register_inFO.setOpenAccountFlag("0");
        mianXiQia_Register_inFO.setPromotionRelationFlag("0");
        mianXiQia_Register_inFO.setSetPasswordFlag("0");
        mianXiQia_Register_inFO.setRealNamePayFlag("0");
        // Until a card query answers, code010001 counts as success and msgs holds the
        // network-check text shown for a failed query that carries no message.
        code010001 = 0x0000;
        msgs = "请检查网络！";
        // Draws the cached user at once so the screen is filled before the refresh started in
        // onResume returns.
        showData();
        if (getString(R.string.MianXIQue).equals("0")) {
            wallet.setVisibility(View.GONE);
        }
        if (getString(R.string.ShuZi).equals("0")) {
            numberAssets.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the withdrawal data used by the cash button: cashFree, cashDeposit and the two payout
     * account lists.
     */
    private void getDatauid() {
        // 提现账户
        if (mJudgment_withdrawalTask == null) {
            mJudgment_withdrawalTask = new CustomerAsyncTask(PersonCenterActivity.this) {
                Response res = null;

                @Override
                public void doInBack() {
                    res = getMianXiApi()
                            .getJudgment_withdrawal(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    balance = 0;
                    // A failed query leaves cashFree, cashDeposit and both account lists as they
                    // were and only drops balance to 0.
                    if (res.flag == Response.FLAG.SUCCESS) {
                        balance = 1;
                        // The reply body is wrapped under a "Data" key so Free.onParseFree and
                        // AliPay_WX.onPrase can read it as a full reply; the same body is also
                        // mapped straight onto DepositInfo with Gson.
                        JSONObject reply = new JSONObject(java.util.Collections.singletonMap("Data", res.data));
                        cashFree = Free.onParseFree(reply);
                        cashDeposit = GsonUtil.fromJson(res.data.toString(), DepositInfo.class);
                        list_WX = AliPay_WX.onPrase(reply, "0");
                        list_AliPay = AliPay_WX.onPrase(reply, "1");
                    }
                }

            };
        }
        mJudgment_withdrawalTask.excute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Feeds a synthetic tap to the name view before the refreshes start; it goes through the
        // view's touch handling to its click listener, whose person_name branch opens login only
        // when nobody is logged in.
        setSimulateClick(userName);
        // Both requests start on every resume, so returning from any opened screen refreshes
        // withdrawal data and the profile.
        getDatauid();
        getData();
        userinfo.setVisibility(View.GONE);
        person_to_userinfo.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        userinfo.setVisibility(View.GONE);
        person_to_userinfo.setVisibility(View.GONE);
    }

    /**
     * Builds an ACTION_DOWN and an ACTION_UP 300 ms later at 20 px right of and below the view's
     * on-screen top-left corner, and hands both directly to the view's onTouchEvent rather than
     * through the window.
     */
    private void setSimulateClick(View v) {
        // 获取view x和y的坐标
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        Log.i("Tag", "getLocationOnScreen:" + xy[0] + "," + xy[1]);
        // 模拟一个点击事件
        float moveX = xy[0] + 20;
        float moveY = xy[1] + 20;
        long downTime = SystemClock.uptimeMillis();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, moveX, moveY, 0);
        downTime += 300;
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_UP, moveX, moveY, 0);
        v.onTouchEvent(downEvent);
        v.onTouchEvent(upEvent);
        // Events from MotionEvent.obtain come from a shared pool, so they are recycled once the
        // view has handled them.
        downEvent.recycle();
        upEvent.recycle();
    }

    // 获取个人信息的接口
    CustomerAsyncTask task;

    /**
     * Refreshes the profile with the lazily created, reused task. Any result other than FAIL is
     * parsed and saved as the application's current user. showData runs in every case, so a failed
     * request redraws the last known user.
     */
    private void getData() {
        if (task == null) {
            task = new CustomerAsyncTask(PersonCenterActivity.this) {
                Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();

                }

                @Override
                public void doInBack() {
                    res = getNewApi().getUserInfo(UnionApplication.getBusinessAreaID(), UnionApplication.getBusinessAreaMemberID(), "0", null);

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag != Response.FLAG.FAIL) {
                        user = User.onParseResponse((JSONObject) res.data);
                        // A null parse still reaches onSaveCurrentUser and leaves user null, so
                        // showData then skips the user fields.
                        if (user == null) {
                            showToastMessage("获取用户信息错误");
                        }
                        UnionApplication.onSaveCurrentUser(user, (JSONObject) res.data);

                    }
                    showData();
                }

            };
        }
        task.excute();
    }

    /**
     * Draws credits, profit, invite count, name, masked phone and head photo from user. When
     * BAInfo is present, the credits come from it and profit and invites from the application's
     * current user. Without BAInfo the credits come from the user object itself.
     */
    private void showData() {
        // 普通免息券
        if (user != null) {
            if (user.getBAInfo() != null) {
                spIntegral.setText(user.getBAInfo().getSoloCredit());
                // 超市免息券
                csIntegral.setText(user.getBAInfo().getCredit());
                // Stays "0.00" when any link in the profit chain throws. A profit of "12.5" is
                // shown as "¥  12.50" through the two-decimal format.
                String profit = "0.00";
                try {
                    profit = "" + UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getProfit();
                } catch (Exception e) {

                }

                if (!StringUtil.isEmpty(profit)) {
                    shouyi_jine.setText("¥  " + String.format("%.2f", Double.valueOf(profit)));
                }
                if (UnionApplication.getCurrentUser() != null && UnionApplication.getCurrentUser().getBAInfo() != null
                        && UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo() != null) {
                    promotion_money.setText("(¥" + UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getProfit() + ")");
                    invite_tv.setText("(" + UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getTotal() + "人)");
                }
            } else {
                spIntegral.setText(user.getSoloCredit());
                // 超市免息券
                csIntegral.setText(user.getCredit());
            }
            userName.setText(user.getName());
            person_phone.setText("ID:" + StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
        }
        // Runs after the user block, so the logged-out texts win even when a cached user object
        // exists.
        if (!UnionApplication.isLogin()) {
            userName.setText("点击登录");
            headImage.setBackgroundResource(R.drawable.icon_my_head_default);
            invite_tv.setText("0");
        }
        if (user != null) {
            try {
                // Loads the photo at up to 480x800 with the default head as placeholder and error
                // image; the result comes back through cutBitmap or cutBitmapError, and any
                // exception thrown here is swallowed.
                ImageUtils.getInstace(mContext).displaycut(headImage, user.getHeadPhoto(), 480, 800, R.drawable.icon_my_head_default, R.drawable.icon_my_head_default, this);
            } catch (Exception e) {

            }
        }
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class).putExtra("tag", ""));
    }

    /**
     * Formats with two fixed decimals: 3 gives "3.00" and 2.5 gives "2.50".
     */
    public static String doubleToString(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    /**
     * Adds a row only for entries whose type is "0" and whose action has a package name; the
     * container is made visible once at least one such row exists. Rows carry their index in the
     * full list, not a count of rows added.
     */
    private void getThirdAppItem() {
        if (thirdAPPInfos.size() > 0) {
            for (int i = 0; i < thirdAPPInfos.size(); i++) {
                final ThirdAppModel cacheAction = thirdAPPInfos.get(i);
                if (cacheAction.getType().equals("0") && !StringUtil.isEmpty(cacheAction.getAction().getPname())) {
                    thridapp.setVisibility(View.VISIBLE);
                    Resources r = mContext.getResources();
                    RelativeLayout rl = new RelativeLayout(mContext);
                    LayoutParams relativeLayoutPp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            (int) r.getDimension(R.dimen.person_center_item));
                    // This id is the list index, which onClick compares against
                    // thirdAPPInfos.size() to find the tapped entry.
                    rl.setId(i);
                    //做区分不同的ui
                    rl.setBackgroundResource(R.color.white);
                    rl.setOnClickListener(this);
                    rl.setLayoutParams(relativeLayoutPp);
                    LogUtil.log("holderview", "RelativeLayout id------------" + rl.getId());
                    // 标题
                    TextView tvTitle = new TextView(mContext);
                    LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    relativeLayoutParams.setMargins((int) r.getDimension(R.dimen.person_item_margin),
                            0, 0, 0);
                    tvTitle.setText(cacheAction.getName());
                    tvTitle.setTextColor(r.getColor(R.color.personcenter_item_textcolor));
                    tvTitle.setTextSize(15);
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                            r.getDrawable(getImageResourceId(cacheAction.getIcon())), null, null, null);
                    tvTitle.setCompoundDrawablePadding((int) r.getDimension(R.dimen.person_item_drawable_padding));
                    tvTitle.setLayoutParams(relativeLayoutParams);
                    rl.addView(tvTitle);
                    ImageView ivItemChild = new ImageView(mContext);
                    LayoutParams imageViewParam = new LayoutParams((int) r.getDimension(R.dimen.person_item_image),
                            LayoutParams.WRAP_CONTENT);
                    imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ivItemChild.setScaleType(ScaleType.CENTER);
                    // Offset by 100 so the arrow has its own id for the LEFT_OF rule that places
                    // the description just left of it.
                    ivItemChild.setId(i + 100);
                    ivItemChild.setImageDrawable(r.getDrawable(R.drawable.arrow_right));
                    ivItemChild.setLayoutParams(imageViewParam);
                    rl.addView(ivItemChild);
                    TextView tv_desc = new TextView(mContext);
                    LayoutParams casLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    casLayoutParams.addRule(RelativeLayout.LEFT_OF, ivItemChild.getId());
                    casLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    tv_desc.setGravity(Gravity.CENTER_VERTICAL);
                    tv_desc.setText(cacheAction.getDesc());
                    tv_desc.setTextColor(r.getColor(R.color.grey));
                    tv_desc.setTextSize(12);
                    tv_desc.setMaxLines(1);
                    tv_desc.setMaxEms(8);
                    tv_desc.setLayoutParams(casLayoutParams);
                    rl.addView(tv_desc);
                    thridapp.addView(rl);
                    // 底部分割线
                    if (thirdAPPInfos.size() > 0) {
                        View v = new View(mContext);
                        LinearLayout.LayoutParams LLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                        LLP.setMargins((int) r.getDimension(R.dimen.person_item_paddinglfet), 0, 0, 0);
                        v.setBackgroundColor(r.getColor(R.color.personcenter_item_linecolor));
                        v.setLayoutParams(LLP);
                        // No divider follows the entry with the last list index. The outer size
                        // check is always true inside the loop, so only this index test decides.
                        if (i != (thirdAPPInfos.size() - 1)) {
                            thridapp.addView(v);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the P2P module with the member id, P2P account id and server address when logged in;
     * otherwise it opens the login screen without the tag extra gotoLogin adds.
     */
    private void toP2P() {
        if (UnionApplication.isLogin()) {
            User user = UnionApplication.getCurrentUser();
            String accountId = user.getP2PAccountID();
            UnionApplication.instance.mP2P.start(user.getMemberID(), accountId, UnionApplication.serverIP, this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Looks up a public static field of that name in R.drawable through reflection and returns its
     * value. Any failure falls through to the fixed default, including a null name, since trim
     * runs inside the try.
     */
    public int getImageResourceId(String name) {
        Field field = null;
        R.drawable rDrawable = new R.drawable();
        try {
            //拿到图片的文件对象
            field = R.drawable.class.getField(name.trim());
            //获取图片对象类型
            return (Integer) field.get(rDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认图标
        return 2130837515;
    }

    @Override
    public void cutBitmap(View imgView, Bitmap bitmap, String pathName) {

        // The view passed back is the head image, so the cast holds; the loaded bitmap is cut
        // round before display.
        Bitmap bitmaps = BMapUtil.toRoundBitmap(bitmap);
        ((ImageView) imgView).setImageBitmap(bitmaps);
    }

    @Override
    public void cutBitmapError(View imgView, int stateRes) {
        imgView.setBackground(getResources().getDrawable(R.drawable.icon_my_head_default));
    }

    /**
     * Dispatches by view id. Branches that need an account check login first and call gotoLogin
     * otherwise. After the chain, an id below thirdAPPInfos.size() is treated as a third-app row,
     * and every path except the logged-in settings branch ends in the base class's onClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.SET) {
            if (UnionApplication.isLogin()) {
                // Registers this activity with the "SystemSet" controller before opening settings
                // with the current card state and a "receive" extra of "1".
                ProcessController.createController("SystemSet").addCache(this);
                Intent intent = new Intent(PersonCenterActivity.this, SystemSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
                intent.putExtras(bundle);
                intent.putExtra("receive", "1");
                startActivity(intent);
                return;
            } else {
                gotoLogin();
            }
        }
        if (id == R.id.person_name) {
            if (UnionApplication.isLogin()) {
                return;
            }
            gotoLogin();
        } else if ((id == R.id.person_title) || (id == R.id.headtitle)) {
            if (UnionApplication.isLogin()) {
                ProfileUserInfoActivity.lanuch(mContext, mianXiQia_Register_inFO, list_WX, list_AliPay);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.numberAssets) {
            // Returns early whenever MoreClickUtil.isFastClick reports false for the current time;
            // login and network checks come next.
            if (!MoreClickUtil.isFastClick(Calendar.getInstance().getTimeInMillis())) {
                return;
            }
            if (UnionApplication.isLogin() == false) {
                showMsg("请先登录");
                return;
            }
            if (!UnionApplication.NetWorkIsAlive(PersonCenterActivity.this)) {
                showMsg("请打开网络");
                return;
            }
            Intent intent = new Intent(PersonCenterActivity.this,NumberAssetsActivity.class);
            startActivity(intent);
        } else if (id == R.id.userRecharge) {
            if (UnionApplication.isLogin()) {
                String omoney;
                // Uses the BAInfo credit when present and non-empty, else the user's own credit; a
                // BAInfo credit of "" therefore passes user.getCredit() as the "credit" extra.
                if (user.getBAInfo() != null && !TextUtils.isEmpty(user.getBAInfo().getCredit())) {
                    omoney = user.getBAInfo().getCredit();
                } else {
                    omoney = user.getCredit();
                }
                startActivity(new Intent(this, RechargeInputMoneyActivity.class).putExtra("credit", omoney));
            } else {
                gotoLogin();
            }
        } else if (id == R.id.cash) {
            if (UnionApplication.isLogin()) {
                // Until a withdrawal query has succeeded with rate info, the cash tap only shows a
                // message.
                if(cashFree == null || cashFree.getRateInfo() == null){
                    showMsg("功能未开放");
                    return;
                }
                New_Put_ForwardActivity.lanuch(this, cashFree,cashDeposit,mianXiQia_Register_inFO,list_WX,list_AliPay);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.person_to_userinfo) {
            // This arrow and the wallet row both query card progress; the chosen screen opens only
            // after the server replies.
            getCard_Query();
        } else if (id == R.id.sahwanti) {
            Promotion_progressActivity.lanuch(this);
        } else if (id == R.id.wallet) {
            getCard_Query();
        } else if (id == R.id.card) {
            if (UnionApplication.isLogin()) {
                startActivity(new Intent(this, UserCardsActivity.class));
            } else {
                gotoLogin();
            }
        } else if (id == R.id.bill1) {
            if (UnionApplication.isLogin()) {
                startActivity(new Intent(PersonCenterActivity.this, OrderLogActivity.class));
            } else {
                gotoLogin();
            }
        } else if (id == R.id.shopcar) {
            if (UnionApplication.isLogin()) {
                // Registers this activity with the "shoppingcar" controller before opening the
                // cart.
                ProcessController.getController("shoppingcar").addCache(this);
                startActivity(new Intent(this, ShoppingCar.class));
            } else {
                gotoLogin();
            }
        }
        else if (id == R.id.receiving_address) {
            if (UnionApplication.isLogin()) {
                startActivity(new Intent(this, Address_CountActivity.class));
            } else {
                gotoLogin();
            }
        } else if (id == R.id.all_order) {
            if (UnionApplication.isLogin()) {
                Shopping_CountActivity.lanuch(this);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.shouyi) {
            Promotin_ClassificationActivity.lanuch(this);
        } else if (id == R.id.shouchang) {
            New_Shopping_souchang_WebActivity.lanuch(this);
        } else if (id == R.id.promotion) {
            if (UnionApplication.isLogin()) {
                // Passes the credit text currently shown on screen, not a freshly read value.
                Order_Flow_New_Activity.lanuch(this, spIntegral.getText().toString());
            } else {
                gotoLogin();
            }
        } else if (id == R.id.total) {
            startActivity(new Intent(PersonCenterActivity.this, PromotionMemberActivity.class));
        } else if (id == R.id.extension) {
            // Opens sharing only when external-storage write permission is held; otherwise the
            // base class's onCheckResult is called with request code 0.
            if (RequestPermissionProcess.getInstance(this).checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(PersonCenterActivity.this, ProfileShareActivity.class));
            } else {
                onCheckResult(0, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        } else if (id == R.id.transfer_accounts) {
            startActivity(new Intent(PersonCenterActivity.this, VerificationPhone.class));
        }
        // Third-app row ids run from 0 up, so a row's id is its index into thirdAPPInfos and picks
        // the process built for that entry; a null process means the tap does nothing.
        if (id < thirdAPPInfos.size()) {
            ThirdAppProcessInterface tapi = BaseThirdAppProcess.createProcess(thirdAPPInfos.get(id));
            if (tapi != null) {
                tapi.doAction(mContext, thirdAPPInfos.get(id));
            }
        }
        super.onClick(v);
    }

    /**
     * Created with the activity, so posted runnables run on the thread that built it, the main
     * thread for an activity.
     */
    private Handler handler = new Handler();

    /**
     * Both info views slide in from 600 px to the right over 700 ms and fade in over 1000 ms,
     * starting 100 ms after the call; they become visible at that moment, and the arrow shakes at
     * 1000 ms.
     */
    private void sliding() {
        final ObjectAnimator personAnim = ObjectAnimator.ofFloat(person_to_userinfo, "translationX", 600f, 0f).setDuration(700);
        final ObjectAnimator personAnim1 = ObjectAnimator.ofFloat(person_to_userinfo, "alpha", 0f, 1f).setDuration(1000);
        final ObjectAnimator userInfo = ObjectAnimator.ofFloat(userinfo, "translationX", 600f, 0f).setDuration(700);
        final ObjectAnimator userInfo1 = ObjectAnimator.ofFloat(userinfo, "alpha", 0f, 1f).setDuration(1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                personAnim.start();
                personAnim1.start();
                userInfo.start();
                userInfo1.start();
                userinfo.setVisibility(View.VISIBLE);
                person_to_userinfo.setVisibility(View.VISIBLE);
            }
        }, 100);
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                person_to_userinfo.startAnimation(shake);
            }
        }, 1000);
    }


    /** 免息卡的开通进度: 服务器回了就按它分派 */
    private void getCard_Query() {
        // The reply arrives through ApiListener. onStart and onError do nothing, so an error
        // leaves the screen as it is and opens nothing.
        Api.getInstance(this, UnionApplication.getBusinessAreaAccountID()).getCard_Query(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ApiListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Object obj) {
            }

            @Override
            public void onCompelete(Object obj) {
                ApiResponse response = (ApiResponse) obj;
                // A flag of 1 replaces the stored card state. Any other flag keeps the old state,
                // sets the code from errorCode and keeps the server's message for tiaozhuan.
                if (response.flag == 1) {
                    mianXiQia_Register_inFO = MianXiQia_Register_InFO.onParseResponse((JSONObject) response.data);
                    code010001 = 0x0000;
                } else {
                    code010001 = "1001".equals(response.errorCode) ? 0x1001 : -1;
                    msgs = response.errorMessage;
                }
                tiaozhuan();
            }
        });
    }

    /**
     * Picks the next card screen from code010001 and the card flags; on success, the first
     * matching check in this order wins.
     */
    private void tiaozhuan() {
        if (code010001 == 0x1001) {
            showToastMessage("对不起当前账户异常，请重新登录！");
        } else if (code010001 == 0x0000) {
            //免息卡汇聚平台认证
            if (mianXiQia_Register_inFO.getAuthStatus().equals("00")) {
                Registration_Of_Interest_Free_CardsActivity.lanuch(this, mianXiQia_Register_inFO);
            } else if ("0".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
                //绑卡汇聚平台实名认证
                Registration_Of_Interest_Free_CardsActivity.lanuch(this, mianXiQia_Register_inFO);
            } else if ((mianXiQia_Register_inFO.getAuthStatus().equals("01"))
                    || (mianXiQia_Register_inFO.getAuthStatus().equals("03"))
                    || (mianXiQia_Register_inFO.getAuthStatus().equals("04"))) {
                // Statuses "01", "03" and "04" open the pending screen with "1", before the
                // bank-card, password and account flags are looked at.
                Pending_AuditActivity.lanuch(this, mianXiQia_Register_inFO, "1");
            } else if (mianXiQia_Register_inFO.getBindBankCardFlag().equals("0")) {
                Choose_Your_Bank_CardActivity.lanuch(this, mianXiQia_Register_inFO, "0");
            } else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")) {
                Payment_PasswordActivity.lanuch(this, mianXiQia_Register_inFO, "0");
            } else if (mianXiQia_Register_inFO.getOpenAccountFlag().equals("0")) {
                Registration_Of_Interest_Free_CardsActivity.lanuch(this, mianXiQia_Register_inFO);
            } else {
                // Reached only when status is none of "00", "01", "03" or "04" and the real-name,
                // bank-card, password and account flags are all set; the displayed name goes along
                // with the card state.
                MianxiqiaActivity.lanuch(this, userName.getText().toString(), mianXiQia_Register_inFO);
            }
        } else {
            // Covers the -1 case with the server message; a null message is shown as "null"
            // because of the string concatenation.
            showToastMessage("" + msgs);
        }
    }

    /**
     * Dialog callback: after the base class handles it, the dialog is always dismissed, and a
     * confirm opens the settings screen through goSetting.
     */
    @Override
    public void onClick(Dialog dialog, boolean isOk, boolean isAlwayseHit) {
        super.onClick(dialog, isOk, isAlwayseHit);
        dialog.dismiss();
        if (isOk) {
            goSetting();
        }
    }
}
