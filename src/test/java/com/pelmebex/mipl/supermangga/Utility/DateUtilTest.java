/*
 * Checks that a date whose hour is after noon converts to a string and back through DateUtil
 * without change, to the second.
 */
package com.pelmebex.mipl.supermangga.Utility;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    @Test
    public void anAfternoonDateSurvivesTheRoundTrip() throws Exception {
        Date afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 15:04:05");
        assertEquals(afternoon, DateUtil.stringToDate(DateUtil.datetoString(afternoon)));
    }
}
