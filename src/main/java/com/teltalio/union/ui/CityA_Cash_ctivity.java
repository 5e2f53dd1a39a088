package com.teltalio.union.ui;

import android.view.View;
import android.widget.AdapterView;

import com.teltalio.model.City;

/**
 * 提现卡城市的选择（Provice_Cash_Activity 传入所选省份的城市）, 选中的城市也记入 My_Cash_Card_Activity
 */
public class CityA_Cash_ctivity extends CityActivity {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        My_Cash_Card_Activity.Cash_City = ((City) view.getTag()).getName();
        super.onItemClick(parent, view, position, id);
    }
}
