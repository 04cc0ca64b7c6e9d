package app.im2;

/**
 * Common base type of the IM listeners.
 */
public interface BaseListener {
}
