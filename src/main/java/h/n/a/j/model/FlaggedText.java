/*
 * Pairs a name string with a boolean flag; both fields are public and set by the constructor, with
 * getters but no setters.
 */
package h.n.a.j.model;

import com.meituan.robust.ChangeQuickRedirect;

public class FlaggedText {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public boolean flag;

    public FlaggedText(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
