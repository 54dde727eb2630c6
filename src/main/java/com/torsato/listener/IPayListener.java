package com.torsato.listener;

/**
 * The end of a payment.
 */
public interface IPayListener {
    void onSuccess(String cpOrderId, String orderId, String extraParam);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String msg);
}
