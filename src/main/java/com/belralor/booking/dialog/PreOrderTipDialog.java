/*
 * Bottom tip shown when a ride is booked well ahead of departure, telling the passenger that it
 * may take a while to be matched. shouldShowEducation decides whether to show the tip from a
 * remote config switch, the order type and the minutes between creation and departure. newInstance
 * packs the same inputs into arguments. onCreate turns them into a rounded duration text and an
 * innercity flag, and onCreateView binds the views and fills them from those fields.
 */
package com.belralor.booking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.DateTimeUtils;

import java.util.List;

public class PreOrderTipDialog extends BaseBottomDialogFragment {

    /**
     * Times are passed as strings and parsed later by DateTimeUtils.minutesBetween in onCreate.
     */
    public static PreOrderTipDialog newInstance(String createTime, String startTime, int type) {
        PreOrderTipDialog dialog = new PreOrderTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CREATE_TIME", createTime);
        bundle.putString("START_TIME", startTime);
        bundle.putInt("TYPE", type);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Returns false unless the config's enable flag is exactly 1. Type 3 is compared with the
     * innercity threshold and type 7 with the intercity one, and any other type yields false.
     * Example: type 3, 120 minutes and a threshold of 60 gives true; the same numbers with type 5
     * give false.
     */
    public static boolean shouldShowEducation(String create_time, String start_time, int type) {
        long minutes = DateTimeUtils.minutesBetween(create_time, start_time);
        ConfigDynamicConfig configDynamicConfig = DynamicConfigManager.getInstance().getConfig();
        if (configDynamicConfig.getPassengerRadar_ReserveEducationEnable() != 1) {
            return false;
        }

        return (type == 3 && minutes >= configDynamicConfig.getPassengerRadar_InnercityDifferOrderTimeAndDepartTime())
                || (type == 7 && minutes >= configDynamicConfig.getPassengerRadar_IntercityDifferOrderTimeAndDepartTime());
    }

    @BindView(R.id.tip)
    TextView tip;
    /**
     * The three views are bound in id order, and index i is matched to tipContents[i] in
     * updateTipViews.
     */
    @BindViews({R.id.textView20, R.id.textView21, R.id.textView23})
    List<TextView> tips;

    /**
     * Filled in onCreate. Without arguments it stays empty, and the tip reads with no duration.
     */
    public String timeText = "";

    public String[] tipContents = {
            "出发前15-30分钟车主更活跃，邀请接单成功率较高；",
            "80%乘客预约后，会在出发前10-15分钟被接单；",
            "接单后会有短信通知，请及时关注平台提醒。"
    };

    /**
     * True only for type 3. Only then are the three tip texts replaced with tipContents.
     */
    public boolean innercity = false;

    @Override
    public int getLayoutId() {
        return R.layout.pre_order_tip;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String create_time = getArguments().getString("CREATE_TIME");
            String start_time = getArguments().getString("START_TIME");
            int type = getArguments().getInt("TYPE");
            long minutes = DateTimeUtils.minutesBetween(create_time, start_time);
            // The minutes are turned into a rounded hour or day label for the highlighted part of
            // the tip.
            timeText = formatDuration(minutes);
            innercity = (type == 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before updateTipViews, or tip and tips are still null.
        ButterKnife.bind(this, view);

        updateTipViews();
        return view;
    }

    /**
     * Rounds to the nearest hour with half rounding up. Under 24 hours it shows hours; otherwise
     * the rounded hours are rounded again to days. Examples: 90 minutes gives 1.5, so "2小时"; 29
     * minutes gives "0小时"; 1410 minutes gives 23.5, rounded to 24 and then to "1天"; 2160 minutes
     * gives 36 hours, so 1.5 and "2天".
     */
    public final String formatDuration(long minutes) {
        int hours = Math.round(minutes / 60f);
        if (hours < 24) {
            return hours + "小时";
        } else {
            int days = Math.round(hours / 24f);
            return days + "天";
        }
    }

    public final void updateTipViews() {
        // The two-character prefix puts timeText at indices 2 to 2 + length, which is the range
        // the colour span uses below.
        final String text = "提前" + timeText + "预约,通常不会马上被接单。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF7700));
        spannableStringBuilder.setSpan(foregroundColorSpan, 2, 2 + timeText.length(), 0);
        // Bold covers the whole sentence, while the colour covers only the duration.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), 0);

        if (innercity) {
            // Assumes that tips and tipContents both hold at least three entries.
            for (int i = 0; i < 3; i++) {
                tips.get(i).setText(tipContents[i]);
            }
        }

        tip.setText(spannableStringBuilder);
    }


    /**
     * Close icon, wired through the generated binding with a debounced listener.
     */
    @OnClick(R.id.ic)
    public void onViewClicked() {
        dismiss();
    }
}
