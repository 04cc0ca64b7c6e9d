package app.norrevex;

/**
 * Called once the native libraries that NorreVexManager loads are ready (found, or downloaded).
 */
public interface SoLoadCallback {
    void invoke();
}
