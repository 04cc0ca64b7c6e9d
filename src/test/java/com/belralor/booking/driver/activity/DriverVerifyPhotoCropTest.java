package com.belralor.booking.driver.activity;

import static com.belralor.booking.StubApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import com.belralor.booking.driver.R;
import com.belralor.booking.stubserver.StubServer;
import com.belralor.booking.util.VerifyImageSaveUtil;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Journey 6 (certification): on the photo confirm page (opened as the camera opens it) the driver taps "crop"; the crop page shows
 *  the photo, writes what it shows on confirm, and the confirm page takes the cropped photo back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverVerifyPhotoCropTest {
    private final StubServer server = new StubServer();

    @After public void tearDown() { server.stop(); Thread.setDefaultUncaughtExceptionHandler(null); }

    @Test
    public void croppedPhotoGoesBackToTheConfirmPage() throws Exception {
        startApp(server, "{cid:d-34,currentrole:2}");
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap taken = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888); // the camera's picture
        taken.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(VerifyImageSaveUtil.getTempImagePath(camera))) {
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DriverVerifyPhotoConfirmActivity.start(camera, "car_photo.png", new RectF(85, 100, 555, 380), new RectF(0, 0, 640, 480),
                Uri.fromFile(new File(VerifyImageSaveUtil.getTempImagePath(camera))),
                Uri.fromFile(new File(VerifyImageSaveUtil.getCropImagePath(camera))), false, 1); // DriverVerifyCameraActivity.openConfirmActivity
        DriverVerifyPhotoConfirmActivity confirm = Robolectric.buildActivity(DriverVerifyPhotoConfirmActivity.class, nextStarted()).setup().visible().get();

        confirm.findViewById(R.id.btn_crop).performClick();
        Intent toCrop = nextStarted();
        assertEquals(DriverVerifyPhotoCropActivity.class.getName(), toCrop.getComponent().getClassName());
        DriverVerifyPhotoCropActivity crop = Robolectric.buildActivity(DriverVerifyPhotoCropActivity.class, toCrop).setup().visible().get();
        assertFalse("the photo the confirm page handed over opens", crop.isFinishing());
        crop.findViewById(R.id.btn_confirm).performClick();
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri written = shadowOf(crop).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shown = BitmapFactory.decodeFile(written.getPath()); // what the crop page showed
        assertNotNull(shown);

        assertNotEquals("the confirm page's own crop (the frame's 470x280) differs", shown.getWidth(), confirm.imageEditor.getEditedBitmap().getWidth());
        shadowOf(confirm).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap back = confirm.imageEditor.getEditedBitmap();
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), back.getWidth() + "x" + back.getHeight());
    }
}
