/*
 * A photo frame widget with status overlays. It inflates its layout into itself, binds the child
 * views, then reads XML attributes for the source image, placeholder, hint text, aspect ratio and
 * scale type. Its height is always derived from its width through aspectRatio. Callers use
 * setStatus to choose which overlay children are visible and which background the root frame uses.
 * They fill the inner image with a bitmap, resource or URL separately from the status.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

public class VerifyNewImageView extends FrameLayout {

    public static final int STATUS_EMPTY = 0;  //无图片，一片空白
    public static final int STATUS_MODIFY = 1; //修改图片
    public static final int STATUS_PREVIEW = 2; //预览图片状态，如默认头像框
    public static final int STATUS_RETRY = 3;  //重新提交图片
    public static final int STATUS_ERROR = 4;  //图片未通过
    /**
     * Compared with the string read from styleable index 4 in initViews. Any other value, or no
     * value, falls back to FIT_CENTER.
     */
    public static final String FIT_CENTER_SCALE_KEY = "3";
    public static final String CENTER_CROP_SCALE_KEY = "6";

    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    @BindView(R.id.iv_verify_image)
    CustomRoundImageView ivVerifyImage;
    @BindView(R.id.fl_verify_modify)
    FrameLayout flVerifyModify;
    @BindView(R.id.tv_verify_photo)
    TextView tvVerifyPhoto;
    @BindView(R.id.ivPlaceholder)
    ImageView ivPlaceholder;
    @BindView(R.id.fl_verify_retry)
    FrameLayout flVerifyRetry;

    /**
     * Width divided by height. onMeasure uses it, and styleable index 2 can override it.
     */
    public float aspectRatio = 1.675f;
    /**
     * Starts at STATUS_PREVIEW, but initViews never calls setStatus. The child visibilities and
     * root background therefore come from the layout until the first setStatus call.
     */
    public int status = STATUS_PREVIEW;

    public VerifyNewImageView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public VerifyNewImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public VerifyNewImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's children to this frame and returns this
        // same view. The bind call below then fills this object's @BindView fields through
        // VerifyNewImageView_ViewBinding.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_verify_image, this);
        ButterKnife.bind(view);

        // 按 R.styleable.VerifyNewImageView 中的下标读取属性
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.VerifyNewImageView);
        // A missing reference reads as 0. The later > 0 checks skip it, so the layout's own
        // drawables stay.
        int srcResId = typedAttrs.getResourceId(3, 0);
        aspectRatio = typedAttrs.getFloat(2, aspectRatio);
        int placeholderDrawable = typedAttrs.getResourceId(1, 0);
        String hint = typedAttrs.getString(0);
        String scaleType = typedAttrs.getString(4);
        // Set before recycle, because the TypedArray must not be read after it is recycled. A
        // missing hint gives a null string, which shows as empty text.
        tvVerifyPhoto.setText(hint);
        typedAttrs.recycle();

        if (srcResId > 0) {
            ivVerifyImage.setImageResource(srcResId);
        }

        if (placeholderDrawable > 0) {
            ivPlaceholder.setImageResource(placeholderDrawable);
        }

        if (scaleType != null) {
            switch (scaleType) {
                //适应中心
                case FIT_CENTER_SCALE_KEY:
                    ivVerifyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    break;
                //填充中心走处理
                case CENTER_CROP_SCALE_KEY:
                    ivVerifyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    break;
                default:
                    ivVerifyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            ivVerifyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public ImageView getImageView() {
        return ivVerifyImage;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY)
        );
    }

    public void setImageBitmap(Bitmap bitmap) {
        ivVerifyImage.setImageBitmap(bitmap);
    }

    public void setImageResource(int resource) {
        ivVerifyImage.setImageResource(resource);
    }

    /**
     * Glide loads the image asynchronously into the inner image view. The status and overlays are
     * not touched.
     */
    public void setImageUrl(String headPhotoUrl) {
        Glide.with(DiDaApplicationLike.context).load(headPhotoUrl).into(getImageView());
    }


    /**
     * Each known status sets all four overlay children and the root background, so the result does
     * not depend on the previous status. An unknown value is still stored in status but leaves the
     * views as they were.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_EMPTY:
                //只有背景，无操作
                flVerifyModify.setVisibility(GONE);
                tvVerifyPhoto.setVisibility(GONE);
                ivPlaceholder.setVisibility(GONE);
                flVerifyRetry.setVisibility(GONE);
                fl_root.setBackgroundResource(R.drawable.bg_verify_photo_preload);
                break;
            case STATUS_MODIFY:
                //修改按钮，背景
                flVerifyModify.setVisibility(VISIBLE);
                tvVerifyPhoto.setVisibility(GONE);
                ivPlaceholder.setVisibility(GONE);
                flVerifyRetry.setVisibility(GONE);
                fl_root.setBackgroundResource(R.drawable.bg_verify_photo_preload);
                break;
            case STATUS_PREVIEW:
                //默认头像背景+提交认证
                flVerifyModify.setVisibility(GONE);
                tvVerifyPhoto.setVisibility(VISIBLE);
                ivPlaceholder.setVisibility(VISIBLE);
                flVerifyRetry.setVisibility(GONE);
                fl_root.setBackgroundResource(R.drawable.bg_verify_photo_bg);
                break;
            case STATUS_RETRY:
                //重新提交背景
                flVerifyModify.setVisibility(GONE);
                tvVerifyPhoto.setVisibility(GONE);
                ivPlaceholder.setVisibility(GONE);
                flVerifyRetry.setVisibility(VISIBLE);
                fl_root.setBackgroundResource(R.drawable.bg_verify_photo_preload);
                break;
            // Shows the same children as STATUS_MODIFY. Only the root background differs.
            case STATUS_ERROR:
                //修改，背景
                flVerifyModify.setVisibility(VISIBLE);
                tvVerifyPhoto.setVisibility(GONE);
                ivPlaceholder.setVisibility(GONE);
                flVerifyRetry.setVisibility(GONE);
                fl_root.setBackgroundResource(R.drawable.bg_verify_photo_info_error);
                break;
            default:
                break;
        }
    }

    /**
     * Writes to the same text view that initViews fills from the hint attribute.
     */
    public void setTitle(String hint) {
        tvVerifyPhoto.setText(hint);
    }
}
