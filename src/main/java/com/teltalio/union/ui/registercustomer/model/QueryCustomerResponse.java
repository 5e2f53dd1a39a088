/*
 * Holds a customer query result: a status code, a reason string and the submitted
 * ApplyCustomerInfo.
 */
package com.teltalio.union.ui.registercustomer.model;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QueryCustomerResponse implements Serializable {
    public static final int PENDING = 0;
    public static final int PASS = 1;
    public static final int REBUT = 2;
    public static final int NONE = -1;

    /**
     * This annotation is retained only in source and lets tooling restrict annotated ints to the
     * four constants above.
     */
    @IntDef({PENDING, PASS, REBUT, NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public int Status;
    public String Reason;
    public ApplyCustomerInfo Info;
}
