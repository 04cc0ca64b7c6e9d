package com.belralor.booking.newpassengerhome.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.belralor.booking.R;
import com.belralor.booking.passenger.widget.CommonPlaceOrderFineFeeView;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import passenger.view.FreeRideSubmitCallback;

/** The order cards of the inter-city submit panels (InterCityNewStyleSubmitInfoView, InterCityNewSubmitInfoView):
 *  a tap on a card's expand or select icon flips it, and on the multi card's detail area opens the price detail. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderCardTapTest {
    private final Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void theMultiCardsSelectIconExpandsAndItsDetailAreaOpensThePriceDetail() {
        NewCommonPlaceOrderMultiView card = new NewCommonPlaceOrderMultiView(page);
        List<String> asked = new ArrayList<>();
        card.setFreeRideSubmitCallback((FreeRideSubmitCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FreeRideSubmitCallback.class}, (proxy, method, args) -> {
                    asked.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }), null);
        View icon = card.findViewById(R.id.select_icon);
        icon.performClick();
        assertTrue(icon.isSelected());
        card.findViewById(R.id.detail_layout).performClick();
        assertEquals(List.of("onPriceDetailClick"), asked);
    }

    @Test
    public void theSingleCardsExpandIconExpands() {
        View icon = new NewCommonPlaceOrderSingleView(page).findViewById(R.id.expand_icon);
        icon.performClick();
        assertTrue(icon.isSelected());
    }

    @Test
    public void theFineFeeCardsSelectIconSelects() {
        View icon = new CommonPlaceOrderFineFeeView(page).findViewById(R.id.select_icon);
        icon.performClick();
        assertTrue(icon.isSelected());
    }
}
