/*
 * Trims the history-city list until its flexbox layout fits in two lines, then reveals it. Each
 * global layout pass removes one item while there are more than two flex lines, and the next pass
 * checks again; once the list fits, the listener unregisters itself and makes the list visible on
 * a posted task.
 */
package app.driver.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.belralor.booking.driver.fragment.DSelectCityFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HistoryCityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DSelectCityFragment cityFragment;

    public HistoryCityLayoutListener(DSelectCityFragment cityFragment){
        this.cityFragment = cityFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Assumes the fragment's RecyclerView uses a FlexboxLayoutManager; the cast fails
        // otherwise.
        FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) cityFragment.rv_history_city.getLayoutManager();
        // more than two lines: drop an item and wait for the next layout pass
        if (flexboxLayoutManager.getFlexLines().size() > 2) {
            // removeAt notifies the removal itself.
            cityFragment.historyAdapter.removeAt(cityFragment.historyAdapter.getItemCount() - 2);
        } else {
            // Unregistering first stops this check on later layouts; posting defers the visibility
            // change out of the running layout callback.
            cityFragment.rv_history_city.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            cityFragment.rv_history_city.post(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7925, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                cityFragment.rv_history_city.setVisibility(View.VISIBLE);
            });
        }
    }
}
