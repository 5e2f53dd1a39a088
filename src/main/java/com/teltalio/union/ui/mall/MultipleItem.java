package com.teltalio.union.ui.mall;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商城首页列表的一项: type 决定布局 (0 轮播 1 分类 2 专区 3 活动), data 为该项的数据
 */
public class MultipleItem implements MultiItemEntity {

    private int itemType;
    public Object data;

    public MultipleItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
