/*
 * Holds a list index and a selected flag. Both fields are public and set in the constructor, and
 * the getters only read them.
 */
package app.map.model;

import com.meituan.robust.ChangeQuickRedirect;

public class IndexFlag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int index;
    public boolean selected;

    public IndexFlag(int index2, boolean selected2) {
        this.index = index2;
        this.selected = selected2;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
