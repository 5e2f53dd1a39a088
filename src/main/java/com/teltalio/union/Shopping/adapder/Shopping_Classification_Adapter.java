package com.teltalio.union.Shopping.adapder;

import java.util.List;

/**
 * 分类页左侧的一级分类列表
 */
public class Shopping_Classification_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Classification_Adapter(List<String> list) {
        super(list);
    }
}
