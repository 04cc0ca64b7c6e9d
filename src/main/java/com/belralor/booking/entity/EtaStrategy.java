/*
 * Configures how an ETA value is hidden or scaled: isGone decides whether to hide it, and
 * getMax(boolean, int) scales a base value by multiply and caps it by max.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EtaStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int hidden = 0;
    public float multiply = 1f;
    public int max = 0;

    public int getHidden() {
        return hidden;
    }

    public int getMax() {
        return max;
    }

    public float getMultiply() {
        return multiply;
    }

    /**
     * Hides only when baseEta is exactly 2 and hidden is non-zero; any other baseEta keeps it
     * visible.
     */
    public boolean isGone(int baseEta) {
        return baseEta == 2 && hidden != 0;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMultiply(float multiply) {
        this.multiply = multiply;
    }

    /**
     * Returns baseEta unchanged when autoBidForbidInner is true; otherwise a multiply of 0 counts
     * as 1, a max of 0 means no cap, and the float product is truncated. For example, baseEta 7
     * with multiply 1.5 gives 10, and with max 8 it gives 8.
     */
    public int getMax(boolean autoBidForbidInner, int baseEta) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{(byte) (autoBidForbidInner ? 1 : 0), baseEta}, this, changeQuickRedirect, false, 11278, new Class[]{Boolean.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (autoBidForbidInner) {
            return baseEta;
        }
        if (max == 0) {
            return (int)(baseEta * (multiply == 0f ? 1f : multiply));
        } else {
            return (int)Math.min(max, baseEta * (multiply == 0f ? 1f : multiply));
        }
    }
}
