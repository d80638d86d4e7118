// Stand-in for the QuickBlox SDK (not served): an uploaded file; keeps its address.
package com.quickblox.content.model;

public class QBFile {
    private final String publicUrl;

    public QBFile(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }
}
