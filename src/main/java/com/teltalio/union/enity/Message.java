/*
 * Parses message entries from JSON into plain Serializable holders, either one object or a whole
 * array. The array overload maps each object element through the object overload; everything else
 * is getters and setters.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//消息实体
public class Message implements Serializable {

    private String CustomerID;//	商家标识
    private String CustomerName;//	用户名
    private String Title;//	消息标题
    private String Content;//消息内容
    private String ReleaseTime;//消息发出的时间
    private String StartTime;//开始时间
    private String EndTime;//结束时间
    private String StatusName;//状态名称
    //vip消息返回的图片和logo
    private String logo;
    /**
     * Filled from the capitalised "Photo" key, just as logo comes from "Logo". JSON keys are
     * case-sensitive, so the capitals must stay.
     */
    private String photo;



    /**
     * Returns null only for a null argument. Every missing key becomes "" through optString, so an
     * empty object yields a Message made entirely of empty strings.
     */
    public static Message onParseResponse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        Message message = new Message();
        message.setCustomerID(jsonObject.optString("CustomerID"));
        message.setCustomerName(jsonObject.optString("CustomerName"));
        message.setTitle(jsonObject.optString("Title"));
        message.setContent(jsonObject.optString("Content"));
        message.setReleaseTime(jsonObject.optString("ReleaseTime"));
        message.setStartTime(jsonObject.optString("StartTime"));
        message.setEndTime(jsonObject.optString("EndTime"));
        message.setStatusName(jsonObject.optString("StatusName"));
        message.setLogo(jsonObject.optString("Logo"));
        message.setPhoto(jsonObject.optString("Photo"));
        return message;
    }

    public static List<Message> onParseResponse(JSONArray jsonArray) {
        // A null or empty array gives null rather than an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) return null;
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Message message = onParseResponse(jsonObject);
            // Skips elements that are not JSON objects, so the list can be shorter than the array:
            // [{}, 5] yields one Message.
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
