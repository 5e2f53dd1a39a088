/*
 * Holds a card holder's summary as strings read from a JSON object, along with three lists of
 * nested bean types. The object form of onParseResponse fills the eight string fields from keys of
 * the same names and writes cardStatus and cardLevel to the Android log. It never touches the
 * three list fields; those are assigned only through their setters, so after parsing they remain
 * null until a caller sets them.
 */
package com.teltalio.union.enity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MianXiQia_Info implements Serializable {

    private String userName;
    private String cardNo;
    private String creditScore;
    private String myPromotionNum;
    private String supportMineNum;
    /**
     * Starts null and is not filled by parsing; only setProfitInfoBean assigns it, so readers must
     * allow for null.
     */
    private List<profitInfoBean> ProfitInfoBean;
    private String supportFlag;
    private String cardLevel;
    private String cardStatus;
    /**
     * Same java.util.List type as the other list fields, written fully qualified; assigned only by
     * setCreditQuotaBean.
     */
    private java.util.List<CreditQuotaBean> CreditQuotaBean;
    /**
     * Assigned only by setTakeOutInfoBean and otherwise null.
     */
    private List<takeOutInfoBean> TakeOutInfoBean;

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardStatus() {


        return cardStatus;
    }

    public void setSupportFlag(String supportFlag) {
        this.supportFlag = supportFlag;
    }

    public String getSupportFlag() {

        return supportFlag;
    }

    public void setProfitInfoBean(List<profitInfoBean> ProfitInfoBean) {
        this.ProfitInfoBean = ProfitInfoBean;
    }


    public void setCreditQuotaBean(List<CreditQuotaBean> CreditQuotaBean) {
        this.CreditQuotaBean = CreditQuotaBean;
    }


    public void setTakeOutInfoBean(List<takeOutInfoBean> TakeOutInfoBean) {
        this.TakeOutInfoBean = TakeOutInfoBean;
    }


    public List<CreditQuotaBean> getCreditQuotaBean() {
        return CreditQuotaBean;
    }


    public List<takeOutInfoBean> getTakeOutInfoBean() {
        return TakeOutInfoBean;
    }


    public List<profitInfoBean> getProfitInfoBean() {
        return ProfitInfoBean;
    }


    public void setCardLevel(String cardLevel) {
        this.cardLevel = cardLevel;
    }


    public String getCardLevel() {
        return cardLevel;
    }

    /**
     * The three lists are printed through their own toString, so an unset list shows as "null".
     */
    @Override
    public String toString() {
        return "MianXiQia_Info{" +
                "userName='" + userName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", creditScore='" + creditScore + '\'' +
                ", myPromotionNum='" + myPromotionNum + '\'' +
                ", supportMineNum='" + supportMineNum + '\'' +
                ", ProfitInfoBean=" + ProfitInfoBean +
                ", supportFlag='" + supportFlag + '\'' +
                ", cardLevel='" + cardLevel + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", CreditQuotaBean=" + CreditQuotaBean +
                ", TakeOutInfoBean=" + TakeOutInfoBean +
                '}';
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public void setMyPromotionNum(String myPromotionNum) {
        this.myPromotionNum = myPromotionNum;
    }

    public void setSupportMineNum(String supportMineNum) {
        this.supportMineNum = supportMineNum;
    }

    public String getUserName() {

        return userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public String getMyPromotionNum() {
        return myPromotionNum;
    }

    public String getSupportMineNum() {
        return supportMineNum;
    }


    /**
     * Returns null only for a null object; each string field is otherwise set, with "" for a
     * missing key, and the three list fields keep their null default.
     */
    public static MianXiQia_Info onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        MianXiQia_Info info = new MianXiQia_Info();
        info.userName = res.optString("userName");
        info.cardStatus = res.optString("cardStatus");
        info.cardNo = res.optString("cardNo");
        info.creditScore = res.optString("creditScore");
        info.myPromotionNum = res.optString("myPromotionNum");
        info.supportMineNum = res.optString("supportMineNum");
        info.supportFlag = res.optString("supportFlag");
        info.cardLevel = res.optString("cardLevel");
        info.setSupportFlag(info.supportFlag);
        info.setUserName(info.userName);
        info.setCardNo(info.cardNo);
        info.setCreditScore(info.creditScore);
        info.setMyPromotionNum(info.myPromotionNum);
        info.setSupportMineNum(info.supportMineNum);
        // Runs on every successful parse, logging the two card fields at info level.
        Log.i("assd", "ba=cardStatus=" + info.cardStatus + ", cardLevel=" + info.cardLevel);
        return info;
    }

    public static List<MianXiQia_Info> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<MianXiQia_Info> list = new ArrayList<>();
        return list;
    }
}
