// Stand-in for the QuickBlox SDK (not served): page and page size of a user list request.
package com.quickblox.core.request;

public class QBPagedRequestBuilder {
    private int page = 1;
    private int perPage = 10;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getPage() {
        return page;
    }

    public int getPerPage() {
        return perPage;
    }
}
