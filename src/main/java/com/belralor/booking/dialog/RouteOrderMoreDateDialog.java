/*
 * Shows a list of dates in a three-column grid and reports the tapped one. newInstance puts the
 * list into the arguments and onCreate takes it back out. onCreateView sizes the grid cells from
 * the screen width, hands the list to a RouteOrderMoreDateAdapter, and forwards the adapter's
 * selection to dateListener before dismissing. Views and adapter are released in onDestroyView,
 * while the list stays on the fragment.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.adapter.RouteOrderMoreDateAdapter;
import com.belralor.booking.driver.entity.MoreDateEntity;
import com.belralor.booking.home.widget.FixedLeftAndRightMarginItemDecoration;

import app.util2.ScreenUtil;

import java.util.ArrayList;

public class RouteOrderMoreDateDialog extends BaseBottomDialogFragment {
    @BindView(R.id.recycler)
    public RecyclerView recycler;

    public RouteOrderMoreDateAdapter adapter;

    private Unbinder unbinder;


    /**
     * The list starts empty so the adapter gets a list even without arguments. onCreate replaces
     * it with whatever was stored, which is null if newInstance received null.
     */
    public ArrayList<MoreDateEntity> dates = new ArrayList<>();

    public OnMoreDateSelectedListener dateListener;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This cast is unchecked; the value must be the ArrayList that newInstance stored.
            dates = (ArrayList<MoreDateEntity>) getArguments().getSerializable("dateList");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The column count of 3 must match the one given to the decoration and used in the cell
        // width below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recycler.setLayoutManager(layoutManager);
        // 64 dp comes off the full screen width, and the remaining span is split into three cells
        // separated by two 7 dp gaps.
        int itemWidth = getScreenWidth() - (int) ScreenUtil.dpToPx(64);
        int marginWidth = (int) ScreenUtil.dpToPx(7);
        // Example: a 1080 px screen with dpToPx(64) at 192 and dpToPx(7) at 21 gives itemWidth 888
        // and dateWidth (888 - 42) / 3 = 282. Integer division drops any remainder.
        int dateWidth = (itemWidth - 2 * marginWidth) / 3;
        FixedLeftAndRightMarginItemDecoration itemDecoration = new FixedLeftAndRightMarginItemDecoration(itemWidth,
                dateWidth,0,3);
        recycler.addItemDecoration(itemDecoration);
        adapter = new RouteOrderMoreDateAdapter();
        // The adapter gets the same dateWidth as the decoration so cells and spacing agree.
        adapter.setDateWidth(dateWidth);
        adapter.setDates(dates);
        recycler.setAdapter(adapter);
        // The two callbacks order their arguments differently: the adapter reports (date,
        // position) and the dialog listener takes (position, date). The dialog dismisses after
        // every selection, with or without a listener.
        adapter.setListener(new RouteOrderMoreDateAdapter.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date, int position) {

                if (dateListener != null) {
                    dateListener.onMoreDateSelected(position, date);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // The adapter is rebuilt in each onCreateView, so it is dropped along with the views.
        adapter = null;
    }
    public static RouteOrderMoreDateDialog newInstance(ArrayList<MoreDateEntity> dates) {
        RouteOrderMoreDateDialog dialog = new RouteOrderMoreDateDialog();
        Bundle args = new Bundle();
        args.putSerializable("dateList", dates);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDateListener(RouteOrderMoreDateDialog.OnMoreDateSelectedListener listener) {
        this.dateListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_route_order_more_date_layout;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * This needs an attached activity. It returns the width of the default display in pixels.
     */
    private int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public interface OnMoreDateSelectedListener {
        void onMoreDateSelected(int position, String date);

    }
}
