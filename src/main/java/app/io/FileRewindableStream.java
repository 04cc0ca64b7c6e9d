/*
 * Makes a file-backed ByteSource rewindable: reset closes the current counting stream and opens
 * the file again, so the position restarts at zero.
 */
package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileRewindableStream extends DelegatingStream {
    public final File file;

    public FileRewindableStream(File file) throws IOException {
        super(new CountingInputStream(new FileInputStream(file)));
        this.file = file;
    }

    @Override
    public void reset() throws IOException {
        source.close();
        source = new CountingInputStream(new FileInputStream(file));
    }
}
