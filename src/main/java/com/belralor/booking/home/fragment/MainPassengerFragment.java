package com.belralor.booking.home.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.me.controller.UserManager;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.passenger.home.listener.NewAddressProvider;
import java.util.HashMap;
import java.util.List;

/**
 * The whole fragment is annotated for the Bonree monitoring agent imported above.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener , OnStateChangedListener, NewAddressProvider {

    // 网络恢复后注销自身，已登录时重新加载数据
    public class NetworkReceiver extends BroadcastReceiver {
        /**
         * Stays null unless a Robust patch is loaded, and the proxy check in onReceive depends on
         * that.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Inner and non-static, so each receiver keeps a reference to the fragment that created it
         * and can reload that fragment's data.
         */
        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If a Robust patch has taken over this method, the patched code has already run, so
            // the original body must be skipped.
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15229,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // Broadcasts that arrive while the network is still unavailable are ignored, so the
            // receiver stays registered until a broadcast finds it available.
            if (NetworkUtils.isAvailable(MainPassengerFragment.getHostActivity(MainPassengerFragment.this))) {
                // The host is null-checked before unregistering, because the fragment may already
                // be detached when the broadcast arrives.
                if (MainPassengerFragment.getHostActivity2(MainPassengerFragment.this) != null) {
                    // The receiver removes itself, so it reacts to the first restored connection
                    // only. A later outage needs a fresh registration.
                    MainPassengerFragment.getHostActivity3(MainPassengerFragment.this).unregisterReceiver(this);
                }
                // Reloading is only for logged-in users. Logged-out users get the unregistration
                // but no reload.
                if (UserManager.isLoggedIn()) {
                    MainPassengerFragment.this.reloadData();
                }
            }
        }
    }

    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    /**
     * This is a duration in milliseconds, not a point in time: 60 * 1000 = 60,000 ms, which is one
     * minute.
     */
    public static final int TIMEOUT_MILLIS = 60 * 1000;   // 现在是1分钟的时间戳
    /**
     * The two request codes must stay distinct, so that a returning result can be matched to
     * address selection or destination selection.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 101;
    public static final int REQUEST_CODE_SELECT_DESTINATION = 102;
    /**
     * The business and mode constants use the same numbers, 1 for taxi and 2 for carpool.
     */
    public static final int BUSINESS_TAXI = 1;
    public static final int BUSINESS_CARPOOL = 2;
    public static final int MODE_TAXI = 1;
    public static final int MODE_CARPOOL = 2;
    /**
     * This is the fragment's own patch hook, separate from the one in NetworkReceiver.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int scrollDistance;
    public int maxScrollDistance;
    public boolean isCouponShown;
    /**
     * This is a boxed Integer, so it can hold null as well as a business value. Unboxing it while
     * null throws NullPointerException.
     */
    public Integer lastBusinessType;
    public boolean isHighWayShown;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    /**
     * This is also boxed, so callers must handle null before comparing it with BUSINESS_TAXI or
     * BUSINESS_CARPOOL.
     */
    public Integer pendingBusinessType;
    public TaxiNearDriverEntity taxiNearDriver;
    public boolean isAssemblySeatShown;
    public GetPassengerTodoListResp passengerTodoListResp;
    public boolean isAssemblySeatLoaded;
    public AssemblySeatFragment assemblySeatFragment;
    public PsgHighWayStatus highWayStatus;
    public GetPassengerTodoListModel todoListModel;
    public boolean isRoleChanged;
    public RollView.RollAdapter rollAdapter;
    public RollView.RollAdapter bottomRollAdapter;
    public int topContainerHeight;
    public int titleHeight;
    public MapPointEntity startPoint;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public GpsReceiver gpsReceiver;
    public NetworkReceiver networkReceiver;
    public AdEntityVO suspendAd;
    public boolean isSuspendAdClosed;
    @BindView(com.belralor.booking.R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    @BindView(com.belralor.booking.R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;
    @BindView(com.belralor.booking.R.id.content)
    public DragFrameLayout content;
    public boolean isViewCreated;
    public MainPassengerViewModel viewModel;
    @BindView(com.belralor.booking.R.id.floatAddressView)
    public NewAddressView floatAddressView;
    public IndexViewModel indexViewModel;
    @BindView(com.belralor.booking.R.id.home_top)
    public View homeTop;
    @BindView(com.belralor.booking.R.id.sus_ad)
    public VisibleImageView imgSusAd;
    @BindView(com.belralor.booking.R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    @BindView(com.belralor.booking.R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(com.belralor.booking.R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(com.belralor.booking.R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;
    @BindView(com.belralor.booking.R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;
    @BindView(com.belralor.booking.R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(com.belralor.booking.R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    @BindView(com.belralor.booking.R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(com.belralor.booking.R.id.iv_close_ad)
    public ImageView iv_close_ad;
    @BindView(com.belralor.booking.R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(com.belralor.booking.R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(com.belralor.booking.R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    @BindView(com.belralor.booking.R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(com.belralor.booking.R.id.iv_nologin_bg)
    public ImageView iv_nologin_bg;
    @BindView(com.belralor.booking.R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;
    /**
     * This is boxed, so null is a possible value here as well as any count.
     */
    public Integer lastTodoCount;
    public boolean isLocationGranted;
    public boolean isGpsOpened;
    @BindView(com.belralor.booking.R.id.llCard)
    public ViewGroup llCard;
    @BindView(com.belralor.booking.R.id.ll_submit)
    public View llSubmit;
    @BindView(com.belralor.booking.R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(com.belralor.booking.R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    public boolean isNetworkRegistered;
    @BindView(com.belralor.booking.R.id.main_passenger_container)
    public FrameLayout main_passenger_container;
    public boolean isGpsRegistered;
    /**
     * This is kept apart from submitInfoViewStub. A ViewStub can be inflated only once, and after
     * that it is removed from its parent.
     */
    public SubmitInfoView submitInfoView;
    public boolean isTabSwitching;
    public CommonConfigsEntity commonConfigs;
    @BindView(com.belralor.booking.R.id.permissionMask)
    public View permissionMask;
    @BindView(com.belralor.booking.R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    public int scrollState;
    public NewPassengerHomeEntity homeEntity;
    public TranslateAnimation showAnimation;
    @BindView(com.belralor.booking.R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(com.belralor.booking.R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(com.belralor.booking.R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(com.belralor.booking.R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(com.belralor.booking.R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;
    @BindView(com.belralor.booking.R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    public TranslateAnimation hideAnimation;
    @BindView(com.belralor.booking.R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    @BindView(com.belralor.booking.R.id.ivSecurityCenter)
    public SecureFlagViewPro sfvSecurityCenter;
    /**
     * Inflate this stub at most once. A second inflate() throws IllegalStateException because the
     * stub no longer has a parent.
     */
    @BindView(com.belralor.booking.R.id.submitInfoView)
    public ViewStub submitInfoViewStub;
    public ValueAnimator titleAlphaAnimator;
    @BindView(com.belralor.booking.R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(com.belralor.booking.R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(com.belralor.booking.R.id.tv_home_new_frag_title_taxi)
    public TextView tv_home_new_frag_title_taxi;
    @BindView(com.belralor.booking.R.id.tv_index_new_not_login_btn)
    public TextView tv_index_new_not_login_btn;
    @BindView(com.belralor.booking.R.id.tv_message_home_login_prompt)
    public TextView tv_message_home_login_prompt;
    public int tabTop;
    @BindView(com.belralor.booking.R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(com.belralor.booking.R.id.v_tab_top_space)
    public View v_tab_top_space;
    public List<AdEntityVO> adList;
    public int tabHeight;
    public List<AdEntityVO> floatAdList;
    public SecureViewModel secureViewModel;
    public PassengerSubmitPresenter presenter;
    /**
     * This is final with no initializer, so every constructor must assign it exactly once. The
     * same applies to maxAlphaDistance and dragRatio.
     */
    public final String pageName;
    public final int maxAlphaDistance;
    public final float dragRatio;
    public int currentMode;
    public boolean isCardAnimating;
    public boolean isAdEnabled;
    public boolean isBottomAtmosphereVisible;
    public boolean inPreview;
    public boolean isDataLoaded;
    public boolean isSkipTaxi;
    public boolean ispsgChange;
    public boolean needdismissDialog;
    public boolean isBannerLoaded;
    public int messageUnreadCount;
    public String schemaStatus;
    public boolean isFirstLoad;
    public int tabTopOffset;
    public int cardTopOffset;
    public AdNewEntity adNewEntity;
    public boolean isTodoLoaded;
    public boolean isTodoRequesting;
    public boolean isPageHidden;
    public boolean isTitleShown;
    /**
     * The keys are boxed Integers, so looking up an int key autoboxes it. A missing key returns
     * null, not an empty list.
     */
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyMap;
    public boolean isSafetyLoaded;
    public boolean isSafetyRequesting;
    public boolean isTodoRefreshing;
    /**
     * This suppresses the lint warning for a Handler that holds an implicit reference to its
     * enclosing fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public HomeCallback homeCallback;
    public IndexScrollView.ScrollListener scrollListener;
    public View.OnClickListener loginClickListener;
    public View.OnClickListener closeAdClickListener;
}
