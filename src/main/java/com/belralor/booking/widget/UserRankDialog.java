/*
 * Shows a user's ranking in a dialog fragment and links to the full rankings page. newInstance
 * stores the rank entity in the arguments, and onCreate reads it back into rankInfo. onViewCreated
 * binds the views with ButterKnife, logs a show event and fills the views through bindRankInfo.
 * Tapping confirm dismisses the dialog, logs a click event and opens the rankings web page for the
 * same rank type.
 */
package com.belralor.booking.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.UserRankInfoEntity;
import com.belralor.booking.R;
import app.analytics.events.ApiConfig;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Objects;

public class UserRankDialog extends AbstractCustomDialogFragment {

    public static final String USER_RANK_KEY = "userRank";

    @BindView(R.id.ll_rank)
    LinearLayout llRank;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_rank_rise)
    TextView tvRankRise;
    @BindView(R.id.tv_rank_area)
    TextView tvRankArea;
    @BindView(R.id.tv_Confirm)
    TextView tv_Confirm;

    public UserRankInfoEntity rankInfo;

    /**
     * Putting the entity in the arguments Bundle rather than a field lets it survive when the
     * system recreates the fragment; onCreate reads it back under USER_RANK_KEY.
     */
    public static UserRankDialog newInstance(UserRankInfoEntity userRankInfoEntity) {
        UserRankDialog fragment = new UserRankDialog();
        Bundle args = new Bundle();
        args.putSerializable(USER_RANK_KEY, userRankInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    public final void bindRankInfo() {
        // Only types 1 and 2 change the background and the type label; any other type keeps what
        // the layout sets.
        if (rankInfo.getRankType() == 1) {
            llRank.setBackgroundDrawable(Objects.requireNonNull(getContext()).getDrawable(R.drawable.bg_rank_red_flower));
            tvType.setText("小红花榜");
        } else if (rankInfo.getRankType() == 2) {
            llRank.setBackgroundDrawable(Objects.requireNonNull(getContext()).getDrawable(R.drawable.bg_rank_popularity));
            tvType.setText("人气飙升");
        }
        // The concatenation yields a String, so a numeric ranking is shown as text instead of
        // going to the setText overload that takes a resource id.
        tvRank.setText(rankInfo.getRanking() + "");
        tvRankRise.setText("上升" + rankInfo.getChangeRanking() + "名");
        // Any type other than 1 gets the second suffix; for example, city A, area B and type 2
        // give "A - B" followed by that suffix.
        tvRankArea.setText(rankInfo.getRankCity() + " - " + rankInfo.getRankArea() + (rankInfo.getRankType() == 1 ? "小红花榜" : "人气榜"));
        tv_Confirm.setOnClickListener(v -> openRankingPage(v));
    }

    private void openRankingPage(View view) {
        dismiss();
        AdTrackUtil.onEvent(getContext(), "ddcx_user_personal_center_page_ranking_view_btn_ck", new HashMap());
        // The query carries the same rank type; for example, type 2 appends "?rankType=2" to the
        // configured base URL.
        SchemaActivity.start(getActivity(),ApiConfig.getUrl("web-shunfeng-rankings") + "?rankType=" + rankInfo.getRankType());
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // rankInfo stays null when no arguments were set, and bindRankInfo reads it without a
            // check, so the dialog has to be created through newInstance.
            rankInfo = (UserRankInfoEntity) getArguments().get(USER_RANK_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_rank;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before bindRankInfo, because the view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        AdTrackUtil.onEvent(getContext(), "ddcx_user_personal_center_page_ranking_pop_sw", new HashMap());
        bindRankInfo();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
