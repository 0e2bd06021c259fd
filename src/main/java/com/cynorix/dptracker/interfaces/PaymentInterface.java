/*
 * Callback carrying an owner and a job amount, both as strings.
 */
package com.cynorix.dptracker.interfaces;

public interface PaymentInterface {
    public void onPayment(String owner, String jobAmount);
}
