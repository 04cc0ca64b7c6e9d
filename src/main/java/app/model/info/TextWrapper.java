/*
 * Mutable holder for one text string, which starts out null.
 */
package app.model.info;

public class TextWrapper {
    public String text;

    public TextWrapper() {

    }
}
