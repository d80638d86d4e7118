/*
 * Holds the parsed bank details reply: a success flag and one nested object with account number,
 * routing number, account type and name, all read by Gson through @SerializedName keys.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped bank details reply; bankDetailsBO stays null when "bank_details" is missing.
 */
public class BankDetailsResponseBO implements Serializable {
    /**
     * A missing "success" key leaves the int at 0, so 0 cannot be told apart from an absent flag.
     */
    @SerializedName("success")
    private int success;
    @SerializedName("bank_details")
    private BankDetailsBO bankDetailsBO;

    public int getSuccess() {
        return success;
    }

    public BankDetailsBO getBankDetailsBO() {
        return bankDetailsBO;
    }

    /**
     * Static so that Gson can build it without an outer instance. Any of its four fields the reply
     * omits stays null.
     */
    public static class BankDetailsBO {
        @SerializedName("account_no")
        private String accountNo;
        @SerializedName("routing_no")
        private String routingNo;
        @SerializedName("bank_account_type")
        private String bankAccountType;
        @SerializedName("name")
        private String name;

        public String getAccountNo() {
            return accountNo;
        }

        public String getRoutingNo() {
            return routingNo;
        }

        public String getBankAccountType() {
            return bankAccountType;
        }

        public String getName() {
            return name;
        }
    }
}
