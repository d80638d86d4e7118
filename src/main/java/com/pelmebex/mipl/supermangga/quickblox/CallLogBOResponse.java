/*
 * Gson model of the call_log reply, holding a success value and the list of call log entries found
 * under the key call_log.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The call_log reply.
 */
public class CallLogBOResponse {
    private int success;
    @SerializedName("call_log")
    private List<CallLogBO> logList;

    public int getSuccess() { return success; }
    public List<CallLogBO> getLogList() { return logList; }
}
