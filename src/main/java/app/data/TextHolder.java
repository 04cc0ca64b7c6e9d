/*
 * Mutable holder whose public text field callers read and overwrite directly.
 */
package app.data;

/**
 * 文本持有者，可变容器。
 */
public class TextHolder {

    public String text;
}
