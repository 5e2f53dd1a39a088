/*
 * Wraps one page of market data: HasMore is true only when the HasMore field equals 1, a missing
 * field counting as 0. The entries come from MarketItem.onParse on the same object's "List" array.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MarketAll implements Serializable{
	boolean HasMore;
	ArrayList<MarketItem> item;
	
	
	public static MarketAll onpuse(JSONObject json){
		MarketAll all=new MarketAll();
		all.HasMore=json.optInt("HasMore")==1?true:false;
		all.item=(ArrayList<MarketItem>) MarketItem.onParse(json);
		return all;
		
	}


	public ArrayList<MarketItem> getItem() {
		return item;
	}
	public boolean isHasMore() {
		return HasMore;
	}


	public void setHasMore(boolean hasMore) {
		HasMore = hasMore;
	}


	public void setItem(ArrayList<MarketItem> item) {
		this.item = item;
	}
	
}
