// Stand-in for the QuickBlox SDK (not served): a user's chat presence; keeps its type.
package com.quickblox.chat.model;

public class QBPresence {
    public enum Type { online, unavailable }

    private final Type type;

    public QBPresence(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
