/*
 * Mutable label and count pair whose getter turns a null label into text.
 */
package app.chat.model;

import com.meituan.robust.ChangeQuickRedirect;

public class LabelCount {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;

    public int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The field itself may still be null; only this getter returns an empty string instead.
     */
    public String getLabel() {
        return label != null ? label : "";
    }


}
