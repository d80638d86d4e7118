/*
 * Builds a fixed list of ten commission records with ids "0" through "9", each of type Monthly
 * Commission with the amount "50" held as a string, and reads no input.
 */
package com.pelmebex.mipl.supermangga.generator;

import com.pelmebex.mipl.supermangga.model.CommissionResponseBO;

import java.util.ArrayList;
import java.util.List;

public class CommissionGenerator {
    public static List<CommissionResponseBO.CommissionBO> commissionBOList() {
        List<CommissionResponseBO.CommissionBO> commissionBOs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CommissionResponseBO.CommissionBO commissionBO = new CommissionResponseBO.CommissionBO();
            // The id is the loop index turned into a string.
            commissionBO.setId("" + i);
            commissionBO.setCommissionType("Monthly Commission");
            commissionBO.setCommissionAmount("50");
            commissionBOs.add(commissionBO);
        }
        return commissionBOs;
    }
}
