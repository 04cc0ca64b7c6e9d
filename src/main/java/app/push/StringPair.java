/*
 * Holds one key string and one value string, both public, mutable and set together.
 */
package app.push;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
