/*
 * Holds one linked third-party payment account (state, third-party user id, display name and
 * avatar) and parses a list of them from a server response. onPrase walks Data, then Channels,
 * then the array stored under the requested channel key, building one object per element.
 */
package com.teltalio.union.enity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliPay_WX implements Serializable{

    private String State;
    private String ThirdUserID;
    private String Name;//微信或支付宝用户名
    private String HeadImage;//头像

    @Override
    public String toString() {
        return "AliPay_WX{" +
                "State='" + State + '\'' +
                ", ThirdUserID='" + ThirdUserID + '\'' +
                ", Name='" + Name + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                '}';
    }

    public void setState(String state) {
        State = state;
    }

    public void setThirdUserID(String thirdUserID) {
        ThirdUserID = thirdUserID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getState() {
        return State;
    }

    public String getThirdUserID() {
        return ThirdUserID;
    }

    public String getName() {
        return Name;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    /**
     * Returns null only for a null response, and an empty list when the channel key holds no
     * array. Because the key is ischannel+"", a null argument looks up the key "null".
     */
    public static List<AliPay_WX> onPrase(JSONObject js,String ischannel){

        if (js == null) return null;
        List<AliPay_WX> mList = new ArrayList<>();
        JSONObject j = js.optJSONObject("Data").optJSONObject("Channels");
        JSONArray jray = j.optJSONArray(ischannel+"");
        if (jray == null) return mList;
        for (int i = 0; i < jray.length(); i++) {
            // j is reused for each element; the channel array was already read into jray, so this
            // does not disturb the loop.
            j = jray.optJSONObject(i);
            AliPay_WX aliPay_wx = new AliPay_WX();
            aliPay_wx.State = j.optString("State");
            aliPay_wx.ThirdUserID = j.optString("ThirdUserID");
            aliPay_wx.Name = j.optString("Name");

            if(!TextUtils.isEmpty(j.optString("HeadImage"))){
                if (j.optString("HeadImage").startsWith("https")){
                    aliPay_wx.HeadImage = "http"+j.optString("HeadImage").substring(5);
                }else {
                    aliPay_wx.HeadImage = j.optString("HeadImage");
                }
            }else {
                aliPay_wx.HeadImage = j.optString("HeadImage");
            }


            mList.add(aliPay_wx);
        }
        return mList;
    }

}
