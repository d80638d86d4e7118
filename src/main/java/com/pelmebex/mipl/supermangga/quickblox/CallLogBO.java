/*
 * Describes one call, both for calls made in the app and for rows of the call_log reply. The
 * constructor takes what is known when a call starts. Duration and opponents one to five are
 * filled only by Gson or, for the opponents, by the setters, so they stay null on a call built
 * here until then.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One call: the first opponent's name, up to five more opponents, direction, start time
 * ("HH:mm:ss") and type ("Audio"/"Video"). Gson keys are those of the call_log reply.
 */
public class CallLogBO implements Serializable {
    private String id;
    @SerializedName("opponent_name")
    private String name;
    private String opponentId;
    private String callStatus;
    @SerializedName("call_date")
    private String time;
    @SerializedName("outgoing_call_type")
    private String callType;
    @SerializedName("call_duration")
    private String duration;
    @SerializedName("opponent_name1")
    private String opponent1;
    @SerializedName("opponent_name2")
    private String opponent2;
    @SerializedName("opponent_name3")
    private String opponent3;
    @SerializedName("opponent_name4")
    private String opponent4;
    @SerializedName("opponent_name5")
    private String opponent5;

    /**
     * Duration is neither a constructor argument nor settable, so a log built here returns null
     * from getDuration.
     */
    public CallLogBO(String id, String name, String opponentId, String callStatus, String time, String callType) {
        this.id = id;
        this.name = name;
        this.opponentId = opponentId;
        this.callStatus = callStatus;
        this.time = time;
        this.callType = callType;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getOpponentId() { return opponentId; }
    public String getCallStatus() { return callStatus; }
    public String getTime() { return time; }
    public String getCallType() { return callType; }
    public String getDuration() { return duration; }
    public String getOpponent1() { return opponent1; }
    public String getOpponent2() { return opponent2; }
    public String getOpponent3() { return opponent3; }
    public String getOpponent4() { return opponent4; }
    public String getOpponent5() { return opponent5; }
    /**
     * Only the extra opponents can be set after construction, and CallLogAdapter leaves out any
     * that stay null or empty.
     */
    public void setOpponent1(String opponent1) { this.opponent1 = opponent1; }
    public void setOpponent2(String opponent2) { this.opponent2 = opponent2; }
    public void setOpponent3(String opponent3) { this.opponent3 = opponent3; }
    public void setOpponent4(String opponent4) { this.opponent4 = opponent4; }
    public void setOpponent5(String opponent5) { this.opponent5 = opponent5; }
}
