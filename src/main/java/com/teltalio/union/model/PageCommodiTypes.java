/*
 * Tree node for paged commodity categories. It holds the categories loaded so far at one level,
 * the expected total, and one child node per category id in subs. add appends a page of categories
 * and builds their children, filling a child from the category's embedded sub list when it has
 * one; hasMore compares the loaded count with total.
 */
package com.teltalio.union.model;

import com.teltalio.model.mall.CommodiType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面类型
 */
public class PageCommodiTypes implements Serializable {
    public PageCommodiTypes (){
        types = new ArrayList<>();
        subs = new HashMap<>();
        photo = null;
    }

    // 当前节点的子类 列表
    public Map<String, PageCommodiTypes> subs ;
    // 当前位置
    public String typeId;
    // 上一个类型
    public String parentId;
    // 选中的父类型ID
    public String selectTypeId;
    // 当前位置正在加载的页
    public int page = 1;
    // 总共有多少条
    public int total =  0;
    // 当前位置所有集合
    public List<CommodiType> types;
    public String photo ;





    public boolean hasMore() {
        // More remains while fewer categories are loaded than total; with total 0 the result is
        // false.
        return types!=null && types.size() < total;
    }

    public void clear() {
        types.clear();
        subs.clear();
    }

    public void add(String parent, List<CommodiType> items, int total) {
        types.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            CommodiType item = items.get(i);
            String typeId = item.getPTypeID();
            PageCommodiTypes sub = new PageCommodiTypes();
            sub.parentId = parent;
            sub.typeId = typeId;
            // A child is created only for an id not seen before, so a repeated id keeps its first
            // child; the duplicate category is still appended to types.
            if(!subs.containsKey(typeId)) {
                subs.put(typeId, sub);
                if (item.getSubTotal() > 0 && item.getSub() != null) {
                    // The recursion fills the child from the nested list; total is set afterwards
                    // because add does not store it.
                    sub.add(typeId, item.getSub(), item.getSubTotal());
                    sub.total = item.getSubTotal();
                }
            }
        }
    }
}
