/*
 * Pairs an arbitrary key object with a string value in public mutable fields.
 */
package com.teltalio.model;

public class Item {
	
	/**
	 * 键
	 */
	public Object key;
	/**
	 * 值
	 */
	public String value;
	
	public Item(Object key, String value){
		this.key = key;
		this.value = value;
	}

}
