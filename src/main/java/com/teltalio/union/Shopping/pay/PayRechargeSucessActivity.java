/*
 * Shows the result of a successful balance recharge. It parses the order JSON passed by lanuch and
 * shows the amount recharged together with the cash and point rebates. It then computes the new
 * balance and writes it back to the current user's stored credit, so other screens read the
 * updated figure.
 */
package com.teltalio.union.Shopping.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class PayRechargeSucessActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG="PaySucessActivity";
    private User user;
    private double ReturnSoloCredit;
    private double ReturnCashCredit;
    private double Money;
    private double credit;
    private double Fee;
    private ImageView header_left;
    private TextView orderInfo;
    private TextView orderMoney;
    private Button home;
    private UnionFastParamOrder order;

	
	/**
	 * Both extras are strings; credit must be a numeric string, because initView parses it with
	 * Double.parseDouble.
	 */
	public static void lanuch(Context c, String data,String Ocredit) {
		Intent i = new Intent(c, PayRechargeSucessActivity.class);
		i.putExtra("data", data);
		i.putExtra("credit", Ocredit);
		c.startActivity(i);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.mall_payrechargesucess;
	}

	@Override
	protected void initView() {
		LogUtil.log(TAG, "initView---------");
		setCenter("支付成功");
		header_left=(ImageView)findViewById(R.id.header_left);
		header_left.setOnClickListener(this);
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(this);
		try {
			String data = getIntent().getStringExtra("data");
			JSONObject json = new JSONObject(data);
			// Each amount is parsed only when the order exists and the field is non-empty;
			// otherwise it stays 0.0. A parse failure jumps to the catch, so later fields keep
			// 0.0; for example, a bad Money leaves Fee, ReturnCashCredit and credit at zero.
			order = UnionFastParamOrder.onParseResponse(json.optJSONObject("Order"));
			
			if(order!=null &&!StringUtil.isEmpty(order.getReturnSoloCredit())){
				ReturnSoloCredit = Double.parseDouble(order.getReturnSoloCredit());
			}
			if(order!=null &&!StringUtil.isEmpty(order.getMoney())){
				Money = Double.parseDouble(order.getMoney());
			}
			if(order!=null &&!StringUtil.isEmpty(order.getFee())){
				Fee = Double.parseDouble(order.getFee());
			}
			if(order!=null &&!StringUtil.isEmpty(order.getReturnCashCredit())){
				ReturnCashCredit = Double.parseDouble(order.getReturnCashCredit());
			}
			credit = Double.parseDouble(getIntent().getStringExtra("credit"));
	
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		user = UnionApplication.getCurrentUser();
		orderInfo = (TextView)findViewById(R.id.orderInfo);
		orderMoney = (TextView)findViewById(R.id.orderMoney);
		orderInfo.setText("恭喜您 \n充值成功"+Money+"元！ 获得返利"+ReturnCashCredit+"元，"+ReturnSoloCredit+"积分！");
		// A passed credit of zero or less, including one left at 0.0 by a failed parse, falls back
		// to the user's stored credit.
		if(credit<=0){
			credit = Double.parseDouble(user.getBAInfo().getCredit());
		}
		
		// Example: credit 100, ReturnCashCredit 5, Money 50, Fee 1 gives 154, shown as "154.00".
		// ReturnSoloCredit is only displayed and never added to the balance.
		credit=credit+ReturnCashCredit+Money-Fee;
		// The pattern always prints at least one integer digit and exactly two decimals, so 0.5
		// becomes "0.50".
		DecimalFormat decimalFormat=new DecimalFormat("######0.00");
		orderMoney.setText(getResources().getString(R.string.rechange_balance)+decimalFormat.format(credit)+"元");
		// Stored as the formatted string so later reads of the user's credit see the new balance.
		user.getBAInfo().setCredit(decimalFormat.format(credit));
		
		Log.i("aasd", "user="+ user.toString());
		
		
	}

	@Override
	public void onClick(View v) {
		// Both the home button and the header back arrow simply close this screen.
		switch (v.getId()) {
		case R.id.home:
           finish();
			break;
		case R.id.header_left:
	           finish();
				break;
		}
	}


	@Override
	protected void doBack() {
		super.doBack();
	}

}
