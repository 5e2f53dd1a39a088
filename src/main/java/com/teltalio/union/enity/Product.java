/*
 * Builds product entries holding an id and a name from JSON objects, through a constructor or
 * getProducts for a whole array. The constructor reads the "pid" and "pName" keys; a missing key
 * gives "", while a null object leaves both fields null.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表实体类
 */

public class Product implements Serializable {
    protected String PID;

    protected String pName;

    /**
     * Leaves both fields null until the setters are called.
     */
    public Product() {
    }

    public Product(JSONObject product) {

        if (product != null) {
            PID = product.optString("pid");

            pName = product.optString("pName");
        }
    }

    /**
     * Returns null for a null or empty array; otherwise one Product per element, so the list
     * length equals the array length, and an element that is not an object yields a Product whose
     * fields are null.
     */
    public static List<Product> getProducts(JSONArray productArray) {

        if (productArray != null) {
            int count = productArray.length();

            if (count > 0) {
                List<Product> products = new ArrayList<Product>();
                for (int i = 0; i < count; i++) {
                    products.add(new Product(productArray.optJSONObject(i)));
                }

                return products;
            }
        }

        return null;
    }

    /**
     * 商品id
     */
    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    /**
     * 商品名称
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * Returns just the name, which is null when it was never set or the product was built from a
     * null object.
     */
    @Override
    public String toString() {
        return pName;
    }
}
