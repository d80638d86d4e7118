/*
 * Fixed user-facing texts for PayPal outcomes; PaypalHelper shows them as long toasts and logs the
 * cancel and invalid-payment ones.
 */
package com.pelmebex.mipl.supermangga.paypal;

public class PaypalMessages {
    public static final String SUCCESS_MESSAGE = "Congratulation !! You have Successfully transfer into "
            + "Super mango";
    public static final String FAILED_PAYMENT = "Technical error,if payment has"
            + " been done please contact support team.";
    public static final String INVALID_PAYMENT = "Invalid Payment";
    public static final String USER_CANCEL = "User has been cancelled the Payment ";
}
