/*
 * Callbacks for reset, dismiss, text changes and an action carrying type, radius and content.
 */
package app.view;

public interface ActionCallback {
    void onReset();

    void onDismiss();

    void onTextChanged(String name);

    void onAction(int type, String radius, String content);
}
