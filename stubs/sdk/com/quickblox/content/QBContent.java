// Stand-in for the QuickBlox SDK (not served): file storage, a copy in a temporary folder of this process.
package com.quickblox.content;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBCloud;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class QBContent {
    private static Path store;

    /** The stored copy's address is a file: URI. */
    public static QBRequest<QBFile> uploadFileTask(final File file) {
        return new QBRequest<>(() -> {
            try {
                if (store == null) store = Files.createTempDirectory("qb-content");
                Path copy = Files.copy(file.toPath(), store.resolve(QBCloud.nextId() + "-" + file.getName()));
                return new QBFile(copy.toUri().toString());
            } catch (IOException e) {
                throw new QBResponseException("Upload failed: " + e.getMessage());
            }
        });
    }
}
