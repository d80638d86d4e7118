/*
 * Checks a password string against one precompiled pattern; the check keeps no state, so one
 * instance can serve any number of calls.
 */
package com.pelmebex.mipl.supermangga.Utility;

import java.util.regex.Pattern;

/**
 * An alphanumeric password: letters and digits only, with at least one of each.
 */
public class PasswordValidator {
    /**
     * Each lookahead demands a digit and a letter somewhere, and the body allows only ASCII
     * letters and digits, so "abc1" passes while "abc", "123" and "ab c1" fail.
     */
    private static final Pattern ALPHANUMERIC = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");

    public boolean validate(String password) {
        // Null fails instead of throwing.
        return password != null && ALPHANUMERIC.matcher(password).matches();
    }
}
