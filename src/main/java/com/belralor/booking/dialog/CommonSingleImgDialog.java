/*
 * A bottom-sheet dialog that shows one icon, one description and one button, using the
 * dialog_city_not_open layout. Callers may configure it before or after its view exists. Each
 * setter stores its value in a field and pushes it to the view only when that view is non-null.
 * onCreateView replays the stored values right after ButterKnife binds the views. A click on the
 * button runs the optional listener and then dismisses the dialog. Every method first asks
 * PatchProxy whether a patch takes the call, and if so it returns without running its own body.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CommonSingleImgDialog extends BaseBottomDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty means no caller text. setDesc never stores an empty value, so the layout's own text
     * stays until a non-empty one arrives.
     */
    public String desc = "";

    public View.OnClickListener clickListener;
    @BindView(R.id.tv_not_open_desc)
    public TextView tv_not_open_desc;
    @BindView(R.id.iv_not_open_icon)
    public ImageView iv_not_open_icon;
    @BindView(R.id.btDone)
    public Button btDone;

    public boolean showLocationPermission = false;

    /**
     * -1 marks that no icon was chosen. onCreateView applies the icon only when this value differs
     * from -1.
     */
    public int iconRes = -1;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean fullWidth = false;

    public void setFullWidth(boolean fullWidth) {
        if (PatchProxy.proxy(new Object[]{new Byte(fullWidth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2844, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fullWidth = fullWidth;
        // Passing false only clears the flag, so a button that was already widened keeps
        // MATCH_PARENT.
        if (btDone != null && fullWidth) {
            ViewGroup.LayoutParams layoutParams = btDone.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btDone.setLayoutParams(layoutParams);
        }
    }

    @Deprecated
    public void setDeprecatedFlag(boolean deprecatedFlag) {
    }

    public void setDesc(String desc) {
        if (PatchProxy.proxy(new Object[]{desc}, this, changeQuickRedirect, false, 2843, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text is ignored, so the previous description stays in place.
        if (TextUtils.isEmpty(desc)) return;
        this.desc = desc;
        if (tv_not_open_desc != null) {
            tv_not_open_desc.setText(desc);
        }
    }

    public void showLocationPermissionTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.showLocationPermission = true;
        // Binding assigns all three views together, so a bound btDone means the icon and text
        // views are bound too.
        if (btDone != null) {
            btDone.setText("立即设置");
            iv_not_open_icon.setImageResource(R.drawable.empty_page_coarse_location);
            tv_not_open_desc.setText("为了方便司机更快接驾，请开启定位权限!");
        }
    }

    public void setIconRes(int iconRes) {
        if (PatchProxy.proxy(new Object[]{iconRes}, this, changeQuickRedirect, false, 2845, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        this.iconRes = iconRes;
        if (iv_not_open_icon != null) {
            iv_not_open_icon.setImageResource(iconRes);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_not_open;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2841, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The replay order matters. The description goes first so the location tip can overwrite
        // it. The icon comes after the tip, so an explicit iconRes replaces the tip's drawable.
        setDesc(this.desc);
        if (this.showLocationPermission) {
            showLocationPermissionTip();
        }
        if (this.iconRes != -1) {
            setIconRes(iconRes);
        }
        if (fullWidth) {
            setFullWidth(fullWidth);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.btDone)
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2846, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view.getId() == R.id.btDone) {
            if (clickListener != null) {
                // The listener receives null rather than the clicked view, so it must not use its
                // argument. The dialog dismisses whether or not a listener is set.
                clickListener.onClick(null);
            }
            dismiss();
        }
    }
}
