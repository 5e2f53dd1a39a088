/*
 * Maps advertisement JSON objects (content, entry time, photo, title, logo and image URL) onto
 * plain string fields. getList converts a whole array.
 */
package com.teltalio.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAdvertising {
    private String Content;
    private String EntryTime;
    private String Photo;
    private String Titile;
    private String Logo;
    private String ADImageUrl;

    /**
     * Null input leaves all fields null. Otherwise each absent key becomes "". The key "Titile" is
     * read exactly as spelled.
     */
    public HomeAdvertising(JSONObject json) {
        if(json==null){
            return;
        }
        Content=json.optString("Content");
        EntryTime=json.optString("EntryTime");
        Photo = json.optString("Photo");
        Titile = json.optString("Titile");
        Logo = json.optString("Logo");
        ADImageUrl = json.optString("ADImageUrl");
    }

    /**
     * Returns null for a missing or empty array. Non-object elements still produce an entry with
     * null fields rather than being dropped.
     */
    public static List<HomeAdvertising> getList(JSONArray jsonArray){
        if(jsonArray==null||jsonArray.length()<=0){
            return null;
        }
        List<HomeAdvertising> list=new ArrayList<HomeAdvertising>();
        for (int i = 0; i <jsonArray.length() ; i++) {
            list.add(new HomeAdvertising(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getEntryTime() {
        return EntryTime;
    }

    public void setEntryTime(String entryTime) {
        EntryTime = entryTime;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getTitile() {
        return Titile;
    }

    public void setTitile(String titile) {
        Titile = titile;
    }
}
