/*
 * Shows an overlay that explains requested runtime permissions by adding a
 * PermissionDescriptionView to the activity's content FrameLayout. show builds a fresh view, turns
 * on one section per recognised permission and attaches it; dismiss detaches the view currently
 * held in descriptionView. The builder keeps one view at a time, so calling show again removes the
 * earlier overlay first.
 */
package app.ad;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.home.widget.PermissionDescriptionView;

import java.util.Objects;

/**
 * 运行时权限申请说明
 */
public class PermissionTipBuilder {

    /**
     * The overlay currently held. show sets it, and dismiss clears it only after the view has been
     * removed.
     */
    public PermissionDescriptionView descriptionView;

    public static PermissionTipBuilder create(){
        return new PermissionTipBuilder();
    }

    public PermissionTipBuilder show(@NonNull FragmentActivity activity, @NonNull String[] permissions){
        // Removes any overlay left by an earlier show before the field is overwritten; otherwise
        // the old view would stay attached with no reference left to remove it.
        dismiss(activity);
        descriptionView = new PermissionDescriptionView(activity);
        //需要对于各个需要申请的权限做浮层
        for (String permission : permissions) {
            // Sections for other permissions keep the view's defaults. A null entry in permissions
            // throws NullPointerException from the string switch.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    descriptionView.setLocationLayout(View.VISIBLE);
                    break;
                case Manifest.permission.CAMERA:
                    descriptionView.setCameraLayout(View.VISIBLE);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    descriptionView.setPhoneLayout(View.VISIBLE);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    descriptionView.setStoreLayout(View.VISIBLE);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    descriptionView.setRecordAudioLayout(View.VISIBLE);
                    break;
                default:

            }
        }
        dismiss(activity);
        FrameLayout contentView = getContentLayout(activity);
        // Without a content layout, the new view is kept in the field but never shown.
        if (contentView != null) {
            contentView.addView(descriptionView);
        }
        return this;
    }

    /**
     * Removes the overlay only while it is a child of the content layout. Otherwise the field
     * keeps its view. A null activity or missing content layout makes this a no-op.
     */
    public void dismiss(@Nullable FragmentActivity activity){
        FrameLayout contentView = getContentLayout(activity);
        if (descriptionView != null && contentView != null
                && descriptionView.getParent() == contentView) {
            contentView.removeView(descriptionView);
            descriptionView = null;
        }
    }

    /**
     * Returns null, after printing the stack trace, when activity is null or any step of the
     * lookup throws.
     */
    public final FrameLayout getContentLayout(@Nullable Activity activity){
        try {
            return Objects.requireNonNull(activity).getWindow().getDecorView().findViewById(android.R.id.content);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
