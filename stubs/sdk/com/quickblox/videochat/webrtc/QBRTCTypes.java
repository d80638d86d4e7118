// Stand-in for the QuickBlox SDK (not served): call types and states.
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType { QB_CONFERENCE_TYPE_VIDEO, QB_CONFERENCE_TYPE_AUDIO }

    public enum QBRTCSessionState { QB_RTC_SESSION_NEW, QB_RTC_SESSION_PENDING, QB_RTC_SESSION_CONNECTED, QB_RTC_SESSION_CLOSED }
}
