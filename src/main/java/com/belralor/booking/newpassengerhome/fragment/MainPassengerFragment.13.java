package com.belralor.booking.newpassengerhome.fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import com.evterix.cydeza.CydeZaHelp;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.home.view.MapHost;
import app.home.view.SubmitInfoHost;
import app.home.view.OnStateChangedListener;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;
import app.ad.callback.SubmitInfoViewProvider;
import app.main.core.submit.listener.PlaceOrderHost;
import app.home.index.HomeActionHandler;
import java.util.HashMap;
import java.util.Map;

/**
 * Passenger home fragment. It drives the top status banners, the bottom atmosphere images, the tab
 * scaling on scroll and the advertising carousel in the order submit area.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements
        SubmitInfoViewProvider, SubmitInfoHost, MapHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, PlaceOrderHost, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;

    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;

    @BindView(R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;
    @BindView(R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;

    public boolean isGuideShown = false;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public TaxiNearDriverEntity taxiNearDriver;
    public PsgHighWayStatus highWayStatus;
    public int currentTabIndex;
    /**
     * Set by the taxi banner listeners in updateTopStatus. While true, the taxi banner is not
     * shown.
     */
    public boolean isPaused = false;
    public boolean isCarpoolBannerShown = false;
    public MapPointEntity mapPoint;
    public int businessType;
    public MainPassengerFragment mainFragment;
    public CarpoolNewFragment carpoolFragment;
    public NewPassengerHomeEntity homeEntity;
    @BindView(R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    public RollView.RollAdapter bottomRollListener;
    @BindView(R.id.img_submit_sequential_layout)
    public ImageView img_submit_sequential_layout;
    @BindView(R.id.img_submit_sequential_layout_bg)
    public ImageView img_submit_sequential_layout_bg;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    public RollView.RollAdapter topRollAdapter;
    public AdNewEntity newAdEntity;
    public boolean isCarpoolAdClosed;
    public boolean isPageResume;
    public boolean canShowAtmosphere;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible = false;
    /**
     * Set once the carpool banner reports GONE. It stops the banner from being shown again.
     */
    public boolean carpoolBannerShown = false;

    public int lastScrollOffset;

    public final float density;

    /**
     * 根据拼车订单状态跳转不同详情页
     */
    private void navigateByGroupStatus(String orderId, NewGeneralRideEntity entity) {
        // When a Robust patch supports this call, the patch runs instead and the body is skipped.
        // The same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{orderId,entity}, this, changeQuickRedirect, false, 23370, new Class[]{String.class, NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        OrderDetailCase orderDetailCase = new OrderDetailCase();
        orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(),orderId), new CustomCallBack<GetOrderDetailResp>(){
            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 23514, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(resp);
                // With no response or no ride nothing opens. entity is read inside the callback,
                // so it must not be null.
                if (resp == null || resp.getRide() == null) return;
                // The home page shows the ride only when group_status is 1 and the larger of the
                // passenger and driver status is still below 20. Status 2 or 3 opens the group
                // detail page. Every other case, including group_status 1 at a later stage, opens
                // the plain order detail.
                if(Math.max(resp.getRide().getPassenger_status(),resp.getRide().getDriver_status()) < 20
                        && entity.getGroup_status() == 1){
                    ((HomeActionHandler) getIndexActivity(MainPassengerFragment.this)).showRideInfo(resp.getRide(), resp.getRide().getId());
                } else if (entity.getGroup_status() == 2 || entity.getGroup_status() == 3) {
                    ThreshPassengerGroupOrderDetailActivity.launch(getGroupDetailActivity(MainPassengerFragment.this),resp.getRide().getId(),false,false);
                }  else {
                    PassengerOrderNavigator.openOrderDetail(getNavigatorActivity(MainPassengerFragment.this), resp.getRide().getId(), true);
                }
            }
        });
    }

    // 动态更新顶部banner
    private void updateTopStatus(boolean isShow, CarpoolNearbyInfoEntity carpoolNearbyInfo, TaxiNearDriverEntity taxiNearbyDriver) {
        if (PatchProxy.proxy(new Object[]{isShow?(byte)1:(byte)0,carpoolNearbyInfo,taxiNearbyDriver}, this, changeQuickRedirect, false, 23383, new Class[]{boolean.class, CarpoolNearbyInfoEntity.class,TaxiNearDriverEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isShow) {
            isCarpoolBannerShown = true;
            // Showing hides the card for the current business. Type 2 removes card 2, and any
            // other type removes card 1.
            if (businessType == 2) {
                mainCardTopStatusView.removeBusinessCard(2);
            } else {
                mainCardTopStatusView.removeBusinessCard(1);
            }
        } else {
            isCarpoolBannerShown = false;
            // The carpool banner is offered only until its listener reports GONE. After that,
            // carpoolBannerShown stays true and the banner is not shown again.
            if(businessType == 2 && !carpoolBannerShown){
                if(carpoolNearbyInfo != null && carpoolNearbyInfo.getBanner_entity() != null){
                    this.carpoolNearbyInfo = carpoolNearbyInfo;
                    mainCardTopStatusView.showBannerCard(carpoolNearbyInfo.getBanner_entity(), 2, show -> {
                        if (show == View.GONE) {
                            carpoolBannerShown = true;
                        }
                    });
                } else {
                    // A banner is still requested with null data, so the card is updated even when
                    // the nearby info has no banner.
                    mainCardTopStatusView.showBannerCard(null, 2, show -> {
                        if (show == View.GONE) {
                            carpoolBannerShown = true;
                        }
                    });
                }
            }
            // The taxi banner is gated by isPaused, which its listeners set, so it is also shown
            // at most once.
            if((businessType == 1) && !isPaused){
                if(taxiNearbyDriver != null && taxiNearbyDriver.getBanner_entity() != null){
                    taxiNearDriver = taxiNearbyDriver;
                    mainCardTopStatusView.showBannerCard(taxiNearbyDriver.getBanner_entity(), 1, show -> isPaused = true);
                } else {
                    mainCardTopStatusView.showBannerCard(null, 1, show -> {
                        if (show == View.GONE) {
                            isPaused = true;
                        }
                    });
                }
            }
        }
    }

    private void handleHomeEntity(NewPassengerHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23384, new Class[]{NewPassengerHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The field is overwritten even with null, so later reads see that no home data is
        // present.
        this.homeEntity = entity;
        if (entity == null) {
            return;
        }

        // Red points are refreshed only for a non-empty list.
        if (entity.getRedPointEntityList() != null && entity.getRedPointEntityList().size() > 0) {
            refreshRedPoints();
        }

        if (!UserManager.isLoggedIn()) {
        }
    }

    private void setBottomAtmosphereVisibility(int visibility,boolean canShowAtmosphere) {
        if (PatchProxy.proxy(new Object[]{visibility,canShowAtmosphere?(byte)1:(byte)0}, this, changeQuickRedirect, false, 23399, new Class[]{int.class,boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (ivForegroundBottomAtmosphere == null || ivBackgroundBottomAtmosphere == null) {
            return;
        }

        // A show request needs both the stored canShowAtmosphere flag and atmosphereEnabled. A
        // request passed with canShowAtmosphere false is applied unconditionally, so hiding always
        // works.
        if (canShowAtmosphere && (!this.canShowAtmosphere || !atmosphereEnabled)) {

            return;
        }
        // Visibility is only set when it differs, which avoids redundant view updates.
        if (ivForegroundBottomAtmosphere.getVisibility() != visibility) {
            ivForegroundBottomAtmosphere.setVisibility(visibility);
        }
        if (ivBackgroundBottomAtmosphere.getVisibility() != visibility) {
            ivBackgroundBottomAtmosphere.setVisibility(visibility);
        }
    }

    /**
     * 按滚动距离缩放顶部标签栏
     */
    private void updateTabScale(int sv, int dt) {
        if (PatchProxy.proxy(new Object[]{sv, dt}, this, changeQuickRedirect, false, 23402, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        int indexViewTopContainerOffset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        // A zero dimension would make the division below meaningless, so the tabs are left at
        // their current scale.
        if (indexViewTopContainerOffset <= 0) {
            return;
        }
        final int deltaY = sv - dt;
        float offset = 0.0f;
        if (deltaY < indexViewTopContainerOffset) {
            // A delta of 2 dp or less, including a negative one, keeps the tabs at full scale.
            if (deltaY <= ScreenUtil.dpToPx(2.0f)) {
                offset = 1.0f;
            } else {
                offset = 1.0f * deltaY / indexViewTopContainerOffset;
                offset = 1 - offset;
                if (offset <= 0) {
                    offset = 0.0f;
                }
            }
        }
        // Maps the 0..1 factor onto a scale of 0.95..1. Example: offset dimension 100 px and sv -
        // dt = 40 gives 1 - 0.4 = 0.6, so the scale is 0.95 + 0.05 * 0.6 = 0.98. A delta of 100 px
        // or more gives 0.95, the smallest size.
        offset = 0.95f + (1.0f - 0.95f) * offset;
        if (offset > 1.0f) {
            offset = 1.0f;
        }
        if (offset < 0.95f) {
            offset = 0.95f;
        }
        index_tab_list_view.applyScale(offset, offset);

    }


    private void reportTopAdExposure(AdEntity activeAvailableTopAd) {
        if (PatchProxy.proxy(new Object[]{activeAvailableTopAd}, this, changeQuickRedirect, false, 23415, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ad sends no exposure event.
        if (activeAvailableTopAd != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("title", activeAvailableTopAd.getDescriptionv2());
            params.put("url", activeAvailableTopAd.getAd_url());
            params.put("business", businessType);
            AdReporter.onEvent(activity, "ckd_basic_app_exposure_top_location", params);
        }
    }


    @Override
    public void showSubmitAd(AdNewEntity adEntity, Runnable closeCallback) {
        if (PatchProxy.proxy(new Object[]{adEntity,closeCallback}, this, changeQuickRedirect, false, 23417, new Class[]{AdNewEntity.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || !isAdded()) return;
        // An empty or missing list hides the whole roll area instead of showing a blank carousel.
        if (adEntity == null || adEntity.getList() == null || adEntity.getList().size() <= 0) {
            rlSubmitRollView.setVisibility(View.GONE);
            return;
        }
        rlSubmitRollView.setVisibility(View.VISIBLE);
        rvSubmitRollView.setFadeEnabled(true);
        isCarpoolAdClosed = true;

        // Replaced on every call, so closing runs the closeCallback passed most recently.
        ivSubmitClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23521, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelp.a(v);
                rlSubmitRollView.setVisibility(View.GONE);
                if (closeCallback != null) {
                    closeCallback.run();
                }
                MethodInfo.onClickEventEnd();
            }
        });
        // The adapter is built once and reused. Later calls only swap in the new list and notify,
        // so the RollView keeps its adapter.
        if (bottomRollListener == null) {
            bottomRollListener = new RollView.RollAdapter<AdEntityVO>(adEntity.getList()) {

                @Override
                public View createView(Context ctx, ViewGroup parent, View convertView, AdEntityVO data) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, parent, convertView, data}, this, changeQuickRedirect, false, 23522, new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    // A recycled convertView is reused. A new one is inflated only when the
                    // activity is still available, and otherwise null is returned.
                    if (convertView == null && getPackActivity(MainPassengerFragment.this) != null) {
                        LayoutInflater inflater = LayoutInflater.from(getAdActivity(MainPassengerFragment.this));
                        convertView = (View) (!(inflater instanceof LayoutInflater)
 ? inflater.inflate(R.layout.item_index_ad_passenger_new, null)
 : XMLParseInstrumentation.inflate(inflater, R.layout.item_index_ad_passenger_new, null));
                    }
                    // Text and icon are filled only when the item carries information, so a bare
                    // item keeps the inflated defaults.
                    if (convertView != null && data != null && data.getInformation() != null) {
                        TextView tvInformation = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_notice);
                        if (tvInformation != null) {
                            tvInformation.setText(data.getInformation().getDescriptionv2());
                        }
                        if (ivIcon != null) {
                            GlideImageUtils.loadWithResourcePlaceholders(data.getImageUrl(), ivIcon, R.drawable.icon_operation_text_homepage);
                        }
                    }
                    return convertView;
                }

                @Override
                public void bindView(AdEntityVO data, int position) {
                    if (PatchProxy.proxy(new Object[]{data, position}, this, changeQuickRedirect, false, 23523, new Class[]{AdEntityVO.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (data == null) return;
                    // Rolling content is bound only while the page is visible and the current role
                    // is 1.
                    if (!isPageVisible(MainPassengerFragment.this) || UserManager.getCurrentRole() != 1) {
                        return;
                    }
                    // If the roll view or the submit area is not on screen, nothing is loaded or
                    // reported.
                    if (rvSubmitRollView.getVisibility() != View.VISIBLE || llSubmit.getVisibility() != View.VISIBLE
                            ) {//没有显示出来也不轮播
                        return;
                    }
                    if (data != null && isPageReady(MainPassengerFragment.this)) {

                        // Without imageUrl2, both layers fall back to the bg_rect_solid_ffffff_r18
                        // drawable, so the previous item's image does not linger.
                        if (!TextHelper.isEmpty(data.getImageUrl2())) {
                            GlideImageUtils.loadImage(data.getImageUrl2(), img_submit_sequential_layout);
                            GlideImageUtils.loadImage(data.getImageUrl2(), img_submit_sequential_layout_bg);
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                        } else {
                            if (MainPassengerFragment.this.getContext() != null) {
                                img_submit_sequential_layout.setVisibility(View.VISIBLE);
                                Glide.with(MainPassengerFragment.this.getContext()).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout);

                                img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                                Glide.with(MainPassengerFragment.this.getContext()).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout_bg);
                            }
                        }
                    }
                    // Exposure is reported for every bound item that passes the visibility checks,
                    // including one whose image load was skipped.
                    showAdExposure(MainPassengerFragment.this,data);
                }

                @Override
                public void bindViewPair(AdEntityVO dataFirst, AdEntityVO dataSecond, int position) {
                    if (PatchProxy.proxy(new Object[]{dataFirst, dataSecond, position}, this, changeQuickRedirect, false, 23524, new Class[]{AdEntityVO.class, AdEntityVO.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.bindViewPair(dataFirst, dataSecond, position);
                    // Rolling is switched off before the transition is drawn.
                    setAdRolling(MainPassengerFragment.this, false);

                    try {
                        String preImgUrl = dataFirst != null ? dataFirst.getImageUrl2() : "";
                        String currentImgUrl = dataSecond != null ? dataSecond.getImageUrl2() : "";
                        if (!TextHelper.isEmpty(preImgUrl)) {
                            GlideImageUtils.loadImage(preImgUrl, img_submit_sequential_layout);
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                        } else {
                            img_submit_sequential_layout.setVisibility(View.VISIBLE);
                            // The application context is used here, so loading does not depend on
                            // the fragment still being attached.
                            Glide.with(DiDaApplicationLike.context).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout);
                        }
                        if (!TextHelper.isEmpty(currentImgUrl)) {
                            GlideImageUtils.loadImage(currentImgUrl, img_submit_sequential_layout_bg);
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                        } else {
                            img_submit_sequential_layout_bg.setVisibility(View.VISIBLE);
                            Glide.with(DiDaApplicationLike.context).load(R.drawable.bg_rect_solid_ffffff_r18).into(img_submit_sequential_layout_bg);
                        }
                    } catch (Exception e) {
                    }

                    // Any running animation is cancelled first so quick successive rolls don't
                    // stack fades on the same view.
                    if (img_submit_sequential_layout.getAnimation() != null) {
                        img_submit_sequential_layout.getAnimation().cancel();
                    }
                    img_submit_sequential_layout.clearAnimation();
                    // Crossfade over 400 ms: the first item's layer fades from 1 to 0.5 while the
                    // second item's layer rises from 0.5 to 1.
                    AlphaAnimation alphaDown = new AlphaAnimation(1, 0.5f);
                    alphaDown.setDuration(400);
                    alphaDown.setFillAfter(true);//动画结束后保持效果
                    img_submit_sequential_layout.startAnimation(alphaDown);

                    if (img_submit_sequential_layout_bg.getAnimation() != null) {
                        img_submit_sequential_layout_bg.getAnimation().cancel();
                    }
                    img_submit_sequential_layout_bg.clearAnimation();
                    AlphaAnimation alphaUp = new AlphaAnimation(0.5f, 1);
                    alphaUp.setDuration(400);
                    alphaUp.setFillAfter(true);//动画结束后保持效果
                    img_submit_sequential_layout_bg.startAnimation(alphaUp);
                }
            };
            rvSubmitRollView.setAdapter(bottomRollListener);
        } else {
            bottomRollListener.setItems(adEntity.getList());
            bottomRollListener.notifyDataChanged();
        }

        // The click listener is replaced on every call, so clicks index into the list of the most
        // recent adEntity. The bounds and null checks cover a position that no longer matches that
        // list.
        rvSubmitRollView.setOnItemClick(new RollView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, position}, this, changeQuickRedirect, false, 23525, new Class[]{View.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 下单区域轮播点击
                if (adEntity.getList() != null && position >= 0 && position < adEntity.getList().size() && adEntity.getList().get(position) != null) {
                    if (adEntity.getList().size() > 0 && ((AdEntityVO) adEntity.getList().get(position)).getInformation() != null) {
                        AdReporter.handleAdVoAction(getBaseActivity(MainPassengerFragment.this), (AdEntityVO) adEntity.getList().get(position));
                    }
                }

            }
        });

    }

}
