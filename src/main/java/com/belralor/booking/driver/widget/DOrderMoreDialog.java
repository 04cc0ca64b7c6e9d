/*
 * Shows a bottom menu of actions for an order. Three of the items are hidden according to flags
 * given at creation, and the route-feedback item is positioned differently depending on those
 * flags. newInstance packs the flags into the arguments, onCreate reads them back, and
 * onCreateView binds the views, sets visibility and adjusts the constraints. A tap on any item
 * calls the matching caller listener, if one is set, and then dismisses the dialog. Listeners are
 * read when the tap happens, so they can be set at any time before it.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.driver.R;

public class DOrderMoreDialog extends BaseBottomDialogFragment {
    /**
     * Each listener may be null, and a tap on its item then only dismisses the dialog.
     */
    public View.OnClickListener routeOrderClickListener;
    public View.OnClickListener navClickListener;
    public View.OnClickListener call110ClickListener;
    public View.OnClickListener locationFeedbackClickListener;
    public View.OnClickListener routeFeedbackClickListener;

    /**
     * These defaults apply until onCreate reads the arguments, and missing arguments leave all
     * three false.
     */
    public boolean showChoseNav = false;
    public boolean showRouteChange = false;
    public boolean showCall110 = false;

    @BindView(R.id.tvMoreTitle)
    TextView tvMoreTitle;
    @BindView(R.id.tvMoreOrder)
    TextView tvMoreOrder;
    @BindView(R.id.tvMoreNav)
    TextView tvMoreNav;
    @BindView(R.id.tvMoreCall110)
    TextView tvMoreCall110;
    @BindView(R.id.tvRouteFeedback)
    TextView tvRouteFeedback;

    /**
     * The flags are stored under the same keys onCreate reads, so they are restored when the
     * fragment is re-created.
     */
    public static DOrderMoreDialog newInstance(boolean showChoseNav, boolean showRouteChange, boolean showCall110) {
        DOrderMoreDialog dialog = new DOrderMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("_show_chose_nav", showChoseNav);
        bundle.putBoolean("_show_route_change", showRouteChange);
        bundle.putBoolean("_show_call_110", showCall110);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setLocationFeedbackClickListener(View.OnClickListener locationFeedbackClickListener) {
        this.locationFeedbackClickListener = locationFeedbackClickListener;
    }

    public void setCall110ClickListener(View.OnClickListener call110ClickListener) {
        this.call110ClickListener = call110ClickListener;
    }

    public void setNavClickListener(View.OnClickListener navClickListener) {
        this.navClickListener = navClickListener;
    }

    public void setRouteOrderClickListener(View.OnClickListener routeOrderClickListener) {
        this.routeOrderClickListener = routeOrderClickListener;
    }

    public void setRouteFeedbackClickListener(View.OnClickListener routeFeedbackClickListener) {
        this.routeFeedbackClickListener = routeFeedbackClickListener;
    }

    /**
     * All five ids come here, including tvLocationFeedback, which has no field. dismiss runs after
     * the listener, so the listener is called while the dialog is still showing.
     */
    @OnClick({R.id.tvMoreOrder, R.id.tvMoreNav, R.id.tvMoreCall110, R.id.tvRouteFeedback, R.id.tvLocationFeedback})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvMoreOrder:
                if (routeOrderClickListener != null) {
                    routeOrderClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tvMoreNav:
                if (navClickListener != null) {
                    navClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tvMoreCall110:
                if (call110ClickListener != null) {
                    call110ClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tvLocationFeedback:
                if (locationFeedbackClickListener != null) {
                    locationFeedbackClickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.tvRouteFeedback:
                if (routeFeedbackClickListener != null) {
                    routeFeedbackClickListener.onClick(v);
                }
                dismiss();
                break;
            // The binding attaches this method only to the five ids handled above, so this branch
            // only matters for other callers.
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.jx;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false for a missing key, and a null arguments bundle also gives
        // false.
        showChoseNav = getArguments() != null ? getArguments().getBoolean("_show_chose_nav") : false;
        showRouteChange = getArguments() != null ? getArguments().getBoolean("_show_route_change") : false;
        showCall110 = getArguments() != null ? getArguments().getBoolean("_show_call_110") : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Binding must come before any of the view fields below are used.
        ButterKnife.bind(this, view);

        // Only these three items depend on flags, while route feedback and location feedback stay
        // visible as the layout defines them.
        tvMoreOrder.setVisibility(showRouteChange ? View.VISIBLE : View.GONE);
        tvMoreNav.setVisibility(showChoseNav ? View.VISIBLE : View.GONE);
        tvMoreCall110.setVisibility(showCall110 ? View.VISIBLE : View.GONE);

        // The cast requires tvRouteFeedback to sit directly in a ConstraintLayout, and any other
        // parent would throw here.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvRouteFeedback.getLayoutParams();
        // Only when all three optional items are shown does route feedback move to its own row,
        // with its left edge at the title, 24dp below location feedback and no left margin. Any
        // false flag, for example (true, true, false), places it to the right of location feedback
        // with bottoms aligned and a 12dp gap.
        if (showRouteChange && showChoseNav && showCall110) {
            lp.leftToLeft = R.id.tvMoreTitle;
            lp.topToBottom = R.id.tvLocationFeedback;
            lp.topMargin = DisplayUtils.dpToPx(24f);
            lp.leftMargin = 0;
        } else {
            // These assignments add to the constraints inflated from the layout, and the fields
            // set in the other branch are left as they were.
            lp.leftToRight = R.id.tvLocationFeedback;
            lp.bottomToBottom = R.id.tvLocationFeedback;
            lp.leftMargin = DisplayUtils.dpToPx(12f);
        }
        // Setting the params again makes the view apply the changed constraints.
        tvRouteFeedback.setLayoutParams(lp);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
