package com.belralor.booking.passenger.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * Shown on the passenger order page after a carpool ride when the passenger got a bonus
 * (奖励金): the bonus, how much of it can be deducted, and from which order amount. All amounts
 * are in cents.
 */
public class CarpoolBonusDialog extends DialogFragment {
    private static final String KEY_BONUS = "bonus_cent";
    private static final String KEY_USEABLE = "useable_bonus_cent";
    private static final String KEY_THRESHOLD = "threshold_bonus_cent";

    public static CarpoolBonusDialog newInstance(int bonusCent, int useableBonusCent, int thresholdBonusCent) {
        Bundle args = new Bundle();
        args.putInt(KEY_BONUS, bonusCent);
        args.putInt(KEY_USEABLE, useableBonusCent);
        args.putInt(KEY_THRESHOLD, thresholdBonusCent);
        CarpoolBonusDialog dialog = new CarpoolBonusDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private static String yuan(int cent) {
        return String.format(Locale.CHINA, "%.2f", cent / 100f);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int bonus = args.getInt(KEY_BONUS);
        int useable = args.getInt(KEY_USEABLE);
        int threshold = args.getInt(KEY_THRESHOLD);
        StringBuilder message = new StringBuilder();
        message.append("本次可抵扣").append(yuan(useable)).append("元");
        if (threshold > 0) {
            message.append("，满").append(yuan(threshold)).append("元可用");
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("恭喜获得" + yuan(bonus) + "元奖励金")
                .setMessage(message)
                .setPositiveButton("我知道了", (d, which) -> dismissAllowingStateLoss())
                .create();
    }
}
