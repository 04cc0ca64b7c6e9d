package com.belralor.booking.home.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareTaxiViewModel;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ad.model.AdBundle;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.core.common.passenger.listener.PassengerHomeListener;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import java.util.HashMap;
import java.util.List;

/**
 * 乘客下单的主页面
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.PointSelectListener,
        View.OnClickListener, OnStateChangedListener, PassengerHomeListener {
    public static final int TAB_TAXI_TYPE = 1;
    public static final int TAB_CARPOOL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer cachedCount;
    public boolean cardShown;
    public AssemblySeatFragment assemblySeatFragment;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public GpsReceiver gpsReceiver;
    public NetworkReceiver networkReceiver;
    public boolean isFirstLoad;

    @BindView(com.belralor.booking.R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;

    @BindView(com.belralor.booking.R.id.home_top)
    public View homeTop;
    @BindView(com.belralor.booking.R.id.isv_index_new)
    public IndexScrollView isv_index_new;

    @BindView(com.belralor.booking.R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(com.belralor.booking.R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;


    @BindView(com.belralor.booking.R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(com.belralor.booking.R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(com.belralor.booking.R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;


    @BindView(com.belralor.booking.R.id.content)
    public DragFrameLayout content;

    public IndexScrollView.IndexScrollChangeListener scrollListener;

    public boolean panelHidden;
    public TranslateAnimation showAnimation;
    public TranslateAnimation hideAnimation;
    public final float scaleFactor;
    public boolean isPaused;
    public boolean isInitialized;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean needRefresh;
    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * 初始化首页滚动视图的布局，并设置各滚动状态的回调
     */
    private void setupIndexScrollListeners() {
        // If a hot patch is installed for this method, it runs instead and the body below is
        // skipped. The same check opens every method and callback here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isv_index_new.setTopView(indexScrollTabView);

        isv_index_new.setIndexScrollChangeListener(scrollListener);

        initIndexViews();
        // 动态设置tabLayout的位置
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        // From API 19 the title is also pushed below the status bar. For example, a 24dp status
        // bar plus the 10dp gap gives a 34dp top margin, converted to pixels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // 顶部留出10dp的间隙
            mlp.topMargin = ScreenUtil.getStatusBarHeight((Context) activity) + ScreenUtil.dpToPx(getContext(),10);
        } else {
            mlp.topMargin = ScreenUtil.dpToPx(getContext(),10);
        }
        rl_main_title_inner_container.setLayoutParams(mlp);
        ViewGroup.MarginLayoutParams ml1p = (ViewGroup.MarginLayoutParams) ll_index_new_top_container.getLayoutParams();
        // This adds to the margin already in the layout, so each call pushes the container down by
        // one more status bar height plus 10dp. Here the status bar height is added whatever the
        // API level.
        ml1p.topMargin = ml1p.topMargin + ScreenUtil.getStatusBarHeight((Context) activity) + ScreenUtil.dpToPx(getContext(),10);
        ll_index_new_top_container.setLayoutParams(ml1p);


        //设置content最小高度
        if (content != null) {
            int screenHeight = ScreenUtils.getDisplayHeight(activity);
            // The content is kept at least one display height minus IndexScrollView.DP_1 tall. For
            // example, 2340px minus DP_1 is the minimum height.
            int realHeight = screenHeight - IndexScrollView.DP_1;
            content.setMinimumHeight(realHeight );
        }

        // 测量完成后调整首屏顶部内容的边距
        isv_index_new.setIndexMeasureCompleteListener((start, size, fourHeadBarHeight) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(start), new Integer(size), new Integer(fourHeadBarHeight)}, this,
                    changeQuickRedirect, false, 15147, new Class[]{int.class, int.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Measurements of zero are ignored, so homeTop keeps its margin until both values are
            // positive.
            if (fourHeadBarHeight > 0 && size > 0) {
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) homeTop.getLayoutParams();
                // The params are only written back when the margin changes, which avoids an extra
                // layout pass on every measure.
                if (ml.topMargin != fourHeadBarHeight) {
                    ml.topMargin = fourHeadBarHeight;
                    homeTop.setLayoutParams(ml);
                }
            }
        });

        // 重置时恢复标题和氛围图的位置与可见性
        isv_index_new.setIndexResetListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15146, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rl_main_title_inner_container.setTranslationY(0);
            ll_title_home_new_container.setTranslationY(0);
            ivTopAtmosphere.setTranslationY(0);
            // The cast is only done when the activity is the home context. A reset locks home, the
            // same as the middle state.
            if(HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler)activity).setHomeLocked(true);
            }
            ivTopAtmosphere.setVisibility(View.VISIBLE);
            ivBottomAtmosphere.setVisibility(View.VISIBLE);
            ivBottomAtmosphere.setAlpha(1f);
            ivTopAtmosphere.setAlpha(1f);
        });

        // 设置滑动到中间状态的回调函数
        isv_index_new.setIndexScrollToMiddleListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15145, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The child fragments may be null or detached before the tabs are created, so only
            // added ones are reset.
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.resetState();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.resetState();
            }

            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler)activity).setHomeLocked(true);
            }

        });

        // 设置滑动到顶部时的回调函数
        isv_index_new.setIndexScrollTopListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15144, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.resetState();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.resetState();
            }

            // Only the top state unlocks home. Reset and middle both lock it.
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler)activity).setHomeLocked(false);
            }

        });

        isv_index_new.setIndexScrollToNewPage(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15143, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The fast-click check stops repeated triggers from opening the seat page twice. It
            // opens only if that fragment is attached.
            if(!ScreenUtil.isFastClick() && assemblySeatFragment != null && assemblySeatFragment.isAdded()){
                assemblySeatFragment.show();
            }
        });
    }

    public static Activity accessActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    /**
     * 观察共享ViewModel的数据变化
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The provider is scoped to the activity, so sibling fragments share these ViewModel
        // instances. The activity must be a BaseActivity or the cast fails.
        MainShareMapViewModel mainShareMapViewModel = new ViewModelProvider((BaseActivity) activity).get(MainShareMapViewModel.class);
        // The observers use the fragment, not its view, as lifecycle owner, so they stay
        // registered until the fragment is destroyed.
        mainShareMapViewModel.getCardShown().observe(this, aBoolean -> {
            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 15157, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshCardState();
        });
        mainShareMapViewModel.getHint().observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            @Override
            public void onChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15175, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null hint throws here, because a string switch needs a non-null value. Hints
                // other than the two listed are ignored.
                switch (s) {
                    case "BEGIN_CARD_ANIMATION":
                        hideIndexPanel();
                        break;
                    case "RESET_CARD_ANIMATION":
                        showIndexPanel();
                        break;
                    default:
                }
            }
        });
        // 出租车共享的ViewModel
        MainShareTaxiViewModel mainShareTaxiViewModel = new ViewModelProvider((BaseActivity) activity).get(MainShareTaxiViewModel.class);  
        mainShareTaxiViewModel.getTaxiShown().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 15176, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Updates that arrive while the fragment is detached are dropped.
                if (isAdded()) {
                    onTaxiShownChanged();
                }
            }
        });

        mainShareTaxiViewModel.getTaxiCount().observe(this, new Observer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(Integer count) {
                if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 15177, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(isAdded()){
                    // A null count throws when it is unboxed. Only 1 and 2 have an effect, and
                    // every other count is ignored.
                    if (count == 1){
                        showTaxiLayout();
                    }
                    if (count == 2){
                        updateLayoutMargins();
                    }
                }
            }
        });

        MainSharePassengerViewModel mainSharePassengerViewModel = new ViewModelProvider((BaseActivity) activity).get(MainSharePassengerViewModel.class);

        mainSharePassengerViewModel.getAdState().observe(this, adState -> {

            if (PatchProxy.proxy(new Object[]{adState}, this, changeQuickRedirect, false, 15156, new Class[]{AdBundle.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null ad type throws in the string switch. Unknown types are ignored.
            switch (adState.getAdType()) {

                case "CAR_POOL_AD_TYPE":
                    updateAdList(adState.getAds());
                    break;
                case "TAXI_AD_TYPE":
                    showAdList(adState.getAds());
                    break;
                default:
            }
        });

        mainSharePassengerViewModel.getHomeData().observe(this, entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15155, new Class[]{HomeBaseNewEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each home data update selects the tab the entity names as default.
            selectTabByLastOrder(entity.getDefault_tab());
        });
    }

    public static TaxiFragment accessTaxiFragment(MainPassengerFragment fragment) {
        return fragment.taxiFragment;
    }
}
