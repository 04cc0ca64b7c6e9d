/*
 * Decides when a from/to pair has been triggered often enough to offer saving it as a usual route,
 * and shows that offer as a dialog fragment whose isCancelable returns false. For each pair, keyed
 * by the from and to texts joined together, a JSON record in UserPrefs holds a trigger count, a
 * show count and one item per route id. recordRouteTrigger creates or updates that record.
 * tryShowUsualRouteGuide compares it with the DynamicConfigManager thresholds and, when a showing
 * is allowed, counts it through recordGuideShown. The dialog reads its route entity, key and page
 * type from arguments, renders the addresses, and on submit opens the usual-route editing page.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DriverTemporaryItemEntity;
import com.belralor.booking.driver.entity.DriverTemporaryRouteEntity;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import storage2.UserPrefs;

import app.ui.SpannableTextBuilder;

public class DriverUsualRouteGuideDialog extends BaseBottomDialogFragment {

    public static final String USUAL_ROUTE_ENTITY_KEY = "usual_route_entity";

    public static final String PAGE_TYPE_KEY = "page_type";

    public static final String ROUTE_ID_KEY = "route_id";

    @BindView(R.id.tvStartAddress)
    TextView tvStartAddress;
    @BindView(R.id.tvStartAddressSuffix)
    TextView tvStartAddressSuffix;
    @BindView(R.id.tvEndAddress)
    TextView tvEndAddress;

    /**
     * Read from the arguments in onCreateView; while null, refreshAddressText leaves the address
     * views as they are.
     */
    public UsualRouteEntity usualRouteEntity;

    /**
     * trackShowEvent runs from show(), before onCreateView reads the arguments, so it relies on
     * newInstance having set this field directly.
     */
    public int pageType;

    /**
     * The from+to key used for the stored record; it is passed to the editing page on submit and
     * is empty when the argument is missing.
     */
    public String temporaryRoute;

    @Override
    public int getLayoutId() {
        return R.layout.io;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * Returns true only when the stored record for this pair has reached the configured trigger
     * count, has been shown fewer times than the configured limit, and has an item for routeId. A
     * true result also saves an incremented show count, so each true call uses up one showing.
     * Example: with trigger threshold 3 and show limit 1, the first call after three triggers
     * returns true and stores showCount 1, and every later call returns false. Empty texts or no
     * stored record return false and write nothing.
     */
    public static boolean tryShowUsualRouteGuide(String fromText, String toText, long routeId, int pageType) {

        if(TextUtils.isEmpty(fromText) || TextUtils.isEmpty(toText)) {
            return false;
        }

        // No separator is used, and the key must match the one built in recordRouteTrigger, or the
        // record is never found.
        String key = fromText + toText;
        String routeSPString = UserPrefs.getInstance().getStringForUser("sp_guide_routes" + key, "");
        if(!TextUtils.isEmpty(routeSPString)) {
            DriverTemporaryRouteEntity temporaryRouteEntity  = new Gson().fromJson(routeSPString, new TypeToken<DriverTemporaryRouteEntity>(){}.getType());
            if(temporaryRouteEntity != null && temporaryRouteEntity.getTriggerCount() >= DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRouteTriggerCount() && temporaryRouteEntity.getShowCount() < DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopShowCount())  {
                // The first item whose routeId matches decides the result, because the method
                // returns from inside the loop.
                for (int i = 0; i < temporaryRouteEntity.getItemEntities().size(); i++) {
                    DriverTemporaryItemEntity temporaryItemEntity = temporaryRouteEntity.getItemEntities().get(i);
                    if (temporaryItemEntity.getRouteId() == routeId) {//指定路线符合弹出条件
                        return recordGuideShown(temporaryRouteEntity,temporaryItemEntity,key,pageType);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a draft usual route from a basic route. It copies both points, derives push days and
     * an HHmm start time from plan_start_time, sets push_state to 1 when the app's notifications
     * are enabled and 0 otherwise, and names the route with a numbered string resource.
     * plan_start_time must not be null, since its length is read.
     */
    public static UsualRouteEntity createUsualRouteEntity(BasicRouteEntity routeEntity) {
        UsualRouteEntity usualRouteEntity = new UsualRouteEntity();
        usualRouteEntity.setStart_poi(routeEntity.getStart_point());
        usualRouteEntity.setEnd_poi(routeEntity.getEnd_point());
        String planStartTime = routeEntity.getPlan_start_time();
        // Trimmed to 12 characters so the value fits the yyyyMMddHHmm pattern parsed next.
        if (planStartTime.length() > 12) {
            planStartTime = planStartTime.substring(0, 12);
        }
        // getWeek results above 5 choose push days 192, and every other result chooses 62.
        if (TimeFormatUtils.getWeek(planStartTime, "yyyyMMddHHmm") > 5) {
            usualRouteEntity.setPush_days(192);
        } else {
            usualRouteEntity.setPush_days(62);
        }
        // Characters 8 to 11 of yyyyMMddHHmm are the hour and minute, so a plan time of 18:30
        // stores "1830".
        if (planStartTime.length() > 8) {
            usualRouteEntity.setPlan_start_time(planStartTime.substring(8, 12));
        }
        int pushSwitch = NotificationManagerCompat.from(DiDaApplicationLike.context).areNotificationsEnabled() ? 1 : 0;
        usualRouteEntity.setPush_state(pushSwitch);
        // Traced by saved-route count: 0, 1 or 2 give index 1, 3 gives 2, and 4 gives 3.
        // getUsualRouteCount parses the stored list again on each of its two calls here.
        int routeNameIndex = getUsualRouteCount() - 2 > 0 ? getUsualRouteCount() - 1 : 1;
        usualRouteEntity.setUsual_route_name(String.format(ResourceUtil.getInstance().getStringById(R.string.aae), routeNameIndex));
        return usualRouteEntity;
    }

    /**
     * An absent value, an empty value, or a list that parses as empty counts as 0.
     */
    public static int getUsualRouteCount() {
        int usualRouteCount = 0;
        String usualRoutes = UserPrefs.getInstance().getStringForUser("dhome_usual_route_list", "");
        if (!TextUtils.isEmpty(usualRoutes)) {
            List<UsualRouteEntity> usualRouteEntities = new Gson().fromJson(usualRoutes, new TypeToken<List<UsualRouteEntity>>(){}.getType());
            if(!ListUtils.isEmpty(usualRouteEntities)) {
                usualRouteCount = usualRouteEntities.size();
            }
        }
        return usualRouteCount;
    }

    /**
     * 读取常用路线剩余数量
     */
    public static int getUsualRouteRemain() {
        return UserPrefs.getInstance().getIntForUser("dhome_usual_route_remain", 0) ;
    }

    /**
     * Overwrites whatever is stored under the key with a fresh record: trigger count 1, show count
     * 0 and one item for routeId. Page type 4 marks that item's trigger as complete straight away.
     */
    public static void saveNewTemporaryRoute(String temporaryRouteKey,long routeId,int pageType) {
        //保存临时路线
        DriverTemporaryRouteEntity routeEntity = new DriverTemporaryRouteEntity();
        routeEntity.setShowCount(0);
        routeEntity.setTriggerCount(1);
        List<DriverTemporaryItemEntity> routeItemList = new ArrayList<>();
        DriverTemporaryItemEntity itemEntity = new DriverTemporaryItemEntity();
        itemEntity.setRouteId(routeId);
        if(pageType == 4) {
            itemEntity.setHasTriggerComplete(true);
        }
        routeItemList.add(itemEntity);
        routeEntity.setItemEntities(routeItemList);
        String json = new Gson().toJson(routeEntity, new TypeToken<DriverTemporaryRouteEntity>(){}.getType());
        UserPrefs.getInstance().putStringForUser("sp_guide_routes" + temporaryRouteKey, json);

    }

    /**
     * The guide for a temporary route known only by its from/to texts (no saved route yet): the
     * texts form the temporary-route key, as in recordRouteTrigger.
     */
    public static DriverUsualRouteGuideDialog newInstance(String fromText, String toText, int pageType) {
        return newInstance(0L, null, pageType, fromText + toText);
    }

    public static DriverUsualRouteGuideDialog newInstance(long routeId,UsualRouteEntity entity,int pageType,String temporaryRoute) {
        DriverUsualRouteGuideDialog dialog = new DriverUsualRouteGuideDialog();
        // Page type is stored both on the field and in the arguments. The arguments survive
        // fragment recreation and are read back in onCreateView, while the field serves show(),
        // which runs before that.
        dialog.pageType = pageType;
        Bundle bundle = new Bundle();
        bundle.putSerializable(USUAL_ROUTE_ENTITY_KEY,entity);
        bundle.putString("temporary_route",temporaryRoute);
        bundle.putInt(PAGE_TYPE_KEY,pageType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Counts one trigger for this pair and routeId. If no record is stored or the stored one
     * parses to null, a new record is started. Otherwise the matching item is updated, or a new
     * item is appended, and the record is saved through markTriggered. Empty texts record nothing.
     */
    public static void recordRouteTrigger(String fromText, String toText,long routeId,int pageType) {
        if(TextUtils.isEmpty(fromText) || TextUtils.isEmpty(toText)) {
            return;
        }
        String temporaryRouteKey = fromText + toText;
        String routeSPString = UserPrefs.getInstance().getStringForUser("sp_guide_routes" + temporaryRouteKey, "");
        if(!TextUtils.isEmpty(routeSPString)) {
            DriverTemporaryRouteEntity temporaryRouteEntity  = new Gson().fromJson(routeSPString, new TypeToken<DriverTemporaryRouteEntity>(){}.getType());
            if(temporaryRouteEntity != null) {
                int i = 0;
                for (; i < temporaryRouteEntity.getItemEntities().size(); i++) {
                    DriverTemporaryItemEntity temporaryItemEntity = temporaryRouteEntity.getItemEntities().get(i);
                    if (temporaryItemEntity.getRouteId() == routeId) {
                        markTriggered(temporaryRouteEntity,temporaryItemEntity,temporaryRouteKey,pageType);
                        break;
                    }
                }
                // i reaches the list size only when nothing matched, because a match breaks out
                // early.
                if(i >= temporaryRouteEntity.getItemEntities().size()) {//添加新的路线
                    DriverTemporaryItemEntity itemEntity = new DriverTemporaryItemEntity();
                    itemEntity.setRouteId(routeId);
                    temporaryRouteEntity.getItemEntities().add(itemEntity);
                    markTriggered(temporaryRouteEntity,itemEntity,temporaryRouteKey,pageType);
                }
            } else {//未保存过该临时路线，首次保存
                saveNewTemporaryRoute(temporaryRouteKey,routeId,pageType);
            }
        } else {//未保存过该临时路线，首次保存
            saveNewTemporaryRoute(temporaryRouteKey,routeId,pageType);
        }
    }

    /**
     * Raises the shared trigger count by one only while it is below the configured threshold, so
     * it stops there: with threshold 3 it goes 1, 2, 3 and then stays at 3. For page type 4, an
     * item already marked trigger-complete returns before saving, so storage is left unchanged;
     * otherwise the item is marked first and then saved.
     */
    public static void markTriggered(DriverTemporaryRouteEntity temporaryRouteEntity, DriverTemporaryItemEntity itemEntity,String temporaryRouteKey,int pageType) {
        if(temporaryRouteEntity.getTriggerCount() < DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRouteTriggerCount()) {
            temporaryRouteEntity.setTriggerCount(temporaryRouteEntity.getTriggerCount() + 1);
        }
        if(pageType == 4) {
            if(itemEntity.isHasTriggerComplete()) {
                return;
            }
            itemEntity.setHasTriggerComplete(true);
        }
        String json = new Gson().toJson(temporaryRouteEntity, new TypeToken<DriverTemporaryRouteEntity>(){}.getType());
        UserPrefs.getInstance().putStringForUser("sp_guide_routes" + temporaryRouteKey, json);
    }

    /**
     * The show count belongs to the whole record, not to the item. For page type 4, each item can
     * be counted only once: an item already marked show-complete returns false and nothing is
     * saved.
     */
    public static boolean recordGuideShown(DriverTemporaryRouteEntity temporaryRouteEntity, DriverTemporaryItemEntity itemEntity,String temporaryRouteKey,int pageType) {
        if(pageType == 4) {
            if(itemEntity.isHasShowComplete()) {
                return false;
            }
            itemEntity.setHasShowComplete(true);
        }
        temporaryRouteEntity.setShowCount(temporaryRouteEntity.getShowCount() + 1);//更新显示次数
        String json = new Gson().toJson(temporaryRouteEntity, new TypeToken<DriverTemporaryRouteEntity>(){}.getType());
        UserPrefs.getInstance().putStringForUser("sp_guide_routes" + temporaryRouteKey, json);
        return true;
    }

    /**
     * 刷新地址信息
     */
    public final void refreshAddressText() {
        if(usualRouteEntity == null){
            return;
        }
        // The start text is split across two views. The opening bracket and the bold short address
        // go into tvStartAddress, and the closing bracket with its suffix goes into
        // tvStartAddressSuffix. A missing point or short address leaves only the bracket.
        SpannableTextBuilder startSpannableBuilder = new SpannableTextBuilder(getContext());
        startSpannableBuilder.appendText("从");
        startSpannableBuilder.appendBold("「");
        if(usualRouteEntity.getStart_poi() != null && !StringUtils.isEmpty(usualRouteEntity.getStart_poi().getShort_address())) {
            startSpannableBuilder.appendBold(usualRouteEntity.getStart_poi().getShort_address());
        }
        tvStartAddress.setText(startSpannableBuilder.build());
        startSpannableBuilder = new SpannableTextBuilder(getContext());
        startSpannableBuilder.appendBold("」");
        startSpannableBuilder.appendText("出发");
        tvStartAddressSuffix.setText(startSpannableBuilder.build());

        // The end text has a leading word, an opening bracket and the bold short address, with no
        // closing part.
        SpannableTextBuilder endSpannableBuilder = new SpannableTextBuilder(getContext());
        endSpannableBuilder.appendText("前往");
        endSpannableBuilder.appendBold("「");
        if(usualRouteEntity.getEnd_poi() != null && !StringUtils.isEmpty(usualRouteEntity.getEnd_poi().getShort_address())) {
            endSpannableBuilder.appendBold(usualRouteEntity.getEnd_poi().getShort_address());
        }
        tvEndAddress.setText(endSpannableBuilder.build());
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        // The views must be bound before onViewCreated calls refreshAddressText, which writes into
        // them.
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            usualRouteEntity = (UsualRouteEntity) getArguments().getSerializable(USUAL_ROUTE_ENTITY_KEY);
            temporaryRoute = getArguments().getString("temporary_route", "");
            pageType = getArguments().getInt(PAGE_TYPE_KEY);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NotNull @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has read the arguments, so usualRouteEntity is already set
        // whenever one was passed.
        refreshAddressText();
    }

    @OnClick({R.id.btnCancel,R.id.btnSubmit})
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            // Cancel tracks operation 1 and submit tracks operation 2. Both close with
            // dismissAllowingStateLoss, which does not throw when the state has already been
            // saved.
            case R.id.btnCancel:
                trackClickEvent(1);
                this.dismissAllowingStateLoss();
                break;
            case R.id.btnSubmit:
                HashMap<String,Object> params = new HashMap<>();
                params.put("temporary_route",temporaryRoute);
                // With no attached activity the page is not opened, but the click is still tracked
                // and the dialog still closes.
                if(getActivity() != null) {
                    ThreshPageRouter.INSTANCE.openPage(getActivity(),"belralor://DEditUsualRoutePlusNewPage",-1,params,0);
                }
                trackClickEvent(2);
                this.dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    public final void trackClickEvent(int operation) {
        Map<String,Object> params = new HashMap<>();
        params.put("type",pageType);
        params.put("clcik_tab",operation);
        AdTrackUtil.onEvent(getContext(),"ddcx_sfc_driver_radar_page_used_line_ck",params);
    }

    @Override
    public void show(@Nullable FragmentManager manager, String tag) {
        // Tracking runs after super.show, so each call of this overload sends exactly one show
        // event.
        super.show(manager, tag);
        trackShowEvent();
    }

    public final void trackShowEvent() {
        Map<String,Object> params = new HashMap<>();
        params.put("type",pageType);
        // Uses the application context because this runs from show(), which can happen before the
        // fragment is attached.
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"ckd_service_sfc_driver_usedLine_pop_show",params);
    }
}
