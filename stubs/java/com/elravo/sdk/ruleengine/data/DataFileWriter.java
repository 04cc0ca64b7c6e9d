// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): writes a slot's records to its file.
package com.elravo.sdk.ruleengine.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DataFileWriter {
    private final int flushBytes;

    public DataFileWriter(int flushBytes) {
        this.flushBytes = Math.max(1, flushBytes);
    }

    /** Replaces the file's content; false when it cannot be written. */
    public synchronized boolean write(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = new FileOutputStream(file)) {
            for (int off = 0; off < bytes.length; off += flushBytes) {
                out.write(bytes, off, Math.min(flushBytes, bytes.length - off));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
