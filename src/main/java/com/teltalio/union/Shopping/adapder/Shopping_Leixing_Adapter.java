package com.teltalio.union.Shopping.adapder;

import java.util.List;

/**
 * 商品类型列表
 */
public class Shopping_Leixing_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Leixing_Adapter(List<String> list) {
        super(list);
    }
}
