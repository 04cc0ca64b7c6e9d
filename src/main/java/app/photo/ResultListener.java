package app.photo;

/**
 * Receives a task's success flag along with its key and userData.
 */
public interface ResultListener {
    
    public void onResult(final boolean result, final String key, final Object userData);
}
