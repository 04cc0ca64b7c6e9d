/*
 * Shows a driver's red-ban notice (violation reason, coloured auto-unban text, handling result,
 * detail and rule links) plus a card for the driver's in-progress rides. Callers push data through
 * bind, which only stores it until onViewCreated has looked up the views and set viewReady. After
 * that, render binds every section from the stored score and processing values. Lifecycle
 * callbacks and render all call trackPageExposure, which fires the exposure event at most once per
 * resumed, visible period. Pausing, hiding or destroying the view re-arms it.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverRedBanHomeFragment extends Fragment {

    private static final String[] TIME_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    private static final String EVENT_PAGE_EXPOSURE = "ddcx_driver_default_page_risk_notice_page_sw";
    private static final String TRIP_RECORD_PAGE = "TripRecordPage";
    private static final int TRIP_RECORD_TAB_DRIVER = 2;
    private static final int DRIVER_FILTER_PROCESSING = 1;
    private static final int RISK_STATUS_RED_BAN = 3;

    private TextView tvReasonLabel;
    private TextView tvReason;
    private TextView tvTimeLabel;
    private TextView tvTime;
    private TextView tvResultLabel;
    private TextView tvResult;
    private LinearLayout llDetail;
    private LinearLayout llRule;
    private View ivRuleArrow;
    private DriverRedBanProcessingRideView processingRide;

    /**
     * Last ban data passed to bind; when null, render hides every ban text section and the detail
     * row.
     */
    @Nullable
    private DriverYellowStatusResult score;
    /**
     * Last in-progress ride result passed to bind; t1 holds the ride list and t2 is handed on to
     * the ride card with it.
     */
    @Nullable
    private ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processing;
    /**
     * True only between onViewCreated and onDestroyView; render does nothing while false, so view
     * fields are never touched before lookup or after the view is gone.
     */
    private boolean viewReady;
    /**
     * Set when the exposure event fires and cleared on pause, hide and view destruction, so each
     * new visible period reports once.
     */
    private boolean pageExposureTracked;

    /**
     * Label and value share one visibility, so blank or null text hides both and also clears the
     * value's old text.
     */
    private void bindText(@NonNull TextView label, @NonNull TextView value, @Nullable String text) {
        boolean hasContent = !StringUtils.isBlank(text);
        label.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        value.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        value.setText(hasContent ? text : "");
    }

    /**
     * With no usable unban text both views are hidden and the value is cleared.
     */
    private void bindUnbanTime(@Nullable DriverYellowStatusResult.BanHome banHome) {
        // A null banHome and an empty or missing list both come back as null, so the single
        // emptiness check below covers all of them.
        CharSequence unbanTime = buildAutoUnbanText(banHome == null ? null : banHome.getAuto_unban_time());
        boolean hasContent = !TextUtils.isEmpty(unbanTime);
        tvTimeLabel.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        tvTime.setText(hasContent ? unbanTime : "");
    }

    /**
     * Concatenates the non-blank segments in order, colouring each by its own colour when that
     * parses. Returns null when nothing was appended, so a list of only blank or null segments
     * counts as no content. For example, "Unban in " with no colour followed by "3 days" with a
     * valid colour gives one string where only characters 9 to 15 carry a span.
     */
    @Nullable
    private static CharSequence buildAutoUnbanText(@Nullable java.util.List<DriverYellowStatusResult.ColoredContent> contents) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (DriverYellowStatusResult.ColoredContent content : contents) {
            if (content == null || StringUtils.isBlank(content.getContent())) {
                continue;
            }
            String text = content.getContent();
            // Start is taken before appending so the span covers exactly this segment.
            int start = builder.length();
            builder.append(text);
            Integer color = parseColor(content.getColor());
            if (color != null) {
                // Exclusive bounds keep this colour from extending onto the next segment appended
                // right after it.
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder.length() == 0 ? null : builder;
    }

    /**
     * Returns null for blank input or any string Color.parseColor rejects, so a bad colour leaves
     * the segment uncoloured instead of throwing.
     */
    @Nullable
    private static Integer parseColor(@Nullable String color) {
        if (StringUtils.isBlank(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    @NonNull
    public static DriverRedBanHomeFragment newInstance() {
        return new DriverRedBanHomeFragment();
    }

    /**
     * Blank links and a fragment with no context are ignored; otherwise the link string is handed
     * to SchemaActivity.
     */
    private void openLink(@Nullable String link) {
        if (StringUtils.isBlank(link) || getContext() == null) {
            return;
        }
        SchemaActivity.launchFromContext(getContext(), link);
    }

    private void openProcessingTripRecord() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Falls back to 0 when there is no current user or no driver info.
        int driverVerified = UserManager.getCurrentUser() != null
                && UserManager.getCurrentUser().getDriverInfo() != null
                ? UserManager.getCurrentUser().getDriverInfo().getAllVerified()
                : 0;
        String userCid = UserManager.getCid() == null ? "" : UserManager.getCid();
        // Opens the trip record page with the driver tab and the processing filter constants; a
        // missing cid is sent as an empty value.
        Uri uri = new Uri.Builder()
                .scheme("belralor")
                .authority("openThreshPage")
                .appendQueryParameter("page", TRIP_RECORD_PAGE)
                .appendQueryParameter("userCid", userCid)
                .appendQueryParameter("driverVerified", String.valueOf(driverVerified))
                .appendQueryParameter("currentTab", String.valueOf(TRIP_RECORD_TAB_DRIVER))
                .appendQueryParameter("driverFilterStatus", String.valueOf(DRIVER_FILTER_PROCESSING))
                .build();
        SchemaActivity.launchFromContext(context, uri.toString());
    }

    private void render() {
        if (!viewReady) {
            return;
        }
        // Reads the field once into a local so every section below binds from the same object.
        DriverYellowStatusResult safeScore = score;
        DriverYellowStatusResult.BanHome banHome = safeScore == null ? null : safeScore.getBanHome();

        bindText(tvReasonLabel, tvReason, banHome == null ? null : banHome.getViolation_reason());
        bindUnbanTime(banHome);
        bindText(tvResultLabel, tvResult, banHome == null ? null : banHome.getHandle_result());

        String detailLink = banHome == null ? null : banHome.getDetail_link();
        // The click listener is set even when the row is hidden; openLink ignores a blank link
        // anyway.
        llDetail.setVisibility(StringUtils.isBlank(detailLink) ? View.GONE : View.VISIBLE);
        llDetail.setOnClickListener(v -> openLink(detailLink));

        String ruleLink = banHome == null ? null : banHome.getRule_link();
        boolean hasRule = !StringUtils.isBlank(ruleLink);
        ivRuleArrow.setVisibility(hasRule ? View.VISIBLE : View.GONE);
        // Without a rule link the row stays visible; only its arrow hides and it loses its click
        // listener.
        llRule.setOnClickListener(hasRule ? v -> openLink(ruleLink) : null);
        renderProcessing();
        // Called here as well so data arriving through bind after the fragment resumed still gets
        // reported.
        trackPageExposure();
    }

    /**
     * With more than one ride only the first is shown: a new response holding just that ride is
     * paired with the original t2, and the label counts the rest. For example, three rides show
     * the first card with a label for 2 others, while a single ride passes processing through
     * unchanged with no label.
     */
    private void renderProcessing() {
        List<NewGeneralRideEntity> rides = rideList(processing);
        if (rides.isEmpty()) {
            processingRide.setVisibility(View.GONE);
            return;
        }
        processingRide.setVisibility(View.VISIBLE);
        boolean hasMore = rides.size() > 1;
        ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> displayProcessing = processing;
        String moreText = null;
        if (hasMore) {
            GetDriverTodoRideListResp response = new GetDriverTodoRideListResp();
            response.setList(java.util.Collections.singletonList(rides.get(0)));
            RecommendRideResp recommendRideResp = processing == null ? null : processing.t2;
            displayProcessing = new ResultGatherTpl<>(response, recommendRideResp);
            moreText = "其他" + (rides.size() - 1) + "个进行中的行程";
        }
        processingRide.updateRide(displayProcessing, hasMore, moreText);
    }

    private static int rideCount(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processing) {
        return rideList(processing).size();
    }

    /**
     * Never returns null: a null result, a null t1 or an empty list all map to an empty list,
     * which renderProcessing treats as hiding the card.
     */
    @NonNull
    private static List<NewGeneralRideEntity> rideList(
            @Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processing) {
        if (processing == null || processing.t1 == null || ListUtils.isEmpty(processing.t1.getList())) {
            return Collections.emptyList();
        }
        return processing.t1.getList();
    }

    /**
     * Fires only when the view exists, the fragment is resumed and not hidden, and ban data is
     * present. With no banHome the flag stays false, so a later bind can still report.
     */
    private void trackPageExposure() {
        if (pageExposureTracked || !viewReady || !isResumed() || isHidden()) {
            return;
        }
        DriverYellowStatusResult safeScore = score;
        DriverYellowStatusResult.BanHome banHome = safeScore == null ? null : safeScore.getBanHome();
        if (banHome == null) {
            return;
        }
        pageExposureTracked = true;
        Map<String, Object> params = new HashMap<>();
        String violation = banHome.getViolation_reason();
        params.put("risk_list", violation == null ? "" : violation);
        // risk_list carries the violation reason (empty when null) and risk_status is the fixed
        // red-ban code.
        params.put("risk_status", RISK_STATUS_RED_BAN);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, EVENT_PAGE_EXPOSURE, params);
    }

    /**
     * Stores both values; before the view exists render is skipped, and onViewCreated renders them
     * later.
     */
    public void bind(
            @Nullable DriverYellowStatusResult banScore,
            @Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> processingTrip) {
        score = banScore;
        processing = processingTrip;
        if (viewReady) {
            render();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driver_red_ban_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvReasonLabel = view.findViewById(R.id.tvRedBanReasonLabel);
        tvReason = view.findViewById(R.id.tvRedBanReason);
        tvTimeLabel = view.findViewById(R.id.tvRedBanTimeLabel);
        tvTime = view.findViewById(R.id.tvRedBanTime);
        tvResultLabel = view.findViewById(R.id.tvRedBanResultLabel);
        tvResult = view.findViewById(R.id.tvRedBanResult);
        llDetail = view.findViewById(R.id.llRedBanDetail);
        llRule = view.findViewById(R.id.llRedBanRule);
        ivRuleArrow = view.findViewById(R.id.ivRedBanRuleArrow);
        processingRide = view.findViewById(R.id.redBanProcessingRide);
        // The ride card's more-rides row opens the trip record list.
        processingRide.setOnMoreClickListener(v -> openProcessingTripRecord());
        // Set before render, which returns early while this is false.
        viewReady = true;
        render();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageExposure();
    }

    @Override
    public void onPause() {
        // Re-arms exposure tracking so coming back to this screen reports again.
        pageExposureTracked = false;
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding re-arms tracking; showing again tries to report at once.
            pageExposureTracked = false;
        } else {
            trackPageExposure();
        }
    }

    @Override
    public void onDestroyView() {
        // From here on, bind only stores data until a new view is created.
        viewReady = false;
        pageExposureTracked = false;
        super.onDestroyView();
    }
}
