/* Stand-in for Kalle's FileBinary: a file sent as one part of a multipart FormBody, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

import java.io.File;
import java.net.URLConnection;

public class FileBinary {

    private final File mFile;

    public FileBinary(File file) {
        mFile = file;
    }

    File file() {
        return mFile;
    }

    String contentType() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
