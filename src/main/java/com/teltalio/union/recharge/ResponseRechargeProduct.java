/*
 * Converts a JSON array of product objects into Product instances, copying the "pid" and "pName"
 * fields. A null or empty array gives null rather than an empty list. Elements that are not
 * objects are skipped, and missing keys become "" through optString.
 */
package com.teltalio.union.recharge;

import com.teltalio.union.enity.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品响应处理类
 *
 */
public class ResponseRechargeProduct {

    private static final String JSON_FLAG_PAY_PID = "pid";
    private static final String JSON_FLAG_PAY_PNAME = "pName";

    public static List<Product> getPayProducts(JSONArray products){
        if(products == null || products.length() <= 0){
            return null;
        }

        List<Product> reProducts = new ArrayList<Product>();

        for(int i = 0;i < products.length();i ++){
            JSONObject p = products.optJSONObject(i);
            if(p != null){
                Product r = new Product();
                r.setPID(p.optString(JSON_FLAG_PAY_PID));
                r.setpName(p.optString(JSON_FLAG_PAY_PNAME));
                reProducts.add(r);
            }

        }
        return reProducts;

    }
}
