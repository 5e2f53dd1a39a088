/*
 * Fragment hosted by MianxiqiaActivity that shows the latest credit quota figures and two
 * alternate panels. It reads the figures from the last entry of the static
 * MianxiqiaActivity.mianXiQia_info credit quota list. dainji copies them into the text views.
 * isInit and isLoad give lazy loading: the figures are refilled when the fragment becomes visible,
 * but only after onCreateView has built the views, and onDestroyView clears both flags.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.teltalio.union.R;
import com.teltalio.union.enity.CreditQuotaBean;
import com.teltalio.union.enity.MianXiQia_Info;

public class RepaymentFragment extends Fragment {


    private TextView leavecreditquota,
            paybackcreditquota,usedcreditquota,totalcreditquota, thirdCreditQuota;
    private ImageView puanduan,puanduans;  private LinearLayout casdh,casdhs;
    private Button button, luiaojie;
    private View v;
    /**
     * Set only after onCreateView has found every view; it keeps visibility callbacks from
     * touching null views.
     */
    protected boolean isInit = false;
    protected boolean isLoad = false;//是否加载过数据
    /**
     * Filled from the host's getter in onAttach; the display code reads the static
     * MianxiqiaActivity field instead.
     */
    private MianXiQia_Info mianXiQia_info;//获取的数据

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters declared on the layout's root are not
        // applied.
        v= inflater.inflate(R.layout.mianxiqia_repayment, null);
        casdh = v.findViewById(R.id.casdh);
        casdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Details_Of_RepaymentActivity.lanuch(getActivity());
            }
        });
        // Calling onAttach again refreshes mianXiQia_info from the host; the cast inside it
        // requires the host to be MianxiqiaActivity.
        onAttach(getActivity());//在获取数据源
        button = v.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always shows this toast and starts no request.
                Toast.makeText(getActivity(),"暂无账单，无需还款",Toast.LENGTH_LONG).show();
            }
        });
        leavecreditquota =  v.findViewById(R.id.leavecreditquota);
        paybackcreditquota =  v.findViewById(R.id.paybackcreditquota);
        usedcreditquota =  v.findViewById(R.id.usedcreditquota);
        totalcreditquota =  v.findViewById(R.id.totalcreditquota);
        puanduans = v.findViewById(R.id.puanduans);
        puanduan = v.findViewById(R.id.puanduan);
        casdhs = v.findViewById(R.id.casdhs);
        luiaojie = v.findViewById(R.id.luiaojie);
        thirdCreditQuota=v.findViewById(R.id.thirdCreditQuota);
        // setOnClickListener replaces the listener, so the one set on casdhs below is the one that
        // runs.
        casdhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Details_Of_RepaymentActivity.lanuch(getActivity());
            }
        });
        leavecreditquota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // puanduans and puanduan switch which of the two panels is visible, and exactly one is
        // shown after either tap.
        puanduans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                casdh.setVisibility(View.VISIBLE);
                casdhs.setVisibility(View.GONE);
            }
        });
        puanduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                casdh.setVisibility(View.GONE);
                casdhs.setVisibility(View.VISIBLE);
            }
        });

        casdhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                casdh.setVisibility(View.VISIBLE);
                casdhs.setVisibility(View.GONE);
            }
        });
        luiaojie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean()!=null) {
                    int i = MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().size() - 1;
                    String ire=MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getQuotaRatio();
                    // A ratio that is empty or the literal text "null" is shown as X. A ratio of
                    // "2" gives the text 1：2.
                    if(ire.equals("null")||ire.equals("")){
                        ire="X";
                        dialogtishi(ire+"");
                    }else{
                        dialogtishi(ire+"");
                    }

                }else{
                    Toast.makeText(getActivity(), "获取不到用户数据！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Fills the figures once immediately; isCanLoadData below may fill them again if the
        // fragment is already visible.
        dainji();
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();
        return v;
    }


    private void dialogtishi(String ire) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.diglog_payment_info, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        TextView message =  view.findViewById(R.id.info);
        message.setText("在官方商城使用汇通卡消费后，按实际消费金额1："+ire+"的比例给予商圈/三方商城可用" +
                "授信配额。");
        Button jixu =  view.findViewById(R.id.jixu);
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mianXiQia_info=((MianxiqiaActivity) activity).getMianXiQia_info();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**在这里实现Fragment数据的缓加载**/
        isCanLoadData();
    }

    private void isCanLoadData(){
        if (!isInit) {
            return;
        }
        // Data is refreshed every time the fragment becomes visible, not only the first time.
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
        // Resetting both flags makes the next onCreateView load the figures again.
        isInit = false;
        isLoad = false;
    }

    private void dainji() {
       // Only the last entry of the list is displayed.
       if(MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean()!=null){
           int i= MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().size()-1;
           String payBackCreditQuota= MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getPayBackCreditQuota();
           String usedCreditQuota= MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getUsedCreditQuota();
           String totalCreditQuota= MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getTotalCreditQuota();
           String third=MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getThirdCreditQuota();
           // The trailing space is kept in the displayed text.
           leavecreditquota.setText( MianxiqiaActivity.mianXiQia_info.getCreditQuotaBean().get(i).getLeaveCreditQuota()+" ");
           paybackcreditquota.setText(""+payBackCreditQuota.toString());
           usedcreditquota.setText(""+usedCreditQuota.toString());
           totalcreditquota.setText(""+totalCreditQuota.toString());
           // String concatenation shows a null third quota as the text "null".
           thirdCreditQuota.setText(""+third);
       }


    }



}
