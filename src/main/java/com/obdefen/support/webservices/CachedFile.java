/*
 * Wraps a file, records its length once at construction, and opens a new input stream on each
 * call.
 */
package com.obdefen.support.webservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CachedFile {
    private File file;
    private long length;

    public CachedFile(File file) {
        this.file = file;
        // A snapshot; File.length gives 0 for a file that does not exist.
        this.length = file.length();
    }

    public InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public long getLength() {
        return length;
    }
}
