/*
 * Empty class with no fields or methods.
 */
package app.chat.model;

public class MarkerType {
}
