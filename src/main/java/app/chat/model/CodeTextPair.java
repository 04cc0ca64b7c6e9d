package app.chat.model;

/**
 * Description: This class represents a pair consisting of a code and text.
 */
public class CodeTextPair {

    public int code;
    public String text;

    // Constructor for initializing a code-text pair.
    public CodeTextPair(int code, String text) {
        // No checks are made: any int is accepted and text may be null.
        this.code = code;
        this.text = text;
    }
}
