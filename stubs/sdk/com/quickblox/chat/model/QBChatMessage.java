// Stand-in for the QuickBlox SDK (not served): a chat message; keeps its text.
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBChatMessage implements Serializable {
    private String body;

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}
