/*
 * Shows the trip's start, its end and an optional server-recommended destination, and keeps a
 * shared QuickOrderInfo in step with them. setStartAddress and setEndAddress store the point,
 * write it into orderInfo, render its text and then call notifyIfComplete. That method hands
 * orderInfo to the AddressCallback only once both the start and the end in orderInfo are non-null.
 * The inner flag picks the text form, either the short address alone or the city, a bold middle
 * dot and the short address, and setInner re-renders whatever points are held. Taps on the start
 * and end rows are only forwarded to the listener, while a tap on the recommendation fills in the
 * end address itself.
 */
package com.belralor.booking.home.widget.ride;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.home.entity.QuickOrderInfo;

import app.cydeza.CydeZaHelper;
import app.config.dynamic2.SpanTextBuilder;
import app.util.TextHelper;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;

/**
 * AddressView - 地址填写组件
 * 用于输入出发地和目的地地址
 */
@Instrumented
public class AddressView extends LinearLayout {

    public TextView startAddressView;
    public TextView endAddressView;
    public TextView recommendAddressView;

    /**
     * Points last accepted by the setters; setInner re-renders them and the getters return them,
     * separately from the copies held in orderInfo.
     */
    public MapPointEntity startAddress;
    public MapPointEntity endAddress;
    public MapPointEntity recommendAddress;

    public ConstraintLayout startAddressLayout;
    public LinearLayout endAddressLayout;

    /**
     * Shared order draft written by setStartAddress, setEndAddress and the recommendation tap, so
     * it must be non-null when they run; setOrderInfo can replace it.
     */
    public QuickOrderInfo orderInfo = new QuickOrderInfo();
    public AddressCallback listener;

    /**
     * True shows only the short address; false puts the city name and a bold middle-dot separator
     * in front of it.
     */
    public boolean inner = true;

    public TextView positionTipsView;
    public View startPointView;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initClickListeners();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.home_item_ride_address, this, true) : XMLParseInstrumentation.inflate(inflater, R.layout.home_item_ride_address, this, true);
        startAddressView = rootView.findViewById(R.id.tvStartAddress);
        endAddressView = rootView.findViewById(R.id.tvEndAddress);
        recommendAddressView = rootView.findViewById(R.id.tvRecommendAddress);

        startAddressLayout = rootView.findViewById(R.id.llStart);
        endAddressLayout = rootView.findViewById(R.id.llEnd);
        positionTipsView = rootView.findViewById(R.id.tvPositionTips);
        startPointView = rootView.findViewById(R.id.start_point);
    }

    /**
     * Paints the start dot as an oval sized with two 6dp values; a non-empty color goes through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, while
     * null or empty falls back to the color_62A8C2 resource.
     */
    public void setConfigColor(String color) {
        if (startPointView != null) {
            if (!TextHelper.isEmpty(color)) {
                startPointView.setBackground(
                        ShapeDrawables.createSizedOval(Color.parseColor(color),
                                0,
                                0,
                                ScreenUtil.dpToPx(getContext(), 6),
                                ScreenUtil.dpToPx(getContext(), 6)));
            } else {
                Context context = getContext();
                if (context != null) {
                    startPointView.setBackground(
                            ShapeDrawables.createSizedOval(context.getColor(R.color.color_62A8C2),
                                    0,
                                    0,
                                    ScreenUtil.dpToPx(getContext(), 6),
                                    ScreenUtil.dpToPx(getContext(), 6)));
                }
            }
        }
    }

    /**
     * control position tips visible
     *
     * @param visible true to visible
     */
    public void setPositionTipsVisible(boolean visible) {
        if (visible) {
            positionTipsView.setVisibility(VISIBLE);
        } else {
            positionTipsView.setVisibility(GONE);
        }
    }

    private void initClickListeners() {
        startAddressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                if (listener != null) {
                    listener.onStartAddressClick();
                }
            }
        });

        endAddressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelper.trackClick(view);
                if (listener != null) {
                    listener.onEndAddressClick();
                }
            }
        });

        recommendAddressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                // recommendAddress is read here without a null check, and setRecommendAddress only
                // makes the row visible when the recommendation has a non-empty short address.
                // Picking it sets the end address, which may fire onOrderReady, marks that end as
                // server-recommended and hides the row.
                if (!TextUtils.isEmpty(recommendAddress.getShort_address())) {
                    setEndAddress(recommendAddress);
                    orderInfo.setEndAddressRecommendedByServer(true);
                    recommendAddressView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Checks orderInfo rather than the startAddress and endAddress fields, so after
     * setStartAddressText clears the start in orderInfo no callback fires until a real point is
     * set again. Once both are set, every later start or end change reports again.
     */
    private void notifyIfComplete() {
        if (orderInfo.getStartAddress() != null
                && orderInfo.getEndAddress() != null) {
            if (listener != null) {
                listener.onOrderReady(orderInfo);
            }
        }
    }

    /**
     * Resets only the destination side: the start point, its text and the start in orderInfo stay,
     * so a later setEndAddress can complete the order again. If orderInfo was set to null through
     * setOrderInfo, a fresh empty one is created instead.
     */
    public void clear() {
        endAddress = null;
        recommendAddress = null;
        endAddressView.setText("");
        recommendAddressView.setText("");
        recommendAddressView.setVisibility(GONE);
        if (orderInfo != null) {
            orderInfo.setEndAddress(null);
        } else {
            orderInfo = new QuickOrderInfo();
        }
    }

    public void setRecommendAddress(MapPointEntity recommendAddress) {
        this.recommendAddress = recommendAddress;
        // A null point, or one with an empty short address, is still stored but hides the row, so
        // setInner later reruns this same check.
        if (recommendAddress != null && !TextUtils.isEmpty(recommendAddress.getShort_address())) {
            if (inner) {
                recommendAddressView.setText(recommendAddress.getShort_address());
            } else {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
                // A missing city leaves the text starting with the separator, e.g. " · Gate 3"
                // instead of "City · Gate 3".
                if (recommendAddress.getCity() != null)
                    spanTextBuilder.appendText(recommendAddress.getCity().getCityName());
                spanTextBuilder.appendBoldText(" \u00b7 ");
                spanTextBuilder.appendText(recommendAddress.getShort_address());
                recommendAddressView.setText(spanTextBuilder.getText());
            }
            recommendAddressView.setVisibility(VISIBLE);
        } else {
            recommendAddressView.setVisibility(GONE);
        }
    }

    public void setStartAddress(MapPointEntity address) {
        // Null is ignored, so the previous start and orderInfo are left untouched and no callback
        // fires.
        if (address != null) {
            startAddress = address;
            orderInfo.setStartAddress(startAddress);
            if (inner) {
                startAddressView.setText(address.getShort_address());
            } else {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
                if (address.getCity() != null)
                    spanTextBuilder.appendText(address.getCity().getCityName());
                spanTextBuilder.appendBoldText(" \u00b7 ");
                spanTextBuilder.appendText(address.getShort_address());
                startAddressView.setText(spanTextBuilder.getText());
            }
            notifyIfComplete();
        }
    }

    /**
     * Shows free text in place of a resolved point; empty text is ignored, otherwise the stored
     * point and the start in orderInfo are both cleared, so the order stays incomplete until
     * setStartAddress runs again.
     */
    public void setStartAddressText(String address) {
        if (startAddressView != null) {
            if (!TextUtils.isEmpty(address)) {
                startAddressView.setText(address);
                startAddress = null;
                orderInfo.setStartAddress(null);
            }
        }
    }

    /**
     * An empty hint is ignored, so the hint already on the view stays.
     */
    public void setEndAddressHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            endAddressView.setHint(hint);
        }
    }

    public void setListener(AddressCallback listener) {
        this.listener = listener;
    }


    /**
     * Same flow as setStartAddress for the destination; the recommendation tap also comes through
     * here.
     */
    public void setEndAddress(MapPointEntity address) {
        if (address != null) {
            endAddress = address;
            orderInfo.setEndAddress(address);
            if (inner) {
                endAddressView.setText(address.getShort_address());
            } else {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
                if (address.getCity() != null)
                    spanTextBuilder.appendText(address.getCity().getCityName());
                spanTextBuilder.appendBoldText(" \u00b7 ");
                spanTextBuilder.appendText(address.getShort_address());
                endAddressView.setText(spanTextBuilder.getText());
            }

            notifyIfComplete();
        }
    }

    public QuickOrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Replaces the shared draft without re-rendering or notifying; the start and end points held
     * by this view are not copied into it.
     */
    public void setOrderInfo(QuickOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    /**
     * Rerunning the setters re-renders the text but also rewrites orderInfo, and it may call
     * onOrderReady again when both points are set.
     */
    public void setInner(boolean inner) {
        this.inner = inner;
        if (startAddress != null) {
            setStartAddress(startAddress);
        }
        if (endAddress != null) {
            setEndAddress(endAddress);
        }
        if (recommendAddress != null) {
            setRecommendAddress(recommendAddress);
        }
    }


    /**
     * 地址选择回调接口
     */
    public interface AddressCallback {

        /**
         * 订单地址准备完成
         *
         * @param orderInfo 订单信息
         */
        void onOrderReady(QuickOrderInfo orderInfo);

        /**
         * 出发地点击回调
         */
        void onStartAddressClick();

        /**
         * 目的地点击回调
         */
        void onEndAddressClick();
    }
}
