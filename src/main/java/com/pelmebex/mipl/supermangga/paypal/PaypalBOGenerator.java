/*
 * Builds the single fixed PayPal order for a subscription: a 3.99 USD Super Mango item with zero
 * shipping and tax, empty address fields and country code US.
 */
package com.pelmebex.mipl.supermangga.paypal;

import com.pelmebex.mipl.supermangga.base.AppController;

public class PaypalBOGenerator {

    public static PaypalBO getPaypalBO() {
        PaypalBO paypalBO = new PaypalBO();
        paypalBO.setProductName("Super Mango");
        paypalBO.setPrice(3.99);
        paypalBO.setShipping(0.0);
        paypalBO.setTax(0.0);
        paypalBO.setCurrency("USD");
        paypalBO.setDescription("Super Mango Subscription");
        // Reads the username from the AppController singleton at the moment of the call.
        paypalBO.setRecipent(AppController.getInstance().username);
        paypalBO.setAddress("");
        paypalBO.setCity("");
        paypalBO.setState("");
        paypalBO.setPostalCode("");
        paypalBO.setCountryCode("US");
        return paypalBO;
    }

}
