package com.teltalio.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltalio.union.R;
import com.teltalio.union.enity.profitInfoBean;

import java.util.List;

/**
 * 汇通卡首页"收益"页: 最新收益、累计收益，点击查看收益明细
 */
public class IncomeFragment extends Fragment {
    private TextView newestProfit, totalProfit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_income, container, false);
        newestProfit = (TextView) v.findViewById(R.id.income_newest_profit);
        totalProfit = (TextView) v.findViewById(R.id.income_total_profit);
        v.findViewById(R.id.income_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Borrowing_Results_PageActivity.lanuch(getActivity());
            }
        });
        showProfit();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && newestProfit != null) {
            showProfit();
        }
    }

    void showProfit() {
        List<profitInfoBean> list = MianxiqiaActivity.mianXiQia_info == null ? null
                : MianxiqiaActivity.mianXiQia_info.getProfitInfoBean();
        if (list != null && list.size() > 0 && list.get(list.size() - 1) != null) {
            profitInfoBean bean = list.get(list.size() - 1);
            newestProfit.setText(bean.getNewestProfit());
            totalProfit.setText("累计收益：" + bean.getTotalProfit());
        }
    }
}
