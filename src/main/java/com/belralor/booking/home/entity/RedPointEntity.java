/*
 * Carries the data for a red-dot badge on a tab: a start time, a label and a visibility flag. The
 * label getter turns null into an empty string. toString first offers the call to the Robust
 * PatchProxy and falls back to its own text only when the proxy does not handle it.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class RedPointEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long start_time;
    public String tab_text;
    /**
     * This flag has no accessor and is read and written directly.
     */
    public boolean show;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getTab_text() {
        // A null label is returned as "", so callers can render it without a null check.
        return tab_text == null ? "" : tab_text;
    }

    public void setTab_text(String tab_text) {
        this.tab_text = tab_text;
    }

    @Override
    public String toString() {
        // If a patch handles this call, its result is returned and the local string is never
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14364, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return "RedPointEntity{" +
                "start_time=" + start_time +
                ", tab_text='" + tab_text + '\'' +
                ", show=" + show +
                '}';
    }
}
