/*
 * Plain data holder of twenty-four string properties, set and read only through its setters and
 * getters, with no parsing of its own. Every property starts null and keeps whatever text a caller
 * passes in, numeric-looking values such as coordinates, distance and percentages included. Unlike
 * most classes in this package it does not implement Serializable.
 */
package com.teltalio.union.enity;

public class MianXiQia_RenMen {

    /**
     * Field names start with a capital letter, and each setter and getter uses the same spelling,
     * Provice included, so renaming a field means renaming its accessor pair too.
     */
    private String ReturnCredit;
    private String Street;
    private String Logo;
    private String Distance;
    private String Area;
    private String TypeName;
    private String ShowType;
    private String CustomerName;
    private String TypeID;
    private String PhotoPath;
    private String City;
    private String Provice;
    private String FacePhoto;
    private String Detail;
    private String CommercialTime;
    private String CustomerID;
    private String Coupon;
    /**
     * Latitude and Longitude are text; a caller needing numbers has to parse them, and
     * Double.parseDouble throws NumberFormatException on a null or non-numeric value.
     */
    private String Latitude;
    /**
     * Kept as text like every other field; no conversion or range check happens here.
     */
    private String SoloCreditPercent;
    private String Discount;
    private String Longitude;
    private String Intro;
    private String Addr;
    private String MobilePhone;

    /**
     * Lists every field in declaration order, printing "null" for any not yet set.
     */
    @Override
    public String toString() {
        return "MianXiQia_RenMen{" +
                "ReturnCredit='" + ReturnCredit + '\'' +
                ", Street='" + Street + '\'' +
                ", Logo='" + Logo + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Area='" + Area + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", ShowType='" + ShowType + '\'' +
                ", CustomerName='" + CustomerName + '\'' +
                ", TypeID='" + TypeID + '\'' +
                ", PhotoPath='" + PhotoPath + '\'' +
                ", City='" + City + '\'' +
                ", Provice='" + Provice + '\'' +
                ", FacePhoto='" + FacePhoto + '\'' +
                ", Detail='" + Detail + '\'' +
                ", CommercialTime='" + CommercialTime + '\'' +
                ", CustomerID='" + CustomerID + '\'' +
                ", Coupon='" + Coupon + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", SoloCreditPercent='" + SoloCreditPercent + '\'' +
                ", Discount='" + Discount + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Intro='" + Intro + '\'' +
                ", Addr='" + Addr + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                '}';
    }

    public void setReturnCredit(String ReturnCredit) {
        this.ReturnCredit = ReturnCredit;
    }

    public void setStreet(String Street) {
        this.Street = Street;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public void setDistance(String Distance) {
        this.Distance = Distance;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public void setShowType(String ShowType) {
        this.ShowType = ShowType;
    }

    public void setCustomerName(String CustomerName) {
        this.CustomerName = CustomerName;
    }

    public void setTypeID(String TypeID) {
        this.TypeID = TypeID;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setProvice(String Provice) {
        this.Provice = Provice;
    }

    public void setFacePhoto(String FacePhoto) {
        this.FacePhoto = FacePhoto;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    /**
     * The parameter is spelled in lower case, so the assignment works without this.
     */
    public void setCommercialTime(String commercialTime) {
        CommercialTime = commercialTime;
    }

    public void setCustomerID(String CustomerID) {
        this.CustomerID = CustomerID;
    }

    public void setCoupon(String Coupon) {
        this.Coupon = Coupon;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public void setSoloCreditPercent(String SoloCreditPercent) {
        this.SoloCreditPercent = SoloCreditPercent;
    }

    public void setDiscount(String Discount) {
        this.Discount = Discount;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    /**
     * Each getter returns the stored reference unchanged, which is null until the matching setter
     * has been called.
     */
    public String getReturnCredit() {
        return ReturnCredit;
    }

    public String getStreet() {
        return Street;
    }

    public String getLogo() {
        return Logo;
    }

    public String getDistance() {
        return Distance;
    }

    public String getArea() {
        return Area;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getShowType() {
        return ShowType;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getTypeID() {
        return TypeID;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public String getCity() {
        return City;
    }

    public String getProvice() {
        return Provice;
    }

    public String getFacePhoto() {
        return FacePhoto;
    }

    public String getDetail() {
        return Detail;
    }

    /**
     * Returns the value from setCommercialTime, held as text with no format applied here.
     */
    public String getCommercialTime() {
        return CommercialTime;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getCoupon() {
        return Coupon;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getSoloCreditPercent() {
        return SoloCreditPercent;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getIntro() {
        return Intro;
    }

    public String getAddr() {
        return Addr;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }
}
