package h.n.a.j.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carries a label with a count and a total, all public and settable. Nothing here checks that
 * count stays within total or that either value is non-negative.
 */
public class TextCountPair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;
    public int count;
    /**
     * May be zero, so any caller dividing count by total must guard that case.
     */
    public int total;

    public TextCountPair(String label, int count, int total) {
        this.label = label;
        this.count = count;
        this.total = total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
