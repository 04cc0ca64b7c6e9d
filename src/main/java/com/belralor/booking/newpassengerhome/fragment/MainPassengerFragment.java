package com.belralor.booking.newpassengerhome.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import app.shared.core.home.presenter.PassengerSubmitPresenter;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.shared.core.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.ad.callback.SubmitInfoViewProvider;
import app.shared.core.module.helper.HomeNewHelper;
import app.shared.core.module.listener.HomePageListener;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen fragment for passengers. It is itself the click, state-change, map-point and
 * card-status listener for the views it hosts, so each interface method here runs as a callback
 * from those views.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, HomePageListener, MainCardTopStatusView.VisibilityChangeListener,
        MainCardTopStatusView.ToDoListener {
    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS = "schemaStatus";
    /**
     * 60000 ms is 60 seconds.
     */
    public static final int ANIMATION_DELAY_MS = 60000;
    public static final int MSG_LOCATE_POINT = 101;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0x66 is 102. Request codes from a fragment must fit in the lower 16 bits, and this one does.
     */
    public static final int REQUEST_CODE_LIST = 0x66;
    public static final int DEFAULT_TAB_INDEX = 1;
    public static final int CARPOOL_TYPE = 2;
    /**
     * STATE_ON and STATE_OFF start at 1, so an int left at its default of 0 matches neither.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;
    public List<AdEntityVO> adList;
    public SecureViewModel secureViewModel;
    public HomeNewHelper homeNewHelper;
    public PassengerSubmitPresenter submitPresenter;
    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public boolean isCarpoolAdClosed;
    public int pendingRideStatus;
    /**
     * Boxed so that null can mean "not set", which is different from index 0. Unboxing it while
     * null throws NullPointerException.
     */
    public Integer carpoolAdIndex;
    public int entryTabType;
    public boolean isAddressFloating;
    /**
     * Boxed so that null can mean no tab has been recorded yet. Compare with equals or check for
     * null before unboxing.
     */
    public Integer lastSelectedTabId;
    public boolean isSubmitFloating;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public boolean isPaused;
    public TaxiNearDriverEntity taxiNearDriver;
    public int collapseOffset;
    public GetPassengerTodoListModel todoListModel;
    public PsgHighWayStatus psgHighWayStatus;
    public boolean isScrolling;
    public RollView.RollAdapter submitRollAdapter;
    public RollView.RollAdapter sequentialRollAdapter;
    public boolean isFirstResume;
    public int tabCount;
    public boolean canShowAtmosphere;
    public int cardState;
    public MapPointEntity mapPoint;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    @BindView(R.id.content)
    public DragFrameLayout content;
    public GpsReceiver gpsReceiver;
    public AdEntityVO adEntity;
    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;
    public boolean isGuideShown;
    public boolean isGuideCleared;
    @BindView(R.id.home_top)
    public View homeTop;
    public MainPassengerViewModel viewModel;
    @BindView(R.id.sus_ad)
    public VisibleImageView imgSusAd;
    @BindView(R.id.img_submit_sequential_layout)
    public ImageView img_submit_sequential_layout;
    @BindView(R.id.img_submit_sequential_layout_bg)
    public ImageView img_submit_sequential_layout_bg;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;
    @BindView(R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;
    @BindView(R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;
    @BindView(R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(R.id.iv_close_ad)
    public ImageView iv_close_ad;
    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;
    public IndexViewModel indexViewModel;
    @BindView(R.id.llCard)
    public ViewGroup llCard;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    /**
     * A null city id is distinct from 0. Auto-unboxing it into an int while null throws
     * NullPointerException.
     */
    public Integer cityId;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    @BindView(R.id.main_passenger_container)
    public FrameLayout main_passenger_container;
    public boolean hasLoadedAd;
    @BindView(R.id.newSubmitInfoView)
    public ViewStub newSubmitInfoViewStub;
    public MainPassengerFragment mainFragment;
    public boolean hasPendingAd;
    /**
     * Stays null until newSubmitInfoViewStub is inflated and the result is stored here, so every
     * use needs a null check.
     */
    public NewSubmitInfoView newSubmitInfoView;
    public boolean isAddressPending;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    /**
     * Stays null until submitInfoViewStub is inflated and the result is stored here, so every use
     * needs a null check.
     */
    public SubmitInfoView submitInfoView;
    public boolean isTaxiRecordShown;
    public CommonConfigsEntity commonConfigs;
    public boolean isCarpoolTab;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;
    @BindView(R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    @BindView(R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    @BindView(R.id.submitInfoView)
    public ViewStub submitInfoViewStub;
    public NewPassengerHomeEntity homeEntity;
    public int lastRideStatus;
    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(R.id.tvWelcomeWord)
    public TextView tvWelcomeWord;
    @BindView(R.id.tv_home_new_frag_title_taxi)
    public TextView tv_home_new_frag_title_taxi;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    @BindView(R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(R.id.v_tab_top_space)
    public View v_tab_top_space;
    public ValueAnimator animator;
    public int carpoolAdTop;
    public List<AdEntityVO> adEntityList;
    public int cardTopMargin;
    /**
     * The three final fields are assigned once during construction and cannot change for the
     * fragment's lifetime.
     */
    public final String pageTag;
    public final int bottomMarginOffset;
    public final float density;
    public int pageMode;
    public boolean isDataLoaded;
    public boolean isConfigLoaded;
    public boolean isCarpoolPending;
    public boolean isSubmitting;
    public boolean isTodoPending;
    public boolean isHeaderHidden;
    public boolean isMapReady;
    public boolean hasLoaded;
    public boolean isBackgroundAnimating;
    public boolean isCardVisible;
    public int cardStatus;
    public String sourceTag;
    public boolean isCardAnimating;
    public int lastScrollOffset;
    public int generalCouponStatus;
    public AdNewEntity newAdEntity;
    public boolean isCarpoolBannerShown;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible;
    public boolean isScrollingByMap;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean canSubmit;
    public boolean carpoolAdShown;
    public boolean viewCreated;
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public HomeCallback homeCallback;
    public int currentTabIndex;
    public int lastY;
    public IndexNewScrollView.IndexScrollChangeListener scrollChangeListener;
    public View.OnClickListener clickListener;
    public View.OnClickListener extraClickListener;
    public int cardTopStatus;
    public int carpoolCloseAnimatorState;
}
