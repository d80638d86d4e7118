// Stand-in for the QuickBlox SDK (not served): the QuickBlox cloud of this process, kept in memory.
package com.quickblox.core;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users (with passwords), dialogs, chat presence, push tokens and the call signalling between
 * the clients of this process. Not in the real SDK.
 */
public final class QBCloud {
    public static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    public static final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    /** user ids logged in to chat */
    public static final Set<Integer> online = new HashSet<>();
    public static final Map<Integer, String> pushTokens = new HashMap<>();
    /** the client that takes calls for a user id (prepareToProcessCalls) */
    public static final Map<Integer, QBRTCClient> rtcClients = new HashMap<>();
    /** callers' sessions still offered to the opponents not reached yet */
    public static final List<QBRTCSession> openCalls = new ArrayList<>();
    /** this device's chat service and WebRTC client */
    public static QBChatService chat;
    public static QBRTCClient rtc;
    /** this device's QuickBlox sign-in (QBUsers.signIn), kept when the app starts again, as the SDK keeps its session */
    public static QBUser signedIn;
    private static int lastId;

    /** Empties the cloud and logs this device out (tests). */
    public static synchronized void reset() {
        users.clear();
        dialogs.clear();
        online.clear();
        pushTokens.clear();
        rtcClients.clear();
        openCalls.clear();
        chat = null;
        signedIn = null;
        rtc = null;
        lastId = 0;
    }

    public static synchronized int nextId() {
        return ++lastId;
    }

    /** A copy, as a reply from the server would be. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(o);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers on the main thread, as the SDK does. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
