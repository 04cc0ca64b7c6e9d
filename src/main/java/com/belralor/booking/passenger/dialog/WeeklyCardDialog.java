/*
 * Shows a list of weekly cards, a suggestion text and a button in a dialog built on
 * BaseBottomDialogFragment. newInstance packs the entity, business id and pay type into the
 * argument bundle. onCreate reads them back into fields, and onCreateView binds the views, creates
 * the adapter and fills it. Tapping a list item reports a click event tagged with the business id
 * and a pay-type code, then opens the item's scheme URL. Tapping the button opens the entity's own
 * URL.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.passenger.adapter.WeeklyCardAdapter;
import com.belralor.booking.passenger.entity.WeeklyCardEntity;

import app.util2.AdReporter;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.util.HashMap;
import java.util.Map;

public class WeeklyCardDialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate, so both sides must use these
     * same constants.
     */
    public static final String KEY_WEEKLY_CARD_ENTITY = "WEEKLY_CARD_ENTITY";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_PAY_TYPE = "PAY_TYPE";

    @BindView(R.id.tvRecommend)
    TextView tvRecommend;

    @BindView(R.id.rvWeeklyCard)
    RecyclerView rvWeeklyCard;

    @BindView(R.id.btCouponMall)
    TextView btCouponMall;

    private WeeklyCardAdapter weeklyCardAdapter;

    private WeeklyCardEntity weeklyCardEntity;

    private String businessId;

    private String payType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null, and bindData then leaves the views as the
        // layout defines them.
        if (getArguments() != null) {
            weeklyCardEntity = (WeeklyCardEntity) getArguments().getSerializable(KEY_WEEKLY_CARD_ENTITY);
            businessId = getArguments().getString(KEY_BUSINESS_ID);
            payType = getArguments().getString(KEY_PAY_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initRecyclerView and bindData, since both use the bound view
        // fields.
        ButterKnife.bind(this, view);
        initRecyclerView();
        // Runs after initRecyclerView because it calls setData on weeklyCardAdapter, which is
        // created there.
        bindData();
        return view;
    }

    private void bindData() {
        if (weeklyCardEntity != null) {
            // An empty suggestion keeps whatever text tvRecommend already has.
            if (!TextUtils.isEmpty(weeklyCardEntity.getSuggestion())) {
                tvRecommend.setText(weeklyCardEntity.getSuggestion());
            }
            // The URL is read when the button is clicked, not when the listener is set, and an
            // empty URL makes the click do nothing.
            btCouponMall.setOnClickListener(view -> {
                if (!TextHelper.isEmpty(weeklyCardEntity.getUrl())) {
                    SchemaActivity.start(getActivity(), weeklyCardEntity.getUrl());
                }
            });
            // A null or empty list skips setData, so the adapter keeps its initial contents.
            if (!CollectionUtils.isEmpty(weeklyCardEntity.getList())) {
                weeklyCardAdapter.setData(weeklyCardEntity.getList());
            }
        }

    }

    private void initRecyclerView() {
        rvWeeklyCard.setLayoutManager(new LinearLayoutManager(getContext()));
        weeklyCardAdapter = new WeeklyCardAdapter();
        weeklyCardAdapter.setOnItemClickListener(new WeeklyCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String schemeUrl) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("order_id", businessId);
                // 1 for prepayment, 2 otherwise
                eventMap.put("type", payType.equals("prepayment") ? 1 : 2);
                // The event is sent on every item click, even when schemeUrl is empty and no page
                // opens.
                AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_weekly_monthly_card_click",
                        eventMap);
                if (!TextHelper.isEmpty(schemeUrl)) {
                    SchemaActivity.start(getActivity(), schemeUrl);
                }
            }
        });
        rvWeeklyCard.setAdapter(weeklyCardAdapter);
    }

    public static WeeklyCardDialog newInstance(WeeklyCardEntity weeklyCardEntity, String businessId, String payType) {
        WeeklyCardDialog weeklyCardDialog = new WeeklyCardDialog();
        Bundle args = new Bundle();
        // The entity travels through the bundle in serialized form, so the instance read in
        // onCreate is built from that form.
        args.putSerializable(KEY_WEEKLY_CARD_ENTITY, weeklyCardEntity);
        args.putString(KEY_BUSINESS_ID, businessId);
        args.putString(KEY_PAY_TYPE, payType);
        weeklyCardDialog.setArguments(args);
        return weeklyCardDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_weekly_card;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }
}
