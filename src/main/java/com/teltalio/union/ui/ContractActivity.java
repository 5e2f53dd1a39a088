package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiResponse;

import java.util.List;
import java.util.Map;

/**
 * 汇通卡协议: 按协议类型(1~5)查询协议配置(treatyconfig/query)，显示协议页面
 */
public class ContractActivity extends BaseFragmentActivity {
    private WebView webView;

    public static void lanuch(Context context, String type) {
        Intent intent = new Intent(context, ContractActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract;
    }

    @Override
    protected void initView() {
        setTitle("协议");
        webView = (WebView) findViewById(R.id.contract_web);
        webView.setWebViewClient(new WebViewClient());
        getApi().treatyconfig_query(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
                getIntent().getStringExtra("type"), new ReplyListener("") {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        List<Map<String, String>> list = Registration_Of_Interest_Free_CardsActivity.getTreatyConfigs(String.valueOf(response.data));
                        if (list.isEmpty()) {
                            showToastMessage("暂无协议内容");
                            return;
                        }
                        setTitle(list.get(0).get("tcTitle"));
                        webView.loadUrl(UnionApplication.baseUrlCard_treatyconfig_query_info + list.get(0).get("tcUrl"));
                    }
                });
    }
}
