/*
 * Shows a full-screen, bottom-anchored dialog that pages through ad images with ViewPager2, loops
 * endlessly, turns pages on its own every few seconds and marks the current ad with a row of dots.
 * The constructor builds everything through initViews, which wraps the ads in a padded loop list,
 * wires the page callback and reports the first ad's exposure. currentPosition is shared state:
 * the page callback sets it, and computeRealIndex, the auto-scroll task, the dot refresh and the
 * click listener all read it to find the real ad. The Handler's reposting task keeps running until
 * dismiss or dismissDialog clears it.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.widget.LoadingView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;
import com.belralor.booking.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告 Dialog
 * 支持多张广告图轮播，显示下方指示器
 */
public class CarouselAdDialog extends Dialog {
    /**
     * Delay in milliseconds, used both before the first automatic page turn and between later
     * turns.
     */
    public static final long AUTO_SCROLL_INTERVAL_MS = 3000L;

    /**
     * 点击监听接口
     */
    public interface OnAdClickListener {
        void onAdClick(AdEntityVO adInfo);
    }

    // ViewPager2 轮播控件
    public ViewPager2 viewPager;
    // 指示器容器
    public LinearLayout indicatorLayout;
    // 关闭按钮
    public ImageView closeImage;
    // 入场动画
    public Animation enterAnimation;
    // 图片容器（用于动画）
    public ViewGroup adImageContainer;
    // 加载视图
    public LoadingView loadingView;
    // 广告点击回调
    public OnAdClickListener listener;
    // 自动滚动相关
    public Handler handler;
    /**
     * Created only by startAutoScroll, so it stays null when there is one ad or none; both dismiss
     * paths check handler for null for that reason.
     */
    public Runnable autoScrollTask;
    /**
     * Page index inside the loop list, not inside adList; 1 is the first real ad.
     */
    public int currentPosition = 0;
    public List<AdEntityVO> adList = new ArrayList<>(); // 原始广告数据
    /**
     * Starts at -1, which matches no real index, until initViews records the first ad's exposure
     * as index 0.
     */
    public int lastReportedPosition = -1; // 上次曝光埋点的下标
    /**
     * Any page, real or padding copy, resolves through computeRealIndex, so tapping the trailing
     * copy of the first ad reports the same ad as tapping the real one. Nothing is sent while no
     * listener is set.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.a(v);
            if (listener != null) {
                listener.onAdClick(adList.get(computeRealIndex()));
            }
        }
    };

    public CarouselAdDialog(Context context, List<AdEntityVO> adList) {
        super(context, R.style.NewCommonDialog);
        // adList must be assigned before initViews, which reads it to build pages, dots and the
        // first exposure report; initViews also calls adList.get(0), so the list must hold at
        // least one ad.
        this.adList = adList;
        initViews(context);
    }


    public void dismissDialog() {
        //关闭handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Clears the self-reposting auto-scroll task so it stops turning pages once the dialog
        // closes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }


    // 构造循环广告列表
    public final List<AdEntityVO> createLoopList(List<AdEntityVO> origin) {
        // Pads the list with a copy of the last ad in front and a copy of the first ad at the end,
        // so a swipe past either edge lands on a look-alike page; for [A, B, C] the result is [C,
        // A, B, C, A]. A null or empty input gives an empty list.
        List<AdEntityVO> loopList = new ArrayList<>();
        if (origin == null || origin.isEmpty()) return loopList;
        loopList.add(origin.get(origin.size() - 1)); // 假第一项
        loopList.addAll(origin); // 真实数据
        loopList.add(origin.get(0)); // 假最后一项
        return loopList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background plus zero dim leave any backdrop to the dialog's own
            // layout.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));  // 完全透明背景
            window.setDimAmount(0.0f); // 自定义遮罩
            window.setGravity(Gravity.BOTTOM);
            setupStatusBar(window);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Full width and height so the root view, which also asks for MATCH_PARENT, fills the
            // screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    // 计算真实广告索引
    public final int computeRealIndex() {
        // Maps a loop-list position to an adList index by dropping the front padding and wrapping
        // with modulo; with three ads, position 1 gives 0, position 4 (the trailing copy) gives (4
        // - 1 + 3) % 3 = 0, and position 0 (the leading copy) gives (0 - 1 + 3) % 3 = 2.
        return (currentPosition - 1 + adList.size()) % adList.size();
    }

    public final void initViews(Context context) {
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_dialog_enter);
        View root = LayoutInflater.from(context).inflate(R.layout.carousel_ad_dialog_layout, null);
        viewPager = root.findViewById(R.id.viewPager);
        indicatorLayout = root.findViewById(R.id.indicatorLayout);
        closeImage = root.findViewById(R.id.image_close);
        loadingView=root.findViewById(R.id.loadingView);
        adImageContainer = root.findViewById(R.id.ll_img_layout);
        // 添加占满全屏的 LayoutParams
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        root.setLayoutParams(layoutParams);
        setContentView(root);
        closeImage.setOnClickListener(this::onCloseClick);
        // 生成循环广告列表
        List<AdEntityVO> loopList = createLoopList(adList);
        AdPagerAdapter adapter = new AdPagerAdapter(context, loopList);
        viewPager.setAdapter(adapter);
        // Starts without animation on position 1, the first real ad, since position 0 is a padding
        // copy; currentPosition is set by hand because this call runs before the page callback is
        // registered.
        viewPager.setCurrentItem(1, false); // 跳到真实第一项
        currentPosition = 1;
        // 监听滑动以实现无缝循环
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps wait for SCROLL_STATE_IDLE so the swap to the matching real page happens
                // after the swipe animation ends and cannot be seen.
                if (state == ViewPager2.SCROLL_STATE_IDLE && viewPager.getAdapter() != null) {
                    int count = viewPager.getAdapter().getItemCount();
                    // With three ads the loop list has count 5; resting on position 0, a copy of
                    // the last ad, jumps to count - 2 = 3, the real last ad.
                    if (currentPosition == 0) {
                        // 滑到假最后一项，跳到真实最后一项
                        int realLast = count - 2;
                        if (realLast >= 0) {
                            viewPager.setCurrentItem(realLast, false);
                            return;
                        }
                    }
                    // Resting on position count - 1, a copy of the first ad, jumps to position 1,
                    // the real first ad.
                    if (currentPosition == count - 1) {
                        // 滑到假第一项，跳到真实第一项
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                int realIndex = computeRealIndex();
                // The jump from a padding copy to its real page selects a new position with the
                // same real index, so this check keeps that jump from reporting exposure twice and
                // from redrawing the dots needlessly.
                if (lastReportedPosition != realIndex) {
                    AdEntityVO adInfo = adList.get(realIndex);
                    // getMonitor() is read without a null check, so each ad is expected to carry
                    // monitor data.
                    List<String> exposureUrlList = adInfo.getMonitor().getExposureUrlList();
                    AdTrackUtil.reportClickUrlsVo(context, null, false, exposureUrlList, adList.get(realIndex));
                    // 更新所有指示器
                    refreshIndicators();
                    lastReportedPosition = realIndex;
                }
            }
        });

        // 初始化指示器
        initIndicators();
        // 启动自动滚动
        startAutoScroll();
        // Exposure for the first ad is reported here because the initial setCurrentItem ran before
        // the callback existed. lastReportedPosition is set to 0 to record this report.
        List<String> exposureUrlList = adList.get(0).getMonitor().getExposureUrlList();
        AdTrackUtil.reportClickUrlsVo(context, null, false, exposureUrlList, adList.get(0));
        lastReportedPosition = 0;
    }

    // 初始化指示器
    public final void initIndicators() {
        // Removing earlier dots first means a repeated call does not add a second set.
        indicatorLayout.removeAllViews();
        // With one ad or none the dot row is hidden and no dots are added.
        if (adList.size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE); // 设置为可见
        // Two dp on each side, so neighbouring dots sit four dp apart.
        int margin=app.util2.ScreenUtil.dpToPxInt(getContext(),2);
        for (int i = 0; i < adList.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(
                    margin,
                    0,
                    margin,
                    0
            );

            dot.setLayoutParams(params);
            // Dot 0 starts selected to match the first real ad shown at position 1; later
            // selection comes from refreshIndicators.
            dot.setImageResource(i == 0 ? R.drawable.indicator_selected : R.drawable.indicator_normal);
            indicatorLayout.addView(dot);
        }


    }

    // 自适应状态栏
    public final void setupStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When StatusBarUtils reports transparency support, the status bar gets dark icons and a
        // fixed translucent colour; otherwise it gets the utility's default colour.
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(window, true);
            window.setStatusBarColor(Color.parseColor("#971C1F21"));
        } else {
            window.setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }

    @Override
    public void show() {
        super.show();
        // The entry animation runs on the image container each time show is called, not only the
        // first time.
        if (enterAnimation != null && adImageContainer != null) {
            adImageContainer.startAnimation(enterAnimation);
        }
    }

    private void onCloseClick(View v) {
        dismissDialog();
    }

    /**
     * 设置广告点击回调
     */
    public void setListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片区域适配器
     */
    public class AdPagerAdapter extends RecyclerView.Adapter<AdPagerAdapter.AdViewHolder> {
        public Context context;
        public List<AdEntityVO> items;

        public AdPagerAdapter(Context context, List<AdEntityVO> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
            // Items include the two padding copies, so the same ad is bound at two positions.
            AdEntityVO adInfo = items.get(position);
            // An ad with no information or an empty image URL binds nothing, so the view keeps
            // whatever image it already held.
            if (adInfo != null && adInfo.getInformation() != null && !StringUtils.isEmpty(adInfo.getInformation().getImageUrl())) {
                GlideImageUtil.loadDownsampled(context, adInfo.getInformation().getImageUrl(), holder.image, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling;
                        // the loading view stays visible in this case.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The first image to load hides the dialog-wide loading view; returning
                        // false still lets Glide put the image into the target.
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
        }

        @NonNull
        @Override
        public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to its parent itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false);
            return new AdViewHolder(view);
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            // 图片宽高比
            public double aspectRatio = 0.7662082514734774;

            public AdViewHolder(@NonNull View itemView) {
                super(itemView);
                image=itemView.findViewById(R.id.image_add);
                // Resizing is posted to the view's message queue, so it runs after the holder has
                // been built rather than inside this constructor.
                image.post(() -> updateImageSize());
                // Every holder shares the dialog's single click listener, which finds the ad from
                // currentPosition rather than from the holder's own position.
                image.setOnClickListener(itemClickListener);
            }

            private void updateImageSize() {
                int screenWidth = ScreenUtil.getScreenWidthPixels(CarouselAdDialog.this.getContext());
                int imageWidth = (int)(screenWidth);
                // Width is the full screen width and height is that width divided by aspectRatio;
                // on a 1080-pixel-wide screen, 1080 / 0.766208… ≈ 1409.5, truncated to 1409.
                int imageHeight = (int)(screenWidth/aspectRatio);

                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                image.setLayoutParams(params);
            }
        }
    }

    /**
     * 启动自动滚动
     */
    public final void startAutoScroll() {
        // With one ad there is nothing to scroll to, so no handler or task is created.
        if (adList.size() <= 1) return;
        handler = new Handler(Looper.getMainLooper());
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                // Moves one page forward in the loop list; from the last real page this reaches
                // the trailing copy, and the idle callback then jumps back to position 1. With
                // three ads: 3 → 4, then 4 → 1.
                int next = currentPosition + 1;
                viewPager.setCurrentItem(next, true);
                // Reposts itself with no end; dismiss and dismissDialog remove it.
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
            }
        };
        // The first turn is timed from when the dialog is built, not from when it is shown.
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    // 刷新所有指示器
    public final void refreshIndicators() {
        // Only the dot whose index equals the current real index is marked selected;
        // computeRealIndex gives the same value on every pass of this loop.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            dot.setImageResource(i == computeRealIndex() ? R.drawable.indicator_selected : R.drawable.indicator_normal);
        }
    }
}
