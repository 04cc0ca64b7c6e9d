package com.belralor.booking.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.belralor.booking.entity.PassengerRouteModel;
import com.belralor.booking.shadows.ShadowMMKV;
import com.google.gson.Gson;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.WorkRouteEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Usual routes: editing the home/work commute shows the charge-type remark and keeps the picked remarks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class PassengerHomeWorkRouteTest {
    private static PassengerHomeWorkRouteActivity open(String routeJson) {
        PassengerRouteModel model = new PassengerRouteModel();
        model.setFromMainPage(false);
        model.setWorkRouteEntity(new Gson().fromJson(routeJson, WorkRouteEntity.class));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PassengerHomeWorkRouteActivity.start(list, model);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(PassengerHomeWorkRouteActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PassengerHomeWorkRouteActivity.class, started).setup().get();
    }

    @Test
    public void storedChargeModeShowsItsRemarkAndPickedRemarksFollowIt() {
        // Stored charge mode 3 is the screen's "passenger pays no highway fee" (index 1).
        PassengerHomeWorkRouteActivity page = open("{\"charge_mode\":3}");
        assertEquals("乘客不承担高速费", page.mRemarks.getText().toString());
        assertEquals(1, page.chargeType);

        // Back from the remark page: default remark of the chosen charge type, "；", then the picked remarks.
        Bundle params = new Bundle();
        params.putInt("high_type", 0);
        params.putString("select_remarks", "带行李");
        page.onActivityResult(2360, Activity.RESULT_OK, new Intent().putExtra("params", params));
        assertEquals("乘客愿意承担全部高速费、过桥费；带行李", page.mRemarks.getText().toString());
        assertEquals(1, page.toChargeMode(page.chargeType));

        // No charge type and no remark: the placeholder.
        page.onActivityResult(2360, Activity.RESULT_OK, new Intent().putExtra("params", new Bundle()));
        assertEquals("添加备注", page.mRemarks.getText().toString());
    }

    @Test
    public void storedCommentWinsOverTheDefaultRemark() {
        PassengerHomeWorkRouteActivity page = open("{\"charge_mode\":1,\"initiator_comment\":\"准时出发\"}");
        assertEquals("准时出发", page.mRemarks.getText().toString());
        assertEquals(0, page.chargeType);
    }
}
