/*
 * Mutable box around one primitive int, set at construction and changed through the public field
 * or setter.
 */
package h.n.a.j.model;

import com.meituan.robust.ChangeQuickRedirect;

public class IntHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
