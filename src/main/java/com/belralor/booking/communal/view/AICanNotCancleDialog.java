/*
 * Shows a bottom dialog that explains why a ride cannot be cancelled, using a RideEscape response.
 * The dialog fills in a title, a subtitle, a heading and a list of text rows, and hides each part
 * whose text is empty. setRideEscape must be called before the view is created, because
 * onViewCreated runs fillContent and fillContent reads rideEscape directly. ButterKnife fills the
 * view fields in onCreateView, so they are usable from onViewCreated on. Each of the two buttons
 * calls the optional ClickCallback and then dismisses the dialog.
 */
package com.belralor.booking.communal.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameItemVO;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import app.util2.ScreenUtil;

public class AICanNotCancleDialog extends BaseBottomDialogFragment {
    /**
     * Tapping this container calls onPoliceClick on the callback and then closes the dialog.
     */
    @BindView(R.id.ll_110)
    LinearLayout ll_110;

    /**
     * Tapping this view calls onServiceClick on the callback and then closes the dialog.
     */
    @BindView(R.id.bt_kefu)
    TextView bt_kefu;

    @BindView(R.id.tv_blame_title)
    TextView tv_blame_title;

    @BindView(R.id.ll_blame_list)
    LinearLayout ll_blame_list;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    /**
     * This is optional; when it is null, either button only dismisses the dialog.
     */
    public AICanNotCancleDialog.ClickCallback clickCallback;
    /**
     * This is the source of every text that fillContent shows, and it must be non-null by the time
     * the view is created.
     */
    public OrderCancleBlameResp.RideEscape rideEscape;

    public static AICanNotCancleDialog newInstance() {
        return new AICanNotCancleDialog();
    }

    public void setClickCallback(AICanNotCancleDialog.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setRideEscape(OrderCancleBlameResp.RideEscape rideEscape) {
        this.rideEscape = rideEscape;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ai_can_not_cancle;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view returned by the parent, so the @BindView fields are set
        // before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is filled before the listeners are attached, so no tap can happen on an unfilled
        // dialog.
        fillContent();
        bt_kefu.setOnClickListener((v) -> onServiceButtonClick(v));
        ll_110.setOnClickListener((v) -> onPoliceButtonClick(v));
    }

    private void onPoliceButtonClick(View v) {
        if (clickCallback != null) {
            clickCallback.onPoliceClick();
        }
        // The callback runs first, so the host can react while the dialog is still shown.
        dismiss();
    }

    private void onServiceButtonClick(View v) {
        if (clickCallback != null) {
            clickCallback.onServiceClick();
        }
        dismiss();
    }


    public final void fillContent() {
        // A null content object changes nothing, so every view keeps the visibility set by the
        // layout.
        OrderCancleBlameResp.RideEscape.RideEscapeContent rideEscapeContent = rideEscape.getRideEscapeContent();
        if (rideEscapeContent != null) {
            // getTitle() and getSubTitle() are used without checks, so both objects must exist
            // whenever the content does.
            if (!StringUtils.isEmpty(rideEscapeContent.getTitle().getItem_content())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(rideEscapeContent.getTitle().getItem_content());
            } else {
                tv_title.setVisibility(View.GONE);
            }
            String subTitleStr = rideEscapeContent.getSubTitle().getItem_content();
            if (!StringUtils.isEmpty(subTitleStr)) {
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setText(subTitleStr);
            } else {
                tv_sub_title.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(rideEscapeContent.getContentTitle())) {
                tv_blame_title.setVisibility(View.VISIBLE);
                tv_blame_title.setText(rideEscapeContent.getContentTitle());
            } else {
                tv_blame_title.setVisibility(View.GONE);
            }
            // A null or empty list hides the container. If every item is empty, no row is added
            // and the container keeps its layout default. For example, items ["", "A"] give one
            // row and make the list visible.
            if (rideEscapeContent.getContentList() != null && rideEscapeContent.getContentList().size() > 0) {
                for (CancelBlameItemVO itemVO : rideEscapeContent.getContentList()) {
                    // Items with empty text are skipped; the remaining items are still added.
                    if (TextUtils.isEmpty(itemVO.getItem_content())) {
                        continue;
                    }
                    // The row is inflated with no parent, so its layout params are set explicitly
                    // below: full width, wrap height, and an 8dp bottom margin between rows.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.blame_list_item_no_bg, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, ScreenUtil.dpToPxInt(getContext(), 8));
                    itemView.setLayoutParams(layoutParams);
                    TextView tvContent = itemView.findViewById(R.id.content);
                    tvContent.setText(itemVO.getItem_content());
                    ll_blame_list.addView(itemView);
                    ll_blame_list.setVisibility(View.VISIBLE);
                }
            } else {
                ll_blame_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host implements this interface to react to the two buttons; each tap calls one method
     * once, just before dismissal.
     */
    public interface ClickCallback {
        void onServiceClick();

        void onPoliceClick();
    }
}
