/*
 * Handed to the view by showPaymentSelect; onSelect reports the chosen id.
 */
package com.zentavo.mobile.dialog.hongbao2.controller;

public interface Hongbao2PaymentSelectCallback {
    public void onSelect(int selectId);
}
