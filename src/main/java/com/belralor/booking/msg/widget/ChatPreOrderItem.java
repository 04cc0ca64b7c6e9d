/*
 * Renders a chat message that carries a pre-order, with its time and start and end addresses, as a
 * left or right bubble with an avatar, and reacts to taps on the order. Only the listener
 * constructor sets context and listener. After construction, setOderDetail picks the side, fills
 * the fields and installs the click handler. A tap on a message whose send state is 2 opens a
 * resend dialog that hands the message back to the listener. Any other state calls
 * requestRideDetail, which shows a loading dialog while it fetches the ride detail and dismisses
 * it on every outcome.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.PreOrderInfo;
import com.belralor.booking.friend.activity.ChatCallbacks;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DateTimeUtils;

import java.util.HashMap;

import app.report.AppLogger;

@Deprecated
public class ChatPreOrderItem extends FrameLayout {
    public final static String TAG = "ChatPreOrderItem";
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivPortrait)
    ImageView ivPortrait;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.tvFromPlace)
    TextView tv_from_place;
    @BindView(R.id.tvToPlace)
    TextView tv_to_place;
    @BindView(R.id.order_layout)
    LinearLayout order_layout;
    @BindView(R.id.sendstatus_layout)
    FrameLayout sendstatus_layout;
    @BindView(R.id.tvsendIcon)
    ImageView tvsendIcon;
    @BindView(R.id.tvSending)
    ProgressBar tvSending;
    /**
     * Set only by the constructor that takes a listener; the two attribute-set constructors leave
     * it null. requestRideDetail passes it to the loading dialog, and the resend dialog casts it
     * to BaseActivity.
     */
    public Context context;
    /**
     * Values of sendType in setOderDetail: 1 puts the avatar on the right, 2 puts it on the left,
     * and any other value leaves the current layout params in place.
     */
    public static final int STATE_RIGHT = 1;
    public static final int STATE_LEFT = 2;

    public ChatPreOrderItem(Context context, ChatCallbacks.MessageListener listener) {
        super(context);
        this.context = context;
        this.initView();
        this.listener = listener;
    }

    public ChatCallbacks.MessageListener listener;


    /**
     * Puts the 40dp avatar at the parent's left edge with a 5dp gap and places the bubble to its
     * right. The bubble width is the screen width minus 90dp; for example, 1080px at density 3
     * gives 1080 - 270 = 810px.
     */
    public final void applyLeftLayout() {
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInContext(getContext(), 40), DisplayUtils.dpToPx(40));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.rightMargin = DisplayUtils.dpToPxInContext(getContext(), 5);
        ivPortrait.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPxInContext(getContext(), 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ivPortrait);
        order_layout.setLayoutParams(layoutParams);

        // Only the left side hides the send-status area; applyRightLayout leaves its visibility as
        // it was.
        sendstatus_layout.setVisibility(View.GONE);
        order_layout.setBackgroundResource(R.drawable.bg_im_other2);
    }

    /**
     * Mirrors applyLeftLayout: the avatar is aligned right with a 5dp left margin, a bubble of the
     * same width sits to its left, and the right-hand background is used.
     */
    public final void applyRightLayout() {
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPxInContext(getContext(), 40), DisplayUtils.dpToPx(40));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.leftMargin = DisplayUtils.dpToPxInContext(getContext(), 5);
        ivPortrait.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPxInContext(getContext(), 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ivPortrait);
        order_layout.setLayoutParams(layoutParams);

        order_layout.setBackgroundResource(R.drawable.bg_im_other_right2);

    }

    public final void requestRideDetail(String rideId, String pre_bid_driver_cid) {
        // The loading dialog shown here is dismissed in each of the three callbacks below, so it
        // closes on success, on failure and on network error.
        LoadingDialogUtil.showLoadingDialog(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("ride_id", rideId);
        params.put("pre_bid_driver_cid", pre_bid_driver_cid);
        // Centre coordinates are added only when a location is known; otherwise the request is
        // sent without them.
        if (LocationManager.getInstance().getLocation() != null) {
            params.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
            params.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
        }

        ChannelHelper.getInstance().getAsync("carpool/book/passenger/ride/detail", params, new NetClient.ResultCallback<GetOrderDetailResp>() {
            @Override
            public void onResponse(GetOrderDetailResp response) {
                LoadingDialogUtil.dismissLoadingDialog();
                RideEntity ride = response.getRide();
                if (ride != null) {
                    // The ride's passenger cid is compared with the current user, and the method
                    // returns when they match.
                    if (StringUtils.equalsText(UserManager.getCid(), ride.getCidForPassenger())) {
                        return;
                    }
                }
            }

            @Override
            public void onFail(BaseEntity errorData) {
                LoadingDialogUtil.dismissLoadingDialog();
                // The dialog is dismissed before the default failure handling runs.
                super.onFail(errorData);
            }

            @Override
            public void onNetError(Exception e) {
                LoadingDialogUtil.dismissLoadingDialog();
                super.onNetError(e);
            }
        });
    }

    /**
     * Inflates into this view first so that the bind step can find the required ids.
     */
    public final void initView() {
        inflate(getContext(), R.layout.chat_msg_pre_order_item, this);
        ButterKnife.bind(this);
    }

    public ChatPreOrderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatPreOrderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }


    public View getLeftPhotoView() {
        return ivPortrait;
    }

    /**
     * data must be non-null because the click handler reads its send state. orderInfo may be null,
     * which leaves the order fields untouched and makes a tap on a sent message do nothing.
     */
    public void setOderDetail(final PreOrderInfo orderInfo, String rightPortrait, String time, int sendType, int gender, ChatMessageEntity data) {
        // The progress bar is hidden on every call, and nothing in this class shows it again.
        tvSending.setVisibility(View.GONE);


        // An empty time hides the time header instead of showing an empty row.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }

        if (sendType == STATE_RIGHT) {
            applyRightLayout();
        } else if (sendType == STATE_LEFT) {
            applyLeftLayout();
        }

        GlideImageUtil.loadAvatarByGenderValue(rightPortrait,ivPortrait,gender);
        if (orderInfo != null) {
            // A non-zero time_scale_mins formats the plan time together with that minute count;
            // zero uses the single-time formatter.
            if (orderInfo.getTime_scale_mins() != 0) {
                orderTime.setText(DateTimeUtils.formatWindowFromString(orderInfo.getPlan_start_time(), orderInfo.getTime_scale_mins()));
            } else {
                orderTime.setText(DateTimeUtils.formatRelativeDayTimeWithFallback(orderInfo.getPlan_start_time()));
            }
            tv_from_place.setText(orderInfo.getStart_address());
            tv_to_place.setText(orderInfo.getEnd_address());
        }

        order_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // send state 2 means the message failed to send
                if (data.getSendState() != 2) {
                    // Without orderInfo there is no ride id or driver cid to send, so no request
                    // is made.
                    if (null != orderInfo) {
                        requestRideDetail(orderInfo.getRide_id(), orderInfo.getDriver_cid());
                    }
                } else {
                    AppLogger.instance.logIm("im resend before dialog message click order_layout in chatPreOrderItem");
                    // The dialog is created before its builder so that the button listeners below
                    // can capture it and dismiss it.
                    AlertDialog dialog = new AlertDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder();
                    builder.setTitle("发送失败");
                    builder.setMessage("消息发送失败，是否重发?");
                    builder.setCancelText("取消");
                    builder.setConfirmText("重发");
                    builder.setConfirmClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackClick(v);
                            dialog.dismiss();
                            // The resend is skipped when no listener was given, which is the case
                            // for the attribute-set constructors.
                            if (listener != null) {
                                AppLogger.instance.logIm("im resend message ,click dialog resend button ");
                                listener.onMessage(data);//重发消息
                            }

                        }
                    });
                    builder.setCancelClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CydeZaHelp.trackClick(v);
                            dialog.dismiss();
                        }
                    });

                    dialog.setCancelable(true);
                    dialog.setBuilder(builder);
                    // The cast requires this view's context to be a BaseActivity. Any other
                    // context throws ClassCastException, and a null context from the attribute-set
                    // constructors fails on the call.
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), TAG);
                }
            }
        });

    }
}
