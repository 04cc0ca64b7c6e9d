/*
 * Shows the home screen's top banner carousel: a FrameLayout holding a ViewPager of ad pages built
 * from a sorted list of ad entities, with a dot indicator and a timed auto-advance. setData builds
 * the pages on its first call; after that it rebuilds them only when the new list differs from the
 * current one in size or in element equality. Entities whose sdk type is ATF_CX get a feed
 * container that is filled asynchronously by the ad SDK, and their page joins the pager only once
 * the ad loads; all other entities become image banners that are added at once. Load failures,
 * show failures and closes drop the matching entity, and the whole view hides when no entities
 * remain. views, adEntities, loadedAds, dots and currentPosition are shared by all these paths,
 * and setActivity must be called before any SDK ad can load.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.core.ATFOAdLoader;
import com.sollazo.ad.core.ATFOSDKConfig;
import com.sollazo.ad.listener.ATFOAdError;
import com.sollazo.ad.listener.ATFOAdInitListener;
import com.sollazo.ad.listener.AdInteractionListener;
import com.sollazo.ad.model.ATFOAd;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.model.AdType;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util.ScreenUtil;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.reward.AdRequestState;
import home.MainShareHelper;

import device.DidaUUDID;

public class HomeTopViewNew extends FrameLayout {

    /**
     * Delay between auto-advances; each run of autoScrollTask reposts itself with this delay.
     */
    public static final int AUTO_SCROLL_INTERVAL_MS = 4000; // 4秒自动滚动
    public static final String TAG = "HomeTopViewNew:";
    public Context context;
    @BindView(R.id.vp_top_content)
    ViewPager viewPager;
    @BindView(R.id.placeholder)
    View placeholder;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    /**
     * Index of the shown page, kept in step with user swipes by onPageSelected, advanced by
     * autoScrollTask and clamped by resetPositionAfterChange.
     */
    public int currentPosition;
    /**
     * False while the user drags the pager, so a pending auto-scroll tick is skipped instead of
     * fighting the gesture.
     */
    public boolean scrollEnabled = true;
    /**
     * One indicator view per page; rebuilt only when the page count changes.
     */
    public View[] dots;
    /**
     * Pages backing the adapter; ATF_CX pages are added only after their ad loads, so this list
     * can be shorter than adEntities.
     */
    public List<View> views;
    public AdPagerAdapter pagerAdapter;
    public List<AdEntityVO> adEntities;
    public CloseAdCallback closeCallback;
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;
    public ATFOAdSlot  adSlot;
    /**
     * SDK ads currently shown; each is destroyed when closed or when the pages are rebuilt.
     */
    private final List<ATFOAd> loadedAds = new ArrayList<>();
    /**
     * Horizontal padding in dp, converted to px when image banner pages are inflated, so
     * setPaddingHorizontal only affects pages created afterwards.
     */
    public int horizontalPadding = 16;
    /**
     * 顶部View的展示类型
     */
    public int displayType;
    public HomeTopViewNew(Context context) {
        this(context, null);
    }

    public HomeTopViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before ButterKnife binds the fields, because the bound
     * ids are looked up among the inflated children.
     */
    public HomeTopViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_home_top_view, this);
        ButterKnife.bind(this);
    }

    public Activity activity;
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The close button is shown only when isShow is true and the current activity is the home
     * activity, but the click listener is installed either way; setData may later change the
     * button's visibility again.
     */
    public void setCloseAdCallBack(boolean isShow, CloseAdCallback callback) {
        if (isShow && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
            mIvCloseAd.setVisibility(VISIBLE);
        } else {
            mIvCloseAd.setVisibility(GONE);
        }
        mIvCloseAd.setOnClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            if (callback != null) {
                callback.close();
            }
        });
    }

    /**
     * Default corner radius of 16dp converted to px; together with backgroundResId it is read only
     * when image banners are created.
     */
    public int cornerRadius = (int) app.util2.ScreenUtil.dpToPxDefault(16);
    @DrawableRes
    public int backgroundResId = R.drawable.board_e1e5e9_radius_16;

    public void setCornerRadius(int radius, @DrawableRes int backGround) {
        this.cornerRadius = radius;
        this.backgroundResId = backGround;
    }

    /**
     * Empty or null input is ignored, leaving the current pages in place; otherwise the list is
     * sorted in place and then either builds the pager or replaces the current data.
     */
    public void setData(List<AdEntityVO> realList) {
        if (ListUtils.isEmpty(realList)) {
            return;
        }

        // Initialize collections only if they are null
        if (this.adEntities == null) {
            // views must be non-null before createAdViews appends to it; adEntities is replaced by
            // realList below in both branches.
            this.adEntities = new ArrayList<>();
        }
        if (this.views == null) {
            this.views = new ArrayList<>();
        }

        // Sort the incoming list
        sortAdEntities(realList);

        // Compare new adEntities with current adEntities
        if (pagerAdapter == null) {
            // Initial setup
            adEntities = realList;
            // Pages are created before the adapter is set so that its first count already includes
            // the image banners; the adapter doubles as the page-change listener.
            createAdViews();
            pagerAdapter = new AdPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            updateIndicator();
            viewPager.addOnPageChangeListener(pagerAdapter);
        } else {
            // Check if data has changed
            if (hasAdDataChanged(realList)) {
                // Because both lists are sorted, reordering alone does not trigger a rebuild; for
                // example, the same three entities in the same order leave the pages untouched.
                adEntities = realList;
                // Rebuild views every time data changes
                rebuildViews();
            }
        }
        // The close button ends up visible if any entity has operation type 2 while on the home
        // activity; for types [1, 2, 1] it is set GONE, then VISIBLE, and the loop stops there.
        for (int i = 0; i < adEntities.size(); i++) {
            if (adEntities.get(i).getInformation() != null &&
                    adEntities.get(i).getInformation().getAdOperationType() == 2 &&
                    MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
                mIvCloseAd.setVisibility(VISIBLE);
                break;
            } else {
                mIvCloseAd.setVisibility(GONE);
            }
        }
        // INVISIBLE keeps the placeholder's layout space while hiding it once data has arrived.
        placeholder.setVisibility(INVISIBLE);
    }

    /**
     * Waits on AdRequestState before loading: on success it loads only if the SDK is initialized;
     * on failure it loads if initialized and otherwise drops the entity; on cancel it initializes
     * the SDK, which loads the ad itself on success.
     */
    public void setLoadFeedAdListener(FrameLayout feed_container, AdEntityVO adEntity, View view) {
        AdRequestState.getInstance().dispatch(new AdRequestState.ResultListener() {
            @Override
            public void onSuccess() {
                //初始化成功后再加载广告
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    loadFeedAd(feed_container, adEntity, view);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    loadFeedAd(feed_container, adEntity, view);
                } else {
                    removeAdEntity(adEntity);
                }
            }

            @Override
            public void onCancel() {
                initAtfSdk(feed_container, adEntity, view);
            }
        });
    }

    /**
     * 广告统计trace_id
     */
    public String traceId = "";
    /**
     * 广告统计广告id
     */
    public int adId = 0;
    /**
     * 广告统计广告类型与layer
     */
    public String adTypeLabel = "";

    /**
     * Builds a FEED slot from the entity's JSON fields and loads one ad; on success the page is
     * added and the ad is shown in feed_container, and on failure the entity is dropped.
     */
    public final void loadFeedAd(FrameLayout feed_container, AdEntityVO adEntity, View view) {

        // Without an activity there is no display to size the slot, so the entity is dropped.
        if (activity == null) {
            removeAdEntity(adEntity);
            return;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();

        // 添加自定义参数
        Map<String, String> extras = new HashMap<>();
        extras.put("scene", "feed_list");
        // Default tag id used when the entity's rich content has no outer_ad_id.
        String tagId = "2NSTCVQG";
        // A JSON parse error is caught and printed, keeping the default tag id and whatever
        // traceId the previous load left.
        try {
            if (adEntity != null && adEntity.getPersonal() != null && !TextUtils.isEmpty(adEntity.getPersonal().getRichContent())) {
                JsonObject jsonObject = new Gson().fromJson(adEntity.getPersonal().getRichContent(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("outer_ad_id") != null) {
                    tagId = String.valueOf(jsonObject.get("outer_ad_id").getAsString());
                }
            }
            if (adEntity != null && adEntity.getMonitor() != null && !TextUtils.isEmpty(adEntity.getMonitor().getTrackContent())) {
                JsonObject jsonObject = new Gson().fromJson(adEntity.getMonitor().getTrackContent(), JsonObject.class);
                if (jsonObject != null && jsonObject.get("traceId") != null) {
                    traceId = String.valueOf(jsonObject.get("traceId").getAsString());
                }
            }
            if (adEntity != null) {
                adId = adEntity.getId();
                // For example, ad type 5 and position 2 give the label "5.2".
                adTypeLabel = adEntity.getAdType() + "." + adEntity.getAdPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The slot is as wide as the display in px and 114dp tall, and times out after 3000 ms.
        adSlot = new ATFOAdSlot.Builder()
                .adType(AdType.FEED) // 设置为FEED类型
                .slotId(ProviderConfig.resolveAdSlotA(tagId)) // 设置广告槽位ID
                .timeout(3000L) // 设置超时时间
                .extras(extras) // 添加自定义参数
                .size(display.getWidth(), (int) app.util2.ScreenUtil.dpToPxDefault(114))
                .build();

        // Sent before loading, so it carries the tracing values set just above.
        trackEvent("atf_ad_request", "");

        // 创建广告加载器
        ATFOAdLoader adLoader = new ATFOAdLoader(activity, true);

        // 加载广告
        adLoader.loadAd(adSlot, new ATFOAdLoader.AdLoadListener() {
            @Override
            public void onAdLoadSuccess(@NonNull ATFOAd atfAd) {
                // The feed page enters views only here, so an ad that fails to load never becomes
                // an empty page.
                addBannerView(view, adEntity);
                loadedAds.add(atfAd);
                showAd(atfAd, feed_container, view, adEntity);
                trackEvent("atf_ad_load_success", "");
            }

            @Override
            public void onAdLoadFailed(@NonNull ATFOAdError atfAdError) {
                // The page was never added, so only the entity needs removing.
                removeAdEntity(adEntity);
                if (atfAdError != null) {
                    trackEvent("atf_ad_load_fail", atfAdError.getMessage());
                } else {
                    trackEvent("atf_ad_load_fail", "");
                }
            }
        });

    }

    /**
     * Renders the loaded ad into feed_container and reacts to its lifecycle: a close removes the
     * page, the entity and the ad, and a show failure detaches the page and drops the entity.
     */
    public final void showAd(ATFOAd atfAd, FrameLayout feed_container, View view, AdEntityVO adEntity) {
        if (feed_container != null) {
            // Clears the container so that a reshown ad does not stack on an earlier one.
            feed_container.removeAllViews();
        }
        // 设置广告交互监听器
        atfAd.showAd(feed_container, new AdInteractionListener() {

            @Override
            public void onReward() {

            }

            @Override
            public void onAdExposed() {
            }

            // Destroys the ad and removes its page and entity, then rebuilds the dots and makes
            // the pager reload its pages.
            @Override
            public void onAdClosed() {
                if (atfAd != null) {
                    atfAd.destroy();// 释放广告资源
                    loadedAds.remove(atfAd);
                }
                if (view != null) {
                    views.remove(view);
                }
                if (adEntity != null) {
                    adEntities.remove(adEntity);
                }
                updateIndicator();
                if (pagerAdapter != null && viewPager != null && viewPager.getAdapter() != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAdClicked(@Nullable Integer clickArea) {
            }

            @Override
            public void onAdShowSuccess() {
                // 调整所有子视图的布局参数
                adjustChildLayoutParams(feed_container);
                trackEvent("atf_ad_present", "");
            }

            @Override
            public void onAdShowFailed(int errorCode, @NonNull String errorMessage) {
                // The page is taken out of views and detached from the pager before the entity is
                // dropped.
                if (view != null) {
                    views.remove(view);
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(view);
                    }
                }
                removeAdEntity(adEntity);
            }

            @Override
            public void onAdClicked() {
                trackEvent("atf_ad_click", "");
            }

            @Override
            public void onAdRenderFail(int errorCode, @NonNull String errorMessage) {
            }
        });
        
        // 在显示广告后再次调整布局参数
        adjustChildLayoutParams(feed_container);
        
        // 延迟调整布局
        if (feed_container != null) {
            // Runs once more from the UI thread's message queue, catching children the SDK adds
            // after showAd returns.
            feed_container.post(() -> adjustLayoutAfterShow(feed_container));
        }
        
    }

    /**
     * Acts only when the entity was actually in the list, so repeated failure callbacks for the
     * same entity do nothing; the page itself is not removed from views here.
     */
    public final void removeAdEntity(AdEntityVO adEntity) {
        if (adEntity != null && adEntities.remove(adEntity)) {
            resetPositionAfterChange();
            if (pagerAdapter != null && viewPager != null && viewPager.getAdapter() != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            // 如果广告列表为空，隐藏整个广告容器
            if (adEntities.size() <= 0) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * 广告显示后再次调整子视图的布局参数
     */
    private void adjustLayoutAfterShow(FrameLayout feed_container) {
        adjustChildLayoutParams(feed_container);
    }


    /**
     * 将非FrameLayout布局参数的子视图改为FrameLayout的布局参数
     */
    public final void adjustChildLayoutParams(FrameLayout feed_container) {
        // Replaces the params of each child that lacks FrameLayout params, keeping width and
        // height (MATCH_PARENT when params are null); margins and gravity are not carried over.
        if (feed_container != null && feed_container.getChildCount() > 0) {
            for (int i = 0; i < feed_container.getChildCount(); i++) {
                View child = feed_container.getChildAt(i);
                if (child != null) {
                    ViewGroup.LayoutParams currentParams = child.getLayoutParams();
                    // 检查是否需要调整为FrameLayout的布局参数
                    if (!(currentParams instanceof FrameLayout.LayoutParams)) {
                        // 尝试获取原有的宽高值，如果不存在则使用默认值
                        int width = currentParams != null ? currentParams.width : ViewGroup.LayoutParams.MATCH_PARENT;
                        int height = currentParams != null ? currentParams.height : ViewGroup.LayoutParams.MATCH_PARENT;
                        
                        // 创建新的FrameLayout.LayoutParams并设置
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
                        child.setLayoutParams(frameParams);
                    }
                }
            }
        }
    }

    /**
     * Sorts in place, so the caller's list is reordered; this relies on AdEntityVO's natural
     * ordering.
     */
    public final void sortAdEntities(List<AdEntityVO> realList) {
        if (realList != null && realList.size() > 0) {
            Collections.sort(realList);
        }
    }

    /**
     * Does nothing for null views or a single page; removing the task first ensures only one is
     * pending.
     */
    public void startAutoScroll() {
        if (views == null) return;
        if (views.size() == 1) return;
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    /**
     * Advances only while on screen, not dragged and non-empty, but always reposts, so the loop
     * runs until stopAutoScroll; with 3 pages at index 2, (2 + 1) % 3 gives 0 and wraps to the
     * first page.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (isVisibleOnScreen() && scrollEnabled && !views.isEmpty()) {
                currentPosition = (currentPosition + 1) % views.size();
                viewPager.setCurrentItem(currentPosition, true);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    /**
     * Sends the same params to AdTrackUtil and ChannelHelper; failed_message is added only when
     * not empty, and any exception is swallowed so tracking never interrupts the ad flow.
     */
    public final void trackEvent(String eventKey, String failMsg) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("trace_id", traceId);
            params.put("ad_type", adTypeLabel);
            params.put("ad_id", adId);
            if (!StringUtils.isEmpty(failMsg)) {
                params.put("failed_message", failMsg);
            }
            AdTrackUtil.onEvent(context, eventKey, params);
            ChannelHelper.getInstance().track(eventKey, params);
        } catch (Exception e) {

        }
    }

    public final void refreshIndicator() {
        updateIndicator();
    }

    /**
     * Clamps the position after pages shrink; with 3 pages at index 2 and one removed, it becomes
     * 1 and jumps there without animation, and with one page or none auto-scroll stops.
     */
    public final void resetPositionAfterChange() {
        updateIndicator();
        if (currentPosition >= views.size() && views.size() > 0) {
            currentPosition = views.size() - 1;
            viewPager.setCurrentItem(currentPosition, false);
        }
        if (views.size() <= 1) {
            stopAutoScroll();
        }
    }

    /**
     * Auto-scroll runs only while the window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public class AdPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            // Counts only the pages in views, not the entities, since pending SDK pages are not in
            // views yet.
            return ListUtils.isEmpty(views) || views.size() == 0 ? 0 : views.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces the ViewPager to reinstantiate every page on notifyDataSetChanged, which is
            // needed because views is changed in place.
            return POSITION_NONE; // Ensure that each item's position is recalculated
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A View can have only one parent, so the page is detached from any earlier container
            // before being added.
            position = position % views.size();

            if (position >= views.size() || position < 0) {
                return null;
            }
            View view = views.get(position);
            ViewParent parent = view.getParent();

            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with swipes so auto-scroll continues from the page the
            // user chose.
            currentPosition = position;
            setDotResource(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging pauses auto-scroll and idle resumes it; the settling state leaves the flag
            // unchanged.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrollEnabled = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollEnabled = true;
            }
        }
    }

    /**
     * The contains check stops the same page from being added twice.
     */
    public final void addBannerView(View view, AdEntityVO adEntity) {
        if (view != null && !views.contains(view)) {
            views.add(view);
            refreshIndicator();
            if (pagerAdapter != null && viewPager != null && viewPager.getAdapter() != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置指示器
     */
    public void updateIndicator() {
        // One page hides the dots and cancels auto-scroll; any other count, zero included, goes to
        // buildDots, which leaves the container visible.
        if (views != null) {
            if (views.size() == 1) {
                llDotContainer.setVisibility(View.GONE);
                removeCallbacks(autoScrollTask);
            } else if (views.size() == 2) {
                buildDots();
            } else {
                buildDots();
            }
        }
    }

    public final void buildDots() {
        // Dots are rebuilt only when their count differs from the page count, and each is 9 by 3
        // dp with a 5dp right margin and the first one selected.
        if (dots == null || dots.length != views.size()) {
            llDotContainer.removeAllViews();
            dots = new View[views.size()];
            for (int i = 0; i < dots.length; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) app.util2.ScreenUtil.dpToPxDefault(9), (int) app.util2.ScreenUtil.dpToPxDefault(3));
                layoutParams.rightMargin = (int) app.util2.ScreenUtil.dpToPxDefault(5); // 设置间距
                dot.setLayoutParams(layoutParams);

                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_selected); // 默认选中第一个
                } else {
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_unselected); // 未选中
                }
                dots[i] = dot;
                llDotContainer.addView(dot);
            }
        }

        llDotContainer.setVisibility(View.VISIBLE);
        // Each call restarts the auto-scroll delay from now.
        startAutoScroll();
    }

    private void setDotResource(int position) {
        if (dots == null || dots.length == 0) {
            return;
        }

        // Wraps the index into the dot count; for example, position 4 with 3 dots selects dot 1.
        position = position % dots.length;

        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected); // 选中状态
            } else {
                dots[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected); // 未选中状态
            }
        }
    }

    public void setType(int type) {
        this.displayType = type;
    }

    /**
     * True when the top edge lies in the band from minus 20% to 80% of the real screen height and
     * some part of the view is visible; on a 2000px screen the top edge must be between -400 and
     * 1600 exclusive.
     */
    public boolean isVisibleOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int currentY = location[1];
        int screenHeight = ScreenUtil.getRealScreenHeight(getContext());

        Rect rect = new Rect();
        boolean partialVisibility = getGlobalVisibleRect(rect);
        return currentY < screenHeight * 0.8 && currentY > -1 * screenHeight * 0.2 && partialVisibility;
    }

    /**
     * Detaches every page, destroys all SDK ads and recreates the pages from adEntities; SDK pages
     * come back only as their ads load again.
     */
    public final void rebuildViews() {
        // Remove old views from their parents before clearing
        for (int i = 0; i < views.size(); i++) {
            ViewParent parent = views.get(i).getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(views.get(i));
            }
        }

        for (ATFOAd ad : loadedAds) {
            ad.destroy();
        }
        loadedAds.clear();
        views.clear();
        createAdViews();
        updateIndicator();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (views.size() > 1) {
            // Moves one page past the current index; the ViewPager clamps a value past the last
            // page.
            viewPager.setCurrentItem(currentPosition + 1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Iterates over a copy so that a callback removing an entity during the loop does not disturb
     * the iteration.
     */
    public final void createAdViews() {
        for (AdEntityVO adEntity : new ArrayList<>(adEntities)) {
            if (adEntity != null) {
                // ATF_CX entities get a feed container whose ad is requested now; the page is
                // added to views later, by addBannerView.
                if (adEntity.getInformation() != null && !StringUtils.isEmpty(adEntity.getInformation().getSdkType()) && "ATF_CX".equals(adEntity.getInformation().getSdkType())) {
                    View  feedView = LayoutInflater.from(context).inflate(R.layout.layout_public_atf_small_image, viewPager, false);
                    feedView.findViewById(R.id.line).setVisibility(GONE);
                    FrameLayout feedContainer = feedView.findViewById(R.id.ll_container);
                    feedView.setTag(R.id.tag_view_ad_entity, adEntity);
                    setLoadFeedAdListener(feedContainer, adEntity, feedView);
                } else {
                    // Other entities become image banners, added to views at once with the current
                    // padding, radius and background.
                    View view = LayoutInflater.from(context).inflate(R.layout.home_top_banner_image, viewPager, false);
                    view.setTag(R.id.tag_view_ad_entity, adEntity);

                    view.setPadding(app.util2.ScreenUtil.dpToPxInt(context, horizontalPadding), 0, app.util2.ScreenUtil.dpToPxInt(context, horizontalPadding), 0);
                    LinearLayout mAdLayout = view.findViewById(R.id.fl_gromore_banner);
                    mAdLayout.setVisibility(GONE);
                    CustomRoundImageView imageView = view.findViewById(R.id.ivBanner);
                    View bg = view.findViewById(R.id.bg);
                    imageView.setTag(R.id.banner_image, adEntity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setRadius(cornerRadius);
                    bg.setBackgroundResource(backgroundResId);
                    GlideImageUtil.loadWithErrorListener(context, adEntity.getImageUrl(), imageView, R.drawable.home_default_banner_placehold, null);
                    imageView.setOnClickListener(bannerClickListener);
                    LinearLayout mAdTagLayout = view.findViewById(R.id.ll_ad_tag);
                    // The ad corner tag shows only when showAdCorner is 1.
                    if (adEntity.getShowAdCorner() == 1) {
                        mAdTagLayout.setVisibility(VISIBLE);
                    } else {
                        mAdTagLayout.setVisibility(GONE);
                    }
                    AdTrackUtil.bindAdExposureVo(getContext(), imageView, adEntity);
                    // Tapping the banner opens the entity through AdTrackUtil.
                    imageView.setOnClickListener(v -> openAd(adEntity, v));
                    views.add(view);
                }
            }
        }
    }

    /**
     * Casts the context to Activity, so this view must be created with an activity context.
     */
    private void openAd(AdEntityVO adEntityVO, View view) {
        AdTrackUtil.openAdEntity((Activity) getContext(), adEntityVO);
    }

    public OnClickListener bannerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            AdEntityVO adEntityVO = (AdEntityVO) v.getTag(R.id.banner_image);
        }
    };

    /**
     * Compares by size, then element by element using AdEntityVO.equals, so the position of each
     * entity matters.
     */
    public final boolean hasAdDataChanged(List<AdEntityVO> realList) {
        if (adEntities.size() != realList.size()) {
            return true;
        }

        for (int i = 0; i < adEntities.size(); i++) {
            if (!adEntities.get(i).equals(realList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public void setPaddingHorizontal(int padding) {
        this.horizontalPadding = padding;
    }

    /**
     * Invoked when the close button is tapped.
     */
    public interface CloseAdCallback {
        void close();
    }

    /**
     * Initializes the ad SDK with the provider app id, version tag and device identifiers, loading
     * the ad on success and dropping the entity on failure; an exception thrown while building or
     * initializing is printed and leaves the entity in place.
     */
    public final void initAtfSdk(FrameLayout feed_container, AdEntityVO adEntity, View view) {
        try {
            // 创建SDK配置
            ATFOSDKConfig config = new ATFOSDKConfig.Builder()
                    .appId(ProviderConfig.getProviderAppId())
                    .mediaId(ProviderConfig.getVersionTag())
                    .secret("YOUR_ATFO_SECRET")
                    .extra("cur_id", DiDaApplicationLike.getOAID())
                    .extra("userId", DidaUUDID.getInstance().getUdid())
                    .environment(ATFOSDKConfig.Environment.PRODUCTION)
                    .debug(false)
                    .build();

            // 初始化广告SDK
            ATFOADSDKManager.Companion.getInstance().init(activity, config, new ATFOAdInitListener() {
                @Override
                public void onSuccess() {
                    loadFeedAd(feed_container, adEntity, view);
                }

                @Override
                public void onFail() {
                    removeAdEntity(adEntity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
