/*
 * Bottom-sheet dialog that lists the passenger's in-progress rides and reports which one was
 * tapped. newInstance stores the response in the fragment arguments, onCreate reads it back, and
 * onCreateView binds the views, fills the list and caps the sheet's height. onStart expands the
 * sheet and locks it open. A tapped row reaches onItemClick through the adapter, which forwards
 * the position to the listener set with setListener and then dismisses the dialog.
 */
package com.belralor.booking.home.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.home.adapter.SafetyRideTodoListAdapter;
import app.util2.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public class SafetyRideTodoListDialog extends BaseBottomDialogFragment implements SafetyRideTodoListAdapter.ItemClickListener {
    public GetPassengerTodoListResp passengerRideTodoList;
    public SafetyRideTodoListAdapter adapter;


    @BindView(R.id.tv_ride_count)
    TextView tvRideCount;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.root_view)
    LinearLayout root_view;



    /**
     * The response travels as a Serializable argument, so it is restored along with the fragment;
     * callers use this factory instead of the constructor.
     */
    public static SafetyRideTodoListDialog newInstance(GetPassengerTodoListResp passengerRideTodoList) {
        SafetyRideTodoListDialog dialog = new SafetyRideTodoListDialog();
        Bundle args = new Bundle();
        args.putSerializable("passengerRideTodoList", passengerRideTodoList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_safety_check_ride_todo_list_layout;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            passengerRideTodoList = (GetPassengerTodoListResp) getArguments().getSerializable("passengerRideTodoList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, because setupList and adjustRootViewHeight both touch the bound
        // views.
        ButterKnife.bind(this, view);
        setupList();
        adjustRootViewHeight();
        return view;
    }

    public final void adjustRootViewHeight() {
        // The cap is 83% of the display height, truncated; on a 2000-pixel display that is 1660
        // pixels.
        final int maxHeight = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.83);
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the check runs once, after the first layout gives
                // root_view a real height.
                root_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(root_view.getHeight() > maxHeight){
                    ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
                    // Width becomes -1 (MATCH_PARENT) while the height is clamped to the cap.
                    layoutParams.width = -1;
                    layoutParams.height = maxHeight;
                    root_view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public final void setupList() {
        adapter = new SafetyRideTodoListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The 16dp space goes only after the last row: bottom space on, top space off.
        recyclerView.addItemDecoration(new TopSpaceItemDecorate(TopSpaceItemDecorate.VERTICAL, ScreenUtil.dpToPxInt(getContext(), 16), true, false));
        recyclerView.setAdapter(adapter);

        // With no response or an empty list, the adapter gets an empty list and the count text
        // keeps its layout value.
        if (passengerRideTodoList != null&&passengerRideTodoList.getList().size()>0) {
            adapter.setRides(passengerRideTodoList.getList());
            tvRideCount.setText("有" +  passengerRideTodoList.getList().size() + "个行程进行中，\n请选择要护航安全扫描的行程");
        } else {
            ArrayList<NewGeneralRideEntity> list=new ArrayList<>();
            adapter.setRides(list);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //全屏展开
        BottomSheetBehavior mBehavior = mDialog.getBottomSheetBehaviour();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setHideable(false);
        mBehavior.setDraggable(false);
    }


    public void setListener(OnRideItemSelectedListener mCallback) {
        this.listener = mCallback;
    }

    public OnRideItemSelectedListener listener;

    /**
     * Called by the adapter with the tapped row's position; the dialog closes even when no
     * listener is set.
     */
    @Override
    public void onItemClick(int position) {
        if(listener!=null){
            listener.onItemClick(position);
        }
        dismiss();
    }

    public interface OnRideItemSelectedListener{
        void onItemClick(int position);
    }
}
