/*
 * Groups the data for the home screen. From a JSON object it takes the "PC" part as a list of
 * recommended stores and the "AD" part as a string-keyed map of mall-package advertisements.
 * Building it through HomeRecommendStore.getList also resets that class's shared static logo path.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeViewShowData implements Serializable{
    private List<HomeRecommendStore> homeRecommendStores;
    /**
     * Typed with the fully qualified name, so it holds the mall-package HomeAdvertising, not the
     * one in this package.
     */
    private Map<String, com.teltalio.model.mall.HomeAdvertising> advertisings;
    public HomeViewShowData(JSONObject json) {
        if (json == null) {
            return;
        }
        // Null input leaves both members null. A missing "PC" object gives a null store list.
        homeRecommendStores = HomeRecommendStore.getList(json.optJSONObject("PC"));
        advertisings = com.teltalio.model.mall.HomeAdvertising.getList(json.optJSONObject("AD"));
    }

    public List<HomeRecommendStore> getHomeRecommendStores() {
        return homeRecommendStores;
    }

    public void setHomeRecommendStores(List<HomeRecommendStore> homeRecommendStores) {
        this.homeRecommendStores = homeRecommendStores;
    }

    public Map<String, com.teltalio.model.mall.HomeAdvertising> getAdvertisings() {
        return advertisings;
    }

    public void setAdvertisings(Map<String, com.teltalio.model.mall.HomeAdvertising> advertisings) {
        this.advertisings = advertisings;
    }
}
