/*
 * Assembles the home-page list from a server JSON object whose "List" entries each carry a Type, a
 * PhotoPath and their own List. Each entry becomes a HomeData and then, for types 0, 2, 3 and 5, a
 * ListViewDataModel; other types are dropped. The adapter-style methods treat the models as one
 * flat list: they walk the models in order, subtracting each model's item count until the position
 * falls inside one. View types are offset so that different model classes never share an id.
 * setTopView has to be called before data arrives, because the TopView is handed to Function
 * models only when they are created.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.view.View;

import com.teltalio.union.permission.topview.TopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionProcess {

    /**
     * Page 1 means a fresh load, so put clears earlier data before adding.
     */
    public int page = 1;
    /**
     * Set to true only when "HasMore" equals 1; any other or missing value gives false.
     */
    public boolean hasMore = true;

    Context mContext;

    /**
     * Next free view-type id; it grows by the type count of each newly seen model class.
     */
    private int nowTypeIndex = 0;
    class HomeData {
        int type;
        String PhotoPath;
        JSONArray jsonArray;
        HomeData(){

        }
        HomeData(JSONObject jsonObject){
            type = jsonObject.optInt("Type");
            PhotoPath = jsonObject.optString("PhotoPath");
            jsonArray = jsonObject.optJSONArray("List");
        }
    }

    List<HomeData> mHomeDatas = null;
    List<ListViewDataModel> models = null;

    /**
     * Keeps each model class's first type id, so instances of the same class share type ids across
     * reloads.
     */
    private Map<String, Integer> typeCaches = new HashMap<String, Integer>();

    public UnionProcess(Context context) {
        mHomeDatas = new ArrayList<HomeData>();
        models = new ArrayList<ListViewDataModel>();
        mContext = context;
    }

    /**
     * Example: an AdvertManager with 2 types seen first gets start 0 and moves nowTypeIndex to 2;
     * a PromotionCustomer with 2 types then gets start 2.
     */
    private int getTypeStartIndex(ListViewDataModel model){
        String className = model.getClass().getName();
        if (typeCaches.containsKey(className)) {
            return typeCaches.get(className);
        }
        typeCaches.put(className, nowTypeIndex);
        int index = nowTypeIndex;
        nowTypeIndex += model.getViewTypes().size();
        return index;
    }

    private  ListViewDataModel createDataModel(HomeData homeData){
        ListViewDataModel mListViewDataModel = null;
        if(homeData.type == 0){
            mListViewDataModel = new AdvertManager(mContext,  homeData.PhotoPath, homeData.jsonArray);
        }else if(homeData.type == 2){//促销商家
            mListViewDataModel = new PromotionCustomer(mContext, homeData.PhotoPath,homeData.jsonArray);
        }else if(homeData.type == 3){//平台功能
            mListViewDataModel = new Function(mContext, homeData.PhotoPath, homeData.jsonArray, topView);
        }else if(homeData.type == 5){//商家分类
            mListViewDataModel = new CustomerTypeProcess(mContext, homeData.PhotoPath,homeData.jsonArray);
        }
        return mListViewDataModel;
    }

    void clear(){
        mHomeDatas.clear();
        models.clear();
    }
    public void put(List<HomeData> _mHomeDatas){
        if(page == 1){
            clear();
        }
        add(_mHomeDatas);
    }
    public void put(JSONObject jsonObject){
       // Unlike parse(JSONObject), this path resets the data when page is 1.
       hasMore = jsonObject.optInt("HasMore",0) == 1 ? true : false;
       put(parse(jsonObject.optJSONArray("List")));
    }

    private TopView topView;
    public void setTopView(TopView _topView) {
        topView = _topView;
    }

    public void add(List<HomeData> _mHomeDatas){
        if(_mHomeDatas != null && _mHomeDatas.size() > 0){
            mHomeDatas.addAll(_mHomeDatas);
            for(int i = 0; i < _mHomeDatas.size(); i++){
                ListViewDataModel mListViewDataModel = createDataModel(_mHomeDatas.get(i));
                if(mListViewDataModel != null){
                    models.add(mListViewDataModel);
                }
            }
        }
    }

    /**
     * Sets hasMore and appends without clearing, whatever the page.
     */
    public void parse(JSONObject jsonObject){
        hasMore = jsonObject.optInt("HasMore",0) == 1 ? true : false;
        add(parse(jsonObject.optJSONArray("List")));
    }

    /**
     * Returns null for a missing or empty array, which add treats as nothing to add.
     */
    List<HomeData> parse(JSONArray jsonArray){
        if(jsonArray != null){
            int count = jsonArray.length();
            if(count > 0){
                List<HomeData> _mHomeDatas = new ArrayList<HomeData>();
                for(int i = 0; i < count; i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    HomeData mHomeData = new HomeData(jsonObject);
                    _mHomeDatas.add(mHomeData);
                }
                return _mHomeDatas;
            }
        }
        return null;
    }

    /**
     * Counts the distinct offset type ids over all models; with no models it returns 1, since a
     * list adapter needs at least one view type.
     */
    public int getViewTypeCount(){
        int count = 0;
        if(models != null && models.size() > 0){
            List<Integer> types = new ArrayList<Integer>();
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                List<Integer> _types = m.getViewTypes();
                final int startIndex = getTypeStartIndex(m);
                for(int j = 0; j < _types.size(); j++){
                    int tp = startIndex + _types.get(j);
                    if(!types.contains(tp)){
                        types.add(tp);
                    }
                }
            }
            count = types.size();
        }else{
            count = 1;
        }
        return count;
    }

    public int getItemCount(){
        int count = 0;
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                int c = m.getItemCount();
                count += c;
            }
        }
        return count;
    }

    /**
     * Example: with model counts 1 and 4, position 3 skips the first model (3 - 1 = 2) and asks
     * the second model for its row 2; past the end it returns null.
     */
    public View getView(int position){
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                int count = m.getItemCount();
                if(position < count){
                    return m.getItemView(position);
                }else{
                    position -= count;
                }
            }
        }
        return null;
    }

    public Object getItem(int position){
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                int count = m.getItemCount();
                if(position < count){
                    return m.getItem(position);
                }else{
                    position -= count;
                }
            }
        }
        return null;
    }

    /**
     * Adds the class's start index to the model's own type; returns -1 when the position lies
     * beyond every model.
     */
    public int getViewType(int position){
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                int count = m.getItemCount();
                if(position < count){
                    final int tep = m.getViewType(position);
                    return getTypeStartIndex(m)+tep;
                }else{
                    position -= count;
                }
            }
        }
        return -1;
    }

    public void fillData(View convertView, int position){
        if(models != null && models.size() > 0){
            for(int i = 0; i < models.size(); i++){
                ListViewDataModel m = models.get(i);
                int count = m.getItemCount();
                if(position < count){
                    m.fillData(convertView, position);
                    return;
                }else{
                    position -= count;
                }
            }
        }
    }

    /**
     * True only when the first model is an AdvertManager that has rows.
     */
    public boolean isHeadAdvert(){
        boolean isAdvert = false;
        if(models != null && models.size() > 0){
            ListViewDataModel m = models.get(0);
            if(m instanceof AdvertManager){
                if(m.getItemCount() > 0){
                    isAdvert = true;
                }
            }
        }
        return isAdvert;
    }
}
