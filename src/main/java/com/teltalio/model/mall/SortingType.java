package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索的排序方式, Type 为 SearchProductList 的 SortType
 */
public class SortingType implements Serializable {
	String Name;
	String Type;

	public SortingType(String name, String type) {
		Name = name;
		Type = type;
	}

	public static List<SortingType> getSortingTypeAll() {
		List<SortingType> ret = new ArrayList<SortingType>();
		ret.add(new SortingType("综合排序", "0"));
		ret.add(new SortingType("销量优先", "1"));
		ret.add(new SortingType("价格从低到高", "2"));
		ret.add(new SortingType("价格从高到低", "3"));
		return ret;
	}

	public String getName() {
		return Name;
	}

	public String getType() {
		return Type;
	}
}
