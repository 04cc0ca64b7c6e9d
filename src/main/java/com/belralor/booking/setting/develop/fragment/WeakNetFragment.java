/*
 * Configures WeakNetController from a developer screen. It persists the chosen state as an int
 * under "sp_weak_net_enable": 0 is off, 1 is timeout mode, 2 is speed-limit mode and 3 is on with
 * neither panel. setupWeakNet restores the switch, the visible panel and the controller mode from
 * that value, then attaches listeners. The fragment is itself the TextWatcher for all three number
 * fields, so any edit sends the full set of limits to the controller.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;

import storage2.UserPrefs;
import weaknet.WeakNetController;

/**
 * One watcher instance serves all three EditTexts, since onTextChanged reads every field rather
 * than the one that changed.
 */
public class WeakNetFragment extends BaseFragment implements TextWatcher {

    @BindView(R.id.weak_switch)
    Switch btnWeak;
    @BindView(R.id.weak_network_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.weak_network_option)
    RadioGroup optionGroup;
    @BindView(R.id.layout_timeout_option)
    RelativeLayout mTimeoutOptionView;
    @BindView(R.id.layout_speed_limit)
    RelativeLayout mSpeedLimitView;


    @BindView(R.id.value_timeout)
    EditText mTimeoutValueView;
    @BindView(R.id.request_speed)
    EditText mRequestSpeedView;
    @BindView(R.id.response_speed)
    EditText mResponseSpeedView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weak_net_layout, container, false);
        ButterKnife.bind(this, view);

        setupWeakNet();
        return view;
    }

    /**
     * Empty text gives 0, and "250" gives 250. Any other text goes to Long.parseLong, which throws
     * NumberFormatException for non-digit text or values outside the long range.
     */
    private long parseEditLong(EditText editText) {
        CharSequence cs = editText.getText();
        if (TextUtils.isEmpty(cs)) {
            return 0;
        }
        return Long.parseLong(cs.toString());
    }

    private void setupWeakNet() {
        // Any non-zero stored value checks the switch. This runs before the listener is attached,
        // so restoring does not call WeakNetController.setEnabled.
        int weakEnable = UserPrefs.getInstance().getInt2("sp_weak_net_enable", 0);
        if(weakEnable == 0){
            btnWeak.setChecked(false);
        }else{
            btnWeak.setChecked(true);
        }
        btnWeak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking only shows the panel and enables the controller; the stored value stays
                // as it was until a radio option is picked. Unchecking writes 0.
                WeakNetController.getInstance().setEnabled(b);
                if (b) {
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 0);
                }
            }
        });

        // Restores the panel and controller mode for the saved value. For 0 or any other value,
        // contentLayout keeps the visibility it has in the layout.
        if(weakEnable == 1){
            contentLayout.setVisibility(View.VISIBLE);
            showTimeoutMode();
        }else if(weakEnable == 2){
            contentLayout.setVisibility(View.VISIBLE);
            showSpeedLimitMode();
        }else if(weakEnable == 3){
            contentLayout.setVisibility(View.VISIBLE);
            hideWeakNetOptions();
        }

        // Maps timeout to stored 1 and controller mode 1, and speed_limit to stored 2 and mode 2.
        // Any other id maps to stored 3 and controller mode 0, so the stored number and the
        // controller mode differ in that case.
        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.timeout == checkedId) {
                    showTimeoutMode();
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 1);
                } else if (R.id.speed_limit == checkedId) {
                    showSpeedLimitMode();
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 2);
                } else {
                    hideWeakNetOptions();
                    UserPrefs.getInstance().cacheInt("sp_weak_net_enable", 3);
                }
            }
        });

        // Attached last, after the restore, so only user edits trigger setLimits.
        mTimeoutValueView.addTextChangedListener(this);
        mRequestSpeedView.addTextChangedListener(this);
        mResponseSpeedView.addTextChangedListener(this);
    }

    /**
     * Each of these three helpers sets both panels' visibility and the controller mode together,
     * so the shown panel and the mode stay in step.
     */
    private void hideWeakNetOptions() {
        mSpeedLimitView.setVisibility(View.GONE);
        mTimeoutOptionView.setVisibility(View.GONE);
        WeakNetController.getInstance().setMode(0);
    }

    private void showSpeedLimitMode() {
        mSpeedLimitView.setVisibility(View.VISIBLE);
        mTimeoutOptionView.setVisibility(View.GONE);
        WeakNetController.getInstance().setMode(2);
    }

    private void showTimeoutMode() {
        mTimeoutOptionView.setVisibility(View.VISIBLE);
        mSpeedLimitView.setVisibility(View.GONE);
        WeakNetController.getInstance().setMode(1);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-reads all three fields on each change. For example, timeout empty, request "100" and
        // response "50" calls setLimits(0, 100, 50).
        long timeout = parseEditLong(mTimeoutValueView);
        long request = parseEditLong(mRequestSpeedView);
        long response = parseEditLong(mResponseSpeedView);
        WeakNetController.getInstance().setLimits(timeout, request, response);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
