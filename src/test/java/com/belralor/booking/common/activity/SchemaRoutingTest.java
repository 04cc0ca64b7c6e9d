package com.belralor.booking.common.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Deep links: each belralor:// host that SchemaActivity routes starts its screen (a certified driver signed in; MINE / OTHER / TAKEN: a ride of his / of another passenger / of his taken by p-9 on the stand-in; ROUTE: a usual route he saved). */
@RunWith(RobolectricTestRunner.class)
public class SchemaRoutingTest {
    private final StubServer server = new StubServer();
    private String mine, other, taken, route;

    /** Link, then the started activity under com.belralor.booking (or the intent's action). */
    private static final String[] NATIVE = {"login login.activity.SelectLoginTypeActivity", // signed out; the others signed in
        "license?entranceType=3 me.activity.VerifyResultNewActivity", "driverIdentification me.activity.VerifyResultNewActivity",
        "home?tab=1 tab.activity.DiDaTabMainActivity", "driverUsualRoute?routeId=7 tab.activity.DiDaTabMainActivity", "search login.activity.SelectLoginTypeActivity",
        "userinfoedit me.activity.ThreshMyHomePageActivity", "MyPersonalCenterPage me.activity.ThreshMyHomePageActivity", "walletInfo?role=2 me.activity.AccountActivity",
        "accountSecurity setting.activity.AccountAndSecurityActivity", "emergencyContact setting.activity.EmergencyContactPersonalActivity",
        "safetyCenter me.activity.SecurityCenterActivity", "addressSetting setting.activity.UserAddressSetActivity", "bankcard me.activity.BankCardNewActivity",
        "paySetting me.activity.FreePayActivity", "recordSetting?role=1&businessType=1&businessId=1 home.activity.RecordSettingActivity",
        "NPSSurvey?sourceType=1 me.activity.NPSSurveyActivity", "passengerCashCoupon me.activity.CouponActivity", "driverOdtCouponList me.activity.DriverCashCouponActivity",
        "driverCashCoupon me.activity.DriverCashCouponActivity", "HomeDriverCarService home.activity.HomeDriverCarServiceActivity", "creditPoint me.activity.UserinfoCreditScoreActivity",
        "driverRoute?routeId=7&routeType=1 driver.activity.ThreshDRadarActivity", "devtoolpage setting.develop.NewDeveloperActivity", "identity me.activity.NameVerifyActivity",
        "travelSetting setting.activity.TravelPreferenceActivity", "groupChat?groupId=g1 friend.activity.GroupChatActivity", "imChatPage?targetCid=c-2 friend.activity.FriendOrderChatActivity",
        "PassengerPayHighway?rideId=MINE passenger.activity.PassengerPayHighwayActivity", "orderlist?type=3 driver.activity.ThreshDInnerCityOrderListActivity",
        "vinpage driver.activity.DriverVehicleVINActivity", "nameVerifyPhotoUpload driver.activity.DriverVerifyActivity", "driverLicenseBackSideUpload driver.activity.DriverVerifyActivity",
        "carPhotoUpload?carInfoId=1&entranceType=1 driver.activity.DriverVerifyActivity", "carinfo me.activity.CarManagerActivity", "driverInfo me.activity.DriverOrderInfoActivity",
        "modifyPhone?rideId=MINE&phone=13800000001 taxi.activity.OrderAlterPhoneActivity", "updatePhone me.activity.ModifyPhoneNoActivity", "taxiorder?id=5 taxi.activity.TaxiOrderActivity",
        "welfareCenter passenger.activity.DailyWelfareActivity", "MyReviewPage?ride_id=MINE evaluate.activity.ThreshMyEvaluationActivity",
        "editDriverUsualRoute?routeId=ROUTE driver.activity.DriverUsualRouteAddActivity", "freepay me.activity.FreePayActivity",
        "systemSetting android.settings.APPLICATION_DETAILS_SETTINGS"};
    /** Link, the Thresh container (or its page's own subclass) and the page it shows. */
    private static final String[] THRESH = {"driverVerifyThresh thresh.DidaThreshActivity DDriverApproveSteerLicensePage",
        "managerPsgUsualRoute thresh.DidaThreshActivity PassengerUsualRouteManagerPage", "DriverCarPhotoOcrPage thresh.DidaThreshActivity DriverCarPhotoOcrPage",
        "UserAvatarEditPage thresh.DidaThreshActivity UserAvatarEditPage", "LightUpTheInterestTagsPage thresh.DidaThreshActivity LightUpTheInterestTagsPage",
        "ChooseTheInterestTagsPage thresh.DidaThreshActivity ChooseTheInterestTagsPage", "UserAiAvatarPage thresh.DidaThreshActivity UserAiAvatarPage",
        "openThreshPage?page=SomePage thresh.DidaThreshActivity SomePage", "openHalfThreshPage?page=HalfPage me.activity.ThreshHalfDialogActivity HalfPage",
        "order?rid=MINE&role=1 passenger.activity.ThreshPassengerRadarActivity PassengerRadarPage", "goReplied?id=MINE passenger.activity.ThreshPassengerRadarActivity PassengerRadarPage",
        "order?rid=OTHER&role=2 driver.activity.ThreshDOrderPreBidActivity DOrderPreBidPage", "DriverOrderDetail?rideId=OTHER driver.activity.ThreshDOrderPreBidActivity DOrderPreBidPage",
        "placeOrder passenger.activity.ThreshPassengerPlaceOrderActivity PassengerPlaceOrderPage", "medal me.activity.ThreshUserMedalActivity UserMedalPage",
        "driverOrderHistory trip.ThreshDTripRecordActivity DTripRecordPage", "passengerOrderHistory trip.ThreshPTripRecordActivity DPassengerTripRecordPage",
        "PUsualRouteDetail?routeEntity=%7B%7D passenger.activity.ThreshPUsualRouteDetailActivity PUsualRouteDetailPage",
        "UniOrderRouterPage?rideId=MINE thresh.DidaThreshActivity DDAggregationRadarPage", "UniOrderRouterPage?rideId=TAKEN thresh.DidaThreshActivity JuhePassengerOrderDetailPage"};
    /** Link, WebviewActivity and the end of the web page's URL. */
    private static final String[] WEB = {"url?u=https%3A%2F%2Fm.belralor.com%2Fa common.activity.WebviewActivity https://m.belralor.com/a",
        "blacklist common.activity.WebviewActivity /web-blacklist", "bindPaymentBankCard common.activity.WebviewActivity /web-bind-card"};

    @After public void tearDown() { server.stop(); System.clearProperty("http.proxyHost"); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void eachHostStartsItsScreen() throws Exception {
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20240101000000"); // consent, as AppStartTest gives it
        String url = startApp(server, null);
        assertEquals("com.belralor.booking.login.activity.SelectLoginTypeActivity", open("UserAvatarEditPage").getComponent().getClassName()); // signed out: asked to sign in
        for (String[] group : new String[][] {NATIVE, THRESH, WEB}) for (String row : group) {
            String[] r = row.split(" ");
            Intent next = open(r[0]);
            assertEquals(r[0], r[1].startsWith("android.") ? r[1] : "com.belralor.booking." + r[1], next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
            assertTrue(r[0], r.length < 3 || r[2].equals(next.getStringExtra("page")) || String.valueOf(next.getStringExtra(WebviewActivity.KEY_URL)).endsWith(r[2]));
            if (mine == null) { // signed in from here on, with a ride each side
                UserManager.saveUserInfo(new Gson().fromJson("{cid:c-1,phone:'13800000001',driverinfo:{allVerified:3}}", V3UserInfoEntity.class));
                mine = place(url, "c-1");
                other = place(url, "p-9");
                call(url, "PUT", "carpooldriver/ride/bid", "user_cid=p-9&ride_id=" + (taken = place(url, "c-1")));
                route = call(url, "POST", "carpool/support/driver/usualRoute", "user_cid=c-1&route_name=Home&plan_start_time=0830&start_short_addr=A&end_short_addr=B").get("usual_route_id").getAsString();
            }
        }
    }

    /** The link opened as the system opens it; the first activity it starts (routes and requests run off the main thread). */
    private Intent open(String link) throws InterruptedException {
        Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("belralor://" + link.replace("MINE", String.valueOf(mine)).replace("OTHER", String.valueOf(other)).replace("TAKEN", String.valueOf(taken)).replace("ROUTE", String.valueOf(route))))).setup();
        Intent next = nextStarted();
        for (int i = 0; i < 5; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle(); // what else it starts is not this row's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return next == null ? new Intent("nothing started") : next;
    }

    /** A passenger's ride placed on the stand-in as the app's place-order call does; its id. */
    private static String place(String url, String cid) throws Exception {
        return call(url, "POST", "carpool/book/passenger/new", "user_cid=" + cid + "&person_num=1&price=30").getAsJsonObject("ride").get("id").getAsString();
    }
}
