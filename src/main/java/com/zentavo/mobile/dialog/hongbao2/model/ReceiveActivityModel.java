package com.zentavo.mobile.dialog.hongbao2.model;

/**
 * Result of claiming the first-recharge reward: the reward balance as a String.
 */
public class ReceiveActivityModel {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
