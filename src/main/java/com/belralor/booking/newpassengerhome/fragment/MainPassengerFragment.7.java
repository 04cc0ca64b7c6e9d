package com.belralor.booking.newpassengerhome.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.ad.callback.SubmitInfoViewProvider;
import app.ad.listener.HomeAdListener;
import place.order.manager.PlaceOrderManager;
import com.belralor.booking.me.controller.UserManager;
import app.config.kind.PrimaryKind;
import app.config.kind.SecondaryKind;
import app.popup.task.NotificationDialogTask;
import app.launch.step.update.NpsSurveyTask;
import app.home.view.OnStateChangedListener;
import app.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PermissionHelper;
import app.util2.ScreenUtil;
import app.build.TaskLauncher;
import app.build.TaskLauncherFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Home fragment that holds the taxi and carpool child fragments; businessType 1 selects taxi and 2
 * selects carpool.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, HomeAdListener, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isAddressPending;
    /**
     * Last city for which the carpool task chain was built.
     */
    public Integer carpoolAdIndex;
    public boolean carpoolAdShown;
    /**
     * Last city for which the taxi task chain was built.
     */
    public Integer lastTaxiTabId;
    public boolean isCardVisible;
    public GetPassengerTodoListModel todoListModel;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    public MainPassengerViewModel viewModel;

    @BindView(R.id.sus_ad)
    public VisibleImageView imgSusAd;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;

    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;

    /**
     * 首页卡片
     */
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;

    @BindView(R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;

    @BindView(R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;

    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;

    public IndexViewModel indexViewModel;

    @BindView(R.id.llCard)
    public ViewGroup llCard;

    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;

    public MainPassengerFragment mainPassengerFragment;
    public NewSubmitInfoView newSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public CommonConfigsEntity commonConfigs;

    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;

    public NewPassengerHomeEntity homeEntity;

    @BindView(R.id.tvWelcomeWord)
    public TextView tvWelcomeWord;

    @BindView(R.id.v_home_new_background)
    public View v_home_new_background;

    public List<AdEntityVO> adEntityList;
    public int currentTabIndex;
    public final int cardTopMargin;
    public final float density;
    public int cardStatus;
    public boolean isCardExpanded;
    public boolean hasLoaded;
    public boolean canShowAtmosphere;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible;
    public String badgeColor;
    public int businessType;
    public AdNewEntity newAdEntity;
    public boolean isCardTopVisible;
    public boolean isFirstResume;
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public int bottomMarginOffset;
    public int bottomMarginRaw;
    /**
     * Message code for the home refresh; sendRefreshMessage keeps at most one of these queued.
     */
    public static final int HANDLE_WHAT_REFRESH = 101;

    private void updateBottomAtmosphereOffset() {
        // When Robust reports a redirect for this method, the redirected body has already run and
        // this one is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23327, new Class[0], void.class).isSupported) {
            return;
        }
        // Any unbound view makes this a no-op rather than moving only one image.
        if (ivForegroundBottomAtmosphere == null || ivBackgroundBottomAtmosphere == null || isv_index_new == null) {
            return;
        }

        // Both atmosphere images move opposite to the scroll, so they track the card content: a
        // scrollY of 120 gives a translationY of -120.
        int offset = isv_index_new.getScrollY();

        ivForegroundBottomAtmosphere.setTranslationY(-offset);
        ivBackgroundBottomAtmosphere.setTranslationY(-offset);
    }

    // 以下静态方法供内部类访问所在的 Activity
    public static Activity getHostActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getAttachedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    //重新设置底部卡片高度
    private void refreshBottomCardLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23347, new Class[0], void.class).isSupported) {
            return;
        }
        // Without a context the resources can't be read, so the layout is left untouched.
        if (getContext() == null) {
            return;
        }
        // The new home-page config uses the v950 card sizes and lifts both atmosphere images by
        // the extra new-style offset; the classic branch uses the base sizes and margins with no
        // offset.
        if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
            isv_index_new.setCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height_v950));
            isv_index_new.setOriginCollapseCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_collapse_height_v950));

            ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) ivBackgroundBottomAtmosphere.getLayoutParams();
            ViewGroup.MarginLayoutParams fgLayoutParams = (ViewGroup.MarginLayoutParams) ivForegroundBottomAtmosphere.getLayoutParams();

            // getDimension returns pixels as floats, and the sum is truncated once: 10.6 + 5.6
            // gives 16, not the 15 that truncating each term would give.
            bgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_background_bottom_margin) + getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));
            fgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_foreground_bottom_margin) + getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));

            ivBackgroundBottomAtmosphere.setLayoutParams(bgLayoutParams);
            ivForegroundBottomAtmosphere.setLayoutParams(fgLayoutParams);

            // The coupon container's margin is overridden only when a positive offset has been
            // set; zero or less keeps the margin from the layout file.
            if (bottomMarginOffset > 0) {
                ViewGroup.MarginLayoutParams bottomMarginLayoutParams = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
                bottomMarginLayoutParams.bottomMargin = bottomMarginOffset;
                rl_index_new_coupon_container.setLayoutParams(bottomMarginLayoutParams);
            }
        } else {
            int cardHeight;
            if (PlaceOrderManager.getInstance().isEnabled()) {
                // When the place-order feature is on, the classic card is 120dp taller than the
                // base dimension.
                cardHeight = (int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height) + ScreenUtil.dpToPx(getContext(), 120);
            } else {
                cardHeight = (int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height);
            }
            isv_index_new.setCardHeight(cardHeight);
            isv_index_new.setOriginCollapseCardHeight((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_card_collapse_height));

            ViewGroup.MarginLayoutParams bgLayoutParams = (ViewGroup.MarginLayoutParams) ivBackgroundBottomAtmosphere.getLayoutParams();
            ViewGroup.MarginLayoutParams fgLayoutParams = (ViewGroup.MarginLayoutParams) ivForegroundBottomAtmosphere.getLayoutParams();

            bgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_background_bottom_margin));
            fgLayoutParams.bottomMargin = (int) (getContext().getResources().getDimension(R.dimen.passenger_home_page_bottom_atmosphere_foreground_bottom_margin));

            ivBackgroundBottomAtmosphere.setLayoutParams(bgLayoutParams);
            ivForegroundBottomAtmosphere.setLayoutParams(fgLayoutParams);

            if (bottomMarginRaw > 0) {
                ViewGroup.MarginLayoutParams bottomMarginLayoutParams = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
                bottomMarginLayoutParams.bottomMargin = bottomMarginRaw;
                rl_index_new_coupon_container.setLayoutParams(bottomMarginLayoutParams);
            }
        }
    }

    public static Activity getOwnerActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void resetCardBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23371, new Class[0], void.class).isSupported) {
            return;
        }
        v_home_new_background.setAlpha(0f);
        if (llCard.getBackground() != null) {
            // mutate() gives this view its own drawable state, so setting it fully opaque does not
            // change other views that share the same background drawable.
            llCard.getBackground().mutate().setAlpha(255);
        }

    }

    public static GetPassengerTodoListModel getTodoListModel(MainPassengerFragment fragment) {
        return fragment.todoListModel;
    }

    private void refreshRedPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23374, new Class[0], void.class).isSupported) {
            return;
        }
        // Red points are set only when the list is non-empty and newAdEntity has loaded; both tab
        // views always get the same list and color.
        if (homeEntity == null || homeEntity.getRedPointEntityList() == null || homeEntity.getRedPointEntityList().size() <= 0 || newAdEntity == null) {
            return;
        }
        index_tab_list_view.setRedPoint(homeEntity.getRedPointEntityList(), badgeColor);
        indexScrollTabView.setRedPoint(homeEntity.getRedPointEntityList(), badgeColor);

    }

    public static Activity getParentActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void setupCardTopStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23345, new Class[0], void.class).isSupported) {
            return;
        }
        mainCardTopStatusView.showLoginCard(new MainCardTopStatusView.ConfirmClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23496, new Class[0], void.class).isSupported) {
                    return;
                }
                // The bottom tab is switched only when the host is a home-context activity.
                if (HomeNavigator.isHomeContext(MainPassengerFragment.getSubmitActivity(MainPassengerFragment.this))) {
                    ((HomeActionHandler) MainPassengerFragment.getTaskActivity(MainPassengerFragment.this)).setBottomTab(1);
                }
            }
        }, new MainCardTopStatusView.VisibilityChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });
    }

    public static Activity getContainerActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void setupCardTopStatusListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23443, new Class[0], void.class).isSupported) {
            return;
        }
        if (mainCardTopStatusView != null) {
            // Any current location card is dismissed before the location-error card is shown.
            mainCardTopStatusView.dismissLocationCard(false);
            mainCardTopStatusView.showLocationErrorCard(new MainCardTopStatusView.ConfirmClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23537, new Class[0], void.class).isSupported) {
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    // The click can arrive after the fragment has detached, in which case nothing
                    // is reported or opened.
                    if (activity == null) {
                        return;
                    }
                    HashMap<String, Object> params4 = new HashMap<>();
                    params4.put("type", "0");
                    // The click is reported before the settings screen opens, with type fixed to
                    // "0".
                    AdReporter.onEvent(activity, "ckd_location_permission_banner_click", params4);
                    PermissionHelper.openPermissionSettings(activity);
                }
            }, new MainCardTopStatusView.VisibilityChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVisibilityChanged(int visibility) {
                    if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 23538, new Class[]{int.class}, void.class).isSupported) {
                        return;
                    }
                    // INVISIBLE still counts as visible for the card-top flag; only GONE clears
                    // it.
                    MainPassengerFragment.setCardTopVisible(MainPassengerFragment.this, visibility != View.GONE);
                    // Whenever the card is not fully VISIBLE, the child fragments are told the
                    // negation of canShowTodoCard.
                    if (visibility != View.VISIBLE) {
                        MainPassengerFragment fragment = MainPassengerFragment.this;
                        fragment.notifyFragmentsVisibility(!MainPassengerFragment.canShowTodoCard(fragment));
                    }
                }
            });
        }
    }

    public static Activity getCurrentActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void resumeHomeTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23393, new Class[0], void.class).isSupported) {
            return;
        }
        // Nothing runs while the splash ad is showing, and no flags change, so the same work is
        // attempted on the next call.
        if (SplashAdFragment.isSplashShowing) {
            return;
        }
        // Until the local city is known, no task is built and the first-run flags stay false, so
        // the full first-run chain is kept for a later call.
        boolean hasLocalCity = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        //城市未确认前不执行任务
        if (!hasLocalCity) {
            return;
        }
        TaskLauncher task = null;
        Integer cityId = indexViewModel.getLocalCityId();
        // Each business keeps its own first-run flag and last city: the first run queues the
        // notification dialog, the kind task and the NPS survey, and later runs queue only the
        // kind task, and only when the city differs from the last one stored. Taxi uses
        // carpoolAdShown and lastTaxiTabId; any businessType other than 1 uses the carpool pair,
        // isAddressPending and carpoolAdIndex.
        if (businessType == 1) {
            if (taxiFragment != null) {
                // cityId is non-null after the check above, so equals() is safe; a stored city of
                // null never matches, which makes the first pass after setup always build a task.
                if (!carpoolAdShown || !cityId.equals(lastTaxiTabId)) {
                    if (!carpoolAdShown) {
                        carpoolAdShown = true;
                        task = TaskLauncherFactory.forFragment(taxiFragment).addTask(new NotificationDialogTask()).addTask(new SecondaryKind()).addTask(new NpsSurveyTask());
                    } else {
                        task = TaskLauncherFactory.forFragment(taxiFragment).addTask(new SecondaryKind());
                    }
                    lastTaxiTabId = cityId;
                }
            }
        } else {
            if (carpoolFragment != null) {
                if (!isAddressPending || !cityId.equals(carpoolAdIndex)) {
                    if (!isAddressPending) {
                        isAddressPending = true;
                        task = TaskLauncherFactory.forFragment(carpoolFragment).addTask(new NotificationDialogTask()).addTask(new PrimaryKind()).addTask(new NpsSurveyTask());
                    } else {
                        task = TaskLauncherFactory.forFragment(carpoolFragment).addTask(new PrimaryKind());
                    }
                    carpoolAdIndex = cityId;
                }
            }
        }

        // No task means the city is unchanged or the child fragment for this business is missing,
        // so nothing is launched.
        if (task == null) {
            return;
        }
        // The ride-resume task is appended at most once per fragment instance, because
        // isCardVisible is set and never cleared here. The cast runs only after isHomeContext has
        // returned true.
        if (!isCardVisible && HomeNavigator.isHomeContext(getActivity()) && !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
            isCardVisible = true;
            task.addTask(new ResumeOnProcessingRideTask());
        }
        task.cancelTasks();
    }

    public static Activity getBoundActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    /**
     * 更新广告条
     */
    private void updateAdBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23389, new Class[0], void.class).isSupported) {
            return;
        }
        // The ad views are touched only while the fragment is attached and the view model exists.
        if (!this.isAdded()) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        // Visibility follows whether the LiveData holds a value; a businessType other than 1 or 2
        // leaves the ad view unchanged.
        if (businessType == 1) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getTaxiSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getTaxiSuspensionAdLiveData().getValue());
        } else if (businessType == 2) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getCarpoolSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getCarpoolSuspensionAdLiveData().getValue());
        }
    }

    public static Activity getLinkedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    /**
     * 更新欢迎语
     */
    private void updateWelcomeWord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23344, new Class[0], void.class).isSupported) {
            return;
        }
        if (UserManager.isLoggedIn()) {
            // The time is formatted as a six-digit 24-hour string, e.g. 10:15:30 becomes "101530",
            // and compared against the same form in each range.
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.CHINA);
            String timeStr = sdf.format(new Date());
            String welcome;

            // The ranges are checked in order, so the first match decides the greeting; a time
            // outside every range gets the plain "Hi 同路人".
            if (DateUtils2.isTimeBetween(timeStr, "040000", "090000")) {
                welcome = "Hi 同路人,早安";
            } else if (DateUtils2.isTimeBetween(timeStr, "090000", "113000")) {
                welcome = "Hi 同路人,上午好";
            } else if (DateUtils2.isTimeBetween(timeStr, "113000", "130000")) {
                welcome = "Hi 同路人,午安";
            } else if (DateUtils2.isTimeBetween(timeStr, "130000", "180000")) {
                welcome = "Hi 同路人,下午好";
            } else if (DateUtils2.isTimeBetween(timeStr, "180000", "220000")) {
                welcome = "Hi 同路人,晚上好";
            } else if (DateUtils2.isTimeBetween(timeStr, "220000", "010000")) {
                welcome = "Hi 同路人,晚安";
            } else {
                welcome = "Hi 同路人";
            }

            // The gradient spans exactly the measured text width, so the text runs from startColor
            // at its left edge to endColor at its right; REPEAT restarts the colors past that
            // width.
            float width = tvWelcomeWord.getPaint().measureText(welcome);
            int startColor = ContextCompat.getColor(getContext(), R.color.color_556542);
            int endColor = ContextCompat.getColor(getContext(), R.color.color_3E3731);
            LinearGradient mLinearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.REPEAT);
            tvWelcomeWord.getPaint().setShader(mLinearGradient);
            tvWelcomeWord.setText(welcome);
            tvWelcomeWord.setVisibility(View.VISIBLE);
        } else {
            tvWelcomeWord.setVisibility(View.GONE);
        }
    }

    public static Handler getHandler(MainPassengerFragment fragment) {
        return fragment.handler;
    }

    public static Activity getHostingActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getBaseActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityOf(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getEnclosingActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getActivityRef(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getSubmitActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public static Activity getTaskActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    public void sendRefreshMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23432, new Class[0], void.class).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        // Clearing pending refreshes first keeps at most one HANDLE_WHAT_REFRESH in the queue, so
        // bursts of calls collapse into a single refresh.
        if (handler.hasMessages(HANDLE_WHAT_REFRESH)) {
            handler.removeMessages(HANDLE_WHAT_REFRESH);
        }
        // 经由性能监控 SDK 发送消息
        if (!(handler instanceof Handler)) {
            handler.sendEmptyMessage(HANDLE_WHAT_REFRESH);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(handler, HANDLE_WHAT_REFRESH);
        }
    }

    public void showMainLocate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23431, new Class[0], void.class).isSupported) {
            return;
        }
        // The locate button is shown only while the fragment is attached.
        if (this.isAdded()) {
            iv_main_locate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按卡片当前状态切换卡片
     */
    public void toggleCardState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23379, new Class[0], void.class).isSupported) {
            return;
        }
        IndexNewScrollView isv_index_new = this.isv_index_new;
        if (isv_index_new != null) {
            int state = isv_index_new.cardState;
            // State 2 collapses and state 1 expands; any other state leaves the card as it is.
            if (state == 2) {
                isv_index_new.collapse();
            } else if (state == 1) {
                isv_index_new.expand();
            }
        }
    }

    public void refreshChildFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23378, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the child for the current businessType is reinitialized; values other than 1 or 2
        // touch neither.
        if (businessType == 1 && taxiFragment != null) {
            taxiFragment.initTaxiHelper();
        }
        if (businessType == 2 && carpoolFragment != null) {
            carpoolFragment.initTaxiHelper();
        }
    }

    public void backToFirstTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23447, new Class[0], void.class).isSupported) {
            return;
        }
        // Tab 0 is selected on the host activity.
        HomeNavigator.selectBottomTab(activity, 0);
    }
}
