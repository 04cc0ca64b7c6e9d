/*
 * Shows a horizontally paging banner of ad entries in a ViewPager2, with a row of indicator bars,
 * timed auto-advance and click handling. setData stores the list, clears the image cache, rebuilds
 * the indicators and restarts the timer. For two or more items the adapter reports a huge item
 * count and maps each page back to a data index with modulo, so paging forward does not run out. A
 * Handler posts message 0 every timeInterval milliseconds to move one page on; a touch pauses it,
 * and releasing or cancelling the touch resumes it. Each holder wraps a FrameLayout that gets a
 * newly built rounded image for its data index on bind, and page selection updates the indicators
 * and reports an exposure for the shown item.
 */
package com.belralor.booking.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播控件
 */
@Instrumented
public class CommonBanner extends FrameLayout {
    /**
     * Each method here first asks PatchProxy.proxy; when the returned result reports isSupported,
     * that result is returned and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewPager2 viewPager;
    public BannerAdapter adapter;
    /**
     * One indicator view per data item, index-aligned with data; updateIndicators rebuilds the
     * array only when the item count changes.
     */
    public View[] indicators;
    public LinearLayout indicatorLayout;
    public List<AdEntityVO> data;
    public OnBannerClickListener bannerClickListener;
    public OnBindViewCallback bindViewCallback;
    /**
     * Width-to-height ratio used by onMeasure; 0 or less leaves measuring to FrameLayout.
     */
    public float bannerRatio = 0f;

    // 轮播相关字段
    public Handler handler;
    /**
     * Auto-advance delay in milliseconds, passed to sendEmptyMessageDelayed and kept across state
     * save and restore through SavedState.
     */
    public int timeInterval = 1000;
    /**
     * Cleared by stopAutoPlay so that a tick already running does not post the next one.
     */
    public boolean autoPlay = true;
    /**
     * onViewRecycled stores holders here under their data index, and onCreateViewHolder looks them
     * up under the view type; both are the same number because getItemViewType returns the data
     * index.
     */
    public Map<Integer, BannerViewHolder> recycledHolders = new HashMap<>();


    @SuppressLint("HandlerLeak")
    public CommonBanner(@NonNull Context context) {
        this(context, null);
    }

    @SuppressLint("HandlerLeak")
    public CommonBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("HandlerLeak")
    public CommonBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The adapter is created before initView runs, because initView hands it to the
        // ViewPager2.
        adapter = new BannerAdapter();
        // Each message 0 moves one page forward with animation and, while autoPlay is set, posts
        // the next one, so pages keep turning until stopAutoPlay or detach removes the pending
        // message.
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // 当消息被触发执行
            @Override
            public void handleMessage(@NonNull Message msg) {
                AsynchronousInstrumentation.handlerMessageBegin(this, msg);
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 34965, new Class[]{Message.class}, void.class).isSupported) {
                    AsynchronousInstrumentation.handlerMessageEnd();
                    return;
                }
                // 获取banner当前下标
                int position = viewPager.getCurrentItem();

                // 设置viewpaper滑动到下一页面
                viewPager.setCurrentItem(position + 1, true);

                // 发送延迟消息自动轮播
                if (autoPlay) {
                    handler.sendEmptyMessageDelayed(0, timeInterval);
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };
        // 初始化布局
        initView(context);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 34956, new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A finger down pauses the timer so the page does not move under the user; up or cancel
        // restarts it, which posts a tick only for two or more items. The event still goes to
        // super, so swiping keeps working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setBannerRatio(float ratio) {
        bannerRatio = ratio;
    }

    public List<AdEntityVO> getData() {
        return data;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34954, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // With no data nothing is scheduled; setData starts the timer itself when data arrives.
        if (!CollectionUtils.isEmpty(data)) {
            // 主线程空闲时开始自动轮播
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34967, new Class[0], boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    startAutoPlay();
                    // Returning false removes this idle handler after its first run, so
                    // auto-advance is started once per attach.
                    return false;
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34955, new Class[0], void.class).isSupported) {
            return;
        }
        // Removing all messages drops the pending page turn so the handler does not move a
        // detached pager; the autoPlay flag is left as it was.
        super.onDetachedFromWindow();
        // 清理Handler
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, changeQuickRedirect, false, 34953, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Height is derived only when a ratio is set and the width is bounded. Example: a width of
        // 1080 px EXACTLY with ratio 2.0 gives an exact height of 540 px; with an UNSPECIFIED
        // width, the given height spec is used as is.
        if (!(bannerRatio > 0) || (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / bannerRatio), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 34964, new Class[]{Parcelable.class}, void.class).isSupported) {
            return;
        }
        super.onRestoreInstanceState(state);

        // Only timeInterval is restored; data and the current page are not part of the saved
        // state.
        if (state instanceof SavedState) {
            SavedState saved = (SavedState) state;
            timeInterval = saved.timeInterval;
        }
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34963, new Class[0], Parcelable.class);
        if (result.isSupported) {
            return (Parcelable) result.result;
        }
        // 保持父类的状态
        Parcelable superState = super.onSaveInstanceState();
        // SavedState wraps the parent's state so that super.onRestoreInstanceState can unwrap it
        // later.
        SavedState ss = new SavedState(superState);
        ss.timeInterval = this.timeInterval;

        return ss;
    }

    /**
     * 设置数据
     */
    public void setData(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 34958, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // A null list is ignored and the current data stays. An empty list replacing a non-empty
        // one counts as a change, and that hides the indicators.
        if (list == null) {
            return;
        }
        // Equal contents leave the pager, indicators and timer untouched, so repeated calls with
        // the same list do not reset the auto-advance delay.
        if (isDataChanged(list)) {
            // The timer is stopped and restarted around the swap, so the next page turn comes a
            // full timeInterval after the new data is shown.
            stopAutoPlay();
            data = list;
            adapter.clearCache();
            if (data.size() > 1) {
                // A limit of one keeps the neighbouring page on each side built, so the next image
                // is ready before the timer scrolls to it.
                viewPager.setOffscreenPageLimit(1);
            }
            adapter.notifyDataSetChanged();
            updateIndicators();
            startAutoPlay();
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setOnBindViewCallback(OnBindViewCallback callback) {
        bindViewCallback = callback;
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 34952, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView;
        if (!(inflater instanceof LayoutInflater)) {
            layoutView = inflater.inflate(R.layout.item_common_banner, this, true);
        } else {
            layoutView = XMLParseInstrumentation.inflate(inflater, R.layout.item_common_banner, this, true);
        }
        viewPager = layoutView.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        indicatorLayout = layoutView.findViewById(R.id.llIndicate);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 34966, new Class[]{int.class}, void.class).isSupported) {
                    return;
                }
                // Page positions map to data indexes by modulo; for example, with 4 items, page 9
                // selects index 1. The matching indicator gets the selected drawable and the rest
                // get the unselected one, then an exposure is reported for that item with its
                // indicator view passed as the view.
                int itemPosition = position % data.size();

                for (int i = 0; i < indicators.length; i++) {
                    if (i == itemPosition) {
                        indicators[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                    } else {
                        indicators[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                    }
                }
                if (itemPosition >= 0 && itemPosition < indicators.length) {
                    AdReporter.reportAdVoExposure(getContext(), indicators[itemPosition], data.get(itemPosition));
                }
            }
        });
    }


    private void startAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34960, new Class[0], void.class).isSupported) {
            return;
        }
        // Setting autoPlay before posting lets handleMessage keep chaining. Removing message 0
        // first keeps at most one tick pending, so repeated calls do not speed up paging.
        autoPlay = true;
        handler.removeMessages(0);
        // A single item or no data gets no timer, which matches the adapter: it loops only for two
        // or more items.
        if (data != null && data.size() > 1) {
            handler.sendEmptyMessageDelayed(0, timeInterval);
        }
    }

    private void stopAutoPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34961, new Class[0], void.class).isSupported) {
            return;
        }
        autoPlay = false;
        handler.removeMessages(0);
    }

    private boolean isDataChanged(List<AdEntityVO> newData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newData}, this, changeQuickRedirect, false, 34959, new Class[]{List.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (CollectionUtils.isEmpty(data)) {
            return true;
        } else {
            if (data.size() != newData.size()) {
                return true;
            }

            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).equals(newData.get(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setTransformer(@Nullable ViewPager2.PageTransformer transformer) {
        if (PatchProxy.proxy(new Object[]{transformer}, this, changeQuickRedirect, false, 34957, new Class[]{ViewPager2.PageTransformer.class}, void.class).isSupported) {
            return;
        }
        viewPager.setPageTransformer(transformer);
    }

    public void setTimeInterval(int interval) {
        // Takes effect from the next posted tick; a message already pending keeps its old delay.
        timeInterval = interval;
    }

    private void updateIndicators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34962, new Class[0], void.class).isSupported) {
            return;
        }
        // Indicator views are rebuilt only when the count changes. A new list of the same size
        // keeps the existing views and their selection state, which onPageSelected later updates.
        if (indicators == null || indicators.length != data.size()) {
            indicatorLayout.removeAllViews();
            indicators = new View[data.size()];
            for (int i = 0; i < indicators.length; i++) {
                View indicatorView = new View(getContext());
                // Each bar is 9 dp wide and 3 dp tall with a 5 dp gap on its right, converted to
                // pixels by ScreenUtil.dpToPx; the first bar starts selected to match page 0.
                LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(9.0F), (int) ScreenUtil.dpToPx(3.0F));
                indicatorLayoutParams.rightMargin = (int) ScreenUtil.dpToPx(5.0F);
                indicatorView.setLayoutParams(indicatorLayoutParams);
                if (i == 0) {
                    indicatorView.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                } else {
                    indicatorView.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                }
                indicators[i] = indicatorView;
                indicatorLayout.addView(indicatorView);
            }
        }
        // The row is hidden when there is no data and shown for one or more items.
        if (data.size() > 0) {
            indicatorLayout.setVisibility(VISIBLE);
        } else {
            indicatorLayout.setVisibility(GONE);
        }
    }

    /**
     * Receives the data index, not the pager position, because holders store their position modulo
     * the data size.
     */
    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /**
     * When set, this callback replaces the default image loading in createBannerView and receives
     * each new image view with its data index.
     */
    public interface OnBindViewCallback {
        void onBindView(ImageView imageView, int position);
    }

    /**
     * Wraps one page container. position is reassigned on every bind, so one holder can show
     * different items over its life.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int position;
        public ViewGroup container; // 用于容纳ImageView的容器

        public BannerViewHolder(@NonNull ViewGroup itemView) {
            super(itemView);
            this.container = itemView;
            // 设置点击事件
            container.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // onClickEventEnter is paired with onClickEventEnd on both return paths.
                    MethodInfo.onClickEventEnter(v, CommonBanner.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 34976, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Click tracking runs first. Then a registered listener takes the click;
                    // otherwise the item at the stored index, if not null, goes to
                    // AdReporter.handleAdVoAction with the current activity.
                    CydeZaHelper.trackClick(v);
                    // 点击事件处理
                    if (bannerClickListener != null) {
                        bannerClickListener.onBannerClick(position);
                    } else {
                        AdEntityVO item = data.get(position);
                        if (item != null) {
                            AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), item);
                        }
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    public class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the latest image view built for each data index; createBannerView overwrites the
         * entry on each bind, and clearCache empties the map.
         */
        public Map<Integer, View> cachedViews = new HashMap<>();

        private void attachCachedView(BannerViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 34973, new Class[]{BannerViewHolder.class}, void.class).isSupported) {
                return;
            }
            if (holder.container != null) {
                // createBannerView is called here, so the cached entry is always a newly
                // built view. The view is moved out of any old parent before it is added.
                createBannerView(getContext(), holder.position);
                View cachedView = cachedViews.get(holder.position);
                // ViewGroup.addView throws when the child already has a parent, so the view is
                // detached first, and the container is emptied so it holds just one image.
                if (cachedView.getParent() != holder.container) {
                    if (cachedView.getParent() != null) {
                        ((ViewGroup) cachedView.getParent()).removeView(cachedView);
                    }
                    if (holder.container.getChildCount() > 0) {
                        holder.container.removeAllViews();
                    }
                    holder.container.addView(cachedView);
                }
            }
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34971, new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            } else if (data == null) {
                return 0;
            } else {
                // Two or more items report Integer.MAX_VALUE pages so the pager can keep scrolling
                // forward, with each page mapped back by modulo. One item gives a single page that
                // does not loop, and null or empty data gives none.
                return data.size() > 1 ? Integer.MAX_VALUE : data.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 34972, new Class[]{int.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            } else {
                // The view type is the data index, so holders are pooled per item; for example,
                // with 3 items, pages 1, 4 and 7 share type 1.
                return position % data.size();
            }
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 34968, new Class[]{ViewGroup.class, int.class}, BannerViewHolder.class);
            if (result.isSupported) {
                return (BannerViewHolder) result.result;
            }
            // 尝试从回收列表中获取
            if (recycledHolders.containsKey(viewType)) {
                BannerViewHolder holder = recycledHolders.get(viewType);
                recycledHolders.remove(viewType);
                boolean canReuse;
                if (Build.VERSION.SDK_INT <= 19) {
                    canReuse = true;
                } else {
                    canReuse = !holder.container.isAttachedToWindow();
                }
                if (canReuse) {
                    return holder;
                }
            }
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            frame.setBackgroundResource(R.drawable.radar_banner_bg);
            // The image is built and attached when the holder is bound.
            BannerViewHolder newHolder = new BannerViewHolder(frame);
            // An exposure is reported only when a new holder is made, using the item for this view
            // type; a reused holder reports nothing here.
            AdReporter.reportAdVoExposure(DiDaApplicationLike.getCurrentActivity(), newHolder.container, data.get(viewType));
            return newHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 34970, new Class[]{BannerViewHolder.class, int.class}, void.class).isSupported) {
                return;
            }
            // The data index is stored and the image is rebuilt for it, and the click handler
            // reads this index at click time.
            holder.setPosition(position % data.size());
            attachCachedView(holder);
        }

        @Override
        public void onViewRecycled(@NonNull BannerViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 34969, new Class[]{BannerViewHolder.class}, void.class).isSupported) {
                return;
            }
            super.onViewRecycled(holder);
            // Stored under the data index, the same key onCreateViewHolder checks, replacing any
            // holder already stored for that item.
            recycledHolders.put(holder.position, holder);
        }

        private View createBannerView(Context context, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 34974, new Class[]{Context.class, int.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Each call builds a new rounded image with a 32 dp corner radius that fills its
            // container and is stretched with FIT_XY.
            CustomRoundImageView imageView = new CustomRoundImageView(context);
            imageView.setRadius((int) ScreenUtil.dpToPx(32.0F));
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The view is cached before loading starts, so attachCachedView can find it in the map
            // right after this call.
            cachedViews.put(viewType, imageView);

            // A bind callback takes over loading entirely; otherwise Glide loads the item's image
            // URL and shows a placeholder until it arrives.
            if (bindViewCallback != null) {
                bindViewCallback.onBindView(imageView, viewType);
            } else {
                GlideImageUtils.loadWithListenerAndPlaceholders(
                        context,
                        data.get(viewType).getInformation().getImageUrl(),
                        imageView,
                        R.drawable.home_default_banner_placehold,  // placeholder
                        null
                );
            }

            return imageView;
        }

        public void clearCache() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34975, new Class[0], void.class).isSupported) {
                return;
            }
            // Only the map is emptied; images already inside containers stay there until their
            // holders are bound again.
            cachedViews.clear();
        }
    }

    /**
     * Carries timeInterval through the view's saved state.
     */
    public static class SavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean isSet;

        /**
         * CREATOR lets the platform rebuild the state from a Parcel through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public int timeInterval;

        public SavedState(Parcel source) {
            super(source);
            // Read after the parent's fields, in the same order writeToParcel writes them;
            // changing one order without the other would misread the int.
            timeInterval = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.proxy(new Object[]{out, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 34977, new Class[]{Parcel.class, int.class}, void.class).isSupported) {
                return;
            }
            super.writeToParcel(out, flags);
            out.writeInt(timeInterval);
        }
    }
}
