/*
 * Renders a driver's route summary card for an order list in one of two modes: a temporary route
 * (destination, seat count, date-time) or a usual route (weekday schedule, departure time, and a
 * from/to sentence with quoted addresses). Callers pick the mode through setTempRouteData or
 * setUsualRouteData, and each setter clears the other field before redrawing through
 * refreshRouteInfo. A new-driver guide bubble is shown or hidden from a preference flag chosen by
 * pageType, checked at construction and again when a matching NewDriverGuideChangeEvent arrives.
 * Every method first offers its call to PatchProxy and returns the redirected result when
 * isSupported is true.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.modle.RouteInfoModel;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.event.NewDriverGuideChangeEvent;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import com.belralor.booking.util.DisplayUtil;
import app.config.dynamic2.SpanTextBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class DOrderListRouteInfoView extends ConstraintLayout {
    /**
     * Not assigned in this class, so it holds null unless set from outside; every method passes it
     * to PatchProxy on entry.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.tv_route_time_long)
    public TextView tv_route_time_long;
    @BindView(R.id.tv_route_seat)
    public TextView tv_route_seat;
    @BindView(R.id.groupSeat)
    public Group groupSeat;
    @BindView(R.id.tv_from_to_address)
    public TextView tv_from_to_address;
    @BindView(R.id.iv_modify)
    public ImageView iv_modify;
    @BindView(R.id.bubble_new_driver_guide)
    public CustomBubbleView bubble_new_driver_guide;
    @BindView(R.id.v_bg)
    public View viewBg;

    /**
     * After either setter runs, at most one of tempRouteInfo and usualRoute is non-null; because
     * the fields are public, refreshRouteInfo still gives tempRouteInfo priority if both are set.
     */
    public RouteInfoModel tempRouteInfo;
    public UsualRouteEntity usualRoute;
    public int pageType;//1临时路线，2常用路线

    /**
     * None of the constructors has the plain (Context, AttributeSet) signature that LayoutInflater
     * uses, so this view is built in code with an explicit page type.
     */
    public DOrderListRouteInfoView(Context context, @MultiBookingListAdapter.PageType int pageType) {
        super(context);
        init(context, pageType);
    }

    public DOrderListRouteInfoView(Context context, AttributeSet attrs, @MultiBookingListAdapter.PageType int pageType) {
        super(context, attrs);
        init(context, pageType);
    }

    public DOrderListRouteInfoView(Context context, AttributeSet attrs, int defStyleAttr, @MultiBookingListAdapter.PageType int pageType) {
        super(context, attrs, defStyleAttr);
        init(context, pageType);
    }

    private void init(Context context, int pageType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pageType)}, this, changeQuickRedirect, false, 9406, new Class[]{Context.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // attachToRoot is true, so the layout's children are added to this view and ButterKnife
        // fills the @BindView fields; this must run before refreshGuideBubble touches
        // bubble_new_driver_guide.
        ButterKnife.bind(XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.abx, this, true));
        // Assigned before refreshGuideBubble because that method reads pageType to choose the
        // preference key.
        this.pageType = pageType;
        refreshGuideBubble();
    }

    /**
     * Treats intPushDays as a weekday bitmask in which bit 1 is Monday through bit 7 is Sunday,
     * and bit 0 is ignored; 0 gives a single space, and the preset values 254, 192 and 62 map to
     * the every-day, weekend and workday labels.
     */
    private String formatPushDays(int intPushDays) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(intPushDays)}, this, changeQuickRedirect, false, 9412, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String strPushDays;
        if (intPushDays == 0) {
            strPushDays = " ";
        } else if (intPushDays == 254) {
            strPushDays = "每一天";
        } else if (intPushDays == 192) {
            strPushDays = "周末";
        } else if (intPushDays == 62) {
            strPushDays = "工作日";
        } else {
            // Example: 10 is "1010" in binary and "0101" reversed, so indexes 1 and 3 are set,
            // which gives "周一、周三".
            String strTmp = Integer.toBinaryString(intPushDays);
            StringBuilder sbBuilder = new StringBuilder();
            String[] weekDay = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
            StringBuilder sb = new StringBuilder(strTmp);
            //反转二进制串
            sb.reverse();
            //转化成数组
            char[] charArray = sb.toString().toCharArray();

            // Starting at index 1 skips bit 0; index i maps to weekDay[i - 1].
            for (int i = 1; i < charArray.length; i++) {
                if (charArray[i] == '1') {
                    sbBuilder.append(weekDay[i - 1])
                            .append("、");
                }
            }
            // Removes the trailing "、" left by the last appended day.
            sbBuilder.deleteCharAt(sbBuilder.length() - 1);
            strPushDays = sbBuilder.toString();
        }
        return strPushDays;
    }

    /**
     * Returns the position of the highest set bit; the preset masks return 1 and 0 returns 0.
     * Example: 10 is "1010", so the length is 4 and the result is 3.
     */
    private int getLastPushDayIndex(int intPushDays) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(intPushDays)}, this, changeQuickRedirect, false, 9411, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (intPushDays == 0) {
            return 0;
        }
        if(intPushDays == 254 || intPushDays == 192 || intPushDays == 62) {
            return 1;
        }
        String strTmp = Integer.toBinaryString(intPushDays);
        StringBuilder sb = new StringBuilder(strTmp);
        //反转二进制串
        sb.reverse();
        //转化成数组
        char[] charArray = sb.toString().toCharArray();
        // Reversing does not change the length, so the result depends only on the bit count of the
        // binary string.
        return charArray.length - 1;
    }

    /**
     * Builds the display address from the point's short address, optionally preceded by city and
     * area, and passes the result to TextHelper.abbreviateMiddle with limitSize.
     */
    private String formatPointAddress(MapPointEntity mapPointEntity, boolean isLongAddress, int limitSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mapPointEntity, new Byte(isLongAddress ? (byte) 1 : (byte) 0), new Integer(limitSize)}, this, changeQuickRedirect, false, 9410, new Class[]{MapPointEntity.class, Boolean.TYPE, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null point yields an empty string, so the caller's 「」 brackets still render.
        if (mapPointEntity == null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // City and area are added only when isLongAddress is true, which refreshRouteInfo sets
        // when start and end are in different cities.
        if (isLongAddress && mapPointEntity.getCity() != null) {
            if (!TextHelper.isEmpty(mapPointEntity.getCity().getCityName())) {
                sb.append(mapPointEntity.getCity().getCity_name()).append(" · ");
            }
            // The area name is skipped when the short address already contains it, so it is not
            // shown twice.
            if (!TextHelper.isEmpty(mapPointEntity.getCity().getArea_name()) && !TextHelper.isEmpty(mapPointEntity.getShort_address())
                    && !mapPointEntity.getShort_address().contains(mapPointEntity.getCity().getArea_name())) {
                sb.append(mapPointEntity.getCity().getArea_name());
            }
        }
        if(!TextHelper.isEmpty(mapPointEntity.getShort_address())) {
            sb.append(mapPointEntity.getShort_address());
        }
        return TextHelper.abbreviateMiddle(sb.toString(), limitSize);
    }

    /**
     * Applies the usual route's marginTop, given in dp, as the top margin of the background view
     * and keeps the other three margins. It does nothing when marginTop is 0 or less, or when the
     * layout params carry no margins.
     */
    private void applyMarginTop(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(usualRoute != null && usualRoute.getMarginTop() > 0) {
            if(viewBg != null && viewBg.getLayoutParams() instanceof MarginLayoutParams){
                MarginLayoutParams params = (MarginLayoutParams) viewBg.getLayoutParams();
                params.setMargins(params.leftMargin, DisplayUtil.dpToPx(getContext(), usualRoute.getMarginTop()), params.rightMargin, params.bottomMargin);
                // Reassigning the params makes the change take effect on the next layout pass.
                viewBg.setLayoutParams(params);
            }
        }
    }

    /**
     * Redraws from whichever route field is set, checking the temporary route first; when neither
     * is set, the whole view is hidden.
     */
    private void refreshRouteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tempRouteInfo != null) {
            // Example output: "前往" followed by the end address in bold.
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
            spanTextBuilder.appendText("前往");
            spanTextBuilder.appendBoldText(tempRouteInfo.getEndAddress());
            tv_from_to_address.setText(spanTextBuilder.getText());
            tv_route_seat.setText(tempRouteInfo.getSeatsCountStr());
            tv_route_time_long.setText(tempRouteInfo.getDateTime());
            groupSeat.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else if(usualRoute != null){
            // start and end must be non-null here, because getCity is called on both without a
            // check.
            MapPointEntity start = usualRoute.getStart_poi();
            MapPointEntity end = usualRoute.getEnd_poi();
            String strPlanStartTime = usualRoute.getPlan_start_time();

            boolean isLongAddress = false;
            // If either city is null the route counts as short, and the addresses are shown
            // without city or area prefixes.
            if(start.getCity() != null && end.getCity() != null && start.getCity().getId() != end.getCity().getId()) {
                isLongAddress = true;
            }

            StringBuilder finalDayTime = new StringBuilder();
            SpanTextBuilder spanTextBuilder1 = new SpanTextBuilder(getContext());
            String dayTime = strPlanStartTime;
            // A plan time without ':' is read as HHMM, for example "0830" becomes "08:30"; this
            // assumes at least four characters.
            if (!TextHelper.isEmpty(strPlanStartTime) && !strPlanStartTime.contains(":")) {
                dayTime = dayTime.substring(0, 2) + ":" + dayTime.substring(2, 4);
            }
            // Example: push_days 62 with "0830" gives "工作日08:30".
            finalDayTime.append(formatPushDays(usualRoute.getPush_days()))
                    .append(dayTime);
            // Usual routes carry no seat count, so the seat views are hidden.
            groupSeat.setVisibility(View.GONE);
            tv_route_time_long.setText(finalDayTime);

            // Produces "从「start」出发，" followed by a line break, then "前往「end」", with the brackets
            // and addresses in bold; each address is passed a limit of 10.
            spanTextBuilder1.appendText("从");
            spanTextBuilder1.appendBoldText("「");
            spanTextBuilder1.appendBoldText(formatPointAddress(start, isLongAddress, 10));
            spanTextBuilder1.appendBoldText("」");
            spanTextBuilder1.appendText("出发，\n前往");
            spanTextBuilder1.appendBoldText("「");
            spanTextBuilder1.appendBoldText(formatPointAddress(end, isLongAddress, 10));
            spanTextBuilder1.appendBoldText("」");

            tv_from_to_address.setText(spanTextBuilder1.getText());
            setVisibility(View.VISIBLE);
            // The margin is applied only in the usual-route branch, so a temporary route keeps the
            // layout's own margin.
            applyMarginTop();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bubble only when the preference for this pageType equals 1. Dismissing the bubble
     * writes 2 for that same key, so a later refresh hides it.
     */
    private void refreshGuideBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9409, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // && binds tighter than ||, so each page type is checked only against its own key; any
        // pageType other than 1 or 2 hides the bubble.
        boolean isShowBubble = pageType == 1 && AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_temp_route_list",0) == 1
                || pageType == 2 && AppPreferences.getInstance().readCachedInt("sp_carpool_new_driver_guide_usual_route_list",0) == 1;
        bubble_new_driver_guide.setVisibility(isShowBubble ? VISIBLE : GONE);
        bubble_new_driver_guide.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if(pageType == 1) {
                AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_temp_route_list", 2);
            } else if (pageType == 2){
                AppPreferences.getInstance().cacheUserInt("sp_carpool_new_driver_guide_usual_route_list", 2);
            }
        });
    }

    /**
     * Replaces the display with a temporary route; passing null with no usual route set hides the
     * view.
     */
    public void setTempRouteData(RouteInfoModel routeInfoModel) {
        if (PatchProxy.proxy(new Object[]{routeInfoModel}, this, changeQuickRedirect, false, 9402, new Class[]{RouteInfoModel.class}, Void.TYPE).isSupported) {
            return;
        }
        tempRouteInfo = routeInfoModel;
        usualRoute = null;
        refreshRouteInfo();
    }

    /**
     * Replaces the display with a usual route and discards any temporary route.
     */
    public void setUsualRouteData(UsualRouteEntity usualRouteEntity) {
        if (PatchProxy.proxy(new Object[]{usualRouteEntity}, this, changeQuickRedirect, false, 9403, new Class[]{UsualRouteEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        tempRouteInfo = null;
        usualRoute = usualRouteEntity;
        refreshRouteInfo();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The superclass attach runs first; onDetachedFromWindow makes the paired BusDispatcher
        // call after its own superclass call.
        BusDispatcher.postLocal(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * Handled on the main thread because it can change the bubble's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewDriverGuideChangeEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 9413, new Class[]{NewDriverGuideChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Event page type 2 refreshes temporary-route views (pageType 1), and event page type 3
        // refreshes usual-route views (pageType 2); any other combination is ignored, as is a null
        // event.
        if(event != null && (event.getPageType() == 2 && pageType == 1 || event.getPageType() == 3 && pageType == 2)) {
            refreshGuideBubble();
        }
    }
}
