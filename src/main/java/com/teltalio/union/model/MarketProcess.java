/*
 * Merges a home page made of sections into one flat list for an adapter. Each JSON section becomes
 * a HomeData plus a matching ListViewDataModel, kept at the same index in two lists: type 0
 * becomes an AdvertManager and any other type a HomePromotionProduct. Adapter calls pass a flat
 * index that is walked model by model, subtracting each model's row count until it falls inside
 * one model, which then gets the local index. View types become global by adding a start index
 * reserved per model class. put on page 1 replaces all sections; parse appends a later page and
 * merges its first section into the last one when their types match.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketProcess {
    Context mContext;
    /**
     * Set by the caller; put clears existing sections only while this is 1.
     */
    public int page = 1;

    List<HomeData> mHomeDatas = null;
    List<ListViewDataModel> models = null;
    /**
     * Taken from the response's HasMore field and true only when it equals 1.
     */
    public boolean hasMore = true;

    public MarketProcess(Context context) {
        this.mContext = context;
        mHomeDatas = new ArrayList<>();
        models = new ArrayList<>();
    }

    private int nowTypeIndex = 0;
    private Map<String, Integer> typeCaches = new HashMap<>();

    /**
     * The first model of a class reserves as many global types as it has local ones; later models
     * of that class reuse the same start. Example: a first class with 1 type gets start 0, and a
     * next class with 2 types gets start 1, covering types 1 and 2.
     */
    private int getTypeStartIndex(ListViewDataModel model) {
        String clsName = model.getClass().getName();

        if (typeCaches.containsKey(clsName)) {
            return typeCaches.get(clsName);
        }
        typeCaches.put(clsName, nowTypeIndex);

        int startIndex = nowTypeIndex;
        nowTypeIndex += model.getViewTypes().size();

        return startIndex;
    }

    private ListViewDataModel createDataModel(HomeData homeData) {
        if (homeData.type == 0) {
            return new AdvertManager(mContext, homeData.PhotoPath, homeData.jsonArray);
        }
        return new HomePromotionProduct(mContext, homeData.PhotoPath, homeData.jsonArray);
    }

    void clear() {
        mHomeDatas.clear();
        models.clear();
    }

    public void put(List<HomeData> homeDatas) {
        // On other pages the new sections are added after the existing ones.
        if (page == 1) clear();
        try {
            // 如果第一个不是广告, 手工插入一个空的广告
            if (homeDatas != null && homeDatas.size() > 0) {
                HomeData homeData = homeDatas.get(0);
                // Makes the list start with a type 0 section, inserting an empty one when needed;
                // the insert changes the caller's list.
                if (homeData.type != 0) {
                    homeData = new HomeData();
                    homeData.type = 0;
                    homeData.jsonArray = new JSONArray();
                    homeDatas.add(0, homeData);
                }
                if (homeData.jsonArray == null) {
                    homeData.jsonArray = new JSONArray();
                }
                // 查找一级标题, 如果没有则手工生成
                if (homeData.jsonArray.length() <= 0 || !(((JSONObject) homeData.jsonArray.opt(0)).optString("ADKey").equals("0005"))) {
                    JSONObject titleJsonObject = new JSONObject();
                    titleJsonObject.put("ADKey", "0005");
                    JSONArray cacheJsonArray = new JSONArray();
                    cacheJsonArray.put(titleJsonObject);
                    for (int k = 0; k < homeData.jsonArray.length(); k++) {
                        cacheJsonArray.put(homeData.jsonArray.opt(k));
                    }
                    homeData.jsonArray = cacheJsonArray;
                }
            }
        } catch (JSONException e) {
            // A failure is only logged, and the sections are still added.
            e.printStackTrace();
        }
        add(homeDatas);
    }

    public void put(JSONObject jsonObject) {
        // Unlike parse, this path goes through the page 1 reset and the advert insertion in put.
        this.hasMore = jsonObject.optInt("HasMore", 0) == 1;
        JSONArray dataList = jsonObject.optJSONArray("List");
        List<HomeData> homeDatas = parse(dataList);
        put(homeDatas);
    }

    public void add(List<HomeData> homeDatas) {
        if (homeDatas == null || homeDatas.size() <= 0) return;

        for (int i = 0; i < homeDatas.size(); i++) {
            HomeData homeData = homeDatas.get(i);
            mHomeDatas.add(homeData);
            models.add(createDataModel(homeDatas.get(i)));
        }
    }
    // 解析并追加数据, 有新数据时返回true
    public boolean parse(JSONObject jsonObject) {
        this.hasMore = jsonObject.optInt("HasMore", 0) == 1;
        JSONArray dataList = jsonObject.optJSONArray("List");
        List<HomeData> homeDatas = parse(dataList);
        if (homeDatas != null && homeDatas.size() > 0) {
            // Requires at least one section already loaded, as from an earlier put.
            HomeData last = mHomeDatas.get(mHomeDatas.size() - 1);
            HomeData homeData = homeDatas.get(0);

            // When types match, the entries go into the last section's array and into its model
            // through appendData. The section is then dropped, so add creates no second model for
            // it; a product page following a product section just grows the grid.
            boolean equals = last.type == homeData.type;
            if (equals) {// 同类别数据的拼接
                if (homeData.jsonArray != null) {
                    for (int i = 0; i < homeData.jsonArray.length(); i++) {
                        last.jsonArray.put(homeData.jsonArray.opt(i));
                    }
                }
                models.get(models.size() - 1).appendData(homeData.jsonArray);
                homeDatas.remove(homeData);
            }

            add(homeDatas);
            return true;
        }
        return false;
    }

    /**
     * Each entry becomes a HomeData; null or empty input gives null, which callers treat as no
     * data.
     */
    List<HomeData> parse(JSONArray jsonArray) {
        int length = 0;
        if (jsonArray != null && (length = jsonArray.length()) > 0) {
            List<HomeData> homeDatas = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject homeData = jsonArray.optJSONObject(i);
                homeDatas.add(new HomeData(homeData));
            }

            return homeDatas;
        }
        return null;
    }

    /**
     * Counts distinct global types over all models, with 1 as the minimum when there are none;
     * this also reserves each class's start index.
     */
    public int getViewTypeCount() {
        if (models == null || models.size() <= 0) {
            return 1;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ListViewDataModel model = models.get(i);
            List<Integer> viewTypes = model.getViewTypes();
            for (int ii = 0; ii < viewTypes.size(); ii++) {
                int key = getTypeStartIndex(model) + viewTypes.get(ii);
                if (!list.contains(key)) {
                    list.add(key);
                }
            }
        }
        return list.size();
    }

    public int getItemCount() {
        int sum = 0;

        if (models == null || models.size() <= 0) {
            return sum;
        }
        for (int i = 0; i < models.size(); i++) {
            ListViewDataModel model = models.get(i);
            int count = model.getItemCount();
            sum += count;
        }
        return sum;
    }

    /**
     * Example: with row counts 1, 4 and 3, flat index 6 skips 1 and then 4, giving local index 1
     * in the third model. An index past the total gives null.
     */
    public View getView(int index) {
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                ListViewDataModel model = models.get(i);

                int tempSum = model.getItemCount();

                if (index < tempSum) {
                    return model.getItemView(index);
                } else {
                    index -= tempSum;
                }
            }

        }
        return null;
    }

    public Object getItem(int index) {
        if (models != null && models.size() > 0) {

            for (int i = 0; i < models.size(); i++) {
                ListViewDataModel model = models.get(i);

                int tempSum = model.getItemCount();

                if (index < tempSum) {
                    return model.getItem(index);
                } else {
                    index -= tempSum;
                }
            }

        }
        return null;
    }

    public int getViewType(int index) {
        if (models != null && models.size() > 0) {

            for (int i = 0; i < models.size(); i++) {
                ListViewDataModel model = models.get(i);

                int tempSum = model.getItemCount();

                if (index < tempSum) {
                    int viewType = model.getViewType(index);
                    return getTypeStartIndex(model) + viewType;
                } else {
                    index -= tempSum;
                }
            }

        }
        // -1 when the index is past the last row.
        return -1;
    }

    public void fillData(View convertView, int index) {
        if (models != null && models.size() > 0) {

            for (int i = 0; i < models.size(); i++) {
                ListViewDataModel model = models.get(i);

                int tempSum = model.getItemCount();

                if (index < tempSum) {
                    // Uses the same walk as getView, so the model fills the view it built for that
                    // local index.
                    model.fillData(convertView, index);
                    return;
                } else {
                    index -= tempSum;
                }
            }

        }
    }

    /**
     * One response section: its type, its photo path prefix and its raw entry list.
     */
    class HomeData {
        String PhotoPath;
        int type;
        JSONArray jsonArray;

        HomeData() {

        }

        HomeData(JSONObject jsonObject) {
            // A missing Type reads as 0, so the section is treated as an advert section.
            this.type = jsonObject.optInt("Type");
            this.PhotoPath = jsonObject.optString("PhotoPath");
            this.jsonArray = jsonObject.optJSONArray("List");
        }
    }
}
