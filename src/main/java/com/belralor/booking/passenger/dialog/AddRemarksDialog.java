/*
 * A dialog that lets the user choose who pays extra trip costs and pick preset remarks, then
 * returns both through ConfirmCallback. createWithArgs packs the inputs into arguments and
 * onCreate unpacks them into fields. onViewCreated then chooses which payment controls show,
 * attaches the remarks adapter and, when no remarks were passed in, fetches them with loadRemarks.
 * Every change (a pay tap, a remark toggle reported by the adapter, or a finished load) goes
 * through updateViews, which rebuilds selection states, the pay subtitle and the summary line from
 * the current fields. Confirm reads the adapter's list back before calling the callback and
 * dismissing.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.home.widget.MaxHeightRecyclerView;
import com.belralor.booking.passenger.adapter.AddRemarksAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import carpool.order.CommentListLoader;

public class AddRemarksDialog extends BaseBottomDialogFragment {
    /**
     * Argument keys shared by createWithArgs and onCreate. Ride type, lon and lat use literal keys
     * in both places instead, so a rename must touch both methods.
     */
    public static final String KEY_REMARKS = "remarks";
    public static final String KEY_PAY_TYPE = "CONTAIN_HIGHWAY_TYPE";
    public static final String KEY_CONTAIN_HIGHWAY = "highwaySwitch";
    public static final String KEY_IS_HIGHWAY_GRAY = "isHighWayGray";

    @BindView(R.id.clAddRemarks)
    ConstraintLayout clAddRemarks;
    @BindView(R.id.tvRemarksSubtitle)
    TextView tvRemarksSubtitle;
    @BindView(R.id.tvRemarksDes)
    TextView tvRemarksDes;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.groupRefusePay)
    Group groupRefusePay;
    @BindView(R.id.ivSelect)
    ImageView ivSelect;
    @BindView(R.id.groupPayType)
    Group groupPayType;
    @BindView(R.id.tvMenuPassenger)
    TextView tvMenuPassenger;
    @BindView(R.id.tvMenuDriver)
    TextView tvMenuDriver;
    @BindView(R.id.tvMenuTogether)
    TextView tvMenuTogether;
    @BindView(R.id.groupPaySubtitle)
    Group groupPaySubtitle;
    @BindView(R.id.ivPayArrow)
    ImageView ivPayArrow;
    @BindView(R.id.tvPaySubTitle)
    TextView tvPaySubTitle;
    @BindView(R.id.tvOtherMarkerTitle)
    TextView tvOtherMarkerTitle;
    @BindView(R.id.rvOtherRemarks)
    MaxHeightRecyclerView rvOtherRemarks;

    /**
     * Created in onViewCreated with direction 0, Flexbox's row direction, so remark chips wrap
     * left to right.
     */
    public FlexboxLayoutManager rideLayoutManager;

    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.tvPayTitle)
    TextView tvPayTitle;



    /**
     * May stay null. Confirm then reports nothing but still dismisses.
     */
    public ConfirmCallback callback;
    //其他备注列表
    public List<BaseCommentEntity> remarks;
    //乘客端备注列表类型
    public int rideType;


    /**
     * Refreshed only on confirm and only when an adapter exists, so it stays empty until then.
     */
    public String selectedRemarksText = "";
    /**
     * -1 means no choice. In the three-item menu, 0, 1 and 2 map to the passenger, driver and
     * together items. The single toggle only ever sets 0 or 1.
     */
    public int payType = -1;

    public boolean highwaySwitch = false;
    public boolean isHighWayGray = false;
    /**
     * Set from dynamic config in onCreateView. A value of 1 switches titles and subtitles to the
     * alternate string set.
     */
    public int highwayContentSwitch = 0;

    public String lon;
    public String lat;

    public interface ConfirmCallback {
        void onConfirm(int payType, String otherComment, List<BaseCommentEntity> remarks);
    }

    public AddRemarksAdapter adapter;

    public AddRemarksDialog() {
        //要求必须要有空的构造方法
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable implementation such as
     * ArrayList or the cast throws ClassCastException. A null list is stored as null and later
     * triggers a network load.
     */
    public static AddRemarksDialog createWithArgs(List<BaseCommentEntity> remarks, int rideType, String lon, String lat, int payType, boolean highwaySwitch, boolean isHighWayGray) {
        AddRemarksDialog dialog = new AddRemarksDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_REMARKS, (Serializable) remarks);
        bundle.putInt("ride_type", rideType);
        bundle.putString("lon", lon);
        bundle.putString("lat", lat);
        bundle.putBoolean(KEY_CONTAIN_HIGHWAY, highwaySwitch);
        bundle.putBoolean(KEY_IS_HIGHWAY_GRAY, isHighWayGray);
        bundle.putInt(KEY_PAY_TYPE, payType);
        dialog.setArguments(bundle);
        return dialog;
    }




    /**
     * Passed to the adapter as its callback in onViewCreated. It only re-runs updateViews.
     */
    private void refreshAfterSelection() {
        updateViews();
    }


    /**
     * 返回其他备注中已选中的备注文字内容
     */
    public String getSelectedRemarksText() {
        // Each selected content is followed by a full-width semicolon, including the last one. For
        // example, with [A, B, C] where A and C are selected, the result is "A；C；". A null or
        // empty list gives an empty string.
        StringBuffer remarkText = new StringBuffer();
        if (remarks != null && remarks.size() > 0) {
            for (int i = 0; i < remarks.size(); i++) {
                if (remarks.get(i).isSelect()) {
                    remarkText.append(remarks.get(i).getContent());
                    remarkText.append("；");
                }
            }
        }
        return remarkText.toString();
    }

    public void updateViews() {
        boolean others = false;
        // others becomes true as soon as any one remark is selected. It only adds the remarked
        // marker to the summary.
        if (remarks != null && remarks.size() > 0) {
            for (int i = 0; i < remarks.size(); i++) {
                if (remarks.get(i).isSelect()) {
                    others = true;
                    break;
                }
            }
        }

        // Three-item pay menu mode. Each item is marked selected only when payType equals its
        // value.
        if (highwaySwitch) {
            tvMenuPassenger.setSelected(payType == 0);
            tvMenuDriver.setSelected(payType == 1);
            tvMenuTogether.setSelected(payType == 2);

            // Each subtitle has a normal and an alternate string, chosen by the content switch.
            String subTitleSelf = isHighwayContentSwitchOn() ? getResources().getString(R.string.place_highway_pay_self_sub_title_test) : getResources().getString(R.string.place_highway_pay_self_sub_title);
            String subTitleTogether = isHighwayContentSwitchOn() ? getResources().getString(R.string.place_highway_pay_together_sub_title_test) : getResources().getString(R.string.place_highway_pay_together_sub_title);
            String subTitleDriver = isHighwayContentSwitchOn() ? getResources().getString(R.string.place_highway_pay_driver_sub_title_test) : getResources().getString(R.string.place_highway_pay_driver_sub_title);
            // Any value other than 0 or 1, including -1, picks the together subtitle. Whether the
            // subtitle group is visible is decided separately below.
            tvPaySubTitle.setText(payType == 0 ? subTitleSelf : (payType == 1 ? subTitleDriver : subTitleTogether));
            StringBuilder builder = new StringBuilder();
            // For ride type 7 with isHighWayGray off, onViewCreated hides both pay groups and
            // resets payType. Here the summary becomes the fixed driver title, and the
            // other-remarks title is hidden.
            if (rideType == 7) {
                if (isHighWayGray) {
                    // Moves the arrow under the chosen item before the subtitle under it is shown.
                    connectPayArrow();
                    if (payType != -1) {
                        groupPaySubtitle.setVisibility(View.VISIBLE);
                    } else {
                        groupPaySubtitle.setVisibility(View.GONE);
                    }
                    tvOtherMarkerTitle.setVisibility(View.VISIBLE);
                    // Shows "已备注" when either a pay choice or any remark exists, otherwise "暂无备注".
                    // For example, payType 2 with no remarks still shows "已备注".
                    if (others || payType != -1) {
                        builder.append("已备注");
                    } else {
                        builder.append("暂无备注");
                    }
                    tvRemarksDes.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvRemarksDes.setText(builder.toString());
                } else {
                    // The fixed title gets "；已备注" appended only when a remark is selected.
                    builder.append(getResources().getString(R.string.place_highway_pay_driver_title)).append(others ? "；已备注" : "");
                    tvRemarksDes.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvRemarksDes.setText(builder.toString());
                    tvOtherMarkerTitle.setVisibility(View.GONE);
                }

            } else {
                connectPayArrow();
                if (payType != -1) {
                    groupPaySubtitle.setVisibility(View.VISIBLE);
                } else {
                    groupPaySubtitle.setVisibility(View.GONE);
                }
                tvOtherMarkerTitle.setVisibility(View.VISIBLE);
                if (others || payType != -1) {
                    builder.append("已备注");
                } else {
                    builder.append("暂无备注");
                }
                tvRemarksDes.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                tvRemarksDes.setText(builder.toString());
            }

        } else {
            // Single-toggle mode: the checkbox image is selected only for payType 1.
            ivSelect.setSelected(payType == 1);
            StringBuilder builder = new StringBuilder();
            if (rideType == 7) {
                if (isHighWayGray) {
                    // Both 0 and -1 produce the passenger-pays text. For example, payType 1 with
                    // one selected remark gives "不承担额外费用；已备注".
                    builder.append(payType != 1 ? "额外费用由乘客承担" : "不承担额外费用");
                    if (others) {
                        builder.append("；已备注");
                    }
                    tvRemarksDes.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvRemarksDes.setText(builder.toString());
                    tvOtherMarkerTitle.setVisibility(View.VISIBLE);
                } else {
                    builder.append(getResources().getString(R.string.place_highway_pay_driver_title)).append(others ? "；已备注" : "");
                    tvRemarksDes.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    tvRemarksDes.setText(builder.toString());
                    tvOtherMarkerTitle.setVisibility(View.GONE);
                }
            } else {
                builder.append(payType != 1 ? "额外费用由乘客承担" : "不承担额外费用");
                if (others) {
                    builder.append("；已备注");
                }
                tvRemarksDes.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                tvRemarksDes.setText(builder.toString());
                tvOtherMarkerTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only for exactly 1. The default 0 and any other value use the normal strings.
     */
    public final boolean isHighwayContentSwitchOn() {
        return highwayContentSwitch == 1;
    }

    /**
     * Asynchronous. On success it replaces the remarks field and the adapter's list with the
     * loaded one. A null response or a failure leaves the list unchanged.
     */
    public final void loadRemarks() {
        // Called from onViewCreated after adapter is assigned, which onResponse2 depends on when
        // it pushes the new list.
        CommentListLoader loader = new CommentListLoader(rideType, lon, lat, new CommentListLoader.CommentListCallback() {
            @Override
            public void onResponse2(BaseCommentListResp data) {
                if (data != null) {
                    remarks = data.getList();
                    // The adapter and the remarks field point at the same list after this call.
                    adapter.setRemarks(remarks, true);
                    updateViews();
                }
            }

            @Override
            public void onFail(BaseEntity errorResp) {

            }
        });
        loader.loadComments();
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public final void connectPayArrow() {
        // Clones the layout's current constraints, so other constraints are kept and only the
        // arrow's horizontal anchors change.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clAddRemarks);

        int childId;
        // payType 0, -1 and any unknown value all anchor to the passenger item.
        switch (payType) {
            case 1:
                childId = R.id.tvMenuDriver;
                break;
            case 2:
                childId = R.id.tvMenuTogether;
                break;
            default:
                childId = R.id.tvMenuPassenger;
                break;
        }
        // Tying both the start and end edges to the same item centres the arrow horizontally over
        // that item.
        constraintSet.connect(R.id.ivPayArrow, ConstraintSet.START, childId, ConstraintSet.START);
        constraintSet.connect(R.id.ivPayArrow, ConstraintSet.END, childId, ConstraintSet.END);
        constraintSet.applyTo(clAddRemarks);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_remarks;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default used when no arguments exist. With arguments, it is replaced by getSerializable,
        // which can return null. onViewCreated treats null the same as empty.
        remarks = new ArrayList<>();
        if (getArguments() != null) {
            remarks = (List<BaseCommentEntity>) getArguments().getSerializable(KEY_REMARKS);
            rideType = getArguments().getInt("ride_type");
            lon = getArguments().getString("lon");
            lat = getArguments().getString("lat");
            // Falls back to -1 (no choice) when the key is absent.
            payType = getArguments().getInt(KEY_PAY_TYPE, -1);
            highwaySwitch = getArguments().getBoolean(KEY_CONTAIN_HIGHWAY, false);
            isHighWayGray = getArguments().getBoolean(KEY_IS_HIGHWAY_GRAY, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // Read here, before onViewCreated calls updateViews, so the first render already uses the
        // configured string set.
        highwayContentSwitch = DynamicConfigManager.getInstance().getConfig().getPassengerBook_HighwayContentSwitch();
        // These three labels are set once. The driver label and the summary are not switched here.
        tvPayTitle.setText(isHighwayContentSwitchOn() ? R.string.add_remark_pay_type_title_test : R.string.add_remark_pay_type_title);
        tvMenuPassenger.setText(isHighwayContentSwitchOn() ? R.string.add_remark_pay_type_passenger_test : R.string.add_remark_pay_type_passenger);
        tvMenuTogether.setText(isHighwayContentSwitchOn() ? R.string.add_remark_pay_type_together_other_test : R.string.add_remark_pay_type_together_other);
        return view;
    }

    @OnClick({R.id.tvMenuPassenger, R.id.tvMenuDriver, R.id.tvMenuTogether, R.id.groupRefusePay,
            R.id.ivSelect, R.id.btCancel, R.id.btConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMenuPassenger:
                // Tapping the selected item clears it to -1, and tapping another item selects that
                // one. For example, payType 0 and a tap on the passenger item gives -1, while a
                // tap on the driver item gives 1.
                payType = payType == 0 ? -1 : 0;
                updateViews();
                break;
            case R.id.tvMenuDriver:
                payType = payType == 1 ? -1 : 1;
                updateViews();
                break;
            case R.id.tvMenuTogether:
                payType = payType == 2 ? -1 : 2;
                updateViews();
                break;
            case R.id.groupRefusePay:
            case R.id.ivSelect:
                // Toggles between 1 and 0 and never yields -1. Starting from -1, the first tap
                // gives 1.
                payType = payType == 1 ? 0 : 1;
                updateViews();
                break;
            case R.id.btCancel:
                dismiss();
                break;
            case R.id.btConfirm:
                // Without an adapter, the last stored text (initially empty) and the current
                // remarks field are reported.
                if (callback != null) {
                    if (adapter != null) {
                        remarks = adapter.getRemarks();
                        selectedRemarksText = getSelectedRemarksText();
                    }
                    // The callback runs before dismiss, while the dialog's fields are still in
                    // place.
                    callback.onConfirm(payType, selectedRemarksText, remarks);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside taps do not close the dialog, so only Cancel or Confirm end it.
        setCancelable(false);


        // Ride type 7 with isHighWayGray off hides both pay controls. Otherwise highwaySwitch
        // picks the three-item menu or the single toggle.
        if (rideType == 7) {
            if (isHighWayGray) {
                if (highwaySwitch) {
                    groupPayType.setVisibility(View.VISIBLE);
                    groupRefusePay.setVisibility(View.GONE);
                } else {
                    groupPayType.setVisibility(View.GONE);
                    groupRefusePay.setVisibility(View.VISIBLE);
                }
            } else {
                //重置payType
                payType = -1;
                groupPayType.setVisibility(View.GONE);
                groupRefusePay.setVisibility(View.GONE);
            }
        } else {
            if (highwaySwitch) {
                groupPayType.setVisibility(View.VISIBLE);
                groupRefusePay.setVisibility(View.GONE);
            } else {
                groupPayType.setVisibility(View.GONE);
                groupRefusePay.setVisibility(View.VISIBLE);
            }
        }

        // The layout manager must be set before the adapter so the list can measure its chips.
        rideLayoutManager = new FlexboxLayoutManager(getActivity(), 0);
        rvOtherRemarks.setLayoutManager(rideLayoutManager);
        adapter = new AddRemarksAdapter(getActivity(), AddRemarksDialog.this::refreshAfterSelection);
        // A non-empty list passed in is shown directly. Otherwise the list is fetched, and the
        // adapter stays empty until the response arrives.
        if (remarks != null && remarks.size() > 0) {
            adapter.setRemarks(remarks, true);
        } else {
            loadRemarks();
        }
        rvOtherRemarks.setAdapter(adapter);
        rvOtherRemarks.setNestedScrollingEnabled(false);
        // Initial render. It runs after the payType reset above, so a reset choice never shows as
        // selected.
        updateViews();
    }
}
