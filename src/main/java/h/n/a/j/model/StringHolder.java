/*
 * Holds one string in a public field set at construction; there are no accessors.
 */
package h.n.a.j.model;

public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
