/*
 * Shows a cash-back amount and a list of link entries in a dialog, and reports each click through
 * AdTrackUtil. The CashBackResp arrives in the fragment arguments under "cashBackResp".
 * onViewCreated reads it, binds the views, then calls bindModalData, which sets the price and the
 * receive button and then calls bindLinkModuleList to fill the vertical RecyclerView. The rideId
 * field is shared by the receive-button and close trackers, which differ only in btn_type: 1 for
 * receive and 2 for close. Tapping a link entry records an invite click and opens its link in
 * WebviewActivity.
 */
package com.belralor.booking.tab.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.tab.adapter.CashBackRecyclerAdapter;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class CashBackPopDialog extends BaseDialogFragment {

    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.tv_price_prefix)
    TextView tv_price_prefix;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_receive)
    ImageView iv_receive;

    /**
     * Stays null when the arguments carry no "cashBackResp"; every bind and track method checks it
     * before use.
     */
    public CashBackResp cashBackResp;
    public CashBackRecyclerAdapter adapter;

    /**
     * Starts as "" so the click events still carry a ride_id when the arguments have no modal
     * data.
     */
    public String rideId = "";

    public CashBackPopDialog() {
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_cash_back_pop;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The close listener is attached only when the base class supplies a BaseDialog; other
        // dialog types send no close event.
        if (dialog instanceof BaseDialog) {
            ((BaseDialog) dialog).setCloseListener(this::trackCloseClick);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("cashBackResp") != null) {
            cashBackResp = (CashBackResp) bundle.getSerializable("cashBackResp");
            // If modal data is missing, rideId keeps its "" default.
            if (cashBackResp != null && cashBackResp.getModalData() != null)
                rideId = cashBackResp.getModalData().getRideId();
        }
        // Binding must come before bindModalData, because the view fields are null until
        // ButterKnife.bind fills them.
        ButterKnife.bind(this, view);
        bindModalData();
    }

    public final void bindModalData() {
        // With no modal data, the method returns before setting the price or the receive button's
        // listener, so tapping that button does nothing.
        if (cashBackResp == null || cashBackResp.getModalData() == null) {
            return;
        }
        int price = cashBackResp.getModalData().getPrice();
        tv_price_prefix.setVisibility(View.VISIBLE);
        // The price is divided by 100 as a double, so 1250 becomes 12.5 before
        // NumberUtils.roundAndTrim formats it with 2 as the digit argument.
        tv_price.setText(NumberUtils.roundAndTrim(price / 100d, 2));
        iv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Dismisses first and then logs btn_type 1 with the rideId captured when the
                // arguments were read.
                dismiss();
                trackButtonClick(rideId, 1);
            }
        });
        bindLinkModuleList();
    }

    public final void bindLinkModuleList() {
        // With a null link list, the RecyclerView gets no adapter or layout manager and stays
        // empty.
        if (cashBackResp == null || cashBackResp.getModalData() == null || cashBackResp.getModalData().getLinkModuleList() == null)
            return;
        adapter = new CashBackRecyclerAdapter();
        adapter.setItems(cashBackResp.getModalData().getLinkModuleList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new CashBackRecyclerAdapter.CashBackItemClickListener() {
            @Override
            public void onItemClick(@NonNull CashBackResp.LinkModuleListItemEntity itemEntity) {
                // Each entry logs its button text as btn_name before its link is opened in
                // WebviewActivity.
                if (itemEntity != null) {
                    trackInviteClick(itemEntity.getButtonText());
                    WebviewActivity.openUrl(getActivity(), itemEntity.getLink());
                }
            }
        });
    }

    public final void trackButtonClick(String rideId, int btnType) {
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        map.put("btn_type", btnType);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_user_merge_success_pop_ck", map);
    }

    /**
     * Reads ride_id from the modal data itself rather than the rideId field, and sends nothing
     * when that data is absent.
     */
    public final void trackInviteClick(String btnName) {
        if (cashBackResp == null || cashBackResp.getModalData() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", cashBackResp.getModalData().getRideId());
        map.put("btn_name", btnName);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_user_merge_success_pop_invite_ck", map);
    }

    /**
     * Passed to BaseDialog as its close listener; it reuses the receive event with btn_type 2.
     */
    private void trackCloseClick() {
        trackButtonClick(rideId, 2);
    }

}
