package com.teltalio.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市
 */
public class Province implements Serializable {

    private String name;// 名称
    private List<?> cities;// 城市（City）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<?> getCities() {
        return cities;
    }

    public void setCities(List<?> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return name;
    }
}
