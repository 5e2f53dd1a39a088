/*
 * Shows the newest withdrawal-quota record from MianxiqiaActivity's static mianXiQia_info and
 * opens Cash_LoansActivity with those amounts. The last element of getTakeOutInfoBean() is treated
 * as the current record. dainji copies its rate, its credit quota and its two withdrawable amounts
 * into text views, and shows the two amounts' sum in cantakeoutquota. The views are filled in
 * onCreateView and again whenever isCanLoadData finds the fragment visible; isInit keeps that
 * refresh away from views that do not exist yet. Tapping cantakeoutquota shows shezhe and hides
 * casdh, and tapping shezhe reverses this.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teltalio.union.R;
import com.teltalio.union.enity.MianXiQia_Info;
import com.teltalio.union.enity.takeOutInfoBean;
import com.teltalio.union.util.NumberProgressBar;

public class CashFragment extends Fragment {
	private View v;
	private TextView info_disanfang_jine,info_ziji_jine;
	private LinearLayout casdh,shezhe;
	private TextView cantakeoutquota,talcreditquota,creditquotatakeoutrate;
	/**
	 * True only from the end of onCreateView until onDestroyView, so refreshes never run against
	 * unbound views.
	 */
	protected boolean isInit = false;
	protected boolean isLoad = false;
	private MianXiQia_Info mianXiQia_info;
	private Button luiaojie;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.mianxiqia_cash, null);
		casdh=(LinearLayout) v.findViewById(R.id.casdh);
		shezhe=(LinearLayout) v.findViewById(R.id.shezhe);
		info_ziji_jine=(TextView) v.findViewById(R.id.info_ziji_jine);//可提现
		info_disanfang_jine=(TextView) v.findViewById(R.id.info_disanfang_jine);//现金账户
		luiaojie=(Button) v.findViewById(R.id.luiaojie);
		casdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Uses the last record as the current one. An empty list gives -1 and get
					// throws; a null list or a non-numeric amount also throws, and each case is
					// caught below and shown as a toast.
					int i=MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().size()-1;
					double zhifubao=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCanTakeOutQuota());
					double yinhangka=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCashAccountTakeOutQuota());
					// For canTakeOutQuota "100.5" and cashAccountTakeOutQuota "20", z is 120.5.
					// The sum goes in as lanuch's getCanTakeOutQuota, zhifubao as
					// getCashAccountTakeOutQuota and yinhangka as getTotalCreditQuota, so
					// Cash_LoansActivity checks requests against the sum.
					double z=zhifubao+yinhangka;
					String s= NumberProgressBar.doubleToString(z);
					String jinseciage= NumberProgressBar.doubleToString(zhifubao);
					String jijai=NumberProgressBar.doubleToString(yinhangka);
					Cash_LoansActivity.lanuch(getActivity(),s,jinseciage,jijai,MianxiqiaActivity.mianXiQia_Register_inFO);
				}catch (Exception e){
					Toast.makeText(getActivity(),"获取到不到用户数据",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Runs the same launch path as casdh, so both controls pass identical amounts.
		luiaojie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int i=MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().size()-1;
					double zhifubao=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCanTakeOutQuota());
					double yinhangka=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCashAccountTakeOutQuota());
					double z=zhifubao+yinhangka;
					String s= NumberProgressBar.doubleToString(z);
					String jinseciage= NumberProgressBar.doubleToString(zhifubao);
					String jijai=NumberProgressBar.doubleToString(yinhangka);
					Cash_LoansActivity.lanuch(getActivity(),s,jinseciage,jijai,MianxiqiaActivity.mianXiQia_Register_inFO);
				}catch (Exception e){
					Toast.makeText(getActivity(),"获取到不到用户数据",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
		
		cantakeoutquota=(TextView) v.findViewById(R.id.cantakeoutquota);
		talcreditquota=(TextView) v.findViewById(R.id.talcreditquota);
		creditquotatakeoutrate=(TextView) v.findViewById(R.id.creditquotatakeoutrate);
		dainji();
		// Runs the attach logic again by hand; the host activity must be a MianxiqiaActivity, or
		// the cast in onAttach throws.
		onAttach(getActivity());
		cantakeoutquota.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shezhe.setVisibility(View.VISIBLE);
				casdh.setVisibility(View.GONE);
			}
		});
		shezhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shezhe.setVisibility(View.GONE);
				casdh.setVisibility(View.VISIBLE);
			}
		});
		// Set before isCanLoadData so that the refresh below is not skipped.
		isInit = true;
		isCanLoadData();
		return v;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mianXiQia_info=((MianxiqiaActivity)activity).getMianXiQia_info();
	}
	/**
	 * This hint can change before onCreateView has run; isCanLoadData ignores such calls until the
	 * views exist.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isCanLoadData();
	}
	/**
	 * Refreshes only once the views exist and the fragment is visible; isLoad records that a
	 * refresh has happened.
	 */
	private void isCanLoadData() {
		if (!isInit) {
			return;
		}
		if (getUserVisibleHint()) {
			dainji();
			isLoad = true;
		} else {
			if (isLoad) {
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isInit = false;
		isLoad = false;
	}

	/**
	 * Fills the quota views from the last record. A null or empty list leaves them untouched, but
	 * the static mianXiQia_info itself must be non-null. info_ziji_jine and info_disanfang_jine
	 * show the raw strings, while cantakeoutquota shows the formatted sum.
	 */
	private void dainji(){

		if(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean()!=null&&MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().size()>0){
			int i=MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().size()-1;
			creditquotatakeoutrate.setText("提现比例  "+MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCreditQuotaTakeOutRate()+"%");
			talcreditquota.setText("第三方评估可用额度："+MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getTotalCreditQuota());
			double zhifubao=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCanTakeOutQuota());
			double yinhangka=Double.valueOf(MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCashAccountTakeOutQuota());

			double z=zhifubao+yinhangka;
			String s= NumberProgressBar.doubleToString(z);
			cantakeoutquota.setText(s+"  ");
			Log.i("aasd","mianXiQia_info=-cardStatus="+MianxiqiaActivity.mianXiQia_info.getCardStatus());

			info_ziji_jine.setText(""+MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCanTakeOutQuota());
			info_disanfang_jine.setText(""+MianxiqiaActivity.mianXiQia_info.getTakeOutInfoBean().get(i).getCashAccountTakeOutQuota());
		}
		}








}
