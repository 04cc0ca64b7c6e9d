package com.belralor.booking.driver.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;

/**
 * Recommend-ride popup entry used while the new driver home page is on. The tree has no separate
 * layout for a new-style popup, so it shows the same RecommendRideDialogFragment, under the same
 * rules: nothing unless asked to show and the response has a pop entity.
 */
public final class RecommendRideDialogFragmentNew {

    private RecommendRideDialogFragmentNew() {
    }

    public static void showIfNeeded(boolean isShow, @NonNull FragmentManager fm, @Nullable RecommendRideResp recommend) {
        RecommendRideDialogFragment.showIfNeeded(isShow, fm, recommend);
    }
}
