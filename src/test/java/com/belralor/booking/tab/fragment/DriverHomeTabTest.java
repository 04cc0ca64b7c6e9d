package com.belralor.booking.tab.fragment;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.activity.ThreshDOrderPreBidActivity;
import com.belralor.booking.driver.fragment.VerifyDriverIdFragment;
import com.belralor.booking.driver.fragment.VerifyVehiclePhotoFragment;
import com.belralor.booking.driver.widget.DriverVerifyEditView;
import com.belralor.booking.home.activity.UnverifiedDriverPhotoVerifyActivity;
import com.belralor.booking.home.fragment.MainUnverifiedDriverGuideFragmentV3;
import com.belralor.booking.home.fragment.MainUnverifiedDriverPhotoVerifyFragmentV3;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.*;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Journeys 6-8 from the driver tab: a new driver certifies from the tab's guide (ID with a first mistake, licence, car, car photos) and is
 *  under review, then passed sees the rides placed nearby; a certified one taps a ride nearby to see it before bidding. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTabTest {
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(asked::add);

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    /** The phone signed in (the app keeps the profile the stand-in answers), then the home and its driver tab: the tab's page. */
    private DriverHomeTabFragment driverTab(String url, String phone, boolean certified) throws Exception {
        JsonObject signed = signIn(asked, url, phone);
        String cid = signed.getAsJsonObject("userinfo").get("cid").getAsString();
        if (certified) { // certified earlier on the certification pages, and passed by the reviewers
            call(url, "PUT", "user/identity/info", "user_cid=" + cid + "&name=张三&idcard_no=110101199001011237");
            call(url, "PUT", "user/driver/verify/update/driverLic", "user_cid=" + cid + "&licence_id_no=110101199001011234");
            call(url, "PUT", "user/driver/carinfo", "user_cid=" + cid + "&car_id=0&car_no=京A12345&car_type=7");
            call(url, "POST", "user/driver/verify/submit", "user_cid=" + cid);
            assertTrue(server.passDriverReview(cid));
            signed = signIn(asked, url, phone);
        }
        UserManager.saveUserInfo(new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class));
        UserManager.saveAccessToken(signed.get("ticket").getAsString());
        DiDaTabMainActivity home = Robolectric.buildActivity(DiDaTabMainActivity.class).setup().get();
        home.tabLayout.getChildAt(home.tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue())).performClick();
        DriverHomeTabFragment[] tab = new DriverHomeTabFragment[1];
        waitFor(() -> (tab[0] = (DriverHomeTabFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(DriverHomeTabFragment.class::isInstance).findFirst().orElse(null)) != null && tab[0].currentMode != 0);
        return tab[0];
    }

    /** The row of the rides placed nearby on the driver home's list, waited for; its list. */
    private static RecyclerView nearRow(DriverHomeTabFragment tab, int[] row) throws InterruptedException {
        RecyclerView list = tab.driverHomeFragment.getChildFragmentManager().getFragments().stream().filter(DriverCarpoolHomeV2Fragment.class::isInstance)
                .findFirst().get().requireView().findViewById(R.id.rv_driver_home_v2_carpool);
        row[0] = -1;
        waitFor(() -> { // the nearby rides' row, as the list shows it
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == DriverHomePageV2Adapter.ITEM_TYPE_NEAR_ORDER_ITEM) row[0] = i;
            return row[0] >= 0;
        });
        return list;
    }

    /** Taps a certification photo: its example page opens, and the photo taken (the camera's crop: DriverVerifyPhotoTest) comes back. */
    private static void takePhoto(DriverVerifyActivity screen, View photo) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        photo.performClick();
        Intent example = nextStarted();
        try (FileOutputStream crop = new FileOutputStream(VerifyImageSaveUtil.getCropImagePath(screen))) {
            Bitmap.createBitmap(470, 280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, crop);
        }
        shadowOf(screen).receiveResult(example, Activity.RESULT_OK, null);
    }

    /** The certification script page opens one of the app's links (its route to SchemaActivity): the certification screen it leads to. */
    private static DriverVerifyActivity openLink(String contextId, String link) throws Exception {
        base(contextId, "openRouter", "requestUrl", "belralor://SchemaActivity", "params", new HashMap<>(Map.of("url", link)));
        Robolectric.buildActivity(SchemaActivity.class, nextStarted()).setup();
        Intent next = nextStarted();
        while (next != null && !DriverVerifyActivity.class.getName().equals(next.getComponent().getClassName())) next = nextStarted();
        return Robolectric.buildActivity(DriverVerifyActivity.class, next).setup().get();
    }

    /** The certification script page's own backend request (base.request): its answer's code. */
    private static int scriptRequest(String contextId, String method, String url, Map<String, Object> form) throws InterruptedException {
        String[] answer = {null};
        EngineRegistry.getInstance().getEngine(contextId).invokeNativeModule("base", "request", new HashMap<>(Map.of("method", method, "url", url,
                "querys", new HashMap<>(form))), (code, message, result) -> answer[0] = (String) result.get("data"));
        waitFor(() -> answer[0] != null);
        return new Gson().fromJson(answer[0], JsonObject.class).get("code").getAsInt();
    }

    /** The AlertDialog the page shows, waited for until its view is made. */
    private static AlertDialog dialog(Fragment page) throws InterruptedException {
        AlertDialog[] shown = {null};
        waitFor(() -> (shown[0] = (AlertDialog) page.getChildFragmentManager().getFragments().stream().filter(AlertDialog.class::isInstance)
                .findFirst().orElse(null)) != null && shown[0].getView() != null);
        return shown[0];
    }

    @Test
    public void newDriverCertifiesAndOncePassedSeesRidesNearby() throws Exception {
        String url = startApp(server, null);
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "20261201"); // the date the consent keeps (SchemaActivity checks it)
        call(url, "POST", "carpool/book/passenger/new", "user_cid=p-32&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Aplace&end_longitude=116.50&end_latitude=39.99&end_address=Bplace");
        DriverHomeTabFragment tab = driverTab(url, "13800000732", false);
        Fragment guide = tab.getChildFragmentManager().findFragmentById(R.id.fragment_driver_container);
        assertTrue(String.valueOf(guide), guide instanceof MainUnverifiedDriverGuideFragmentV3);
        guide.requireView().findViewById(R.id.tv_immediate_verify).performClick(); // "certify now": the certification's steps
        ActivityController<UnverifiedDriverPhotoVerifyActivity> stepsPage = Robolectric.buildActivity(UnverifiedDriverPhotoVerifyActivity.class, nextStarted()).setup();
        Fragment stepsFragment = stepsPage.get().getSupportFragmentManager().findFragmentByTag(MainUnverifiedDriverPhotoVerifyFragmentV3.class.getName());
        View steps = stepsFragment.requireView();
        waitFor(() -> steps.findViewById(R.id.tv_driver_license_upload).getVisibility() == View.VISIBLE);
        steps.findViewById(R.id.tv_driver_license_upload).performClick(); // the authorization asked, then the licence's script page
        dialog(stepsFragment).requireView().findViewById(R.id.btConfirm).performClick();
        DidaThreshActivity script = Robolectric.buildActivity(DidaThreshActivity.class, nextStarted()).setup().get();

        // the ID through the script's link: both photos, nothing read from them; the name typed and first no number
        DriverVerifyActivity idScreen = openLink(script.getContextId(), "belralor://nameVerifyPhotoUpload");
        View id = shown(idScreen, VerifyDriverIdFragment.class).requireView();
        takePhoto(idScreen, id.findViewById(com.belralor.booking.driver.R.id.iv_driver_id_photo_front_side));
        takePhoto(idScreen, id.findViewById(com.belralor.booking.driver.R.id.iv_driver_id_photo_reverse_side));
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // each side is read 2 s after its upload
            return asked.stream().filter(l -> l.contains("GET /recognition/ocr/idcard")).count() == 2; });
        DriverVerifyEditView number = id.findViewById(com.belralor.booking.driver.R.id.edit_view_id_no);
        assertEquals(View.VISIBLE, number.getVisibility());
        ((DriverVerifyEditView) id.findViewById(com.belralor.booking.driver.R.id.edit_view_real_name)).getEditText().setText("张三");
        id.findViewById(com.belralor.booking.driver.R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(idScreen.getString(com.belralor.booking.driver.R.string.we), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        number.getEditText().setText("320102198805120034");
        id.findViewById(com.belralor.booking.driver.R.id.btn_submit).performClick();
        waitFor(idScreen::isFinishing); // kept: the identity, then the ID photos
        assertTrue(asked.toString(), idScreen.isFinishing());

        // the licence and the car on the script page, then the car photos through its link
        assertEquals(0, scriptRequest(script.getContextId(), "PUT", "user/driver/verify/update/driverLic", Map.of("licence_id_no", "320102198805120034",
                "driver_license_url", "https://img/lic.jpg", "licence_issue_date", "2015-01-01", "license_expire_date", "2031-01-01")));
        assertEquals(0, scriptRequest(script.getContextId(), "PUT", "user/driver/carinfo", Map.of("car_id", 0, "car_no", "苏A12345", "car_type", 7,
                "car_color", 2, "car_owner_name", "张三", "car_license_url", "https://img/car.jpg")));
        DriverVerifyActivity carScreen = openLink(script.getContextId(), "belralor://carPhotoUpload?entranceType=0");
        View car = shown(carScreen, VerifyVehiclePhotoFragment.class).requireView();
        takePhoto(carScreen, car.findViewById(com.belralor.booking.driver.R.id.iv_car_photo));
        takePhoto(carScreen, car.findViewById(com.belralor.booking.driver.R.id.iv_car_back_photo));
        waitFor(() -> asked.stream().filter(l -> l.contains("POST /upload/photo")).count() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        car.findViewById(com.belralor.booking.driver.R.id.btn_submit).performClick();
        waitFor(carScreen::isFinishing);
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.contains("POST /user/driver/verify/save/carphotos") && l.endsWith("code 0")));
        script.onBackPressed();

        // back on the steps: both licences done; submitted after the car owner's check, and under review
        stepsPage.pause().resume();
        waitFor(() -> steps.findViewById(R.id.cl_bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, steps.findViewById(R.id.cl_bottom).getVisibility());
        steps.findViewById(R.id.tv_submit_auth).performClick();
        dialog(stepsFragment).requireView().findViewById(R.id.btConfirm).performClick();
        waitFor(stepsPage.get()::isFinishing); // DriverVerifySubmitEvent closes it
        assertTrue(asked.toString(), asked.stream().anyMatch(l -> l.contains("GET /user/driver/carInfo/check") && l.endsWith("code 0")));
        String cid = UserManager.getCid();
        JsonObject held = call(url, "GET", "user/driver/info/base?user_cid=" + cid, null).getAsJsonObject("driver_info");
        assertEquals("under review", 1, held.get("allVerified").getAsInt());
        assertEquals("张三", held.get("car_owner_name").getAsString());
        assertEquals("http://cloudfs.stand-in.example/file/3", call(url, "GET", "user/driver/carinfo?user_cid=" + cid, null)
                .getAsJsonArray("car_info_list").get(0).getAsJsonObject().get("car_photo_url").getAsString());

        assertTrue(server.passDriverReview(cid)); // the reviewers pass him
        int[] row = {-1};
        nearRow(tab, row);
        assertTrue(asked.toString(), row[0] >= 0);
    }

    @Test
    public void certifiedDriverSeesAPlacedRideAndOpensIt() throws Exception {
        String url = startApp(server, null);
        String ride = call(url, "POST", "carpool/book/passenger/new", "user_cid=p-31&price=30&plan_start_time=202612160800"
                + "&start_longitude=116.40&start_latitude=39.90&start_address=Aplace&end_longitude=116.50&end_latitude=39.99&end_address=Bplace")
                .getAsJsonObject("ride").get("id").getAsString();
        DriverHomeTabFragment tab = driverTab(url, "13800000731", true);
        assertTrue(String.valueOf(tab.getChildFragmentManager().getFragments()), tab.driverHomeFragment != null && tab.currentMode == tab.driverMode);
        int[] row = {-1};
        RecyclerView list = nearRow(tab, row);
        list.scrollToPosition(row[0]);
        waitFor(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        View item = list.findViewHolderForAdapterPosition(row[0]).itemView;
        assertTrue(shows(item, "Bplace"));
        item.performClick(); // the ride is asked for its state, then shown before the bid
        Intent opened = nextStarted();
        while (opened != null && !ThreshDOrderPreBidActivity.class.getName().equals(opened.getComponent().getClassName())) opened = nextStarted();
        assertNotNull(asked.toString(), opened);
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("rideId=" + ride + ","));
    }
}
