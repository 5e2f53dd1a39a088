/*
 * Receives the final outcome of a payment: completed, failed with a code and message, or
 * cancelled.
 */
package com.teltalio.fastpayment;

public interface FastPayListener {

    void onCompelete();

    void onError(String code, String msg);

    void onCancel();
}
