/*
 * Wraps a DriverVerifyCameraView inside an inflated ConstraintLayout and sizes it for driver
 * verification photos. setData first sets the camera facing. It then derives a crop rectangle from
 * the requested preview proportions and a border rectangle from the camera view's aspect ratio,
 * and resizes the camera view through a dimension ratio. Finally it hands the crop rectangle to
 * the camera view and starts the camera only if CAMERA permission is granted. getCropRectF and
 * getBorderRectF return null until setData has run. Most other methods forward directly to the
 * camera view.
 */
package com.belralor.booking.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import com.belralor.booking.photo.camera.DriverVerifyCameraView;
import com.belralor.booking.photo.camera.data.AspectRatio;
import app.util2.ScreenUtil;

import io.flutter.Log;

public class DriverVerifyCameraParentView extends FrameLayout {

    /**
     * 16 dp converted to pixels once, when the class loads.
     */
    public static final float DEFAULT_MARGIN = ScreenUtil.dpToPxDefault(16.0F);
    public Context context;

    //用于裁剪图片的区域
    public RectF cropRectF;
    //用是屏幕所示的相框大小
    public RectF borderRectF;


    public ConstraintLayout container;
    public DriverVerifyCameraView cameraView;

    public AspectRatio aspectRatio;

    /**
     * Placeholder proportions that setData overwrites before it uses them.
     */
    public int previewWidth = 41;

    public int previewHeight = 28;

    public DriverVerifyCameraParentView(Context context) {
        this(context, null);
    }

    public DriverVerifyCameraParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverVerifyCameraParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("MissingInflatedId")
    public final void initViews(Context context){
        this.context = context;
        // The layout is attached to this view, so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.driver_verify_camera_parent_view_layout, this, true);
        container = view.findViewById(R.id.cl_container);
        cameraView = view.findViewById(R.id.view_surface);
    }

    public void stopCamera(){
        cameraView.stop();
    }

    public void startCamera(){
        cameraView.release();
        Log.d("fate", "===========hashcode - 2:"+System.identityHashCode(cameraView));
    }

    public RectF getBorderRectF(){
        return borderRectF;
    }

    public RectF getCropRectF(){
        return cropRectF;
    }

    public int getFacing(){
        return cameraView.getFacing();
    }

    /**
     * Toggles facing: 0 becomes 1, and any other value becomes 0.
     */
    public void switchCamera(){
        if(getFacing() == 0){
            cameraView.setFacing(1);
        }else {
            cameraView.setFacing(0);
        }
    }

    public void setCallback(DriverVerifyCameraView.Callback2 callback) {
        cameraView.setCallback(callback);
    }

    public void setData(boolean isFlashOpen, int previewWidth, int previewHeight, int cameraFacing){
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;

        // Only 1 selects facing 1; every other value falls back to 0.
        if(cameraFacing == 1){
            cameraView.setFacing(1);
        }else {
            cameraView.setFacing(0);
        }

        aspectRatio = cameraView.getAspectRatio();
        // cropRectF spans the screen width with the preview's proportions: a 41 x 28 preview on a
        // 1080 px screen gives a height of 1080 × 28 / 41 ≈ 737.6. A previewHeight of zero makes
        // this ratio infinite, which gives a zero-height crop rectangle.
        float previewRatio = previewWidth*1.0f/previewHeight;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        float height;
        // Height is the screen width scaled by the camera ratio: a ratio of 1.5 on a 1080 px
        // screen gives 1620 px.
        height = aspectRatio.getRatio() * width;

        //计算归一化框大小与图片高度比例，用于裁剪图片
        cropRectF = new RectF(0, 0, width, width/previewRatio);
        //计算提示框高度
        borderRectF = new RectF(0, 0, width, height);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // A single-number ConstraintLayout ratio means width over height, so passing 1/ratio makes
        // the view's height equal width × ratio, matching borderRectF.
        constraintSet.setDimensionRatio(cameraView.getId(), String.valueOf(1.0F / aspectRatio.getRatio()));
        constraintSet.applyTo(container);
        //裁剪参数提供
        cameraView.setCropRectF(cropRectF);

        // Without CAMERA permission the view is laid out but the camera is not started; calling
        // setData again after permission is granted starts it.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            //启动相机
            cameraView.start();
            Log.d("fate", "===========hashcode - 0:"+System.identityHashCode(cameraView));
        }
    }

    public void setFlashEnable(boolean enable){
        Log.d("fate", "===========setFlashEnable enable:"+enable);
        cameraView.setFlashEnable(enable);
        Log.d("fate", "===========hashcode - 1:"+System.identityHashCode(cameraView));
    }
}
