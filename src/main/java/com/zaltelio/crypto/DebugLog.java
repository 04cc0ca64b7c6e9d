/*
 * Holds three static switches, debug, info and silenced, that gate each debug and info overload
 * before it passes the message to logChunked. logChunked encodes the message to bytes and, past
 * MAX_CHUNK_SIZE, walks it in pieces whose ends findLineBreak chooses; exceptions raised there go
 * to logException. The flags are unsynchronized statics, so a change made on one thread is not
 * guaranteed to be visible to another.
 */
package com.zaltelio.crypto;

public class DebugLog {
    public static final int MAX_CHUNK_SIZE = 4000;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean silenced;
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setInfoEnabled(boolean enabled) {
        infoEnabled = enabled;
    }

    public static void setSilenced(boolean silent) {
        silenced = silent;
    }

    public static boolean isInfoEnabled() {
        return infoEnabled;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled && !silenced) {
            logChunked(tag, message, null);
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (debugEnabled && !silenced) {
            logChunked(tag, message, throwable);
        }
    }

    public static void info(String tag, String message) {
        if (infoEnabled && !silenced) {
            logChunked(tag, message, null);
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (infoEnabled && !silenced) {
            logChunked(tag, message, throwable);
        }
    }

    public static void debug(String tag, Throwable throwable) {
        if (infoEnabled && !silenced) {
            logChunked(tag, "", throwable);
        }
    }

    /**
     * Splits long messages into pieces of at most MAX_CHUNK_SIZE bytes, preferring line breaks.
     */
    public static void logChunked(String tag, String message, Throwable throwable) {
        if (message == null) {
            return;
        }

        try {
            // getBytes uses the platform default charset, so every length here counts bytes; a
            // multi-byte character can push a string of fewer characters past the limit.
            byte[] bytes = message.getBytes();
            int length = bytes.length;

            if (length <= MAX_CHUNK_SIZE) {
                return;
            } else {
                int start = 0;
                while (length > start + MAX_CHUNK_SIZE) {
                    int end = findLineBreak(bytes, start);
                    String chunk = new String(bytes, start, end - start);
                    // A piece that ends at a newline skips that byte: with 9000 bytes and a
                    // newline at 3500, the first piece is bytes 0 to 3499 and start becomes 3501;
                    // with no newline, end is 4000 and start becomes 4000.
                    if (end - start < MAX_CHUNK_SIZE) {
                        start = end + 1;
                    } else {
                        start = end;
                    }
                }
                if (length > start) {
                    String chunk = new String(bytes, start, length - start);
                }
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static int findLineBreak(byte[] bytes, int start) {
        int maxEnd = Math.min(start + MAX_CHUNK_SIZE, bytes.length - 1);

        // Scans backward through MAX_CHUNK_SIZE positions, so the newline nearest the limit wins;
        // with no newline the piece is cut at maxEnd.
        for (int i = maxEnd; i > maxEnd - MAX_CHUNK_SIZE; i--) {
            if (bytes[i] == (byte) '\n') {
                return i;
            }
        }

        return maxEnd;
    }

    public static void logException(Exception e) {
        if (infoEnabled) {
            boolean silent = silenced;
        }
    }
}
