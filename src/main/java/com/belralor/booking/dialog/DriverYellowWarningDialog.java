/*
 * Shows a non-cancelable bottom sheet that lists driver warnings, plus a separate centered dialog
 * about lifting a restriction. The createWithWarnings and createUnbanDialog factories put their
 * inputs into fragment arguments and turn null strings into empty ones. Each dialog reads its
 * arguments back in onCreate, so the values survive fragment recreation. onViewCreated then builds
 * one row per displayable warning through renderWarningList, which uses bindWarningTag and
 * buildWarningTitle for the tag badge and the two-part title. The buttons in both dialogs record a
 * tracking event, open the link when one is set, and dismiss.
 */
package com.belralor.booking.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.util.AdTrackUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class DriverYellowWarningDialog extends BaseBottomDialogFragment {

    public static final String WARNING_CONTENTS_KEY = "warning_popup_contents";
    public static final String LINK_KEY = "link";
    public static final String START_TIME_KEY = "current_state_start_time";
    public static final String RISK_NOTICE_EVENT = "ddcx_driver_risk_notice_ck";

    public static final int EVENT_SOURCE = 7;
    /**
     * Opaque ARGB colours: riskColor is used for the tag and title2 of every warning whose type is
     * not 2, and normalColor is used for type 2.
     */
    public static final int riskColor = 0xFFFF4E4E;
    public static final int normalColor = 0xFF17B85A;

    /**
     * Filled from arguments in onCreate; renderWarningList skips null entries and entries without
     * display content.
     */
    public ArrayList<DriverYellowStatusResult.WarningContent> warnings = new ArrayList<>();
    public String link;
    /**
     * Saved to preferences when the detail button is pressed; empty when no start time was given.
     */
    public String startTime = "";

    public static DriverYellowWarningDialog createWithWarnings(
            @NonNull ArrayList<DriverYellowStatusResult.WarningContent> warnings,
            @Nullable String link,
            @Nullable String startTime) {
        DriverYellowWarningDialog dialog = new DriverYellowWarningDialog();
        Bundle args = new Bundle();
        // The list is stored as a Serializable; onCreate copies it back and keeps only
        // WarningContent items.
        args.putSerializable(WARNING_CONTENTS_KEY, warnings);
        args.putString(LINK_KEY, link == null ? "" : link);
        args.putString(START_TIME_KEY, startTime == null ? "" : startTime);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Builds the nested UnbanDialog, not this class. A null content, link or reward amount becomes
     * an empty string, which later hides the matching views.
     */
    public static UnbanDialog createUnbanDialog(@Nullable String content,
                                                @Nullable String link,
                                                @Nullable String rewardAmount) {
        UnbanDialog dialog = new UnbanDialog();
        Bundle args = new Bundle();
        args.putString(UnbanDialog.CONTENT_KEY, content == null ? "" : content);
        args.putString(UnbanDialog.LINK_KEY, link == null ? "" : link);
        args.putString(UnbanDialog.REWARD_AMOUNT_KEY, rewardAmount == null ? "" : rewardAmount);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getDialogMargin() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_yellow_warning;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable warningsValue = getArguments().getSerializable(WARNING_CONTENTS_KEY);
            // The list is rebuilt element by element so that no element of another type enters
            // warnings. If the value is missing or is not an ArrayList, the empty default list
            // stays.
            if (warningsValue instanceof ArrayList) {
                warnings = new ArrayList<>();
                for (Object item : (ArrayList<?>) warningsValue) {
                    if (item instanceof DriverYellowStatusResult.WarningContent) {
                        warnings.add((DriverYellowStatusResult.WarningContent) item);
                    }
                }
            }
            link = getArguments().getString(LINK_KEY, "");
            startTime = getArguments().getString(START_TIME_KEY, "");
        }
        // Together with the flags set in onStart, this stops back presses and outside touches from
        // closing the sheet, so the detail button is how the shown code closes it.
        setCancelable(false);
        setMarginBottom(20);
        // Without an attached context, the custom sheet background is skipped.
        if (getContext() != null) {
            setDialogBg(ContextCompat.getDrawable(getContext(), R.drawable.bg_driver_yellow_warning_dialog_sheet));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Outside touches are refused on the Dialog object itself as well.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout llWarningList = view.findViewById(R.id.llYellowWarningList);
        TextView btnDetail = view.findViewById(R.id.btnYellowWarningDetail);

        renderWarningList(llWarningList);
        // The start time is saved even when link is blank. The link opens only while the fragment
        // still has a context, and the sheet is dismissed in every case.
        btnDetail.setOnClickListener(v -> {
            trackEvent(RISK_NOTICE_EVENT);
            UserPrefs.getInstance().putString("sp_driver_yellow_warning_start_time", startTime);
            if (!StringUtils.isBlank(link) && getContext() != null) {
                SchemaActivity.launchFromContext(getContext(), link);
            }
            dismiss();
        });
    }

    public final void renderWarningList(@NonNull LinearLayout container) {
        // Clearing first lets the method be called again without duplicating rows.
        container.removeAllViews();
        for (DriverYellowStatusResult.WarningContent warning : warnings) {
            if (warning == null || !warning.hasDisplayContent()) {
                continue;
            }
            View itemView = getLayoutInflater()
                    .inflate(R.layout.item_driver_yellow_warning_dialog, container, false);
            // Type 2 selects normalColor; any other type, including unknown ones, selects
            // riskColor.
            boolean blackColor = warning.getType() != 2;
            int titleColor = blackColor ? riskColor : normalColor;
            // Every row gets this same background whatever its type.
            itemView .setBackgroundResource(R.drawable.bg_driver_yellow_warning_dialog_risk);
            TextView tvWarningTag = itemView.findViewById(R.id.tvWarningTag);
            bindWarningTag(tvWarningTag, warning.getTag(), titleColor);

            TextView tvWarningTitle = itemView.findViewById(R.id.tvWarningTitle);
            tvWarningTitle.setText(buildWarningTitle(warning.getTitle1(), warning.getTitle2(), titleColor));
            // The title line is hidden only when both parts are blank; otherwise it shows
            // whichever parts are present.
            tvWarningTitle.setVisibility(
                    StringUtils.isBlank(warning.getTitle1()) && StringUtils.isBlank(warning.getTitle2())
                            ? View.GONE
                            : View.VISIBLE);

            TextView tvWarningContent = itemView.findViewById(R.id.tvWarningContent);
            boolean hasWarningContent = !StringUtils.isBlank(warning.getContent());
            tvWarningContent.setText(hasWarningContent ? warning.getContent() : "");
            tvWarningContent.setVisibility(hasWarningContent ? View.VISIBLE : View.GONE);
            container.addView(itemView);
        }
    }

    /**
     * Hides the tag when it is blank; otherwise paints it on a new rounded GradientDrawable, so
     * each row owns its background. The 6dp corner radius is converted to pixels through the
     * display metrics, e.g. 12px at density 2.0.
     */
    public final void bindWarningTag(@NonNull TextView tagView, @Nullable String tag, int tagBgColor) {
        if (StringUtils.isBlank(tag)) {
            tagView.setVisibility(View.GONE);
            return;
        }
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(tag);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(tagBgColor);
        drawable.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6,
                tagView.getResources().getDisplayMetrics()));
        tagView.setBackground(drawable);
    }

    /**
     * Returns title1 in the view's default colour followed by title2 in titleColor. With a
     * 3-character title1 and a 4-character title2, the span covers indices 3 to 7; with title1
     * blank, it covers 0 to 4. When both parts are blank, the builder is empty.
     */
    @NonNull
    public final CharSequence buildWarningTitle(@Nullable String title1,
                                           @Nullable String title2,
                                           int titleColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!StringUtils.isBlank(title1)) {
            builder.append(title1);
        }
        if (!StringUtils.isBlank(title2)) {
            int start = builder.length();
            builder.append(title2);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of title2 outside the
            // colour.
            builder.setSpan(
                    new ForegroundColorSpan(titleColor),
                    start,
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Every event sent this way carries source 7 as its only criterion.
     */
    public final void trackEvent(String event) {
        Map<String, Object> criteria = new HashMap<>();
        criteria.put("source", EVENT_SOURCE);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, event, criteria);
    }

    /**
     * Centered dialog with a close icon and a go button; its arguments come from
     * createUnbanDialog.
     */
    public static class UnbanDialog extends BaseDialogFragment {

        public static final String CONTENT_KEY = "content";
        public static final String LINK_KEY = "link";
        public static final String REWARD_AMOUNT_KEY = "reward_amount";

        public static final String REMOVE_RISK_SW_EVENT = "ddcx_driver_remove_risk_sw";
        public static final String REMOVE_RISK_CK_EVENT = "ddcx_driver_remove_risk_ck";

        public String content = "";
        public String link = "";
        public String rewardAmount = "";

        @Override
        public int getLayoutId() {
            return R.layout.dialog_driver_yellow_unban;
        }

        @Override
        public boolean isBackgroundTransparent() {
            return true;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Passes 0.84f to the base dialog's setWidth before reading the arguments.
            setWidth(0.84f);
            if (getArguments() != null) {
                content = getArguments().getString(CONTENT_KEY, "");
                link = getArguments().getString(LINK_KEY, "");
                rewardAmount = getArguments().getString(REWARD_AMOUNT_KEY, "");
            }
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            TextView tvContent = view.findViewById(R.id.tvUnbanContent);
            boolean hasContent = !StringUtils.isBlank(content);
            tvContent.setText(hasContent ? content : "");
            tvContent.setVisibility(hasContent ? View.VISIBLE : View.GONE);

            TextView tvRewardAmount = view.findViewById(R.id.tvUnbanMoney);
            TextView tvRewardUnit = view.findViewById(R.id.tvUnbanMoneyUnit);
            // The reward amount and its unit are shown or hidden together.
            boolean hasReward = !StringUtils.isBlank(rewardAmount);
            tvRewardAmount.setText(hasReward ? rewardAmount : "");
            tvRewardAmount.setVisibility(hasReward ? View.VISIBLE : View.GONE);
            tvRewardUnit.setVisibility(hasReward ? View.VISIBLE : View.GONE);

            ImageView btnClose = view.findViewById(R.id.iv_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon records only the view click, while the go button sends
                    // REMOVE_RISK_CK_EVENT with no criteria.
                    CydeZaHelp.trackViewClick(v);
                    dismiss();
                }
            });
            View btnGo = view.findViewById(R.id.ivUnbanGo);
            // Opens the link only when it is set and a context is attached, then dismisses in
            // either case.
            btnGo.setOnClickListener(v -> {
                AdTrackUtil.onEvent(DiDaApplicationLike.context, REMOVE_RISK_CK_EVENT);
                if (!StringUtils.isBlank(link) && getContext() != null) {
                    SchemaActivity.launchFromContext(getContext(), link);
                }
                dismiss();
            });
        }
    }
}
