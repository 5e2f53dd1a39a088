package com.teltalio.union.Shopping.adapder;

import java.util.List;

/**
 * 商品评价列表
 */
public class Shopping_Evaluate_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Evaluate_Adapter(List<String> list) {
        super(list);
    }
}
