/*
 * Hosts the withdrawal screen, where three tab rows decide which of three fragments fills
 * R.id.qiehuan. Each fragment gets the launch extras as its arguments, and the yinhangka fragment
 * is shown on entry. Fragments report back through onCallBack, which stores the account list, the
 * calling tab and the selected index. It then posts a delayed message so popupHandler opens a
 * bottom PopupWindow listing those accounts. Tapping a row forwards the position to the matching
 * fragment's listener and closes the popup, which also undims the window.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.AliPay_WX;
import com.teltalio.union.enity.Free;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.ui.fragments.New_Put_Forward_WeiXin_Fragment;
import com.teltalio.union.ui.fragments.New_Put_Forward_YangHangKa_Fragment;
import com.teltalio.union.ui.fragments.New_Put_Forward_ZhiFuBao_Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the ZhiFuBao fragment's onCallBackListener makes onCallBack the entry point a
 * fragment uses to open the account picker.
 */
public class New_Put_ForwardActivity extends BaseFragmentRequestPermissionActivity implements New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener {
   private User user;
    private LinearLayout zhifubao;
    private LinearLayout weixin;
    private LinearLayout yinhangka;
    private static String TAG = "New_Put_ForwardActivity";
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private DepositInfo mDepositInfo;

    protected New_Put_Forward_ZhiFuBao_Fragment carouselFragment;
    protected New_Put_Forward_WeiXin_Fragment new_put_forward_weiXin_fragment;
    protected New_Put_Forward_YangHangKa_Fragment new_put_forward_yangHangKa_fragment;
    private String bankNum;
    private PopupWindow window;
    private OnSelectItemListener listener;
    /**
     * Accounts shown in the picker; empty after initView and replaced by whatever list onCallBack
     * receives.
     */
    private List<AliPay_WX> list;

    public static void lanuch(Context context, DepositInfo depositInfo) {
        Intent intent = new Intent(context, New_Put_ForwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DepositInfo", depositInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Both lists are cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList or the cast throws ClassCastException. list is stored under "list_WX" and
     * aliPay_WXList under "list_AliPay".
     */
    public static void lanuch(Context context, Free result, DepositInfo depositInfo, MianXiQia_Register_InFO mianXiQia_register_inFO,List<AliPay_WX> list,List<AliPay_WX> aliPay_WXList) {
        Intent intent = new Intent(context, New_Put_ForwardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Free", result);
        bundle.putSerializable("DepositInfo", depositInfo);
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_register_inFO);
        bundle.putSerializable("list_WX", (Serializable) list);
        bundle.putSerializable("list_AliPay", (Serializable) aliPay_WXList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void doRight() {
        super.doRight();
        // Opens the withdrawal record list; the second argument is passed through unchanged.
        OrderLogActivity.lanuch(New_Put_ForwardActivity.this, "提现记录", "74");
    }

    @Override
    protected void initView() {
        super.setTitle("提现");
        setRight("提现记录");
        mDepositInfo = (DepositInfo) this.getIntent().getSerializableExtra("DepositInfo");
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) this.getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        user = UnionApplication.getCurrentUser();
        zhifubao = (LinearLayout) findViewById(R.id.zhifubao);
        weixin = (LinearLayout) findViewById(R.id.weixin);
        yinhangka = (LinearLayout) findViewById(R.id.yinhangka);
        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        yinhangka.setOnClickListener(this);
        carouselFragment = new New_Put_Forward_ZhiFuBao_Fragment();
        new_put_forward_weiXin_fragment = new New_Put_Forward_WeiXin_Fragment();
        new_put_forward_yangHangKa_fragment = new New_Put_Forward_YangHangKa_Fragment();
        // Arguments must be set before changeFragment adds a fragment, which is why this comes
        // before tag_3().
        carouselFragment.setArguments(getIntent().getExtras());
        new_put_forward_weiXin_fragment.setArguments(getIntent().getExtras());
        new_put_forward_yangHangKa_fragment.setArguments(getIntent().getExtras());
        // tag_3 highlights the yinhangka row and shows its fragment, making it the default tab.
        tag_3();
        list=new ArrayList<AliPay_WX>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The zhifubao and weixin rows only show a notice toast and return, without switching
        // tabs. The yinhangka row returns without action, and other views fall through to the base
        // class handling.
        int id = v.getId();
        if (id == R.id.zhifubao) {
            showToast(this, "功能陆续开放，敬请期待");
            return;
        }
        if (id == R.id.weixin) {
            showToast(this, "功能陆续开放，敬请期待");
            return;
        }
        if (id == R.id.yinhangka) {
            return;
        }
        super.onClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_put_forward;
    }

    void changeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment R.id.qiehuan held, so only one tab's fragment is
        // attached at a time.
        fragmentTransaction.replace(R.id.qiehuan, fragment).setTransitionStyle(4099).commit();
    }

    /**
     * Each tag_ method gives the chosen row the highlighted background and the other two the
     * transparent one, then swaps in that row's fragment. tag_1 is the zhifubao tab and tag_2 the
     * weixin tab.
     */
    private void tag_1() {
        zhifubao.setBackgroundResource(R.drawable.bg_inputpwd_jin_tixian);
        weixin.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        yinhangka.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        changeFragment(carouselFragment);
    }

    private void tag_2() {
        zhifubao.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        weixin.setBackgroundResource(R.drawable.bg_inputpwd_jin_tixian);
        yinhangka.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        changeFragment(new_put_forward_weiXin_fragment);
    }

    private void tag_3() {
        zhifubao.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        weixin.setBackgroundResource(R.drawable.bg_inputpwd_touming_tixian);
        yinhangka.setBackgroundResource(R.drawable.bg_inputpwd_jin_tixian);
        changeFragment(new_put_forward_yangHangKa_fragment);
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean isR, boolean isCancel) {
        super.onClick(dialog, isR, isCancel);
        dialog.dismiss();
        if (isR) {
            goSetting();
        }
    }


    /**
     * Adapter for the picker rows. It holds its own list, so setList does not modify the
     * activity's list field.
     */
    public class ListViewAdapter extends BaseAdapter {

        Context context;
        private final LayoutInflater mInflater;
        private List<AliPay_WX> list;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            list=new ArrayList<AliPay_WX>();
        }

        public void setList(List<AliPay_WX> list) {
            // Appends rather than replaces. popupViewa builds a new adapter for every popup and
            // calls this once, so rows are not duplicated.
            this.list.addAll(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled. A new row is inflated once and its two child views are
            // cached in an ImageItemHolder set as the view tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_put_forward_popupwindow_item, null);
                viewHolder = new ImageItemHolder();
                viewHolder.address = (TextView) convertView.findViewById(R.id.name);
                viewHolder.xuanzhong = (ImageView) convertView.findViewById(R.id.xuanzhong);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            // The checkmark shows only on the row whose position equals the activity's p_tag; with
            // p_tag 2, only the third row is marked. Visibility is set on both branches because a
            // recycled row may still carry its previous state.
            if(p_tag==position){
                viewHolder.xuanzhong.setVisibility(View.VISIBLE);
            }else{
                viewHolder.xuanzhong.setVisibility(View.GONE);
            }
            viewHolder.address.setText("昵称："+list.get(position).getName());
            return convertView;
        }

        class ImageItemHolder {
            public TextView address;
            public ImageView xuanzhong;
        }

        /**
         * Shared across calls of getView, but each call sets it before reading it.
         */
        private ListViewAdapter.ImageItemHolder viewHolder;
    }

    /**
     * Handles the message posted by onCallBack on the looper of the thread that created the
     * activity, which for an activity is the main thread. Message what 0 is the only one acted on.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                popupViewa();
            }
        }
    };

    private void popupViewa() {
        View popView = getLayoutInflater().inflate(R.layout.new_put_forward_popupwindow, null);
        LinearLayout guanbi = (LinearLayout) popView.findViewById(R.id.guanbi);

        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the window field at click time; popupViewa has assigned it before the
                // popup can be tapped.
                window.dismiss();
            }
        });
        final ListView lv = (ListView) popView.findViewById(R.id.list);
        ListViewAdapter adapter = new New_Put_ForwardActivity.ListViewAdapter(New_Put_ForwardActivity.this);
        lv.setAdapter(adapter);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // tag records which fragment asked for the picker: 0 sends the position to the
                // ZhiFuBao fragment and 3 to the WeiXin fragment, each only when its
                // forwardActivity is non-null. Any other tag just closes the popup. The first
                // argument of selectItem is always 3 here.
                if(tag==0){
                    if (New_Put_Forward_ZhiFuBao_Fragment.forwardActivity != null) {
                        New_Put_Forward_ZhiFuBao_Fragment.forwardActivity.listener.selectItem(3, position);// 调用Fragment中的方法
                    }
                }else if(tag==3){
                    if (New_Put_Forward_WeiXin_Fragment.forwardActivity != null) {
                        New_Put_Forward_WeiXin_Fragment.forwardActivity.listener.selectItem(3, position);// 调用Fragment中的方法
                    }
                }
                window.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full width, height wrapping the list, shown at the bottom centre of the window that
        // contains zhifubao.
        window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#F8F8F8"));
        window.setBackgroundDrawable(cd);
        window.setFocusable(true);//获取焦点
        window.setOutsideTouchable(false);
        window.update();
        window.showAtLocation(zhifubao, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to half opacity while the popup is up. The dismiss listener
        // sets it back to 1 however the popup closes: close button, row tap or otherwise.
        backgroundAlpha(0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    //设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha runs from 0 (transparent) to 1 (opaque) and applies to the whole activity window.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    private int tag;
    private int p_tag;
    @Override
    public void onCallBack(int tag, List<AliPay_WX> listData,int p_tag) {
        // Keeps the fragment's list reference as is. The adapter copies its rows into its own list
        // when the popup opens.
        this.list=listData;
        this.tag=tag;
        this.p_tag=p_tag;
        Log.i("aasd","tag="+tag+" list="+listData);
        // The 100 ms delay opens the popup through the handler after the fragment's call has
        // returned, instead of inside it.
        popupHandler.sendEmptyMessageDelayed(0, 100);
    }

    private void setBankInfo() {
        // Starts the cash card screen for a result with request code 0, passing ID "0", receive
        // "1" and the registration info.
        Intent intent = new Intent(this, My_Cash_Card_Activity.class);
        intent.putExtra("ID", "0");
        intent.putExtra("receive", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * The listener's selectItem takes a tag and a row position, the same pair the picker's item
     * click passes on.
     */
    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    public interface OnSelectItemListener {
        void selectItem(int tag, int position);
    }
}
