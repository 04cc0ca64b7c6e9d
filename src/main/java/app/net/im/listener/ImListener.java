/*
 * Empty marker type; RideListener extends it so ride listeners share one base type.
 */
package app.net.im.listener;

public interface ImListener {
}
