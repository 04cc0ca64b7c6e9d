package com.belralor.booking.newpassengerhome.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belralor.booking.me.controller.UserManager;
import app.home.view.OnStateChangedListener;
import app.core.lib.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.ad.callback.SubmitInfoViewProvider;
import place.order.manager.PlaceOrderManager;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.util2.TaxiOrderNavigator;
import butterknife.BindView;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.trip.PTripRecordActivity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import java.util.List;

/**
 * 描述：乘客首页
 */
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, app.core.lib.passenger.listener.PlaceOrderHost, MainCardTopStatusView.VisibilityChangeListener,MainCardTopStatusView.ToDoListener {

    public static final int MSG_LOCATE_POINT = 101;

    public static final int REQUEST_CODE_LIST = 102;
    /**
     * 60 × 1000 = 60000 ms, one minute.
     */
    public static final int      ANIMATION_DELAY_MS = 60 * 1000;  // 60秒

    public final String         sourceTag;

    public boolean             hasLoaded;
    public boolean             isDataLoaded;

    @BindView(R.id.v_tab_top_space)
    public View                        v_tab_top_space;

    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    @BindView(R.id.ivForegroundBottomAtmosphere)
    public ImageView                       ivForegroundBottomAtmosphere;
    @BindView(R.id.content)
    public DragFrameLayout             content;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView          isv_index_new;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView             indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;

    @BindView(R.id.floatAddressView)
    public NewAddressView             floatAddressView;
    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950        floatPlaceAnOrderViewV950;


    public boolean               isCardVisible;
    public boolean               isCardAnimating;
    public int cardState;

    public int lastRideStatus;
    public boolean             isCardPriceAnimationCancelled;
    public GpsReceiver              gpsReceiver;

    public final float               density;
    public Integer             lastTaxiTabId;
    public final int                 cardTopMargin;


    public List<AdEntityVO> adList;
    public CommonConfigsEntity commonConfigs;
    public int taxiAdTop;
    public int carpoolAdTop;
    public boolean isFirstResume;
    public boolean needRefresh;

    public SubmitInfoView                  submitInfoView;
    public int     currentTabIndex;
    public NewPassengerHomeEntity homeEntity;
    public List<AdEntityVO> adEntityList;
    public MainPassengerFragment mainFragment;

    public Integer carpoolAdIndex;
    public boolean carpoolAdShown;
    public NewSubmitInfoView newSubmitInfoView;

    public boolean isCarpoolAdClosed;

    public View.OnClickListener carpoolClickListener;

    public View.OnClickListener clickListener;

    /**
     * Observers use the fragment itself as lifecycle owner, not its view lifecycle. They therefore
     * stay registered until the fragment is destroyed.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels() {
        // 观察新乘客首页 ViewModel
        MainShareMapViewModel mainShareMapViewModel = new ViewModelProvider((BaseActivity) activity)
                .get(MainShareMapViewModel.class);
        mainShareMapViewModel.getRefreshChildData().observe(this, isChoosePoint -> {
            refreshChildFragment();
        });
        mainShareMapViewModel.getAdjustBottomCardData().observe(this, aBoolean -> {
            adjustBottomCard();
        });
        mainShareMapViewModel.getCardAnimationData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                // Only the two animation events are handled; any other string is ignored.
                switch (type) {
                    case "BEGIN_CARD_ANIMATION":
                        hideIndexView();
                        break;
                    case "RESET_CARD_ANIMATION":
                        showIndexView();
                        break;
                    default:
                        break;
                }
            }
        });
        MainShareTaxiViewModel mainShareTaxiViewModel = new ViewModelProvider((BaseActivity) activity)
                .get(MainShareTaxiViewModel.class);
        mainShareTaxiViewModel.getRefreshData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                // The ViewModel is scoped to the activity and may emit while this fragment is not
                // attached, so a refresh is sent only while it is added.
                if (!isAdded()) {
                    return;
                }
                sendRefreshMessage();
            }
        });
        mainShareTaxiViewModel.getHomeTipsData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (!isAdded()) {
                    return;
                }
                // Only 1 and 2 have an effect; any other value is ignored.
                if (integer == 1) {
                    dismissHomeTip();
                }

                if (integer == 2) {
                    reportExposure();
                    int state = isv_index_new.state;
                    // Springs the scroll view back only when its state is 3, 4 or 5. Other states
                    // keep their position after the exposure report.
                    if (state == 3 || state == 4 || state == 5) {
                        isv_index_new.springBack();
                    }
                }
            }
        });

        MainSharePassengerViewModel mainSharePassengerViewModel = new ViewModelProvider((BaseActivity) activity).get(MainSharePassengerViewModel.class);
        mainSharePassengerViewModel.getAdConfigData().observe(this, listADConfig -> {
            // 按广告类型分发广告列表
            switch (listADConfig.getType()) {
                case "TAXI_AD_TYPE":
                    onTaxiAdsLoaded(listADConfig.getList());
                    break;
                case "CAR_POOL_AD_TYPE":
                    onRideAdsLoaded(listADConfig.getList());
                    break;
            }
        });

        mainSharePassengerViewModel.getHomeBaseData().observe(this, new Observer<HomeBaseNewEntity>() {
            @Override
            public void onChanged(HomeBaseNewEntity entity) {
                // 设置默认选中的Tab
                selectDefaultTab(entity.getDefault_tab());
            }
        });
    }

    public static Activity getHostActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static int getCardState(MainPassengerFragment fragment) {
        return fragment.cardState;
    }

    private void initView() {
        ivForegroundBottomAtmosphere.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewGroup.LayoutParams layoutParams = v_tab_top_space.getLayoutParams();
        // Sizes the top spacer to the status bar height so the tab row starts below it.
        layoutParams.height = ScreenUtil.getStatusBarHeight(activity);
        v_tab_top_space.setLayoutParams(layoutParams);
        // Exactly one of the two order entry views is visible, chosen by the new-order-view
        // switch.
        if (PlaceOrderManager.getInstance().isNewOrderViewEnabled()) {
            floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
            floatAddressView.setVisibility(View.GONE);
        } else {
            floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            floatAddressView.setVisibility(View.VISIBLE);
        }
        indexScrollTabView.setOnTaxiClick(view -> selectTaxiTab(1));
        indexScrollTabView.setOnCarpoolClick(view -> selectCarpoolTab(1));
        indexScrollTabView.setOnAdClickListener(view -> {
            // Only a non-empty String tag clears the dot. It is cleared on both tab views so the
            // scroll title and the list keep the same dot state.
            if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                index_tab_list_view.setAddViewDotGone((String) view.getTag());
                indexScrollTabView.setAddViewDotGone((String) view.getTag());
            }
        });
        index_tab_list_view.setOnCarpoolClick(carpoolClickListener);
        index_tab_list_view.setOnTaxiClick(carpoolClickListener);
        index_tab_list_view.setOnAdClickListener(clickListener);
        initTabs();
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        commonConfigs = entity;
        // Without configs or ad closable settings, taxiAdTop and carpoolAdTop keep the values they
        // already had.
        if (entity != null && entity.getAd_closable_configs() != null) {
            taxiAdTop = commonConfigs.getAd_closable_configs().getP_home_taxi_top();
            carpoolAdTop = commonConfigs.getAd_closable_configs().getP_home_sharecar_top();
        }
        // The logged-in and logged-out views are set up before the drag listener, card and scroll
        // view are initialised.
        if (UserManager.isLogin()) {
            initLoggedInView();
        } else {
            initLoggedOutView();
        }
        // 卡片上下拖动超过 30dp 时切换 Tab
        content.setOnScrollListener(new DragFrameLayout.OnScrollListener() {
            @Override
            public void onScroll(int distance) {
                float offset = distance;
                // Drags past 30dp either way switch tabs. A positive drag while tab 1 is current
                // selects carpool, and a negative drag while tab 2 is current selects taxi. A drag
                // in the other direction, or one within ±30dp, changes nothing.
                if (offset > ScreenUtil.dp2px(30.0F)) {
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                        MainPassengerFragment.this.selectCarpoolTab(1);
                    }
                } else if (offset < -ScreenUtil.dp2px(30.0F) && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 2) {
                    MainPassengerFragment.this.selectTaxiTab(1);
                }
            }
        });
        initCardView();
        initScrollView();
        psgToDoRide.setListClickListener(new PsgTodoRideNewView.ListClickListener() {
            @Override
            public void onItemClick(PsgTodoRideItemModel model) {
                // Business type 2 opens the taxi order and 5 opens the cheap-carpool page. Types 1
                // and 3 both fall through to the ride handling below. Any other type opens the
                // trip record list. Every branch reports the same click event.
                int businessType = model.getBusinessType();
                if (businessType != 1) {
                    if (businessType == 2) {
                        TaxiOrderNavigator.openTaxiOrder(MainPassengerFragment.activityForTaxiOrder(MainPassengerFragment.this), model.getBusinessId());
                        MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                        return;
                    }
                    if (businessType != 3) {
                        if (businessType != 5) {
                            MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForTripRecord(MainPassengerFragment.this),
                                    PTripRecordActivity.class));
                            MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                            return;
                        }
                        POrderCheapCarpoolActivity.start(MainPassengerFragment.activityForCheapCarpool(MainPassengerFragment.this),
                                String.valueOf(model.getBusinessId()));
                        MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                        return;
                    }
                }
                // A "group" sub type opens the group ride page. Every other ride opens the normal
                // passenger order with the id as a string.
                if ("group".equals(model.getRideSubType())) {
                    MainPassengerFragment.openGroupRide(MainPassengerFragment.this, model);
                } else {
                    PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForRideOrder(MainPassengerFragment.this),
                            String.valueOf(model.getBusinessId()), true);
                }
                MainPassengerFragment.reportOrderClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
            }

            @Override
            public void onOrderClick(String orderId) {
                PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForOrderLink(MainPassengerFragment.this), orderId, true);
            }

            @Override
            public void onMoreClick(List<? extends PsgTodoBaseItemModel> list) {
                // A null list opens the trip record screen instead of the dialog. A non-null list,
                // even an empty one, shows the dialog, which is filled from getTodoListModel
                // rather than from this argument.
                if (list != null) {
                    PassengerRideTodoListDialog dialog = PassengerRideTodoListDialog.newInstance(MainPassengerFragment.getTodoListModel(MainPassengerFragment.this));
                    dialog.setOnItemClickListener(new PassengerRideTodoListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The to-do list is read again at click time rather than taken from
                            // the list passed to onMoreClick. A null model, a null list or a
                            // position at or past its end does nothing.
                            if (MainPassengerFragment.getTodoListModel(MainPassengerFragment.this) != null
                                    && MainPassengerFragment.getTodoListModel(MainPassengerFragment.this).getList() != null
                                    && position < MainPassengerFragment.getTodoListModel(MainPassengerFragment.this).getList().size()) {
                                PsgTodoBaseItemModel model = (PsgTodoBaseItemModel) MainPassengerFragment.getTodoListModel(MainPassengerFragment.this)
                                        .getList().get(position);
                                if (model instanceof PsgTodoRideItemModel) {
                                    PsgTodoRideItemModel rideModel = (PsgTodoRideItemModel) model;
                                    // The id is turned into a string once here, so the taxi branch
                                    // parses it back to a long.
                                    String businessId = "" + model.getBusinessId();
                                    if (model.getBusinessType() == 1) {
                                        if ("group".equals(rideModel.getRideSubType())) {
                                            MainPassengerFragment.openGroupRide(MainPassengerFragment.this, rideModel);
                                        } else {
                                            PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForDialogRideOrder(MainPassengerFragment.this),
                                                    String.valueOf(businessId), true);
                                        }
                                    } else if (model.getBusinessType() == 2) {
                                        TaxiOrderNavigator.openTaxiOrder(MainPassengerFragment.activityForDialogTaxiOrder(MainPassengerFragment.this), Long.parseLong(businessId));
                                    } else if (model.getBusinessType() == 5) {
                                        POrderCheapCarpoolActivity.start(MainPassengerFragment.activityForDialogCheapCarpool(MainPassengerFragment.this),
                                                String.valueOf(businessId));
                                    } else {
                                        MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForDialogTripRecord(MainPassengerFragment.this),
                                                PTripRecordActivity.class));
                                    }
                                } else if (model instanceof PsgTodoHighwayFeeItemModel) {
                                    PassengerOrderNavigator.openOrder(MainPassengerFragment.activityForHighwayFee(MainPassengerFragment.this),
                                            "" + model.getBusinessId(), true);
                                }
                            }
                        }
                    });
                    // Shown through the child fragment manager, so the dialog is tied to this
                    // fragment rather than to the activity.
                    dialog.show(MainPassengerFragment.this.getChildFragmentManager(), "PassengerRideTodoListDialog");
                    MainPassengerFragment.reportTodoListClick(MainPassengerFragment.this, "ckd_service_progress_order_click");
                } else {
                    // Reached only when the list is null.
                    MainPassengerFragment.this.startActivity(new Intent(MainPassengerFragment.activityForTripList(MainPassengerFragment.this),
                            PTripRecordActivity.class));
                }
            }
        });
    }

    public static Activity getAttachedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static boolean checkCardVisible(MainPassengerFragment fragment) {
        return fragment.isCardVisible;
    }
}
