/*
 * Shows a full-window, undimmed bottom dialog whose image is loaded from the URL in
 * InternshipTipsDialogData and animated in and out. The constructor inflates the layout and wires
 * the Glide load and the close and area clicks; onCreate then styles the window and status bar.
 * show() starts the grow animation once the window is shown. dismiss() plays the shrink animation
 * on the image with this class as listener, and onAnimationEnd then posts dismissDirectly, which
 * removes the window without animating again.
 */
package app.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.R;
import com.belralor.booking.common.widget.LoadingView;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.StatusBarUtil;

@Instrumented
public class InternshipTipsDialog extends Dialog implements Animation.AnimationListener {

    /**
     * Every PatchProxy.proxy check in this class passes this field; when a call reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageView addImage, closeImage;
    public LoadingView loadingView;
    public View areaClick;

    /**
     * May be null; then no image is loaded and no click listener is attached.
     */
    public InternshipTipsDialogData data;

    /**
     * Both are loaded in initViews, before any show or dismiss call, and are played only on
     * addImage.
     */
    public Animation showAnimation;
    public Animation dismissAnimation;

    public InternshipTipsDialog(Context context, InternshipTipsDialogData data) {
        this(context, R.style.NewCommonDialog, data);
    }

    /**
     * data is stored before initViews runs, because initViews reads it to decide on loading and
     * listeners.
     */
    public InternshipTipsDialog(Context context, int themeResId, InternshipTipsDialogData data) {
        super(context, themeResId);
        this.data = data;
        initViews(context);
    }

    public static LoadingView getLoadingView(InternshipTipsDialog dialog) {
        return dialog.loadingView;
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 9929, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_grow_from_topright);
        dismissAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_gone_from_topright);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // For a non-null inflater this test is false, so the layout is inflated through
        // XMLParseInstrumentation.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.dialog_internship_tips, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_internship_tips, null);
        }
        addImage = view.findViewById(R.id.image_add);
        closeImage = view.findViewById(R.id.image_close);
        loadingView = view.findViewById(com.megvii.lv5.sdk.R.id.loadingView);
        areaClick = view.findViewById(R.id.area_click);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        setContentView(view);

        // Loading and both click listeners need non-null data with a non-empty image URL; without
        // one, the close image and the click area do nothing and this class never hides the
        // loading view.
        if (data != null && !TextHelper.isEmpty(data.getImgUrl())) {
            GlideImageUtils.loadDownsampledIfAlive(context, data.getImgUrl(), addImage, new RequestListener<Drawable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9938, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }

                    // The spinner is hidden only on success; returning false lets Glide still
                    // place the drawable into addImage.
                    getLoadingView(InternshipTipsDialog.this).setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, and loadingView stays as
                    // it is.
                    return false;
                }
            });
            // Both clicks go through the overridden dismiss, so the exit animation plays before
            // the window closes.
            closeImage.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9937, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            });
            areaClick.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9936, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9930, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent background, zero dim and the cleared DIM_BEHIND flag let the content
            // behind show through unshaded.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
            window.setGravity(Gravity.BOTTOM);
            setupStatusBar(window);
            // FULLSCREEN is cleared so the status bar stays visible, where setupStatusBar has
            // colored it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Repeats the Lollipop-and-later status bar flags that setupStatusBar sets, and also
            // turns on hardware acceleration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupStatusBar(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 9931, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }

        // KitKat alone gets a translucent status bar. Lollipop and later draw their own status bar
        // background, in light mode with a partly transparent color when StatusBarUtil reports
        // dark mode support, and with StatusBarUtil.DEFAULT_COLOR otherwise. Older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setStatusBarLightMode(window, true);
                window.setStatusBarColor(Color.parseColor("#971C1F21"));
            } else {
                window.setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9933, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Falls back to an immediate super.dismiss when either the animation or addImage is
        // missing, since onAnimationEnd would then never fire.
        if (dismissAnimation != null) {
            // The listener is attached here and not at load time, so only the exit animation
            // reaches onAnimationEnd and closes the window.
            dismissAnimation.setAnimationListener(this);
            if (addImage != null) {
                addImage.startAnimation(dismissAnimation);
            } else {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    /**
     * Closes the window without animation; onAnimationEnd queues this method.
     */
    public void dismissDirectly() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9934, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.dismiss();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9932, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.show();
        // The animation starts after super.show, so the image is on screen when it runs.
        if (showAnimation != null && addImage != null) {
            addImage.startAnimation(showAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 9935, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }

        // The close is queued through UiHandler rather than run inside the animation callback. It
        // calls dismissDirectly so the overridden dismiss does not start the animation again.
        Runnable runnable = this::dismissDirectly;
        UiHandler.post(runnable);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
