/*
 * Shows a dialog where the user picks a percentage threshold from 50 to 95 in steps of 5, and
 * reports it to a listener on confirm. newInstance puts the starting value into the arguments, and
 * onCreate reads it into percent and selectedPercent. onCreateView binds the views, positions the
 * seek bar from percent, and only then attaches the change listener. Each move of the bar
 * recomputes selectedPercent and redraws the styled label. The confirm click passes
 * selectedPercent to the listener, if one is set, and then dismisses.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.ui.text.FontStyleSpan;
import app.util2.ResourceUtil;

public class InPassingLevelSettingDialog extends BaseBottomDialogFragment {

    // ===================== 类成员区 =====================
    // 静态常量和工具
    public static ChangeQuickRedirect changeQuickRedirect;

    // 参数与默认值
    public final int minPercent = 50;
    /**
     * Together with minPercent these give ten positions (50, 55 … 95), which is why initSeekBar
     * sets the bar's maximum progress to 9. Progress p maps to 50 + 5p.
     */
    public final int maxPercent = 95;
    public final int step = 5;

    // UI相关
    @BindView(R.id.tv_level)
    public TextView tvLevel;
    @BindView(R.id.seekbar_level)
    public SeekBar seekbarLevel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_left)
    public TextView tv_left;
    @BindView(R.id.tv_right)
    public TextView tv_right;

    // 主要成员变量
    public int percent = 0;
    /**
     * percent is the value received in the arguments and is used only to place the bar.
     * selectedPercent is what confirm reports: onCreate sets it from the arguments, and afterwards
     * only the seek bar listener changes it.
     */
    public int selectedPercent = 0;
    /**
     * This may stay null, in which case confirm only dismisses.
     */
    public OnLevelSelectedListener listener;

    // 子类/接口
    public interface OnLevelSelectedListener {
        void onLevelSelected(int percent);
    }

    // ===================== 生命周期方法区 =====================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9920, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // With no arguments, or no value under the key, both fields stay 0, and initSeekBar
            // then shows the bar at its minimum of 50.
            if (getArguments() != null) {
                percent = getArguments().getInt("inPassingLevelPercent");
                selectedPercent = percent;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9921, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            // ButterKnife.bind must run before the two seek bar helpers, because it fills
            // seekbarLevel and the text views they use.
            View view = super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, view);
            // initSeekBar runs before setupSeekBar, so its setProgress call happens while no
            // change listener is attached and does not overwrite selectedPercent.
            initSeekBar();
            setupSeekBar();
            return view;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.kq;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    // ===================== UI事件处理区 =====================
    @OnClick({2131368875})
    public void onViewClicked() {
        // If the proxy handles the call, neither the listener nor dismiss runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9925, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onLevelSelected(selectedPercent);
        }
        // The dialog dismisses whether or not a listener was set.
        dismiss();
    }

    // ===================== 工具与辅助方法区 =====================
    private void setupSeekBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9924, new Class[0], Void.TYPE).isSupported) {
            seekbarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!PatchProxy.proxy(new Object[]{seekBar, progress, fromUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 9926, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        // Worked example: progress 4 gives 50 + 4 × 5 = 70, and progress 9 gives
                        // 95, the top of the range.
                        selectedPercent = minPercent + progress * step;
                        updateLevelText(selectedPercent);
                    }
                }

                // Touch start and stop need no handling, because the value is tracked in
                // onProgressChanged.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

    }

    private void initSeekBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9922, new Class[0], Void.TYPE).isSupported) {
            seekbarLevel.setMax(9);
            int progress = 0;
            int displayValue = minPercent;
            // Values at or below 50 leave the bar at 0 and show 50. Above that, percent is capped
            // at 95 and the bar is placed by integer division. So 72 gives progress (72 − 50) / 5
            // = 4 (the 70 position) while the label still shows 72, and 100 is capped to 95 and
            // gives progress 9.
            if (percent > minPercent) {
                if (percent >= maxPercent) {
                    percent = maxPercent;
                }
                displayValue = percent;
                progress = (percent - minPercent) / step;
            }
            seekbarLevel.setProgress(progress);
            updateLevelText(displayValue);
        }

    }

    private void updateLevelText(int level) {
        if (!PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 9923, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            UserManager.getCommonConfigs();
            String critic = ResourceUtil.getInstance().getString(R.string.acy);
            // The matching text from DynamicCmsConfig is the format argument when it is non-empty.
            // Otherwise the string resource read into critic is used instead, for both the level
            // label and tv_right.
            if (!TextUtils.isEmpty(DynamicCmsConfig.getConfigText().getmatch_percent_text())) {
                tvLevel.setText(level + "%以上" + ResourceUtil.getInstance().getFormattedString(R.string.ad1, DynamicCmsConfig.getConfigText().getmatch_percent_text()));
                tv_right.setText(ResourceUtil.getInstance().getFormattedString(R.string.ad0, DynamicCmsConfig.getConfigText().getmatch_percent_text()));
            } else {
                tvLevel.setText(level + "%以上" + ResourceUtil.getInstance().getFormattedString(R.string.ad1, critic));
                tv_right.setText(ResourceUtil.getInstance().getFormattedString(R.string.ad0, critic));
            }
            // The label is read back from the TextView so the spans apply to exactly the text just
            // set.
            String fullText = tvLevel.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            // end covers the digits plus the percent sign. For level 75, "75" has length 2, so end
            // is 3: the first two spans cover "75%", the style span covers the next two
            // characters, and the color covers the first five.
            int end = ("" + level).length() + 1;
            builder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 0, end, 33);
            builder.setSpan(new AbsoluteSizeSpan(15, true), 0, end, 33);
            builder.setSpan(new StyleSpan(1), end, end + 2, 33);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3A5BBB")), 0, end + 2, 33);
            tvLevel.setText(builder);
        }

    }

    /**
     * The starting value travels in the arguments bundle under the same key that onCreate reads.
     */
    public static InPassingLevelSettingDialog newInstance(int percent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{percent}, null, changeQuickRedirect, true, 9919, new Class[]{Integer.TYPE}, InPassingLevelSettingDialog.class);
        if (proxyResult.isSupported) {
            return (InPassingLevelSettingDialog) proxyResult.result;
        } else {
            InPassingLevelSettingDialog dialog = new InPassingLevelSettingDialog();
            Bundle args = new Bundle();
            args.putInt("inPassingLevelPercent", percent);
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * This replaces any earlier listener. Passing null makes confirm only dismiss.
     */
    public void setOnLevelSelectedListener(OnLevelSelectedListener listener) {
        this.listener = listener;
    }
}
