// Stand-in for the QuickBlox SDK (not served): a chat dialog; the cloud keeps them in QBCloud.dialogs.
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.List;

public class QBChatDialog implements Serializable {
    private String dialogId;
    private String name;
    private QBDialogType type;
    private List<Integer> occupantsIds;

    public String getDialogId() { return dialogId; }
    public void setDialogId(String dialogId) { this.dialogId = dialogId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public QBDialogType getType() { return type; }
    public void setType(QBDialogType type) { this.type = type; }
    public List<Integer> getOccupants() { return occupantsIds; }
    public void setOccupantsIds(List<Integer> occupantsIds) { this.occupantsIds = occupantsIds; }
}
