/*
 * Serializable holder for a customer application: account and customer ids, name, discount, type,
 * address and photo references, all kept as strings.
 */
package com.teltalio.union.ui.registercustomer.model;

import java.io.Serializable;

public class ApplyCustomerInfo implements Serializable {
    public String AccountID;
    public String CustomerID;
    public String CustomerName;
    public String IDsFontPhoto;
    public String IDsBackPhoto;
    public String AccordPhoto;
    public String Discount;
    public String TypeName;
    public String Address;
    public String CommercialPhoto;
}
