/*
 * Shows a chat button with an unread badge and a call button for a taxi order's driver. setEntity
 * supplies the user id, ride and driver, then refreshes the badge from RecentChatMsgManager. A
 * chat click opens a driver chat through IMServiceUtil only when driver info is set, then notifies
 * the listener. A call click only notifies the listener, with an empty string. The
 * ImCallClickListener is optional and is set separately through setCallBack.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.entity.TaxiDriverInfoEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.ResourceUtil;

import im.bridge2.IMServiceUtil;

import app.chat2.RecentChatMsgManager;

public class TaxiOrderDetailImCallNewView extends ConstraintLayout {

    @BindView(R.id.taxi_im)
    ImageView taxi_im;
    @BindView(R.id.taxi_im_count)
    TextView taxi_im_count;
    @BindView(R.id.taxi_call)
    ImageView taxi_call;

    /**
     * Null until setEntity; while it is null, chat clicks are recorded and otherwise ignored.
     */
    public TaxiDriverInfoEntity driverInfo;

    /**
     * Passed both to the chat launch and to the unread-count lookup.
     */
    public String cid;
    public TaxiRideEntity taxiRide;

    public Context context;

    public TaxiOrderDetailImCallNewView(Context context) {
        this(context, null);
    }

    public TaxiOrderDetailImCallNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The click listeners read cid, taxiRide and driverInfo at click time, so setEntity may run
     * after construction.
     */
    public TaxiOrderDetailImCallNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.view_taxi_order_im_call, this, true);
        ButterKnife.bind(itemView);
        this.context = context;
        taxi_im.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (driverInfo != null) {
                    IMServiceUtil.INSTANCE.openTaxiDriverChatSimple(
                            getContext(),
                            cid,
                            driverInfo.getNick_name(),
                            taxiRide
                    );
                    // onIm fires only after a chat was actually opened.
                    if (imCallCallback != null) {
                        imCallCallback.onIm();
                    }
                }
            }
        });
        taxi_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // The view does no dialing itself; the listener receives an empty text and handles
                // the call.
                setCallClick("");
            }
        });
    }

    private void setCallClick(String text) {
        if (imCallCallback != null) {
            imCallCallback.onCall(text);
        }
    }

    public ImCallClickListener imCallCallback;

    public interface ImCallClickListener {
        void onIm();

        void onCall(String text);
    }

    /**
     * Replaces any earlier listener; null turns off both notifications.
     */
    public void setCallBack(ImCallClickListener imCallViewClickCall) {
        this.imCallCallback = imCallViewClickCall;
    }

    /**
     * Stores all three values before the badge refresh, because setMsgCount reads cid.
     */
    public void setEntity(String cid, TaxiRideEntity rideEntity, TaxiDriverInfoEntity driverEntity) {
        this.cid = cid;
        this.taxiRide = rideEntity;
        this.driverInfo = driverEntity;
        setMsgCount();
    }

    /**
     * Public so the host can refresh the badge when messages arrive. A count of 0 hides the badge,
     * 5 shows "5", and 99 or more shows the common_ellipsis string.
     */
    public void setMsgCount() {
        int msgCount = RecentChatMsgManager.getUnreadCount(cid, 1);
        if (msgCount == 0) {
            // INVISIBLE keeps the badge's space, so the layout does not shift when the count
            // changes.
            taxi_im_count.setVisibility(View.INVISIBLE);
        } else {
            taxi_im_count.setVisibility(View.VISIBLE);
            if (msgCount < 99) {
                taxi_im_count.setText(String.valueOf(msgCount));
            } else {
                taxi_im_count.setText(ResourceUtil.getInstance().getStringById(R.string.common_ellipsis));
            }
        }
    }
}
