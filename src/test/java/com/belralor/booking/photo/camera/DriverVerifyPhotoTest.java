package com.belralor.booking.photo.camera;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.activity.DriverVerifyPhotoConfirmActivity;
import com.belralor.booking.driver.activity.DriverVerifyPhotoExampleActivity;
import com.belralor.booking.driver.fragment.VerifyVehiclePhotoFragment;
import com.belralor.booking.me.activity.AvatarPhotoTest;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.util.VerifyUtil;
import com.evterix.config.DynamicConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** Journey 6, the car photo: the driver tab's car certification page -> example -> DriverVerifyCameraActivity -> confirm (crop to the frame) -> upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AvatarPhotoTest.FrontCamera.class) // the camera device whose shutter hands back the picture (the facing comes from its CameraInfo)
public class DriverVerifyPhotoTest {
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void theCarPhotoTakenIsCroppedToTheFrameAndUploaded() throws Exception {
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        AvatarPhotoTest.FrontCamera.picture = jpeg.toByteArray();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // facing back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startApp(server, "{cid:d1}");
        DynamicConfigManager.getInstance().updateConfigs("", "car-photo", "", "{\"car_photo_example_desc\":\"车头照\"}", "", "", "", "", "", true); // backend config: the example's text

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyUtil.startDriverVerify(home, 1, new CarInfoEntity()); // the driver tab's "certify" entry: the car photo page
        DriverVerifyActivity screen = Robolectric.buildActivity(DriverVerifyActivity.class, nextStarted()).setup().visible().get();
        waitFor(() -> screen.getCurrentFragment() instanceof VerifyVehiclePhotoFragment && screen.getCurrentFragment().getView() != null);
        screen.getCurrentFragment().requireView().findViewById(R.id.iv_car_photo).performClick();

        Intent toExample = nextStarted();
        DriverVerifyPhotoExampleActivity example = Robolectric.buildActivity(DriverVerifyPhotoExampleActivity.class, toExample).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // a moment passes: ButterKnife takes one click a frame
        example.findViewById(R.id.btn_take_photo).performClick();
        Intent toCamera = nextStarted();
        DriverVerifyCameraActivity camera = Robolectric.buildActivity(DriverVerifyCameraActivity.class, toCamera).setup().get();
        waitFor(() -> camera.iv_capture.isEnabled()); // the camera has opened
        camera.iv_capture.performClick();
        Intent toConfirm = nextStarted();
        assertEquals(DriverVerifyPhotoConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
        DriverVerifyPhotoConfirmActivity confirm = Robolectric.buildActivity(DriverVerifyPhotoConfirmActivity.class, toConfirm).setup().get();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(VerifyImageSaveUtil.getCropImagePath(confirm)); // the part inside the 470:280 frame
        assertEquals(470 / 280f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);

        shadowOf(camera).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent()); // back down the chain
        shadowOf(example).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(camera.isFinishing() && example.isFinishing());
        shadowOf(screen).receiveResult(toExample, shadowOf(example).getResultCode(), shadowOf(example).getResultIntent());

        waitFor(() -> !StringUtils.isEmpty(screen.viewModel.getVerifyCache().getCar_photo_url())); // the upload's answer is kept
        String photo = screen.viewModel.getVerifyCache().getCar_photo_url();
        assertTrue(log.toString(), log.stream().anyMatch(l -> l.contains("POST /upload/photo") && l.endsWith("code 0")));
        JsonObject kept = new Gson().fromJson(new String(new URL(photo).openStream().readAllBytes(), "UTF-8"), JsonObject.class);
        assertEquals("car_photo.png", kept.get("file_name").getAsString());
        assertEquals("d1", kept.get("user_cid").getAsString());
    }
}
