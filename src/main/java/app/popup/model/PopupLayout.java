/*
 * Declares an empty PopupLayout model with no fields or methods.
 */
package app.popup.model;

public class PopupLayout {
}
