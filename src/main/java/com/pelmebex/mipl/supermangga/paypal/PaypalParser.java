/*
 * Parses a PayPal confirmation JSON string and returns the id found under its response object.
 */
package com.pelmebex.mipl.supermangga.paypal;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PaypalParser {

    /**
     * Extracts the transaction id from the payment confirmation JSON.
     */
    public static String saveData(String data) {

        String transactionID = "";
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject) new JSONTokener(data).nextValue();

            // A JSON error such as a missing response or id is caught and leaves the result empty;
            // a top level that is not an object, or an id that is not a string, throws
            // ClassCastException to the caller.
            JSONObject j = jsonObject.getJSONObject("response");

            transactionID = (String) j.get("id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transactionID;

    }

}
