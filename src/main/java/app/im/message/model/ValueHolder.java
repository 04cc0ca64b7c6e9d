/*
 * A mutable box around one int, so a value can be changed through a shared reference.
 */
package app.im.message.model;

public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
