/*
 * Bottom-sheet dialog in which a driver sets two yes/no remarks, friends together and body health,
 * stored as the ints 1 or 0. newInstance stores the starting values in the arguments Bundle,
 * onCreate copies them into fields, and onCreateView binds the views, checks each box whose value
 * is above zero, and only then attaches listeners that write 1 or 0 back. Because listeners come
 * after the initial checks, newInstance(3, 0) keeps friendsTogether at 3 until the box is toggled.
 * Confirm hands the current pair to the listener, if one is set, and dismisses.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DriverRobOrderSettingRemarkDialog extends BaseBottomDialogFragment {
    /**
     * Hook read by PatchProxy.proxy at the top of most methods; when the proxy reports
     * isSupported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.rb_friends_together)
    public CheckBox rbFriendsTogether;
    @BindView(R.id.rb_body_health)
    public CheckBox rbBodyHealth;
    @BindView(R.id.bt_confirm)
    public TextView btConfirm;
    public OnSettingConfirmListener listener;
    /**
     * The only values the checkbox listeners write; values passed in from newInstance are not
     * normalised to these.
     */
    public final int checkedValue = 1;
    public final int uncheckedValue = 0;
    public int friendsTogether;
    public int bodyHealth;

    /**
     * Use this rather than the constructor so the values live in the arguments and are read back
     * in onCreate.
     */
    public static DriverRobOrderSettingRemarkDialog newInstance(int friendsTogether, int bodyHealth) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(friendsTogether), new Integer(bodyHealth)}, null, changeQuickRedirect, true, 9739, new Class[]{Integer.TYPE, Integer.TYPE}, DriverRobOrderSettingRemarkDialog.class);
        if (result.isSupported) {
            return (DriverRobOrderSettingRemarkDialog) result.result;
        }
        DriverRobOrderSettingRemarkDialog settingRemarkDialog = new DriverRobOrderSettingRemarkDialog();
        Bundle bundle = new Bundle();
        // These keys must match the getInt keys in onCreate, or both values fall back to 0.
        bundle.putInt("friends_together", friendsTogether);
        bundle.putInt("body_health", bodyHealth);
        settingRemarkDialog.setArguments(bundle);
        return settingRemarkDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9740, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments both fields keep their default 0, so both boxes start unchecked.
        if (getArguments() != null) {
            friendsTogether = getArguments().getInt("friends_together");
            bodyHealth = getArguments().getInt("body_health");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.jv;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9741, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before the refresh and listener calls below, since they use the
        // bound CheckBox fields.
        ButterKnife.bind(this, view);

        // Initial state is applied before listeners are attached, so the stored value is not
        // rewritten until the user toggles a box.
        refreshFriendsTogetherCheck();
        rbBodyHealth.setChecked(bodyHealth > 0);

        bindFriendsTogetherListener();
        rbBodyHealth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Body health is tracked live, so confirm reads whatever state is showing when it
                // is tapped.
                bodyHealth = isChecked ? checkedValue : uncheckedValue;
            }
        });

        return view;
    }

    private void refreshFriendsTogetherCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any positive value counts as checked; zero and negatives show unchecked.
        if (friendsTogether > 0) {
            rbFriendsTogether.setChecked(true);
        } else {
            rbFriendsTogether.setChecked(false);
        }
    }

    private void bindFriendsTogetherListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rbFriendsTogether.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The nested listener has its own proxy hook, separate from the enclosing
                // method's.
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9745, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (isChecked) {
                    friendsTogether = checkedValue;
                } else {
                    friendsTogether = uncheckedValue;
                }
            }
        });
    }

    @OnClick(R.id.bt_confirm)
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no listener set, the dialog still dismisses and the chosen values are discarded.
        if (listener != null) {
            listener.onSettingConfirmed(friendsTogether, bodyHealth);
        }
        dismiss();
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Call before the user taps confirm; the value is read only when confirm is clicked.
     */
    public void setListener(OnSettingConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnSettingConfirmListener {
        void onSettingConfirmed(int friendsTogether, int bodyHealth);
    }
}
