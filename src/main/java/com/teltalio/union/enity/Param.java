/*
 * Plain holder of three strings, PageUrl, ReturnUrl and ClientIP, filled only by its setters and
 * read by its getters, with no parsing of its own.
 */
package com.teltalio.union.enity;

public class Param {

    private String PageUrl;
    private String ReturnUrl;
    private String ClientIP;

    /**
     * Prints all three values, showing "null" for any not yet set.
     */
    @Override
    public String toString() {
        return "Param{" +
                "PageUrl='" + PageUrl + '\'' +
                ", ReturnUrl='" + ReturnUrl + '\'' +
                ", ClientIP='" + ClientIP + '\'' +
                '}';
    }

    public void setPageUrl(String PageUrl) {
        this.PageUrl = PageUrl;
    }

    public void setReturnUrl(String ReturnUrl) {
        this.ReturnUrl = ReturnUrl;
    }

    public void setClientIP(String ClientIP) {
        this.ClientIP = ClientIP;
    }

    public String getPageUrl() {
        return PageUrl;
    }

    public String getReturnUrl() {
        return ReturnUrl;
    }

    public String getClientIP() {
        return ClientIP;
    }
}
