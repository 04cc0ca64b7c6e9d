/*
 * Bottom-sheet dialog that shows the download progress of an app update. newInstance stores the
 * version name and force flag in the arguments, and onCreate reads them back. onCreateView binds
 * the views with Butter Knife and makes the dialog non-cancelable. onViewCreated sets the bottom
 * text button to open the mini program in a forced upgrade, or to move the download to the
 * background otherwise, and logs a show event. Callers push byte counts in through updateProgress.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.AppUpgradeUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.widget.AppUpdateProgressView;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class UpdateProgressNewDialog extends BaseBottomDialogFragment {
    public static final String KEY_IS_FORCE_UPDATE = "isForceUpdate";
    public static final String KEY_VERSION_NAME = "version_name";
    @BindView(R.id.tvBgDownload)
    TextView tvBgDownload;
    @BindView(R.id.tvBytes)
    TextView tvBytes;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.tvVersionTitle)
    TextView tvVersionTitle;
    @BindView(R.id.viewProgress)
    AppUpdateProgressView viewProgress;
    public boolean forceUpdate = false;
    /**
     * Set from the arguments in onCreate; stays empty when none are given.
     */
    @NonNull
    public String versionName = "";

    public static UpdateProgressNewDialog newInstance(@Nullable String versionName, boolean isForceUpdate) {
        final UpdateProgressNewDialog dialog = new UpdateProgressNewDialog();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_VERSION_NAME, versionName);
        bundle.putBoolean(KEY_IS_FORCE_UPDATE, isForceUpdate);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Negative counts are clamped to 0. Example: fileSize 5242880 and total 10485760 give progress
     * 50.0, shown as "50", with both sizes formatted in units of 1048576 bytes.
     */
    public void updateProgress(int fileSize, int total) {
        if (fileSize <= 0) {
            fileSize = 0;
        }
        if (total <= 0) {
            total = 0;
        }
        String downloaded = NumberUtils.formatRatio(fileSize, 1048576);
        String totalSize = NumberUtils.formatRatio(total, 1048576);
        float progress = 0.0f;
        // When total is 0 the progress stays 0 instead of dividing by zero.
        if (total != 0) {
            // The float multiply avoids the int overflow that fileSize×100 would hit above about
            // 21 million bytes.
            progress = (fileSize * 100.0f) / total;
            if (progress > 100.0f) {
                progress = 100.0f;
            } else if (progress < 0.0f) {
                progress = 0.0f;
            }
        }
        // Before onCreateView binds the views these fields are null, so early calls update
        // nothing.
        if (this.tvBytes != null && this.viewProgress != null && this.tvProgress != null) {
            // The cast truncates, so 99.9 is shown as 99.
            this.tvProgress.setText(String.format("%d", Integer.valueOf((int) progress)));
            this.tvBytes.setText(String.format("%sMB/%sMB", downloaded, totalSize));
            this.viewProgress.setProgress((int) progress);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_version_update;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The empty default also applies when newInstance was given a null version name.
            this.versionName = arguments.getString(KEY_VERSION_NAME, "");
            this.forceUpdate = arguments.getBoolean(KEY_IS_FORCE_UPDATE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view that the superclass inflated.
        ButterKnife.bind(this, view);
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (forceUpdate) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            tvBgDownload.setTextSize(2, 12.0f);
            tvBgDownload.setText("去星途顺风车小程序继续出行，后台自动升级");
            tvBgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    trackButtonClick("星途出行小程序");
                    AppUpgradeUtils.openMiniProgram(UpdateProgressNewDialog.this.getActivity());
                }
            });
        } else {
            tvBgDownload.setTextSize(2, 18.0f);
            tvBgDownload.setText("转至后台下载");
            tvBgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    trackButtonClick("转后台下载");
                    UpdateProgressNewDialog.this.dismiss();
                }
            });
        }
        // The version name fills the placeholder in the update_progressing string.
        tvVersionTitle.setText(String.format(getString(R.string.update_progressing), versionName));
        trackShowEvent();
    }

    public final void trackShowEvent() {
        final Map<String, Object> map = new HashMap<>();
        // sw_type 2 separates this dialog's events from the upgrade prompt's, which use 1.
        map.put("sw_type", 2);
        map.put("is_forced_upgrade", this.forceUpdate ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_default_page_upgrade_app_version_pop_sw", map);
    }

    public final void trackButtonClick(String name) {
        final Map<String, Object> map = new HashMap<>();
        map.put("sw_type", 2);
        map.put("btn_name", name);
        map.put("is_forced_upgrade", this.forceUpdate ? 1 : 0);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_upgrade_app_version_btn_ck", map);
    }
}
