/*
 * Shows a bottom dialog that lists auto-bidding entries in a RecyclerView and lets the driver
 * cancel one row at a time. A row's cancel tap goes to AutoBiddingCancelViewModel with the entry
 * id, publish date and row position. The view model's cancel-result LiveData carries the response
 * plus that position back, and onCancelResult marks the matching item canceled and redraws only
 * that row. The list may arrive before or after the view exists: setAutoBiddingData keeps it in
 * autoBiddingList, and initView applies whatever was stored once the adapter is built.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverAutoBiddingAdapter;
import com.belralor.booking.driver.viewmodel.AutoBiddingCancelViewModel;
import com.belralor.booking.http.ResultGatherTpl;

import java.util.List;

/**
 * 司机自动报价弹框
 */
public class DriverAutoBiddingCancelDialog extends BaseBottomDialogFragment {

    public DriverAutoBiddingAdapter adapter;
    /**
     * Kept so that a list handed over before onCreateView can still be applied in initView.
     */
    public List<AutoBiddingInfoEntity> autoBiddingList;
    public AutoBiddingCancelViewModel viewModel;


    @BindView(R.id.rvAutoBidding)
    RecyclerView rvAutoBidding;


    @Override
    public int getLayoutId() {
        return R.layout.i8;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before initView, which uses rvAutoBidding. observeViewModel has to
        // come after initView because it reads the viewModel created there.
        ButterKnife.bind(this, view);
        initView();
        observeViewModel();
        return view;
    }

    public final void initView(){
        // Scoped to this dialog fragment rather than to its host activity.
        viewModel = ViewModelProviders.of(this).get(AutoBiddingCancelViewModel.class);
        rvAutoBidding.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DriverAutoBiddingAdapter(getContext());
        adapter.setItemClickListener(new DriverAutoBiddingAdapter.OnBiddingCancelListener() {
            @Override
            public void onCancelBidding(long autoBiddingId, int position, String publishDate) {
                // The result comes back with this position, so it marks the row that asked for it.
                viewModel.cancelAutoBidding(autoBiddingId,publishDate,position);
            }
        });
        rvAutoBidding.setAdapter(adapter);
        if (autoBiddingList != null) {
            adapter.setItems(autoBiddingList);
        }
    }

    public final void observeViewModel() {
        // Observing with the view lifecycle owner drops the observer when the dialog's view is
        // destroyed, so results stop reaching a torn-down adapter.
        viewModel.getCancelResult().observe(getViewLifecycleOwner(),this::onCancelResult);
    }

    private void onCancelResult(ResultGatherTpl<BaseEntity, Integer> result) {
        // t1 holds the server response and t2 the row position passed to cancelAutoBidding. A null
        // result or a failed response leaves the list untouched.
        BaseEntity baseEntity = result != null ? result.t1 : null;
        if (baseEntity != null&&baseEntity.isSuccess()) {
            int selectedPosition = result.t2;
            // Skips rows that no longer exist, e.g. a result for position 3 after the list was
            // replaced with two items.
            if (adapter != null && adapter.getItems() != null && selectedPosition < adapter.getItems().size()){
                // The item is changed in place and only its row is rebound, so the other rows keep
                // their state.
                adapter.getItems().get(selectedPosition).setIsCanceled(true);
                adapter.notifyItemChanged(selectedPosition);
            }

        }

    }

    public void setAutoBiddingData(List<AutoBiddingInfoEntity> list){
        this.autoBiddingList = list;
        // Before onCreateView the adapter is still null, so the list is only stored here and
        // applied later in initView.
        if (adapter != null) {
            adapter.setItems(list);
        }
    }
}
