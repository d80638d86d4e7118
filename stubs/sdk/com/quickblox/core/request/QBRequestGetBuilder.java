// Stand-in for the QuickBlox SDK (not served): the limit of a dialog list request.
package com.quickblox.core.request;

public class QBRequestGetBuilder {
    private int limit = 100;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
