/*
 * Callbacks for the steps of a fast payment: completion, error and cancel events, plus channel
 * order, card binding and unbinding, SMS and pay steps, each given the params.
 */
package com.teltalio.fastpayment;

public interface FastPaymentLisener {
    void onCompelete();

    void onError();

    void onCancel();

    void onChannelMakeOrder(FastPaymentParams params);

    void onUnBindBankCard(FastPaymentParams params);

    void onBindBankCard(FastPaymentParams params);

    void onSendSMS(FastPaymentParams params);

    void onPayOrder(FastPaymentParams params);

}
