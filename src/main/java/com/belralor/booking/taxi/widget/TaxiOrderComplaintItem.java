/*
 * Renders a problem panel for a taxi order: a grid of complaint options and two buttons, one
 * opening a help web page and one opening the police-call screen, with an analytics event for each
 * interaction. setData stores the ride and a click type, then refreshContent rebuilds the shared
 * complaintItems list from the ride's feedback tags and installs a new ComplaintAdapter on the
 * grid. When the ride status and common config allow it, an id-0 item goes first. Choosing a
 * regular option opens a feedback web page for the ride. The adapter's not-boarded path is
 * forwarded to the host's ReasonCallback instead. The constructor inflates and binds the views
 * before any other method can run, because every method dereferences them.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.ComplaintAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.ComplaintEntity;
import com.belralor.booking.taxi.entity.ComplaintItem;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaxiOrderComplaintItem extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.view_blank)
    View view_blank;
    @BindView(R.id.gv_complaint_item)
    NoScrollGridView gv_complaint_item;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_more)
    TextView tv_more;

    /**
     * Null until setData runs; every action and tracking method returns early while it is null.
     */
    public TaxiRideEntity taxiRide;

    /**
     * Replaced by a new adapter on each refresh that reaches setAdapter; left as it was when the
     * grid is hidden instead.
     */
    public ComplaintAdapter complaintAdapter;

    /**
     * The same list instance is handed to every new adapter. refreshContent clears it and
     * bindFeedbackTags appends to it, so the grid reflects its latest contents.
     */
    public ArrayList<ComplaintItem> complaintItems = new ArrayList<>();
    /**
     * Opaque value from setData, copied into the click_type parameter of the view, more, reason
     * and 110 events.
     */
    public int clickType;

    /**
     * Used for the adapter, web page launches and tracking. openHelpCenter casts it to
     * TaxiOrderActivity, so the host context must be that activity.
     */
    public Context context;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * on every path.
     */
    public TaxiOrderComplaintItem(Context context) {
        this(context, null);
    }

    public TaxiOrderComplaintItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderComplaintItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this view, and the returned
        // view is this view itself.
        View itemView = inflater.inflate(R.layout.view_taxi_order_complaint, this, true);
        // Must run before setData or setLineVisible, since they touch the bound fields.
        ButterKnife.bind(itemView);
    }

    public void setLineVisible(boolean visible) {
        // GONE removes the spacer's space from the layout, not just its drawing.
        view_blank.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the grid at once, and sends the problem-view event again on every call.
     */
    public void setData(TaxiRideEntity taxiRide, int clickType) {
        this.taxiRide = taxiRide;
        this.clickType = clickType;
        refreshContent();
    }

    /**
     * Optional; the not-boarded handler skips the call while it is null.
     */
    public ReasonCallback callback;

    /**
     * Fired with no arguments when the adapter reports the not-boarded option; the host decides
     * what follows.
     */
    public interface ReasonCallback {
        void onOptionSelected();
    }

    public void setCallback(ReasonCallback taxiOrderComplaintCallback) {
        this.callback = taxiOrderComplaintCallback;
    }

    /**
     * Appends at most num tags after any items already in the list. For example, 6 tags with num 3
     * adds the first three, and 2 tags with num 4 adds both. Requires taxiRide to be non-null,
     * because it is read before any check.
     */
    public final void bindFeedbackTags(int num) {
        ArrayList<ComplaintEntity> tags = taxiRide.getFeedback_tags();
        if (tags != null && tags.size() > 0) {
            if (tags.size() > num) {
                for (int index = 0; index < num; index++) {
                    ComplaintItem complaintItem = new ComplaintItem();
                    complaintItem.setId(tags.get(index).getId());
                    complaintItem.setTitle(tags.get(index).getItem());
                    complaintItems.add(complaintItem);
                }
            } else {
                for (int index = 0; index < tags.size(); index++) {
                    ComplaintItem complaintItem = new ComplaintItem();
                    complaintItem.setId(tags.get(index).getId());
                    complaintItem.setTitle(tags.get(index).getItem());
                    complaintItems.add(complaintItem);
                }
            }
            // The listener reads the taxiRide and callback fields at click time, not when the
            // adapter is built.
            complaintAdapter = new ComplaintAdapter(context, complaintItems, new ComplaintAdapter.ComplaintListener() {

                @Override
                public void onComplaintSelected(String reason, int id) {
                    trackReasonClick(reason);
                    //申诉
                    String url = AppConfig.getH5Url("web-public-feedback/") + "?cid=" + UserManager.getCid() + "&rid=" + taxiRide.getTaxi_ride_id() + "&id=" + id + "&isfare=1&type=30&page=reasonlist";
                    WebviewActivity.openWebview(context, url, "", false, false, false);
                }

                @Override
                public void onNotBoarded(String reason) {
                    trackReasonClick(reason);
                    //未上车
                    if (callback != null) {
                        callback.onOptionSelected();
                    }
                }
            });
            gv_complaint_item.setAdapter(complaintAdapter);
        } else {
            // refreshContent passes 4 only when no leading item was added, so with no tags the
            // list is empty and the grid is hidden. With 3, the leading item is still shown alone.
            if (num == 4) {
                gv_complaint_item.setVisibility(GONE);
            } else {
                complaintAdapter = new ComplaintAdapter(context, complaintItems, new ComplaintAdapter.ComplaintListener() {

                    @Override
                    public void onComplaintSelected(String reason, int id) {
                        trackReasonClick(reason);
                        //申诉
                        String url =  AppConfig.getH5Url("web-public-feedback/") + "?cid=" + UserManager.getCid() + "&rid=" + taxiRide.getTaxi_ride_id() + "&id=" + id + "&isfare=1&type=30&page=reasonlist";
                        WebviewActivity.openWebview(context, url, "", false, false, false);
                    }

                    @Override
                    public void onNotBoarded(String reason) {
                        trackReasonClick(reason);
                        //未上车
                        if (callback != null) {
                            callback.onOptionSelected();
                        }
                    }
                });
                gv_complaint_item.setAdapter(complaintAdapter);
            }
        }
    }

    /**
     * Clearing the list first keeps repeated refreshes from stacking items.
     */
    public final void refreshContent() {
        if (taxiRide == null) {
            return;
        }
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        complaintItems.clear();

        // The id-0 item is added only for status 4 or 5, with the config flag equal to 1 and
        // system_closed not equal to 1. A missing config falls back to four tags.
        if (taxiRide.getStatus() == 4 || taxiRide.getStatus() == 5) {
            if (commonConfigs != null && commonConfigs.getTaxi_getOn_enable() == 1 && taxiRide.getSystem_closed() != 1) {
                ComplaintItem complaintItem = new ComplaintItem();
                complaintItem.setId(0);
                // Placed before the tags so it stays first in the grid, leaving room for three
                // tags to keep four cells.
                complaintItem.setTitle("我未上车");
                complaintItems.add(complaintItem);
                bindFeedbackTags(3);
            } else {
                bindFeedbackTags(4);
            }
        } else {
            bindFeedbackTags(4);
        }
        // Button listeners are attached only once a ride is present, since refresh stops early
        // without one.
        tv_next.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        trackProblemView();
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        int vid = v.getId();
        if (vid == R.id.tv_more) {
            openHelpCenter();
            trackProblemMoreClick();
        } else if (vid == R.id.tv_next) {
            openCallPolice();
            trackCall110Click();
        }
    }

    /**
     * 打开帮助中心
     */
    public final void openHelpCenter() {
        // The needHelp event is sent before the passenger and driver checks, so it fires even when
        // no page opens.
        if (taxiRide == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_needHelp", params);

        // Passenger info supplies the cid, and both infos must be present for the page to open.
        if (taxiRide.getPassenger_info() == null || taxiRide.getDriver_info() == null) {
            return;
        }
        // For status 4 the path becomes "web-helpcenter/?cid=<passenger cid>&rid=<ride
        // id>&qiYvPageName=7" before AppConfig.getH5Url. Statuses not listed leave the parameter
        // value empty.
        StringBuffer sb = new StringBuffer();
        sb.append("web-helpcenter/?");
        sb.append("cid=").append(taxiRide.getPassenger_info().getCid()).append("&");
        sb.append("rid=").append(taxiRide.getTaxi_ride_id()).append("&");
        sb.append("qiYvPageName=");

        if (taxiRide.getStatus() == 2) {
            sb.append("6");
        } else if (taxiRide.getStatus() == 4) {
            sb.append("7");
        } else if (taxiRide.getStatus() == 6 ||
                taxiRide.getStatus() == 7) {
            sb.append("8");
        } else if (taxiRide.getStatus() == 8) {
            sb.append("9");
        }
        WebviewActivity.start((TaxiOrderActivity) context, AppConfig.getH5Url(sb.toString()), "", false, false, false);
    }

    /**
     * Sends the police event, then passes the driver's new_energy value, or 0 when there is no
     * driver info.
     */
    public final void openCallPolice() {
        if (taxiRide == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_callPolice_pageRide", params);

        if (taxiRide.getDriver_info() != null) {
            CallPoliceActivity.launchTaxiCall(context, taxiRide, taxiRide.getDriver_info().getNew_energy());
        } else {
            CallPoliceActivity.launchTaxiCall(context, taxiRide, 0);
        }
    }

    /**
     * The tracking methods share one shape: order id, status and click type, with the reason title
     * added in trackReasonClick. They differ only by event name.
     */
    public final void trackProblemView() {
        if (taxiRide == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_order_across_problem_view", params);
    }

    public final void trackProblemMoreClick() {
        if (taxiRide == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_order_across_problem_click_more", params);
    }

    /**
     * title is the option text passed by the adapter callback.
     */
    public final void trackReasonClick(String title) {
        if (taxiRide == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        params.put("title", title);
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_order_click_across_problem_options", params);
    }

    /**
     * Paired with openCallPolice in onClick and sent after the screen launch.
     */
    public final void trackCall110Click() {
        if (taxiRide == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", taxiRide.getTaxi_ride_id());
        params.put("status", taxiRide.getStatus());
        params.put("click_type", clickType);
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_order_across_problem_click_110", params);
    }
}
