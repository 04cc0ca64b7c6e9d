/*
 * A custom LinearLayout for the driver's navigation header that shows a heading line and an
 * address subtitle, plus the remaining distance, duration and arrival clock time. Construction
 * inflates layout ac7 into the view and binds its child widgets through ButterKnife. setRideEntity
 * must store a non-null entity before setTitle will do anything, because setTitle reads its status
 * and addresses. setColor and setHighlight choose colours by checking whether the subtitle is
 * VISIBLE, so they should run after setTitle. Every method first asks PatchProxy whether a patch
 * handles the call, and if so returns without running its own body.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.ride.driver.DriverRideView;
import app.util.DateUtils2;
import app.util2.NumberUtils;
import app.config.dynamic2.SpanTextBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Instrumented
public class DriverTitleETAView extends LinearLayout {
    /**
     * Shared by all instances and passed to each PatchProxy.proxy call; while it is null, the
     * methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverTitleETAView(Context context) {
        super(context);
        initView(context);
    }

    public DriverTitleETAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverTitleETAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by all three constructors, so the bound widget fields are filled before any public
     * setter can use them.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9797, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates layout ac7 with this view as root and attachToRoot set to true, so the inflated
        // children become children of this LinearLayout.
        View view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.ac7, this, true);
        // ButterKnife builds DriverTitleETAView_ViewBinding(this, view), which fills the @BindView
        // fields and wires the ivEtaMore click. Without this step every widget field stays null.
        ButterKnife.bind(this, view);
    }

    /**
     * Only setRideEntity assigns this field, and only with a non-null value. setTitle returns
     * early while it is still null.
     */
    public RideEntity rideEntity;

    /**
     * Shows the start address as the subtitle. ivEtaMore is always shown when isEta is true.
     * Otherwise it is shown only when getBigStatus() equals 60.
     */
    public void setRideEntity(RideEntity rideEntity, boolean isEta) {
        if (PatchProxy.proxy(new Object[]{rideEntity, new Byte(isEta ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9798, new Class[]{RideEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity leaves the previously stored entity and the current subtitle unchanged.
        if (rideEntity == null) return;
        this.rideEntity = rideEntity;
        tvDriverSubTitle.setText(rideEntity.getStartAddress());

        if (isEta) {
            ivEtaMore.setVisibility(View.VISIBLE);
        } else {
            ivEtaMore.setVisibility(this.rideEntity.getBigStatus() == 60 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For statuses below 60, a non-empty gotoTips replaces the default heading and hides the
     * subtitle. For status 60 and above, the subtitle shows the end address and gotoTips is
     * ignored.
     */
    public void setTitle(String gotoTips) {
        if (PatchProxy.proxy(new Object[]{gotoTips}, this, changeQuickRedirect, false, 9799, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null) return;
        if (rideEntity.getBigStatus() < 60) {
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // default heading and the start address.
            if (TextUtils.isEmpty(gotoTips)) {
                tvGotoTips.setText("正在前往");
                tvDriverSubTitle.setText(rideEntity.getStartAddress());
                tvDriverSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvGotoTips.setText(gotoTips);
                tvDriverSubTitle.setText("");
                // INVISIBLE keeps the subtitle's layout space, unlike GONE. setColor and
                // setHighlight test this visibility to decide which text gets which colour.
                tvDriverSubTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            tvGotoTips.setText("正在前往");
            tvDriverSubTitle.setText(rideEntity.getEndAddress());
            tvDriverSubTitle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivEtaMore)
    public void onViewClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9800, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivEtaMore:
                // The click does something only when this view's Context is a DriverRideView; for
                // any other Context it does nothing.
                if (getContext() instanceof DriverRideView) {
                    ((DriverRideView) getContext()).onRideClosed();
                }
                break;
        }
    }

    /**
     * Filled by the binding class during initView and set back to null by its unbind.
     */
    @BindView(R.id.tvGotoTips)
    public TextView tvGotoTips;
    @BindView(R.id.tvDriverSubTitle)
    public TextView tvDriverSubTitle;
    @BindView(R.id.tvNavEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvNavEtaMinus)
    public TextView tvEtaMinus;
    @BindView(R.id.tvNavEndTime)
    public TextView tvEndTime;
    @BindView(R.id.ivEtaMore)
    public ImageView ivEtaMore;

    /**
     * When the subtitle is hidden, the heading takes the given colour. When the subtitle is shown,
     * the heading is reset to colour cv and the subtitle takes the given colour.
     */
    public void setColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 9801, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (tvDriverSubTitle.getVisibility() != VISIBLE) {
            tvGotoTips.setTextColor(color);
        } else {
            tvGotoTips.setTextColor(getResources().getColor(R.color.cv, null));
            tvDriverSubTitle.setTextColor(color);
        }
    }

    /**
     * Builds three spanned texts, each made of size-14 number spans and size-14 bold unit spans:
     * distance, duration and arrival time.
     */
    public void setEtaInfo(float remainlength, int remainTime) {
        if (PatchProxy.proxy(new Object[]{new Float(remainlength), new Integer(remainTime)}, this, changeQuickRedirect, false, 9802, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        SpanTextBuilder spanBuilder = new SpanTextBuilder(getContext());
        spanBuilder.clear();
        spanBuilder.appendSizedBoldText(getContext().getString(R.string.aqe), 14);
        // remainlength is divided by 1000 before formatting to one decimal place; for example,
        // 12345 becomes 12.345 before it is formatted.
        spanBuilder.appendFontSizedText(" " + NumberUtils.formatFloatOneDecimal(remainlength * 1.0f / 1000), 14);
        spanBuilder.appendSizedBoldText("公里", 14);
        tvEtaDistance.setText(spanBuilder.getText());

        spanBuilder.clear();
        // Integer division; etaSec and hours both truncate toward zero. With remainTime 5430,
        // etaSec is 90 and hours is 1. A negative remainTime gives hours of zero or less and takes
        // the else branch.
        int etaSec = remainTime / 60;

        int hours = etaSec / 60;
        if (hours > 0) {
            spanBuilder.appendFontSizedText(String.valueOf(hours), 14);
            spanBuilder.appendSizedBoldText("小时", 14);
            // Zero-padded to two digits, so an etaSec of 65 gives hours 1 and "05".
            spanBuilder.appendFontSizedText(String.format("%02d", (etaSec % 60)), 14);
            spanBuilder.appendSizedBoldText("分钟", 14);
        } else {
            // Here etaSec is below 60, so the modulo leaves it unchanged; for example, etaSec 25
            // passes 1500L to formatMinutesLabel.
            spanBuilder.appendFontSizedText(DateUtils2.formatMinutesLabel((etaSec % 60) * 60L), 14);
            spanBuilder.appendSizedBoldText("分钟", 14);
        }
        tvEtaMinus.setText(spanBuilder.getText());
        spanBuilder.clear();
        // Uses the truncated etaSec, so any leftover part of a minute in remainTime is dropped
        // from the arrival time.
        spanBuilder.appendFontSizedText(getArrivalTime(etaSec), 14);
        spanBuilder.appendSizedBoldText("到达", 14);
        tvEndTime.setText(spanBuilder.getText());
        spanBuilder.clear();

    }

    /**
     * Adds eta minutes to the current time; for example, at 23:50 an eta of 20 gives "00:10".
     * Because only HH:mm is formatted, the date rollover does not show.
     */
    public String getArrivalTime(int eta) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{eta}, this, changeQuickRedirect, false, 9803, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        c.add(Calendar.MINUTE, eta);
        // The pattern is a 24-hour clock, using the default time zone of the Calendar and of the
        // formatter.
        return new SimpleDateFormat("HH:mm").format(c.getTime());
    }

    /**
     * Switches all three ETA texts between colours k_ and cv, and the icon between drawables bj7
     * and bj8.
     */
    public void setHighlight(boolean isHiglight) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHiglight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9804, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isHiglight) {
            tvEtaDistance.setTextColor(getResources().getColor(R.color.k_, null));
            tvEtaMinus.setTextColor(getResources().getColor(R.color.k_, null));
            tvEndTime.setTextColor(getResources().getColor(R.color.k_, null));
            ivEtaMore.setImageResource(R.drawable.bj7);
        } else {
            tvEtaDistance.setTextColor(getResources().getColor(R.color.cv, null));
            tvEtaMinus.setTextColor(getResources().getColor(R.color.cv, null));
            tvEndTime.setTextColor(getResources().getColor(R.color.cv, null));
            ivEtaMore.setImageResource(R.drawable.bj8);

        }
        // The heading is recoloured only while the subtitle is visible; otherwise it keeps the
        // colour set by setColor.
        if (tvDriverSubTitle.getVisibility() == VISIBLE) {
            tvGotoTips.setTextColor(getResources().getColor(isHiglight ? R.color.k_ : R.color.cv, null));
        }
    }

}
