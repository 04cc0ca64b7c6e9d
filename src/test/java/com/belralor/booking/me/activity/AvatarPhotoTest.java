package com.belralor.booking.me.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import app.image.ImageUtils;
import com.belralor.booking.R;
import com.belralor.booking.dialog.SelectPicDialog;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.photo.camera.CameraActivity;
import com.belralor.booking.photo.cropper.CropImageActivity;
import com.belralor.booking.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Avatar from a photo: my home page's camera choice -> CameraActivity (front camera) -> CropImageActivity -> upload -> the user's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AvatarPhotoTest.FrontCamera.class)
public class AvatarPhotoTest {
    /** The camera device: a plain stand-in whose shutter hands back the picture in front of it. */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        public static byte[] picture;
        @Implementation protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    private final List<String> log = new CopyOnWriteArrayList<>();
    private final StubServer server = new StubServer().setLog(log::add);

    @After public void reset() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void aPhotoTakenAndCroppedBecomesTheUsersAvatar() throws Exception {
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FrontCamera.picture = jpeg.toByteArray();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        String url = startApp(server, null);
        JsonObject signed = signIn(log, url, "13800004444");
        V3UserInfoEntity me = new Gson().fromJson(signed.get("userinfo"), V3UserInfoEntity.class);
        UserManager.saveUserInfo(me); UserManager.saveAccessToken(signed.get("ticket").getAsString());
        MyHomePageActivity home = Robolectric.buildActivity(MyHomePageActivity.class).setup().visible().get();
        home.findViewById(R.id.ivAvatar).performClick();
        shown(home, SelectPicDialog.class).listener.onSelect(2, null, null); // the picker's camera choice (its views offer presets only)

        Intent toCamera = nextStarted();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        camera.findViewById(R.id.iv_capture).performClick();
        Intent toCrop = shadowOf(camera).getNextStartedActivityForResult().intent; // the picture taken goes to the cropper
        assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle(); // laid out, then drawn as the screen shows it (the crop frame comes with the first draw)
        crop.cropImageView.draw(new Canvas(Bitmap.createBitmap(crop.cropImageView.getWidth(), crop.cropImageView.getHeight(), Bitmap.Config.ARGB_8888)));
        find(crop.getWindow().getDecorView(), crop.getString(R.string.photo_save)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(ImageUtils.Companion.getCropImagePath(crop)); // 1:1, as the home page asked
        assertEquals(cropped.getWidth(), cropped.getHeight());
        shadowOf(camera).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(camera.isFinishing());
        shadowOf(home).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        waitFor(() -> ShadowToast.getLatestToast() != null && "头像已更新".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        String put = log.stream().filter(r -> r.contains("PUT /user/profile/logo/url")).findFirst().orElse(String.valueOf(log));
        assertTrue(put, log.stream().anyMatch(r -> r.contains("POST /upload/photo") && r.endsWith("code 0")) && put.endsWith("code 0"));
        JsonObject seen = call(url, "GET", "user/base/info/userSimple?user_cid=c-701&queried_user_cid=" + me.getCid(), null);
        String avatar = seen.getAsJsonObject("userinfo").get("logourl").getAsString();
        assertTrue(put, put.contains("logo_url=" + avatar));
        JsonObject kept = new Gson().fromJson(new String(new java.net.URL(avatar).openStream().readAllBytes(), "UTF-8"), JsonObject.class);
        assertEquals("logourl.png", kept.get("file_name").getAsString());
    }
}
