/*
 * Holds user-facing message texts as public static strings. None are final, so code anywhere can
 * replace a message for the whole process.
 */
package com.pelmebex.mipl.supermangga.Utility;

public class ErrorUtil {
    public static String GEN_ERROR = "Seems there is an issue please try again later";
    /**
     * Login, registration and transaction each have a paired failure and success text.
     */
    public static String LOGIN_FAILURE = "Oops your Login Failed";
    public static String LOGIN_SUCCESS = "Sign In Successfully. Congratulations!";

    public static String REGISTRATION_FAILURE = "Registration Failure";
    public static String REGISTRATION_SUCCESS = "You have successfully registered on Super Mango. Please log in to continue.";
    public static String INVALID_EPIN = "Invalid EPIN.";

    public static String SMS_SENT_SUCCESSFULLY = "Sms sent successfully";
    public static String TRANSACTION_SUCCESS = "Transaction Complete.";
    public static String TRANSACTION_FAILED = "Transaction Failed.";

    public static String USERNAME_EXIST = "Username already exist.";
}
