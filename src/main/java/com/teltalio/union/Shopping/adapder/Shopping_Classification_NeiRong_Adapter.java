package com.teltalio.union.Shopping.adapder;

import android.content.Context;

import java.util.List;

/**
 * 分类页右侧的分类内容
 */
public class Shopping_Classification_NeiRong_Adapter extends Commodity_Picture_Adapter {

    public Shopping_Classification_NeiRong_Adapter(List<String> list, Context context) {
        super(list);
    }
}
