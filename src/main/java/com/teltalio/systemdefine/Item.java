package com.teltalio.systemdefine;

/**
 * 数据项目
 */
public class Item {
    public Object key;
    public String value;

    public Item(Object key, String value) {
        this.key = key;
        this.value = value;
    }
}
