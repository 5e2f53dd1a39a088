package com.teltalio.model;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    private String name;// 名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
