/*
 * Mutable holder for one string, reachable through the public field or its getter and setter.
 */
package h.n.a.j.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
