/*
 * Shows an ad as a banner with an expanded and a collapsed layout, switching between them with two
 * 350 ms animators that scale and fade both layouts. setAd binds a main image and a second image;
 * GIFs come from a cache file named by the URL's MD5, or a background download is requested whose
 * completion event reaches OnGifDownloadComplete while the view is attached. The banner collapses
 * 3 seconds after binding, and each collapse stores a timestamp that initView reads so a view
 * created later the same calendar day starts collapsed. Closing pins visibility to GONE.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.JDAdDownloadEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.diagnostics.IntentServiceLauncher;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import app.log2.Logger2;
import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JDAdView extends FrameLayout implements View.OnClickListener {
    public GifImageView gifAd;
    public GifImageView adImage;

    public FrameLayout expandLayout;
    public FrameLayout collapseLayout;
    public View closeButton;
    public View expandMark;

    public AdEntityVO ad;

    /**
     * True while the expanded layout is shown or being animated in; expand and collapse use it as
     * a guard.
     */
    public boolean expanded = true;
    /**
     * Set by every collapse call, not only the automatic one, so a pending delayed collapse is
     * skipped afterwards.
     */
    public boolean hasAutoCollapsed = false;
    /**
     * Once true, setVisibility forces GONE for the rest of this view's life.
     */
    public boolean closed = false;
    public ValueAnimator collapseAnimator;
    public ValueAnimator expandAnimator;


    public JDAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public JDAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JDAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAdData(){

    };


    /**
     * Binds the corner mark, main image and second image, then schedules the auto-collapse and
     * registers exposure tracking.
     */
    public void setAd(AdEntityVO ad) {
        // A null ad is ignored and the previously bound ad stays.
        if(ad == null) return;
        this.ad = ad;
        if (ad.getPersonal() != null &&
                ad.getPersonal().getShowAdCorner() == 1) {
            expandMark.setVisibility(View.VISIBLE);
        } else {
            expandMark.setVisibility(View.GONE);
        }

        // GIF URLs go through the local cache file, and a null file makes loadGif request a
        // download instead; other URLs go to Glide.
        if(!TextUtils.isEmpty(ad.getImageUrl())) {
            if(ad.getImageUrl().endsWith("gif")) {
                File file = getGifFile(ad.getImageUrl());
                loadGif(file, adImage, ad.getImageUrl(), false);
            } else {
                GlideImageUtil.loadImage(ad.getImageUrl(), adImage);
            }
        }

        // A missing information block counts as no second image.
        String imageUrl2 = ad.getInformation() == null ? "" : ad.getInformation().getImageUrl2();
        if(!TextUtils.isEmpty(imageUrl2)) {
            if(imageUrl2.endsWith(".gif")) {
                File file = getGifFile(imageUrl2);
                loadGif(file, gifAd, imageUrl2, true);
            } else {
                GlideImageUtil.loadImage(imageUrl2, gifAd);
            }
        }

        // Posted only when expanded; the runnable checks again after 3000 ms, so a collapse in
        // between, even one followed by an expand, makes it do nothing. Each setAd call posts its
        // own runnable.
        if(expanded) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(expanded && !hasAutoCollapsed) {
                        JDAdView.this.collapse();
                    }
                }
            }, 3000);
        }

        AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), this, ad);
    }

    /**
     * The override passes GONE whether or not closed is already set; after this the view cannot be
     * shown again.
     */
    private void onCloseClick(View view) {
        setVisibility(GONE);
        closed = true;
        if(expandListener != null) {
            expandListener.onExpandChanged(false);
        }
    }

    /**
     * Returns the cached GIF in the external Pictures files directory, named by the URL's MD5 plus
     * .gif, or null when storage is not mounted, the directory is unavailable or the file does not
     * exist yet.
     */
    public final File getGifFile(String imageUrl) {
        if(Environment.getExternalStorageState().equals("mounted")) {
            File externalFileDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(externalFileDir != null) {
                String path = externalFileDir.getAbsolutePath()+ File.separator+Md5Utils.md5String(imageUrl)+".gif";
                File file = new File(path);
                if(file.exists()) {
                    return file;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    public final void initView(Context context) {
        // Inflated with attachToRoot, so rootView is this view and the lookups search its
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_jd_ad, this, true);
        gifAd = rootView.findViewById(R.id.gifAd);
        adImage = rootView.findViewById(R.id.ivAd);
        closeButton = rootView.findViewById(R.id.ivClose);
        collapseLayout = rootView.findViewById(R.id.flCollapse);
        expandLayout = rootView.findViewById(R.id.flExpand);
        expandMark = rootView.findViewById(R.id.expandMark);

        collapseAnimator = new ValueAnimator();
        collapseAnimator.setDuration(350);
        collapseAnimator.setFloatValues(1f, 0f);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Collapse runs from 1 to 0. Above 0.45 only the expanded layout shrinks from its
                // left edge while the collapsed layout fades in. Between 0.35 and 0.45 the
                // expanded layout's alpha is 0.5 plus the value, e.g. 0.9 at 0.4; below 0.35 it is
                // hidden.
                if(value < 0.45) {
                    if(value > 0.35) {
                        expandLayout.setAlpha(0.5f + value);
                    } else {
                        expandLayout.setVisibility(View.GONE);
                    }
                    // 0.75 -> 1
                    float c = 1.2f - value;
                    // Scale is 1.2 minus the value, capped at 1: 0.75 at 0.45, full size from 0.2
                    // down.
                    if(c > 1.0f) c = 1.0f;
                    collapseLayout.setScaleX(c);
                    collapseLayout.setScaleY(c);
                    collapseLayout.setAlpha(1f - value);
                }
                expandLayout.setPivotX(0);
                expandLayout.setScaleY(value);
                expandLayout.setScaleX(value);
                collapseLayout.setAlpha(1f - value);
            }
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the collapsed layout at 0.75 so it matches the first scaled frame below
                // 0.45.
                collapseLayout.setScaleX(0.75f);
                collapseLayout.setScaleY(0.75f);
                collapseLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ensures the expanded layout ends hidden even if no frame fell below 0.35.
                expandLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Expand runs from 0 to 1: below 0.35 the collapsed layout shrinks and fades, e.g. scale
        // and alpha 0.8 at 0.2; from 0.35 the expanded layout appears at that scale and grows from
        // its left edge.
        expandAnimator = new ValueAnimator();
        expandAnimator.setDuration(350);
        expandAnimator.setFloatValues(0f, 1f);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets the alpha that the collapse animation left between 0.85 and 0.95.
                expandLayout.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                collapseLayout.setVisibility(GONE);
                closeButton.setVisibility(VISIBLE);
            }
        });

        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if(value < 0.35) {
                    collapseLayout.setScaleY(1f - value);
                    collapseLayout.setScaleX(1f - value);
                    collapseLayout.setAlpha(1f-value);
                } else {
                    expandLayout.setVisibility(View.VISIBLE);
                    expandLayout.setPivotX(0);
                    expandLayout.setScaleY(value);
                    expandLayout.setScaleX(value);
                }
            }
        });

        // Tapping the second image expands the banner; tapping the main image opens the ad through
        // onClick.
        gifAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                JDAdView.this.expand();
            }
        });

        adImage.setOnClickListener(this);

        // Set before the try so a failure to read or parse the stored time leaves the view
        // expanded.
        expandLayout.setVisibility(VISIBLE);
        collapseLayout.setVisibility(GONE);
        expanded = true;
        closeButton.setOnClickListener(this::onCloseClick);

        try {
            // Formatting and reparsing both times with a date-only pattern drops the time of day
            // in the default time zone, so the check compares calendar days. With no stored value,
            // 0 maps to the epoch date and the view starts expanded; a collapse earlier today
            // makes it start collapsed with the close button hidden.
            long lastReq = UserPrefs.getInstance().getLongForUser("sp_is_show_jd_ad_view", 0l);
            long current = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date lastReqDate = simpleDateFormat.parse(simpleDateFormat.format(lastReq));
            Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(current));
            if (currentDate.after(lastReqDate)) {
                expandLayout.setVisibility(VISIBLE);
                collapseLayout.setVisibility(GONE);
                expanded = true;
                closeButton.setVisibility(VISIBLE);
            } else {
                expandLayout.setVisibility(GONE);
                collapseLayout.setVisibility(VISIBLE);
                closeButton.setVisibility(GONE);
                expanded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a null file, asks a background service to download url and leaves the view unchanged;
     * otherwise decodes the file and shows it with loop count 0, which the GIF library treats as
     * looping without end. A decode failure is printed and the image stays as it was.
     */
    public final void loadGif(File file, GifImageView gifImageView, String url, boolean autoResize) {
        if(file != null) {
            try {
                GifDrawable gifDrawable = new GifDrawable(file);
                // Halves the larger intrinsic side; only a result from 45 to 60 resizes gifAd to
                // half the intrinsic size in dp. Example: a 100 by 120 GIF gives 60, so gifAd
                // becomes 50 by 60 dp; a 200 by 200 GIF gives 100 and keeps its size.
                if(autoResize) {
                    int width = gifDrawable.getIntrinsicWidth();
                    int height = gifDrawable.getIntrinsicHeight();
                    int max = Math.max(height, width);
                    max /= 2;
                    Logger2.logValue(max);
                    if(max >= 45 && max <= 60) {
                        gifAd.getLayoutParams().width = (int) ScreenUtil.dpToPxDefault(gifDrawable.getIntrinsicWidth() / 2.0f);
                        gifAd.getLayoutParams().height = (int) ScreenUtil.dpToPxDefault(gifDrawable.getIntrinsicHeight() / 2.0f);
                    }
                }
                gifDrawable.setLoopCount(0);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.belralor.booking.service.action.download.jd.ad");
            intent.putExtra("com.belralor.booking.service.extra.jd.url", url);
            IntentServiceLauncher.startBackgroundService(getContext(), intent);
        }
    }

    /**
     * No-op while either animator runs or when already expanded; the listener hears true when the
     * animation starts.
     */
    public void expand() {
        if (isAnimating() || expanded) return;
        expanded = true;
        expandAnimator.start();
        if(expandListener != null) {
            expandListener.onExpandChanged(true);
        }
    }


    public void collapse() {
        // Also refuses unless the view is VISIBLE, so a hidden or closed banner stores no
        // timestamp. The close button hides at once.
        if (isAnimating() || !expanded || getVisibility() != VISIBLE) return;
        hasAutoCollapsed = true;
        expanded = false;
        collapseAnimator.start();
        closeButton.setVisibility(GONE);
        UserPrefs.getInstance().cacheLongForUser("sp_is_show_jd_ad_view", System.currentTimeMillis());
        if(expandListener != null) {
            expandListener.onExpandChanged(false);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isAnimating() {
        return collapseAnimator.isRunning() || expandAnimator.isRunning();
    }

    /**
     * Runs on the main thread. A URL equal to the main image URL goes to adImage; any other URL is
     * taken as the second image and loaded into gifAd with resizing. Since the file is non-null
     * here, loadGif never requests another download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGifDownloadComplete(JDAdDownloadEvent jdAdDownloadEvent) {
        if(ad == null) return;
        if(!TextUtils.isEmpty(jdAdDownloadEvent.getFileName())) {
            File file = new File(jdAdDownloadEvent.getFileName());
            if(TextUtils.equals(ad.getImageUrl(), jdAdDownloadEvent.getUrl())) {
                loadGif(file, adImage, jdAdDownloadEvent.getUrl(), false);
            } else {
                loadGif(file, gifAd, ad.getInformation() == null ? "" : ad.getInformation().getImageUrl2(), true);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBusHelper.unregister(this);
        // Cancelling also runs each animator's end listener, so the layouts settle in the state
        // the animation was heading to.
        if(expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        if(collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
        // Rebinds exposure tracking on every attach with whatever ad is bound so far.
        AdTrackUtil.bindAdExposureVo(getContext(), this, ad);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        // Without an ad URL or an Activity context, only the click is tracked.
        if(ad != null && !StringUtils.isEmpty(ad.getAdUrl())) {
            if(getContext() instanceof Activity) {
                AdTrackUtil.openAdTargetVo((Activity) getContext(), ad);
            }
        }
    }

    /**
     * Told true on expand and false on collapse and on close.
     */
    public OnExpandChangeListener expandListener;

    public void setOnExpandChangeListener(OnExpandChangeListener expandListenerr) {
        this.expandListener = expandListenerr;
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(boolean expand);
    }

    @Override
    public void setVisibility(int visibility) {
        if(closed) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
