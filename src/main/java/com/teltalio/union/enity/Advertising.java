/*
 * Turns a JSON array of advertisement records into image and target pairs, dropping records that
 * have no image, and also supplies a fixed in-code list. getList builds each entry through the
 * JSONObject constructor and then filters on the image value that constructor produced.
 */
package com.teltalio.union.enity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advertising {

    private String coverImage;
    private String target;

    public Advertising(){};

    /**
     * Maps "Photo" to coverImage and "CustomerID" to target. A missing key yields "", and a null
     * object leaves both fields null.
     */
    public Advertising(JSONObject js) {
        if (js != null) {
            coverImage = js.optString("Photo");
            target = js.optString("CustomerID");
        }

    }

    /**
     * Null or empty input gives null, yet a list emptied by filtering is returned empty.
     * Non-object elements leave the image null and are skipped.
     */
    public static List<Advertising> getList(JSONArray js) {
        if(js != null) {
            int length = js.length();
            if(length > 0) {
                List<Advertising> list = new ArrayList<>();
                for(int i=0; i<length; i++) {
                    Advertising advertising = new Advertising(js.optJSONObject(i));
                    if(advertising.getCoverImage() != null && advertising.getCoverImage().length() > 0) {
                        list.add(advertising);
                    }
                }
                return list;
            }
        }
        return null;
    }

    public Advertising(String coverImage, String target) {
        this.coverImage = coverImage;
        this.target = target;
    }

    /**
     * Four literal entries, so the list can be shown without parsing.
     */
    public static List<Advertising> getDeugDatas() {
        List<Advertising> list = new ArrayList<>();
        list.add(new Advertising("http://pica.nipic.com/2008-06-12/2008612733555_2.jpg", "ssss1"));
        list.add(new Advertising("http://pic4.nipic.com/20091215/3479146_103002052089_2.jpg", "ssss2"));
        list.add(new Advertising("http://pica.nipic.com/2007-08-31/2007831123325800_2.jpg", "ssss3"));
        list.add(new Advertising("http://pic16.nipic.com/20110924/8450536_163001978000_2.jpg", "ssss4"));
        return list;
    }

    public String getCoverImage() {
        return coverImage;
    }
    public String getTarget() {
        return target;
    }
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    public void setTarget(String target) {
        this.target = target;
    }
}
