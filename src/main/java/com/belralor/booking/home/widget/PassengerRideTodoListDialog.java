/*
 * Shows a bottom sheet listing the passenger's rides that are in progress, and reports which one
 * the user taps. The list model travels through the fragment arguments: newInstance stores it,
 * onCreate reads it back, and onCreateView binds the views. onCreateView then fills the
 * RecyclerView through initRideList and wires height capping, dismissal cleanup and item clicks in
 * initListeners. A caller learns of the choice through OnRideSelectedListener, which must be set
 * with setCallback before a row is tapped for the position to be delivered.
 */
package com.belralor.booking.home.widget;

import android.graphics.Color;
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

import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.home.adapter.PsgTodoRideNewAdapter;

import java.util.ArrayList;

import app.ui.SpannableTextBuilder;

/**
 * 乘客行程-进行中行程列表弹窗
 */
public class PassengerRideTodoListDialog extends BaseBottomDialogFragment {
    /**
     * Optional; when it is null, tapping a row only closes the dialog.
     */
    public OnRideSelectedListener callback;
    @BindView(R.id.tv_ride_count)
    TextView tvRideCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    public GetPassengerTodoListModel passengerRideTodoList;
    /**
     * Created with the fragment, so initRideList and initListeners can use it as soon as the views
     * are bound.
     */
    public PsgTodoRideNewAdapter adapter = new PsgTodoRideNewAdapter();

    public static PassengerRideTodoListDialog newInstance(GetPassengerTodoListModel list) {
        PassengerRideTodoListDialog dialog = new PassengerRideTodoListDialog();
        Bundle bundle = new Bundle();
        // The model must be Serializable, and onCreate reads it back under the same key, so both
        // key strings must stay equal.
        bundle.putSerializable("passengerRideTodoList", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_ride_todo_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            passengerRideTodoList = (GetPassengerTodoListModel) getArguments().getSerializable("passengerRideTodoList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first because initRideList and initListeners both use the bound views.
        ButterKnife.bind(this, view);
        initRideList();
        initListeners();
        return view;
    }

    public final void initListeners() {
        // Caps the sheet at 83% of the display height; for example, a 2000 px tall display gives
        // 1660 px.
        int maxHeight = (int) ((getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.83));
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first pass, so the check runs once and setting the layout params
                // below does not trigger it again.
                root_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (root_view.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams params = root_view.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = maxHeight;
                    root_view.setLayoutParams(params);
                }
            }
        });
        setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                // Stops the adapter's activity and its ETA listener once the dialog is dismissed.
                adapter.deactivate();
                adapter.unregisterEtaListener();
            }
        });
        adapter.setItemClickListener(new PsgTodoRideNewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PsgTodoBaseItemModel data, int position) {
                // The listener is told the tapped position first, and then the dialog closes in
                // either case.
                if (callback != null) {
                    callback.onRideSelected(position);
                }
                dismiss();
            }
        });
    }

    public final void initRideList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no model or an empty list, the header keeps the text set by the layout and the
        // adapter is given an empty list.
        if (passengerRideTodoList != null && passengerRideTodoList.getList().size() > 0) {
            SpannableTextBuilder textBuilder = new SpannableTextBuilder(getContext());
            textBuilder.appendText("你有");
            // The ride count is shown bold at size 16 in the given color between the two plain
            // texts; for example, 3 rides reads 你有3个进行中的行程.
            textBuilder.appendBoldWithSpan(passengerRideTodoList.getList().size()+"",16, Color.parseColor("#FFFE5101"));
            textBuilder.appendText("个进行中的行程");
            tvRideCount.setText(textBuilder.getText());
            adapter.replaceItems(passengerRideTodoList.getList());
        } else {
            ArrayList list = new ArrayList();
            adapter.replaceItems(list);
        }
    }

    /**
     * Read only when a row is tapped, so it can be set at any time before that.
     */
    public void setCallback(OnRideSelectedListener onRideSelectedListener){
        callback = onRideSelectedListener;
    }

    public interface OnRideSelectedListener{
        void onRideSelected(int position);
    }
}
