/*
 * Shows the shared parts of a ride detail screen (start and end addresses, car plate, a pickup
 * hint for the driver and a row of bottom buttons) for subclasses that supply only a layout. The
 * ride comes from a view model scoped to the host activity, so the host and any sibling fragment
 * read the same current ride. onCreate gets that view model and converts dp sizes to pixels.
 * onCreateView then inflates the layout, finds the views and binds the ride once, and each bind
 * step skips views the layout lacks. Picking a destination opens an address picker; its result
 * comes back through onActivityResult, which passes the point to endRide and reloads the ride on
 * success.
 */
package com.belralor.booking.helpage.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.helpage.view.activity.HelpAgeRideDetailActivity;
import com.belralor.booking.helpage.view.activity.HelpSelectAddressActivity;
import com.belralor.booking.helpage.view.adapter.HelpAgeBottomButtonAdapter;
import com.belralor.booking.helpage.view.dialog.HelpAgeCancelOrderConfirmDialog;
import com.belralor.booking.helpage.viewmodel.HelpAgeRideDetailViewModel;
import com.belralor.booking.util.PhoneUtil;
import app.util2.ScreenUtil;

import java.util.Locale;

import app.ui.SpannableTextBuilder;

/**
 * Subclasses must return a layout from getLayoutId; any id missing from that layout leaves its
 * field null, and the related binding is skipped.
 */
public abstract class HelpAgeBaseRideDetailFragment extends BaseFragment {
    /**
     * Request code for the address picker; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_SELECT_ADDRESS = 1;
    /**
     * Sizes in dp, converted to pixels once in onCreate and stored in margin16, margin8 and
     * vPadding.
     */
    public static final int MARGIN_LARGE = 16;
    public static final int MARGIN_SMALL = 8;
    public static final int PADDING_MEDIUM = 12;

    public TextView startAddressView;
    public TextView endAddressView;
    public TextView carNumberView;
    public ConstraintLayout endContainer;
    public ImageView arrowImage;
    public TextView addressDescriptionView;
    public RecyclerView bottomButtonsRecycler;
    public HelpAgeBottomButtonAdapter bottomButtonAdapter;
    /**
     * Pixel values set in onCreate; bindAddresses can rely on them because onCreate always runs
     * before onCreateView binds the ride.
     */
    public int vPadding;
    public int margin8;
    public int margin16;

    /**
     * Obtained with the activity as owner, so it is shared with the host; it stays null until
     * onCreate runs.
     */
    public HelpAgeRideDetailViewModel rideDetailViewModel;

    /**
     * Adapter callback; the int it receives is the button type that onBottomButtonClick dispatches
     * on.
     */
    public final HelpAgeBottomButtonAdapter.OnButtonClickListener buttonListener =
            this::onBottomButtonClick;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rideDetailViewModel = new ViewModelProvider(requireActivity()).get(
                HelpAgeRideDetailViewModel.class);
        // Any emission on the ride base data, whatever its content, finishes the host; the
        // fragment is the lifecycle owner, so delivery stops once it is destroyed.
        rideDetailViewModel.getRideBaseLiveData().observe(this,
                this::finishHostActivity);
        vPadding = ScreenUtil.dpToPxInt(requireContext(), PADDING_MEDIUM);
        margin8 = ScreenUtil.dpToPxInt(requireContext(), MARGIN_SMALL);
        margin16 = ScreenUtil.dpToPxInt(requireContext(), MARGIN_LARGE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Views must be found before bindRide, because each bind step returns early or skips work
        // when its view field is null.
        initViews(root);
        // Binds only the ride the view model already holds; if none is loaded yet, nothing is set
        // here.
        bindRide();
        return root;
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Subclasses that override this should call super first, so the shared fields exist before
     * they look up their own views.
     */
    public void initViews(@NonNull View root) {
        startAddressView = root.findViewById(R.id.tvStart);
        endContainer = root.findViewById(R.id.clEndParent);
        endAddressView = root.findViewById(R.id.tvEnd);
        arrowImage = root.findViewById(R.id.ivArrow);

        // Only layouts that contain the end container get the address picker click.
        if (endContainer != null) {
            endContainer.setOnClickListener(clickListener);
        }

        carNumberView = root.findViewById(R.id.tvCarNum);
        addressDescriptionView = root.findViewById(R.id.tvAddressDescription);
        bottomButtonsRecycler = root.findViewById(R.id.rvCommonButton);
        // The adapter is created only when the recycler exists, which is why bindBottomButtons
        // checks both.
        if (bottomButtonsRecycler != null) {
            bottomButtonAdapter = new HelpAgeBottomButtonAdapter(buttonListener);
            bottomButtonsRecycler.setAdapter(bottomButtonAdapter);
        }
    }

    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = this::onEndParentClick;

    private void onEndParentClick(View v) {
        // Opens the picker only when the host is a BaseActivity; the result returns to this
        // fragment under REQUEST_SELECT_ADDRESS.
        if (v.getId() == R.id.clEndParent && getActivity() instanceof BaseActivity) {
            HelpSelectAddressActivity.startFromFragment(this, REQUEST_SELECT_ADDRESS);
        }
    }

    /**
     * Returns 0 when no response or no taxi ride is loaded; callers treat only values above 0 as a
     * real id.
     */
    public long getTaxiRideId() {
        return getRideResp() != null && getRideResp().getTaxi_ride() != null ?
                getRideResp().getTaxi_ride().getTaxi_ride_id() : 0L;
    }

    @Nullable
    public HelpAgeTaxiRideResp getRideResp() {
        // Null before onCreate has set the view model, or while no ride has been loaded.
        return rideDetailViewModel != null ? rideDetailViewModel.getCurrentRide() : null;
    }

    /**
     * Start address: shown when the start point has a non-empty short address, otherwise cleared
     * and hidden.
     */
    public final void bindAddresses(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        if (startAddressView != null) {
            String startShort =
                    ride.getFrom_poi() != null ? ride.getFrom_poi().getShort_address() : null;
            if (!TextUtils.isEmpty(startShort)) {
                startAddressView.setVisibility(View.VISIBLE);
                startAddressView.setText(startShort);
            } else {
                startAddressView.setText(null);
                startAddressView.setVisibility(View.GONE);
            }
        }

        // The end row needs all three views; its start and end padding are kept, and only the top
        // and bottom padding change per case.
        if (endContainer != null && endAddressView != null && arrowImage != null) {
            int ps = endContainer.getPaddingStart();
            int pe = endContainer.getPaddingEnd();

            String endShort =
                    ride.getTo_poi() != null ? ride.getTo_poi().getShort_address() : null;
            // A short address equal to the fixed literal checked here is treated like an empty
            // one, so it falls through to the status cases.
            if (!TextUtils.isEmpty(endShort) && !TextUtils.equals("目的地", endShort)) {
                // Known destination: plain row with no arrow, an 8dp top margin, no vertical
                // padding and no background, so it does not look tappable.
                endAddressView.setText(endShort);
                arrowImage.setVisibility(View.GONE);
                setTopMargin(endContainer, margin8);
                endContainer.setPadding(ps, 0, pe, 0);
                endContainer.setBackground(null);
                endContainer.setVisibility(View.VISIBLE);
            } else if (ride.getStatus() <= 4) {
                // No destination yet: show a clickable prompt to pick one
                endAddressView.setText("设置你要去的地方");
                arrowImage.setVisibility(View.VISIBLE);
                // Prompt style: 16dp top margin, 12dp vertical padding, a rounded background and a
                // visible arrow; only statuses of 4 or less get here.
                setTopMargin(endContainer, margin16);
                endContainer.setPadding(ps, vPadding, pe, vPadding);
                endContainer.setBackground(
                        ResourcesCompat.getDrawable(getResources(), R.drawable.bg_f0f2f4_radius20,
                                null));
                endContainer.setVisibility(View.VISIBLE);
            } else {
                // Status above 4 with no destination: text cleared, margin and vertical padding
                // reset to zero, background removed and the row hidden.
                endAddressView.setText(null);
                arrowImage.setVisibility(View.GONE);
                setTopMargin(endContainer, 0);
                endContainer.setPadding(ps, 0, pe, 0);
                endContainer.setBackground(null);
                endContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the hint only when the start point has a non-empty short address; otherwise the view
     * keeps whatever text it already had.
     */
    public final void bindDriverHint(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        if (addressDescriptionView == null) {
            return;
        }

        String short_address = ride.getFrom_poi() != null ? ride.getFrom_poi().getShort_address() :
                null;

        Context context = getActivity();
        if (!TextUtils.isEmpty(short_address)) {
            if (context != null) {
                // When an activity is available, the address is drawn in an accent color between
                // the two fixed text pieces; without one, a plain formatted string with the same
                // words is used.
                SpannableTextBuilder spanTextBuilder = new SpannableTextBuilder(context);
                spanTextBuilder.appendText("你可告知司机你在");
                spanTextBuilder.appendColored(short_address, ResourcesCompat.getColor(
                        context.getResources(), R.color.color_FF7700, null));
                spanTextBuilder.appendText("等他");

                addressDescriptionView.setText(spanTextBuilder.getText());
            } else {
                addressDescriptionView.setText(
                        String.format(Locale.getDefault(), "你可告知司机你在%s等他", short_address));
            }
        }
    }

    /**
     * Hands the whole ride to the adapter, which decides which buttons to show; nothing happens if
     * the layout has no button list.
     */
    public final void bindBottomButtons(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        if (bottomButtonsRecycler != null && bottomButtonAdapter != null) {
            bottomButtonAdapter.setRideEntity(ride);
        }
    }

    public final void bindCarNumber(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
        if (carNumberView == null) {
            return;
        }

        // Plates longer than seven characters get the green style
        boolean newPlate = ride.getDriver_info() != null && ride.getDriver_info().getCar_no() != null &&
                ride.getDriver_info().getCar_no().length() > 7;
        // The dot rule needs length 7 or more, while the new-plate style needs more than 7. For
        // example, a 7-character plate such as AB12345 shows as AB·12345 in the default style, and
        // an 8-character plate is dotted and gets the new-plate style.
        String rawCarNo = ride.getDriver_info() != null ? ride.getDriver_info().getCar_no() : null;
        String out;

        if (!TextUtils.isEmpty(rawCarNo)) {
            if (rawCarNo.length() >= 7) {
                // The dot goes after the first two characters; plates of six or fewer characters
                // are shown unchanged.
                out = rawCarNo.substring(0, 2) + "·" + rawCarNo.substring(2);
            } else {
                out = rawCarNo;
            }
            carNumberView.setText(out);
        } else {
            // An empty or missing plate shows a fixed placeholder text, and newPlate is false, so
            // the default style applies below.
            carNumberView.setText("未知车牌");
        }

        Context context = getActivity();
        // Colors and background are skipped when the fragment is detached, which leaves the
        // previous styling in place.
        if (context != null) {
            carNumberView.setTextColor(ResourcesCompat.getColor(context.getResources(),
                    newPlate ? R.color.color_1C1F21 : R.color.white, null));
            carNumberView.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    newPlate ? R.drawable.bg_rect_solid_85ffa1_stoken_11a26b_r8 :
                            R.drawable.bg_rect_solid_1870e5_stoken_003070_r8, null));
        }
    }

    /**
     * The cast requires the anchor's parent to be a ConstraintLayout, or it throws
     * ClassCastException; setting the params back makes the view lay out again with the new
     * margin.
     */
    public final void setTopMargin(@NonNull ConstraintLayout anchor, int px) {
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) anchor.getLayoutParams();
        lp.topMargin = px;
        anchor.setLayoutParams(lp);
    }

    /**
     * Runs the four bind steps in a fixed order and then the subclass hook; a missing response or
     * taxi ride skips all of them, the hook included.
     */
    public void bindRide() {
        HelpAgeTaxiRideResp resp = getRideResp();
        if (resp == null || resp.getTaxi_ride() == null) {
            return;
        }
        HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride = resp.getTaxi_ride();

        bindAddresses(ride);
        bindCarNumber(ride);
        bindDriverHint(ride);
        bindBottomButtons(ride);

        onRideBound(ride);
    }

    /**
     * Empty hook for subclasses, called only after all the shared views have been bound.
     */
    public void onRideBound(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity ride) {
    }

    /**
     * The emitted value is ignored; any emission closes a ride detail host, and other hosts stay
     * open.
     */
    private void finishHostActivity(BaseEntity refreshEntity) {
        Activity activity = getActivity();
        if (activity instanceof HelpAgeRideDetailActivity) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only for an OK picker result, with a ride detail host, a ride id above 0 and a
        // non-null intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ADDRESS) {
                FragmentActivity activity = getActivity();
                long rideId = getTaxiRideId();
                if (activity instanceof HelpAgeRideDetailActivity && rideId > 0 &&
                        data != null) {
                    HelpAgeRideDetailActivity detailActivity = (HelpAgeRideDetailActivity) activity;
                    // The picked point arrives as a Serializable extra; if the extra is missing
                    // the cast gives null and no request is sent.
                    MapPointEntity point =
                            (MapPointEntity) data.getSerializableExtra("select_address");
                    if (point != null) {
                        // Only the destination point is set on the order entity; the first builder
                        // argument is passed as null.
                        CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity =
                                new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder(null,
                                        point).build();
                        // On success the host reloads the ride; the failure callback does nothing,
                        // so the screen stays as it was.
                        CreateHelpAgeOrderUtils.endRide(rideId, orderEntity,
                                new CreateHelpAgeOrderUtils.OrderCallback() {
                                    @Override
                                    public void onSuccess() {
                                        detailActivity.loadRide();
                                    }

                                    @Override
                                    public void onFail2(int code, String message) {
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Types 0 and 2 dial fixed numbers when a context exists, and type 1 asks for cancel
     * confirmation first; any other type does nothing.
     */
    private void onBottomButtonClick(int type) {
        switch (type) {
            case 0:
                Context context0 = getContext();
                if (context0 != null) {
                    PhoneUtil.callPhone(context0, "400-000-0000");
                }
                break;
            case 1:
                // The dialog is shown in the child fragment manager, and cancelOrder runs only
                // when the user confirms.
                HelpAgeCancelOrderConfirmDialog.newInstance()
                        .setOnConfirmListener(
                                HelpAgeBaseRideDetailFragment.this::cancelOrder).show(
                                getChildFragmentManager(),
                                HelpAgeCancelOrderConfirmDialog.class.getSimpleName());
                break;
            case 2:
                Context context2 = getContext();
                if (context2 != null) {
                    PhoneUtil.callPhone(context2, "110");
                }
                break;
        }
    }

    /**
     * Requests the ride base for the current ride id; any value then emitted on that data closes
     * the host through the observer set in onCreate. Nothing is requested when no ride is loaded.
     */
    public void cancelOrder() {
        HelpAgeTaxiRideResp resp = rideDetailViewModel.getCurrentRide();
        if (resp != null && resp.getTaxi_ride() != null) {
            rideDetailViewModel.loadRideBase(resp.getTaxi_ride().getTaxi_ride_id());
        }
    }
}
