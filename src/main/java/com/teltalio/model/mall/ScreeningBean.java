package com.teltalio.model.mall;

/**
 * 商品筛选弹窗中的一项: 文字和是否选中
 */
public class ScreeningBean {
	public String str;
	public boolean bl;
}
