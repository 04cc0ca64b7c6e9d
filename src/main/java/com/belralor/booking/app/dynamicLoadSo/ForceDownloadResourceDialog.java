/*
 * Bottom dialog that shows a download's progress as a ring, a percentage and megabyte counts, and
 * cannot be dismissed by the user. Callers create it with newInstance, show it, then feed byte
 * counts through updateProgress. The one button sends the user to the home screen while the dialog
 * stays in place. Views are bound by ButterKnife in onCreateView, so updateProgress calls made
 * before that leave nothing displayed.
 */
package com.belralor.booking.app.dynamicLoadSo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.widget.CircleProgressView;

import javax.validation.constraints.NotNull;

public class ForceDownloadResourceDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvVersionTitle)
    TextView tvVersionTitle;

    @BindView(R.id.viewProgress)
    CircleProgressView viewProgress;

    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @BindView(R.id.tvBytes)
    TextView tvBytes;

    @BindView(R.id.tvBgDownload)
    public TextView tvBgDownload;

    public static ForceDownloadResourceDialog newInstance() {
        return new ForceDownloadResourceDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_progress_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Blocks dismissal by the back button and by touches outside the dialog, leaving goHome as
        // the only way out.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvBgDownload.setOnClickListener(v -> {
            goHome();
        });

        tvVersionTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Launches the home screen; NEW_TASK is set so the home activity starts in its own task, and
     * the dialog is not dismissed.
     */
    public final void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    public void updateProgress(long downloadedBytes, long totalBytes) {
        // Negative counts are treated as zero before formatting and the percentage.
        downloadedBytes = downloadedBytes > 0 ? downloadedBytes : 0;
        totalBytes = totalBytes > 0 ? totalBytes : 0;
        String downloaded = String.valueOf(NumberUtils.formatRatio((int) downloadedBytes, 1024 * 1024));
        String total = String.valueOf(NumberUtils.formatRatio((int) totalBytes, 1024 * 1024));
        // Float math gives the percentage, e.g. 5,242,880 of 20,971,520 bytes gives 25; a zero
        // total yields 0 instead of dividing by zero.
        int progress = totalBytes != 0 ? (int) (downloadedBytes * 100f / totalBytes) : 0;
        // Clamps to 0..100, so a downloaded count above the total still shows 100%.
        progress = progress > 100 ? 100 : progress < 0 ? 0 : progress;
        // The views are null before binding and after unbind, so progress is silently dropped
        // then.
        if (tvBytes != null && viewProgress != null && tvProgress != null) {
            tvProgress.setText(String.format("%d%%", progress));
            tvBytes.setText(String.format("%sMB/%sMB", downloaded, total));
            viewProgress.setProgress(progress);
        }
    }
}
