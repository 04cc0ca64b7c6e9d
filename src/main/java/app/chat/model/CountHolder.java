/*
 * Mutable wrapper around a single public int count.
 */
package app.chat.model;

public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
