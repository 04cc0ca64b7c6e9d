package com.belralor.booking.driver.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.CustomCropImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;

import app.carpool.facecheck.RideStateCache;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideProvider;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ScreenUtil;
import app.config.dynamic2.SpanTextBuilder;
import app.dialog.DialogProviders;

/**
 * Activity that receives driving-navigation data and shows the remaining distance, the remaining
 * time and the next turn in its own views. Most methods start with a PatchProxy check: when a hot
 * patch supports the method, the patched code has already run, and the body is skipped.
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity
        implements RideProvider, DriverRideView, DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    public NavigatorLayerViewDrive navigatorLayerView;
    public String textValue;
    public Drawable navigationIcon;
    public int countValue;
    public MapPointEntity[] mapPoints;
    @BindView(R.id.ivNaviNext)
    public ImageView ivNavi;
    @BindView(R.id.ivTitleEtaBigBackground)
    public CustomCropImageView ivTitleEtaBigBackground;
    @BindView(R.id.ivTitleEtaSmallBackground)
    public CustomCropImageView ivTitleEtaSmallBackground;
    @BindView(R.id.naviInfo)
    public ViewGroup naviInfoGroup;
    @BindView(R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvEtaMinus)
    public TextView tvEtaMinus;
    @BindView(R.id.tvGoGuide)
    public ImageView tvGoGuide;
    @BindView(R.id.tvNestDes)
    public TextView tvNestDes;
    @BindView(R.id.tvNextDis)
    public TextView tvNextDis;
    public NavigatorDrive navigatorDrive;
    public NavigatorLayerRootDrive navigatorLayer;
    public int stateValue = 0;
    /**
     * A single builder is shared by every text segment. It must be cleared before each segment, or
     * earlier text stays in front of the new text.
     */
    public SpanTextBuilder dialogPresenter = new SpanTextBuilder(this);

    public void showRecordGuardDialog(@Nullable SafeSwitchEntity info) {
        // A Robust patch that supports this method has already handled the call, so return at
        // once.
        if (PatchProxy.proxy(new Object[]{info}, this,
                changeQuickRedirect,
                false, 5045, new Class[]{SafeSwitchEntity.class},
                Void.TYPE).isSupported) {
            return;
        }

        // No dialog is shown without a ride, or while in picture-in-picture mode.
        if (ride == null) {
            return;
        }
        if (isInPipMode()) {
            return;
        }
        // A null info counts as the recording switch being off.
        boolean enableRecordSwitch = info != null && info.isRecordSwitchEnable();
        DRecordGuardDialogData dialogData = new DRecordGuardDialogData(ride.getId(), ride.getBigStatus(),
                enableRecordSwitch);

        DialogProviders.activityProvider(this).show(dialogData);

        // The fragment is refreshed after the dialog is shown, so it reflects the new state.
        if (fragment instanceof DOrderBaseFragment) {
            ((DOrderBaseFragment) fragment).refreshView();
        }
    }



    @Override
    public void onNavDataUpdate(NavDriveDataInfo navDriveDataInfo) {
        if (PatchProxy.proxy(new Object[]{navDriveDataInfo}, this,
                changeQuickRedirect,
                false, 5053, new Class[]{NavDriveDataInfo.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Views are left unchanged when there is no main route.
        if (navDriveDataInfo == null || (navDriveDataInfo.getMainRouteData() == null)) {
            return;
        }
        int allDistance = navDriveDataInfo.getMainRouteData().getRemainingDist();
        int allTime = navDriveDataInfo.getMainRouteData().getRemainingTime();
        // The intersection image set here is replaced in updateNavTurnView when nextNextTurn is
        // not null.
        if (navDriveDataInfo.getMainRouteData() != null
                && navDriveDataInfo.getMainRouteData().getNextIntersectionBitmap() != null) {
            ivNavi.setImageBitmap(navDriveDataInfo.getMainRouteData().getNextIntersectionBitmap());
        }
        int nextDistance = navDriveDataInfo.getMainRouteData().getNextIntersectionRemainingDistance();
        String nestDes = navDriveDataInfo.getMainRouteData().getNextRoadName();
        updateNavTurnView(allDistance, allTime, navDriveDataInfo.getMainRouteData().nextNextTurn, nextDistance, nestDes, -1);

    }

    /**
     * Rebuilds the three text views from scratch on every navigation update, with one shared
     * builder.
     */
    private void updateNavTurnView(int allDistance, int allTime, Bitmap nextImg, int nextDistance, String nestDes, int nextNextImg) {
        if (PatchProxy.proxy(new Object[]{allDistance, allTime, nextImg, nextDistance, nestDes, nextNextImg}, this,
                changeQuickRedirect,
                false, 5054, new Class[]{Integer.TYPE, Integer.TYPE, Bitmap.class, Integer.TYPE, String.class, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        dialogPresenter.clear();
        dialogPresenter.appendSizedText("剩余  ", 14);
        // Metres to kilometres. For example, 12345 becomes 12.345 before it is formatted to one
        // decimal.
        float allDisFloat = allDistance * 1.0f / 1000f;
        dialogPresenter.appendFontSizedText(NumberUtils.formatFloatOneDecimal(allDisFloat), 16);
        dialogPresenter.appendSizedText("公里", 14);

        tvEtaDistance.setText(dialogPresenter.getText());

        dialogPresenter.clear();
        // The split treats allTime as minutes. For example, 135 shows as "2小时15分钟" and 5 shows as
        // "2小时05分钟", because %02d pads the minutes.
        int allTimeMinus = allTime / 60;
        if (allTimeMinus > 0) {
            dialogPresenter.appendFontSizedText(String.valueOf(allTimeMinus), 16);
            dialogPresenter.appendSizedText("小时", 14);
            dialogPresenter.appendFontSizedText(String.format("%02d", allTime % 60), 16);
        } else {
            // Under an hour, the minute count is multiplied by 60 before it goes to the formatter.
            dialogPresenter.appendFontSizedText(DateUtils2.formatMinutesLabel(allTime % 60 
* 60L), 16);
        }
        dialogPresenter.appendSizedText("分钟", 14);

        tvEtaMinus.setText(dialogPresenter.getText());

        // Cleared again so the next-turn text does not carry the ETA text.
        dialogPresenter.clear();
        // Runs only on the first update after the group was hidden. It switches from the small
        // title background to the big one and enlarges the guide icon to 60dp. Later updates skip
        // the layout change.
        if (naviInfoGroup.getVisibility() != View.VISIBLE) {
            naviInfoGroup.setVisibility(View.VISIBLE);
            ivTitleEtaSmallBackground.setVisibility(View.GONE);
            ivTitleEtaBigBackground.setVisibility(View.VISIBLE);
            tvGoGuide.setImageDrawable(navigationIcon);
            ViewGroup.LayoutParams params = tvGoGuide.getLayoutParams();
            params.width = (int) ScreenUtil.dpToPx(60.0F);
            params.height = (int) ScreenUtil.dpToPx(60.0F);
            tvGoGuide.setLayoutParams(params);
        }
        if (nextImg != null) {
            ivNavi.setImageBitmap(nextImg);
        }



        // From 1000 m up, kilometres with two decimals: 1250 shows as "1.25公里后". Below that, whole
        // metres: 800 shows as "800米".
        if (nextDistance >= 1000) {
            float nextDistanceFloat = nextDistance * 1.0f / 1000f;
            dialogPresenter.appendBoldText(String.format("%.2f", nextDistanceFloat));
            dialogPresenter.appendSizedText("公里后", 18);
        } else {
            dialogPresenter.appendBoldText(String.valueOf(nextDistance));
            dialogPresenter.appendSizedText("米",  18);
        }

        tvNextDis.setText(dialogPresenter.getText());
        tvNestDes.setText(nestDes);


    }



    /**
     * Only an EditText focus counts. Any other focus, including null, gives false. Bounds are
     * taken in window coordinates. The comparisons are strict, so a touch exactly on the border
     * counts as outside.
     */
    private boolean isTouchOutsideEditText(View currentFocus, MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentFocus, ev},
                this,
                changeQuickRedirect,
                false, 5079, new Class[]{View.class, MotionEvent.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (currentFocus instanceof EditText) {
            int[] localtion = {0, 0};
            currentFocus.getLocationInWindow(localtion);
            int left = localtion[0];
            int top = localtion[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }


    /**
     * Null clicks are dropped. A click is forwarded only while the on-ride fragment is showing.
     */
    public void dispatchMapClick(DriverMapClickEntity mapClickEntity) {
        if (PatchProxy.proxy(new Object[]{mapClickEntity}, this,
                changeQuickRedirect,
                false, 5081, new Class[]{DriverMapClickEntity.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mapClickEntity == null) {
            return;
        }
        if (fragment != null && fragment instanceof DOrderOnRideFragment) {
            ((DOrderOnRideFragment) fragment).onMapClick(mapClickEntity);
        }
    }

    @Override
    public int initMapModule() {
        return 2;
    }

    @Override
    public void onOverlayClick(String triggerId, LatLng latLng) {

    }

    /**
     * Reads the picture-in-picture app op for this app's uid. Only MODE_ALLOWED returns true. Any
     * other mode, or any exception while querying, gives false.
     */
    public boolean checkPipPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this,
                changeQuickRedirect,
                false, 5084, new Class[]{Context.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = ops.checkOpNoThrow("android:picture_in_picture", android.os.Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void initNavigatorLayer(FrameLayout navigatorRouteContainer) {
        if (PatchProxy.proxy(new Object[]{navigatorRouteContainer}, this,
                changeQuickRedirect,
                false, 5089, new Class[]{FrameLayout.class},
                Void.TYPE).isSupported) {
            return;
        }


        // Order matters here. The layer view is created, added to the container, and then bound to
        // the navigator before any overlay or style is applied to it.
        navigatorDrive = NavigatorZygote.with(this).navigator(NavigatorDrive.class);
        navigatorLayer = NavigatorZygote.with(this).view(NavigatorLayerRootDrive.class);
        navigatorRouteContainer.addView(navigatorLayer.getView());
        navigatorDrive.bindView(navigatorLayer);
        navigatorLayerView = new NavigatorLayerViewDrive(this);
        navigatorLayer.addViewLayer(navigatorLayerView);
        // The same drawable is used for day, night and weak-GPS states, so the locator icon never
        // changes with those conditions.
        navigatorLayer.setLocatorStyleConfig(
                LocatorStyleConfig.builder().setCompassEnable(false)
                        .setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                                .setLocator(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk))
                                .setLocatorForWeakGps(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk)).build())
                        .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                                .setLocator(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk))
                                .setLocatorForWeakGps(new BitmapCreator
                                        .ResourceBitmapCreator(R.drawable.btk)).build()).build()
        );

        navigatorLayer.onResume();
        // Built-in panels are switched off. Remaining distance, time and the next turn are shown
        // by this activity's views through updateNavTurnView instead.
        navigatorLayerView.setUIComponentConfig(
                UIComponentConfig.builder().setComponentVisibility(UIComponentConfig.UIComponent.INFO_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ENLARGE_INFO_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.GUIDE_LANE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.SPEED_VIEW_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.SERVICE_AREA_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.BOTTOM_PANEL_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_TYPE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.REROUTE_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TRAFFIC_BAR_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.MAP_TRAFFIC_SWITCH_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                        .setComponentVisibility(UIComponentConfig.UIComponent.ZOOM_CONTROLLER_VIEW, false)
                        .build()

        );

        navigatorLayerView.setNavMapVisionConfig(
                NavMapVisionConfig.builder()
                        .setProportionOfMode(NavMode.MODE_3D_TOWARDS_UP, (float) 0.5, (float) 0.55).build()
        );

        // The observer is registered last, so navigation callbacks arrive only after the layer and
        // its configs are in place.
        navigatorDrive.registerObserver(driveObserver);

    }

    @Override
    public void onMapRenderFinished() {

    }

    @Override
    public void onInfoWindowClickLocation(int index, int type, int locId, int rCode) {

    }

    private void clearRouteLine(RideEntity startRide, RideEntity endRide, RideEntity currRide) {

    }

    @Override
    public void onPipModeChanged(boolean inPip) {

    }

    @Override
    public void finish() {
        super.finish();
        // Tracing is notified after super.finish(), so it records a finish that has actually been
        // requested.
        ActivityInfo.finishActivity(DOrderDetailActivity.class.getName());
    }

    @Override
    public int getLayoutId2() {
        return R.layout.p9;
    }

    @Override
    public void onRestart() {
        // The start and end trace markers bracket super.onRestart(), so the measured span covers
        // exactly the restart call.
        ActivityInfo.onReStartTrace(DOrderDetailActivity.class.getName()
        );
        super.onRestart();
        ActivityInfo.endReStartTrace(DOrderDetailActivity.class.getName()
        );
    }
}
