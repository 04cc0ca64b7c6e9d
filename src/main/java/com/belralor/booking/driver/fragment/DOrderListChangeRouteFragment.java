/*
 * Shows up to three alternative routes for a driver order as rows the driver can select, and
 * reports the chosen route key back to the hosting DOrderListChangeRouteActivity. newInstance
 * stores the arguments, and onCreate reads them back. onCreateView binds the views and calls
 * renderRoutes, which shows one row per route, fills each row through bindRouteItem and then
 * preselects a row through selectRoute. bindRouteItem fills in the row TextView fields, which
 * selectRoute and resetRouteHighlight then use, so a row must be bound before it can be
 * highlighted. Tapping a row changes the selection, while the two buttons finish the activity with
 * a route key and send a click event through trackRouteClick.
 */
package com.belralor.booking.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderListChangeRouteActivity;
import com.belralor.booking.driver.entity.DistanceResultVO;
import com.belralor.booking.driver.entity.DistanceResultVOList;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.ui.SpannableTextBuilder;

public class DOrderListChangeRouteFragment extends BaseOrderDetailFragment {

    /**
     * Argument keys that newInstance writes and onCreate reads.
     */
    public static final String DISTANCE_RESULT_VO_LIST = "distanceResultVOList";
    public static final String ROUTE_KEY = "routeKey";
    public static final String PAGE = "page";
    /**
     * Route list taken from the arguments; when it or its inner list is null, renderRoutes does
     * nothing.
     */
    public DistanceResultVOList distanceResultVOList;
    @BindView(R.id.item_one)
    ViewGroup item_one;
    @BindView(R.id.item_two)
    ViewGroup item_two;
    @BindView(R.id.item_three)
    ViewGroup item_three;
    /**
     * Row text views are set by bindRouteItem, not by the view binding, and stay null for rows
     * that were never bound.
     */
    public TextView itemOneTitle;
    public TextView itemOneTime;
    public TextView itemOneDistance;
    public TextView itemOneSummary;

    public TextView itemTwoTitle;
    public TextView itemTwoTime;
    public TextView itemTwoDistance;
    public TextView itemTwoSummary;

    public TextView itemThreeTitle;
    public TextView itemThreeTime;
    public TextView itemThreeDistance;
    public TextView itemThreeSummary;

    /**
     * Starts as the key passed in and is replaced each time selectRoute runs, so submit returns
     * the key of the last selected row.
     */
    public String routeKey;
    /**
     * Number of rows in use, capped at 3 by renderRoutes.
     */
    public int routeCount;
    /**
     * Page argument, translated to the reported page value in trackRouteClick.
     */
    public int pageType;
    /**
     * 1-based number of the selected row; it stays 0 until a row is selected.
     */
    public int selectedRouteNo;
    public int routeType; // 0 for the initial selection, 2 when picked from the list


    /**
     * routeKey and page are stored with putSerializable but read back with getString and getInt,
     * which works because the stored objects are a String and a boxed Integer.
     */
    public static DOrderListChangeRouteFragment newInstance(DistanceResultVOList distanceResultVOList,String routeKey,int page) {
        DOrderListChangeRouteFragment fragment = new DOrderListChangeRouteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DISTANCE_RESULT_VO_LIST, distanceResultVOList);
        bundle.putSerializable(ROUTE_KEY,routeKey);
        bundle.putSerializable(PAGE,page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: the list stays null and pageType stays
        // 0.
        if(bundle != null) {
            distanceResultVOList = (DistanceResultVOList) bundle.getSerializable(DISTANCE_RESULT_VO_LIST);
            routeKey = bundle.getString(ROUTE_KEY);
            pageType = bundle.getInt(PAGE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.og, container, false);
        // Binding must run before renderRoutes, which reads the item containers that the binding
        // class assigns.
        ButterKnife.bind(this, view);
        renderRoutes();
        return view;
    }

    @Override
    public boolean isOrderInProgress() {
        return false;
    }

    @Override
    public int getOrderTopOffset() {
        return 0;
    }

    @Override
    public void refreshRideInfo(RideEntity rideEntity) {

    }

    public final void renderRoutes() {
        if(distanceResultVOList == null || distanceResultVOList.getDistanceResultVOList() == null) {
            return;
        }
        routeCount = distanceResultVOList.getDistanceResultVOList().size();
        // Only the first three routes get rows; with five routes routeCount becomes 3, and routes
        // four and five are never shown or selectable.
        if(routeCount > 3) {
            routeCount = 3;
            ArrayList<DistanceResultVO> distanceResultVOS = distanceResultVOList.getDistanceResultVOList();
            distanceResultVOS.subList(0,2);
            distanceResultVOList.setDistanceResultVOList(distanceResultVOS);
        }
        // Visibility is set before the rows are bound; a count of 0 matches no branch and leaves
        // the rows as the layout defines them.
        updateItemVisibility();
        int selectedIndex = 0;
        for(int i = 0;i<routeCount;i++) {
            // Every shown row is bound first, because this fills in the row text fields that
            // selectRoute uses.
            DistanceResultVO distanceResultVO = distanceResultVOList.getDistanceResultVOList().get(i);
            bindRouteItem(i,distanceResultVO);
        }
        // preselect the route matching the given key, else the first one
        for(int i = 0; i < routeCount; i++) {
            // Objects.equals lets a null key match a route whose key is also null; with no match
            // selectedIndex stays 0 and the first row gets selected.
            if(Objects.equals(distanceResultVOList.getDistanceResultVOList().get(i).getRoutekey(), routeKey)) {
                selectedRouteNo = i+1;
                selectedIndex = i;
                break;
            }
        }
        // Skipped for an empty list, since selectRoute would otherwise read index 0; type 0 marks
        // this automatic choice.
        if(routeCount > 0) {
            selectRoute(selectedIndex, 0);
        }
    }

    /**
     * Highlights row index (0 to routeCount-1) and asks the activity to draw the routes for that
     * index. The row must already have been bound by bindRouteItem, because its text fields are
     * used without a null check. type is stored as routeType for tracking.
     */
    public void selectRoute(int index,int type) {
        if(distanceResultVOList != null && distanceResultVOList.getDistanceResultVOList() != null) {
            routeKey = distanceResultVOList.getDistanceResultVOList().get(index).getRoutekey();
        }
        // All rows are reset first so that only one row stays highlighted; the switch then gives
        // the chosen row its highlighted background and text color.
        resetRouteHighlight();

        switch (index) {
            case 0:
                item_one.setBackgroundResource(R.drawable.bhi);
                itemOneTitle.setTextColor(getResources().getColor(R.color.d4));
                itemOneTime.setTextColor(getResources().getColor(R.color.d4));
                itemOneDistance.setTextColor(getResources().getColor(R.color.d4));
                itemOneSummary.setTextColor(getResources().getColor(R.color.d4));
                break;
            case 1:
                item_two.setBackgroundResource(R.drawable.bhi);
                itemTwoTitle.setTextColor(getResources().getColor(R.color.d4));
                itemTwoTime.setTextColor(getResources().getColor(R.color.d4));
                itemTwoDistance.setTextColor(getResources().getColor(R.color.d4));
                itemTwoSummary.setTextColor(getResources().getColor(R.color.d4));
                break;
            case 2:
                item_three.setBackgroundResource(R.drawable.bhi);
                itemThreeTitle.setTextColor(getResources().getColor(R.color.d4));
                itemThreeTime.setTextColor(getResources().getColor(R.color.d4));
                itemThreeDistance.setTextColor(getResources().getColor(R.color.d4));
                itemThreeSummary.setTextColor(getResources().getColor(R.color.d4));
                break;
        }
        // Stored 1-based, so index 2 gives row number 3.
        selectedRouteNo = index + 1;
        this.routeType = type;
        if(mActivity instanceof DOrderListChangeRouteActivity) {
            ((DOrderListChangeRouteActivity)mActivity).drawAllRoutes(index);
        }
    }

    /**
     * Puts every container back to the plain background and every bound row's text back to its
     * normal colors; the time line uses a different color from the title, distance and summary.
     */
    public final void resetRouteHighlight() {
        item_one.setBackgroundResource(R.drawable.bhh);
        item_two.setBackgroundResource(R.drawable.bhh);
        item_three.setBackgroundResource(R.drawable.bhh);
        // These null checks are needed because rows past routeCount were never bound, so their
        // fields are still null.
        if(itemOneTitle != null && itemOneTime != null && itemOneDistance != null) {
            itemOneTitle.setTextColor(getResources().getColor(R.color.dt));
            itemOneTime.setTextColor(getResources().getColor(R.color.ce));
            itemOneDistance.setTextColor(getResources().getColor(R.color.dt));
            if(itemOneSummary != null) {
                itemOneSummary.setTextColor(getResources().getColor(R.color.dt));
            }
        }
        if(itemTwoTitle != null && itemTwoTime != null && itemTwoDistance != null) {
            itemTwoTitle.setTextColor(getResources().getColor(R.color.dt));
            itemTwoTime.setTextColor(getResources().getColor(R.color.ce));
            itemTwoDistance.setTextColor(getResources().getColor(R.color.dt));
            if(itemTwoSummary != null) {
                itemTwoSummary.setTextColor(getResources().getColor(R.color.dt));
            }
        }
        if(itemThreeTitle != null && itemThreeTime != null && itemThreeDistance != null) {
            itemThreeTitle.setTextColor(getResources().getColor(R.color.dt));
            itemThreeTime.setTextColor(getResources().getColor(R.color.ce));
            itemThreeDistance.setTextColor(getResources().getColor(R.color.dt));
            if(itemThreeSummary != null) {
                itemThreeSummary.setTextColor(getResources().getColor(R.color.dt));
            }
        }
    }

    /**
     * Builds the time and distance text for one route and writes it into row index. It looks up
     * that row's text views inside its container and keeps them in the row fields. A null route
     * leaves both the row and its fields untouched.
     */
    public final void bindRouteItem(int index,DistanceResultVO distanceResultVO) {
        if(distanceResultVO == null) {
            return;
        }
        SpannableTextBuilder timeBuilder = new SpannableTextBuilder(getContext());
        SpannableTextBuilder distanceBuilder = new SpannableTextBuilder(getContext());

        // A parse error in duration or distance is caught and printed, and the row is still filled
        // with whatever text was built so far, which may be empty.
        try {
            if (!StringUtils.isEmpty(distanceResultVO.getDuration())) {
                // duration holds seconds as a decimal string. For example, 9000 gives minutes 150,
                // hours 2 and days 0, which is shown as 2 hours and 30 minutes, with the minutes
                // padded to two digits.
                long seconds = Integer.parseInt(distanceResultVO.getDuration());
                int minutes = (int) (seconds / 60);
                int hours = minutes / 60;
                int days = hours / 24;
                // From one day upward the minutes are dropped: 90000 seconds gives days 1 and
                // hours 25, which is shown as 1 day and 01 hours.
                if (days > 0) {
                    String daysString = String.valueOf(days);
                    timeBuilder.appendSizedWithSpan(daysString, 18);
                    timeBuilder.appendSized("天",18);
                    String hoursString = String.format("%02d", hours % 24);
                    timeBuilder.appendSizedWithSpan(hoursString, 18);
                    timeBuilder.appendSized("小时", 18);
                } else if (hours > 0) {
                    String hourString = String.valueOf(minutes/60);
                    timeBuilder.appendSizedWithSpan(hourString, 18);
                    timeBuilder.appendSized("小时",18);
                    String minutesString = String.format("%02d",minutes % 60);
                    timeBuilder.appendSizedWithSpan(minutesString, 18);
                    timeBuilder.appendSized("分钟", 18);
                } else {
                    // Under an hour, the whole minutes are turned back into seconds for
                    // DateTimeUtils.formatSecondsMinutes, so 125 seconds becomes 120 and the
                    // leftover seconds are dropped.
                    timeBuilder.appendSizedWithSpan(DateTimeUtils.formatSecondsMinutes(minutes % 60 * 60L), 18);
                    timeBuilder.appendSized("分钟", 18);
                }
            }

            if(!StringUtils.isEmpty(distanceResultVO.getDistance())) {
                distanceBuilder.clear();
                // distance holds meters; 12345 becomes 12.345f kilometres before
                // NumberUtils.formatOneDecimal formats it.
                String distance  = NumberUtils.formatOneDecimal(Integer.parseInt(distanceResultVO.getDistance()) * 1.0f / 1000);
                distanceBuilder.appendSized(distance,10);
                distanceBuilder.appendSized("km",10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each container holds children with the same ids, so the lookup is scoped to the
        // container for this index. An index above 2 matches no case.
        switch (index) {
            case 0:
                itemOneTitle = item_one.findViewById(R.id.item_title);
                itemOneTitle.setText(distanceResultVO.getLabel());
                itemOneTime = item_one.findViewById(R.id.item_time);
                itemOneTime.setText(timeBuilder.getText());
                itemOneDistance = item_one.findViewById(R.id.item_distance);
                itemOneDistance.setText(distanceBuilder.getText());
                itemOneSummary = item_one.findViewById(R.id.item_summary);
                // When the summary is empty, the summary view keeps whatever text it already had.
                if(!StringUtils.isEmpty(distanceResultVO.getSummary())) {
                    itemOneSummary.setText(" | " + distanceResultVO.getSummary());
                }
                break;
            case 1:
                itemTwoTitle = item_two.findViewById(R.id.item_title);
                itemTwoTitle.setText(distanceResultVO.getLabel());
                itemTwoTime = item_two.findViewById(R.id.item_time);
                itemTwoTime.setText(timeBuilder.getText());
                itemTwoDistance = item_two.findViewById(R.id.item_distance);
                itemTwoDistance.setText(distanceBuilder.getText());
                itemTwoSummary = item_two.findViewById(R.id.item_summary);
                if(!StringUtils.isEmpty(distanceResultVO.getSummary())) {
                    itemTwoSummary.setText(" | " + distanceResultVO.getSummary());
                }
                break;
            case 2:
                itemThreeTitle = item_three.findViewById(R.id.item_title);
                itemThreeTitle.setText(distanceResultVO.getLabel());
                itemThreeTime = item_three.findViewById(R.id.item_time);
                itemThreeTime.setText(timeBuilder.getText());
                itemThreeDistance = item_three.findViewById(R.id.item_distance);
                itemThreeDistance.setText(distanceBuilder.getText());
                itemThreeSummary = item_three.findViewById(R.id.item_summary);
                if(!StringUtils.isEmpty(distanceResultVO.getSummary())) {
                    itemThreeSummary.setText(" | " + distanceResultVO.getSummary());
                }
                break;
        }
    }

    /**
     * Shows the first routeCount rows and hides the rest; a count outside 1 to 3 changes nothing.
     */
    public void updateItemVisibility() {
        if(routeCount == 1) {
            item_one.setVisibility(View.VISIBLE);
            item_two.setVisibility(View.GONE);
            item_three.setVisibility(View.GONE);
        } else if(routeCount == 2) {
            item_one.setVisibility(View.VISIBLE);
            item_two.setVisibility(View.VISIBLE);
            item_three.setVisibility(View.GONE);
        } else if(routeCount == 3) {
            item_one.setVisibility(View.VISIBLE);
            item_two.setVisibility(View.VISIBLE);
            item_three.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends one analytics event for a button press. A pageType of 0 to 3 is reported as page 1 to
     * 4, and any other value adds no page entry.
     */
    public void trackRouteClick(int clickTab) {
        Map<String,Object> eventParams = new HashMap<>();
        switch (pageType) {
            case 0:
            {
                eventParams.put("page",1);
                break;
            }
            case 1:
            {
                eventParams.put("page",2);
                break;
            }
            case 2: {
                eventParams.put("page",3);
                break;
            }
            case 3: {
                eventParams.put("page",4);
                break;
            }
        }
        eventParams.put("click_tab",clickTab);
        eventParams.put("route_num",routeCount);
        // A clickTab of 2 or 3 reports route 0 and type 0; otherwise the current selection is
        // sent. For example, submitting after tapping the second row sends route_no 2 and
        // route_type 2.
        if(clickTab != 2 && clickTab != 3) {
            eventParams.put("route_no",selectedRouteNo);
            eventParams.put("route_type",routeType);
        } else {
            eventParams.put("route_no",0);
            eventParams.put("route_type",0);
        }
        AdTrackUtil.onEvent(getContext(), "ckd_sfc_driver_Intelligent_route_click", eventParams);
    }

    /**
     * A row tap selects that row with type 2. The default button finishes with an empty key
     * instead of the selected one, and submit finishes with routeKey. Both then send a click
     * event, default as tab 2 and submit as tab 1.
     */
    @OnClick({ R.id.item_one, R.id.item_two, R.id.item_three, R.id.btn_default, R.id.btn_submit })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_one:
                selectRoute(0,2);
                break;
            case R.id.item_two:
                selectRoute(1,2);
                break;
            case R.id.item_three:
                selectRoute(2,2);
                break;
            case R.id.btn_default:
            {
                if(mActivity instanceof DOrderListChangeRouteActivity) {
                    ((DOrderListChangeRouteActivity)mActivity).finishWithRouteKey("");
                }
                trackRouteClick(2);
            }
            break;
            case R.id.btn_submit:
                if(mActivity instanceof DOrderListChangeRouteActivity) {
                    ((DOrderListChangeRouteActivity)mActivity).finishWithRouteKey(routeKey);
                }
                trackRouteClick(1);
                break;
        }
    }
}
