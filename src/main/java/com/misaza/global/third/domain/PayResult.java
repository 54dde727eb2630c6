/*
 * Immutable record of one store purchase: all seven values are set once in the constructor and are
 * only read through getters.
 */
package com.misaza.global.third.domain;

/**
 * A store's purchase of an order: the purchase data and its signature, for the server to check.
 */
public class PayResult {
    private final String hgOrderNum;
    private final double amount;
    private final String currency;
    private final int status;
    private final String data;
    private final String signature;
    private final String orderId;

    /**
     * The positional order matters: data and signature are adjacent Strings, so swapping them
     * compiles but mixes them up, and hgOrderNum and orderId sit first and last.
     */
    public PayResult(String hgOrderNum, double amount, String currency, int status, String data,
                     String signature, String orderId) {
        this.hgOrderNum = hgOrderNum;
        this.amount = amount;
        this.currency = currency;
        this.status = status;
        this.data = data;
        this.signature = signature;
        this.orderId = orderId;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }
}
