/*
 * Holds one account's link to a business area, with an open flag and a selection flag, and parses
 * a filtered list of them from JSON. The constructor reads the fields and turns the "isOpen" text
 * into a boolean; getList builds each entry with it and drops entries without a name.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessAreaAccount implements Serializable {

    private String BusinessAreaID;
    private String AccountID;
    private String BusinessAreaName;
    private String isOpen;
    /**
     * Derived from isOpen at construction; setIsOpen and setIsOpenBussinessArea each change one
     * without the other.
     */
    private boolean isOpenBussinessArea;//商圈是否打开

    /**
     * Not set by parsing; it starts false and is left for callers to toggle.
     */
    public boolean selected = false;
    /**
     * Never read from JSON, so it stays 0 until set.
     */
    private int BusinessAreaAccountSize;

    public BusinessAreaAccount(JSONObject js){
        if (js == null) return;
        BusinessAreaID = js.optString("BusinessAreaID");
        AccountID = js.optString("AccountID");
        BusinessAreaName = js.optString("BusinessAreaName");
        isOpen = js.optString("isOpen");
        // Only the exact text "1" opens the area; a missing key gives "" and so false.
        if (isOpen.equals("1")){
            isOpenBussinessArea = true;
        }else {
            isOpenBussinessArea = false;
        }

    }

    /**
     * Null or empty input returns null. Non-object elements reach the constructor as null, keep a
     * null name and are skipped, as are entries whose name is empty.
     */
    public static List<BusinessAreaAccount> getList(JSONArray js) {
        if(js != null && js.length() > 0) {
            List<BusinessAreaAccount> list = new ArrayList<>();
            for(int i=0; i<js.length(); i++) {
                BusinessAreaAccount item = new BusinessAreaAccount(js.optJSONObject(i));
                if(item.getBusinessAreaName() == null || item.getBusinessAreaName().length() <= 0) {
                    continue;
                }
                list.add(item);
            }
            return list;
        }else {
            return null;
        }
    }


    public String getBusinessAreaID() {
        return BusinessAreaID;
    }

    public void setBusinessAreaID(String businessAreaID) {
        BusinessAreaID = businessAreaID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getBusinessAreaName() {
        return BusinessAreaName;
    }

    public void setBusinessAreaName(String businessAreaName) {
        BusinessAreaName = businessAreaName;
    }

    public boolean isOpenBussinessArea() {//商圈isopen
        return isOpenBussinessArea;
    }

    public void setIsOpenBussinessArea(boolean isOpenBussinessArea) {//商圈isopen
        this.isOpenBussinessArea = isOpenBussinessArea;
    }

    public int getBusinessAreaAccountSize() {
        return BusinessAreaAccountSize;
    }

    public void setBusinessAreaAccountSize(int businessAreaAccountSize) {
        BusinessAreaAccountSize = businessAreaAccountSize;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}
