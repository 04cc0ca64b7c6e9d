package app.net.upload;

import java.nio.charset.StandardCharsets;

/**
 * Sizes a record by its UTF-8 bytes before it is buffered for upload.
 */
public class ByteSizer {

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
