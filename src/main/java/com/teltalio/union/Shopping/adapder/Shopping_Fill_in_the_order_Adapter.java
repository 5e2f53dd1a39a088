package com.teltalio.union.Shopping.adapder;

import java.util.List;

/**
 * 填写订单的商品列表
 */
public class Shopping_Fill_in_the_order_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Fill_in_the_order_Adapter(List<String> list) {
        super(list);
    }
}
