package com.teltalio.union.Shopping.adapder;

import java.util.List;

/**
 * 店铺首页商品列表
 */
public class Shopping_Mall_Home_Page_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Mall_Home_Page_Adapter(List<String> list) {
        super(list);
    }
}
