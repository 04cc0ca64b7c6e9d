package com.belralor.booking.me.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.widget.WrapContentLinearLayoutManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Coupon lists hide their "no more" footer when pulled down, before the reload answers: the list is told, so one
 * scrolled to its end meanwhile shows the coupons without the footer row (CouponHistoryFragment, DriverCashCouponFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponFooterTest {

    /** Two coupons and the footer in a list lower than a row, laid out as the pages lay theirs; scrolled to the end and back, hidden, to the end again. */
    private static RecyclerView scrolledAfterHiding(RecyclerView.Adapter<?> adapter, Runnable showFooter, Runnable hideFooter) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new WrapContentLinearLayoutManager(screen, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        screen.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        showFooter.run(); // the answer was the last page
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 10_000);
        list.scrollBy(0, -10_000);
        hideFooter.run(); // pulled down
        list.scrollBy(0, 10_000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static int lastRowType(RecyclerView list) {
        return list.getChildViewHolder(list.getChildAt(list.getChildCount() - 1)).getItemViewType();
    }

    @Test
    public void couponHistoryPulledDownDropsItsFooterRow() {
        CouponHistoryAdapter adapter = new CouponHistoryAdapter("use", null, false);
        adapter.setCoupons(Arrays.asList(new DriverCouponEntity(), new DriverCouponEntity()));
        assertEquals(CouponHistoryAdapter.TYPE_COUPON, lastRowType(scrolledAfterHiding(adapter, adapter::showFooter, adapter::hideFooter)));
    }

    @Test
    public void driverCashCouponsPulledDownDropTheirFooterRow() {
        DriverCashAdapterNew adapter = new DriverCashAdapterNew(null);
        adapter.setCoupons(Arrays.asList(new DriverCouponEntity(), new DriverCouponEntity()));
        assertEquals(DriverCashAdapterNew.TYPE_NORMAL, lastRowType(scrolledAfterHiding(adapter, adapter::showFooter, adapter::hideFooter)));
    }
}
