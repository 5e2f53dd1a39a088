package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.AliPay_WX;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息: 头像、姓名、手机号、账号，以及关联的微信、支付宝账号和汇通卡开通状态
 */
public class ProfileUserInfoActivity extends BaseActivity {

    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO,
                              List<AliPay_WX> list_WX, List<AliPay_WX> list_AliPay) {
        Intent intent = new Intent(context, ProfileUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        bundle.putSerializable("list_WX", (Serializable) list_WX);
        bundle.putSerializable("list_AliPay", (Serializable) list_AliPay);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_user_info;
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        User user = UnionApplication.getCurrentUser();
        if (user != null) {
            ImageUtils.getInstace(this).display((ImageView) findViewById(R.id.user_info_head), user.getHeadPhoto(),
                    R.drawable.icon_my_head_default, R.drawable.icon_my_head_default);
            ((TextView) findViewById(R.id.user_info_name)).setText(user.getName());
            ((TextView) findViewById(R.id.user_info_phone)).setText(StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
            ((TextView) findViewById(R.id.user_info_account)).setText(user.getUserAccount());
        }
        showAccounts(R.id.user_info_wx_layout, R.id.user_info_wx, (List<AliPay_WX>) getIntent().getSerializableExtra("list_WX"));
        showAccounts(R.id.user_info_alipay_layout, R.id.user_info_alipay, (List<AliPay_WX>) getIntent().getSerializableExtra("list_AliPay"));
        MianXiQia_Register_InFO info = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        if (info == null) {
            findViewById(R.id.user_info_card_layout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.user_info_card)).setText("1".equals(info.getOpenAccountFlag()) ? "已开通" : "未开通");
        }
    }

    /** 关联账号: 没有传入时不显示，传入空列表时显示"未关联" */
    private void showAccounts(int layoutId, int textId, List<AliPay_WX> accounts) {
        if (accounts == null) {
            findViewById(layoutId).setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (AliPay_WX account : accounts) {
            if (names.length() > 0) names.append("、");
            names.append(account.getName());
        }
        ((TextView) findViewById(textId)).setText(names.length() > 0 ? names.toString() : "未关联");
    }
}
