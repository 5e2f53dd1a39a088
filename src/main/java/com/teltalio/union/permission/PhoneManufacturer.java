/*
 * Classifies the device maker from Build.MANUFACTURER into a small enum, using exact,
 * case-sensitive string matches.
 */
package com.teltalio.union.permission;

import android.os.Build;

public class PhoneManufacturer {

    private static final String SONY = "Sony";
    private static final String XM = "Xiaomi";
    private static final String HW = "Huawei";
    private static final String MZ = "Meizu";
    private static final String OPPO = "OPPO";
    private static final String LT = "Letv";
    private static final String HNR = "HONOR ";//荣耀后面有个空格

    public enum ManufacturerType {
        Huawei,
        Meizu,
        OPPO,
        Sony,
        Xiaomi,
        Letv,
        Other
    }

    /**
     * 获得当前的手机厂商
     */
    public static ManufacturerType getType() {
        String manufacturer = Build.MANUFACTURER;
        ManufacturerType mft = ManufacturerType.Other;
        // Both the Huawei name and the HONOR name map to Huawei. A lower-case "xiaomi" matches
        // nothing and gives Other, as does any maker not listed.
        if (manufacturer.equals(HW) || manufacturer.equals(HNR)) {
            mft = ManufacturerType.Huawei;
        } else if (manufacturer.equals(MZ)) {
            mft = ManufacturerType.Meizu;
        } else if (manufacturer.equals(OPPO)) {
            mft = ManufacturerType.OPPO;
        } else if (manufacturer.equals(SONY)) {
            mft = ManufacturerType.Sony;
        } else if (manufacturer.equals(XM)) {
            mft = ManufacturerType.Xiaomi;
        } else if (manufacturer.equals(LT)) {
            mft = ManufacturerType.Letv;
        }
        return mft;
    }

}
