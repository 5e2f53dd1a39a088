/*
 * Pairs an int channel type with an untyped object value.
 */
package com.teltalio.union.ui.deposit.model;

public class DepositChannel {
    private int type;
    private Object object;
}
