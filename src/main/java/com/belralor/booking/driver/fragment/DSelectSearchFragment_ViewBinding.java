/*
 * Binds views from a search-selection layout into the fragment's fields and sends taps on the
 * close icon to the fragment's onClick. unbind undoes both steps. The constructor runs on the UI
 * thread after the layout is inflated. unbind works once: a second call finds target null and
 * throws.
 */
package com.belralor.booking.driver.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.driver.R;

public class DSelectSearchFragment_ViewBinding implements Unbinder {
    public DSelectSearchFragment target;
    /**
     * Only this binding keeps the close icon, because the fragment has no field for it; unbind
     * needs it to detach the listener.
     */
    public View viewIvClose;

    @UiThread
    public DSelectSearchFragment_ViewBinding(final DSelectSearchFragment target, View source) {
        this.target = target;
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.sv_container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'sv_container'", NestedScrollView.class);
        target.rv_search_result = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rv_search_result'", RecyclerView.class);
        View view;
        // The description string appears in the exception message if R.id.iv_close is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewIvClose = view;
        // ButterKnife's debouncing listener drops quick repeat taps. Each accepted tap passes the
        // view to CydeZaHelp.a and then to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                CydeZaHelp.a(p0);
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DSelectSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes a repeat call stop at the null check above.
        this.target = null;

        target.line = null;
        target.sv_container = null;
        target.rv_search_result = null;

        // Removing the listener drops the anonymous listener's hidden reference to the fragment.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
