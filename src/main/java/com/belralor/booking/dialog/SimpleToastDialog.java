/*
 * Shows a message dialog whose body is HTML rendered in a bridge web view, with a confirm button,
 * an optional left cancel button and an optional icon or image. Callers fill a Builder, call
 * create to attach it, then show the fragment; static helpers turn a server BaseEntity into either
 * a plain toast or this dialog, depending on its message type. The fragment lifecycle drives the
 * rest: onCreateDialog picks a bottom or centered dialog from the builder's position, onCreateView
 * binds the views and calls populateViews, and onStart dismisses a fragment that has no builder.
 * Each button click dismisses first and then forwards to the builder's listener.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.jsbridge.BridgeWebView;
import com.belralor.booking.jsbridge.BridgeWebViewClient;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SimpleRoundImageView;

import javax.validation.constraints.NotNull;

/**
 * The builder is held only in a plain field and never written to the arguments, so a fragment the
 * system recreates on its own starts with a null builder (see onStart).
 */
public class SimpleToastDialog extends BaseDialogFragment {
    @BindView(R.id.tvMsg)
    BridgeWebView tvMsg;
    @BindView(R.id.btCancel)
    TextView btCancel;
    @BindView(R.id.btConfirm)
    TextView btConfirm;
    @BindView(R.id.iv)
    ImageView iv; // 图标或图片
    public Builder builder;
    /**
     * Set in onCreateDialog and read by isShowing.
     */
    public BaseDialog dialog;
    public boolean hideable = false;
    public boolean cancelable = true;
    public boolean normalAnimation = true;
    public boolean hidden = false;

    /**
     * Collects every option for one dialog. The options are read only when populateViews and
     * onCreateDialog run, so the builder must be attached through create or setBuilder before the
     * fragment is shown.
     */
    public static final class Builder {
        public CharSequence message;
        public CharSequence buttonText;
        public int style = Style.DEFAULT;
        /**
         * Defaults to a bottom dialog; a builder made from an entity sets this explicitly.
         */
        public int position = Position.BOTTOM;
        public int extraSpace;
        public FragmentManager fragmentManager;
        public boolean clickable;
        public View.OnClickListener cancelListener;
        public View.OnClickListener confirmListener;
        public String leftButtonText;
        public boolean hide = false;
        /**
         * Negative one marks "no icon". populateViews shows the icon only when the value is above
         * zero.
         */
        @DrawableRes
        public int iconRes = -1;
        /**
         * Negative one marks "no image". Unlike iconRes, any other value, including zero, is
         * loaded.
         */
        public int imageRes = -1;
        public boolean showBottomClose;

        public Builder() {
        }

        public Builder setMessage(CharSequence msg) {
            message = msg;
            return this;
        }

        public Builder setPosition(@Position int position) {
            this.position = position;
            return this;
        }

        public Builder setButtonText(CharSequence buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fm) {
            this.fragmentManager = fm;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }


        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setExtraSpace(int extraSpace) {
            this.extraSpace = extraSpace;
            return this;
        }

        public Builder setGravity(int gravity) {
            return this;
        }

        /**
         * Creates a new fragment on every call and links it to this builder, so later changes to
         * the builder still reach that fragment until its views are populated.
         */
        public SimpleToastDialog create() {
            SimpleToastDialog simpleToastDialog = new SimpleToastDialog();
            simpleToastDialog.setBuilder(this);
            return simpleToastDialog;
        }

        public Builder setStyle(@Style int style) {
            this.style = style;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setHide(boolean hide) {
            this.hide = hide;
            return this;
        }

        public Builder setShowBottomClose(boolean showBottomClose) {
            this.showBottomClose = showBottomClose;
            return this;
        }

        public Builder setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }
    }

    /**
     * Dismisses before calling the listener, so the dialog is already closing when the listener
     * runs. dismissAllowingStateLoss does not throw when the host state has already been saved.
     */
    private void onCancelClicked(View v) {
        dismissAllowingStateLoss();
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(v);
        }
    }

    /**
     * Returns without doing anything if either argument is null. Message types 1 and 2 become this
     * dialog, built from the entity's rich message and button text and shown with the class name
     * as tag. Any other type only shows the plain message as a toast.
     */
    public static void showWithPosition(@NotNull FragmentManager fm, @Position int position, BaseEntity baseEntity) {
        if (fm == null || baseEntity == null) {
            return;
        }
        if (baseEntity.getMessage_type() != 1 && baseEntity.getMessage_type() != 2) {
            ToastUtil.showToastText(baseEntity.getMessage());
        } else {
            new Builder()
                    .setMessage(baseEntity.getRich_message())
                    .setPosition(position)
                    .setButtonText(baseEntity.getButton())
                    .create()
                    .show(fm, SimpleToastDialog.class.getName());
        }
    }

    /**
     * Derives the position from the type and passes on to showWithPosition. For example, type 2
     * gives BOTTOM and type 1 gives CENTER; type 0 also gives CENTER, but showWithPosition then
     * shows a toast, so the position is not used.
     */
    public static void showWithEntity(@NotNull FragmentManager fm, BaseEntity baseEntity) {
        if (baseEntity == null) {
            return;
        }
        int position = baseEntity.getMessage_type() == 2 ? Position.BOTTOM : Position.CENTER;
        showWithPosition(fm, position, baseEntity);
    }

    /**
     * Returns null after showing a toast for message types other than 1 and 2, so callers must
     * null-check before calling create. The returned builder has no fragment manager set, so
     * showWithManager on its dialog does nothing until one is added.
     */
    public static Builder builderFromEntity(BaseEntity baseEntity) {
        int position;
        if (baseEntity.getMessage_type() == 1 || baseEntity.getMessage_type() == 2) {
            position = baseEntity.getMessage_type() == 2 ? Position.BOTTOM : Position.CENTER;
        } else {
            ToastUtil.showToastText(baseEntity.getMessage());
            return null;
        }
        return new Builder()
                .setMessage(baseEntity.getRich_message())
                .setPosition(position)
                .setButtonText(baseEntity.getButton());
    }

    /**
     * Needs the bound views, so it must run after ButterKnife.bind. Returns early with the
     * layout's defaults if no builder has been attached.
     */
    public final void populateViews() {
        if (builder == null) {
            return;
        }

        // With an empty message the web view is hidden. In that case nothing below sets the
        // confirm button visible, so it keeps whatever visibility the layout gives it.
        if (TextUtils.isEmpty(builder.message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            // A zero color is fully transparent, so the dialog background shows through behind the
            // HTML.
            tvMsg.setBackgroundColor(0);

            // The HTML is loaded with no base URL, so relative links have no origin to resolve
            // against.
            tvMsg.loadDataWithBaseURL(null, builder.message.toString(), "text/html", "UTF-8", null);

            if (builder.buttonText != null) {
                btConfirm.setText(builder.buttonText);
            }

            // Any link the page opens goes through this client instead of the web view loading it.
            tvMsg.setWebViewClient(new BridgeWebViewClient(tvMsg) {
                @Override
                public boolean shouldBlockUrl(String url) {
                    // Empty URLs are blocked outright.
                    if (StringUtils.isEmpty(url)) {
                        return true;
                    }
                    // While attached, the URL goes to SchemaActivity and the web view is told not
                    // to load it. Once detached, false lets the web view handle the URL itself.
                    if (getActivity() != null) {
                        SchemaActivity.launchFromUrl(getActivity(), url);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // Cancels the pending load whenever the certificate check fails.
                    handler.cancel();
                }

                // The confirm button appears once the HTML has rendered. The null check covers
                // callbacks that arrive after the binding fields have been cleared.
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (btConfirm != null) {
                        btConfirm.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Fallback: the confirm button is also made visible after 800 ms in case
            // onPageFinished is late or never fires. Whichever runs first shows it, and the second
            // call has no further effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (btConfirm != null) {
                        btConfirm.setVisibility(View.VISIBLE);
                    }
                }
            }, 800);
        }

        // The cancel button shows only when left-button text is set, and is hidden otherwise.
        if (!TextUtils.isEmpty(builder.leftButtonText)) {
            btCancel.setText(builder.leftButtonText);
            btCancel.setVisibility(View.VISIBLE);
        } else {
            btCancel.setVisibility(View.GONE);
        }

        // DEFAULT keeps the layout's look. Values with no case, such as 7, fall through to the
        // same result.
        switch (builder.style) {
            case Style.DEFAULT:
                break;
            case Style.BLUE:
                btConfirm.setBackgroundResource(R.drawable.public_btn_new_blue);
                btConfirm.setTextColor(Color.WHITE);
                break;
            case Style.STROKE_GRAY:
                btConfirm.setBackgroundResource(R.drawable.public_btn_stroke_868da3);
                break;
            case Style.STROKE_ORANGE:
                btConfirm.setBackgroundResource(R.drawable.public_btn_stroke_orange);
                btConfirm.setTextColor(getResources().getColor(R.color.color_F3A006));
                break;
            case Style.STROKE_GRAY_DARK:
                btConfirm.setBackgroundResource(R.drawable.public_btn_stroke_868da3);
                btConfirm.setTextColor(getResources().getColor(R.color.color_4E556C));
                break;
        }
        // setTextSize(float) takes sp, so this gives 16 sp. The height is changed inside the
        // existing layout params, so requestLayout is needed for it to take effect.
        if (builder.hide) {
            btConfirm.setTextSize(16);
            btConfirm.getLayoutParams().height = (int) ScreenUtil.dpToPxDefault(45);
            btConfirm.requestLayout();
        }
        // Both the icon and the image use the same ImageView. If both are set, the image block
        // below runs last and its resource wins.
        if (builder.iconRes > 0) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(builder.iconRes);
        }

        // The cast requires the layout's iv to be a SimpleRoundImageView; any other ImageView type
        // throws ClassCastException here.
        if (builder.imageRes != -1) {
            // 13 dp in pixels, for example 39 px at density 3.0. BOTTOM sets only the first two
            // radius arguments; every other position sets all four.
            int rDp = ScreenUtil.dpToPxInt(getContext(), 13);
            if (builder.position == Position.BOTTOM) {
                ((SimpleRoundImageView) iv).setRound(rDp, rDp, 0, 0);
            } else {
                ((SimpleRoundImageView) iv).setRound(rDp, rDp, rDp, rDp);
            }
            iv.setVisibility(View.VISIBLE);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(builder.imageRes);
        }

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dismissAllowingStateLoss();
                // Like cancel, confirm dismisses before notifying, and calls the listener only
                // when a view and a listener are both present.
                if (v != null && SimpleToastDialog.this.builder.confirmListener != null) {
                    SimpleToastDialog.this.builder.confirmListener.onClick(v);
                }
            }
        });
        btCancel.setOnClickListener(v -> onCancelClicked(v));
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns without showing anything unless setFragmentManager was called on the builder.
     */
    public void showWithManager() {
        if (builder.fragmentManager == null) {
            return;
        }
        show(builder.fragmentManager, SimpleToastDialog.class.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple_toast;
    }

    @Override
    public boolean isShowBottomClose() {
        if (builder != null && builder.showBottomClose) {
            return true;
        }
        return false;
    }

    /**
     * True only while the fragment is visible and the dialog created in onCreateDialog is also
     * showing.
     */
    @Override
    public boolean isShowing() {
        boolean dialogShowing = false;
        if (dialog != null && dialog.isShowing()) {
            dialogShowing = true;
        }
        return isVisible() && dialogShowing;
    }

    /**
     * Runs before onCreateView. A null builder falls to the centered BaseDialog, and onStart then
     * dismisses it.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder != null && builder.position == Position.BOTTOM) {
            dialog = new BottomDialog(getContext(), getTheme());
            ((BottomDialog) dialog).setShowClose(isShowBottomClose());
        } else {
            dialog = new BaseDialog(getContext(), getTheme());
        }
        // Both flags are read here, so setHideable and setNormalAnimation must be called before
        // the dialog is created to have any effect.
        dialog.setAutoAnimate(cancelable);
        dialog.setUseTranslation(normalAnimation);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before populateViews, which dereferences the bound views.
        ButterKnife.bind(this, view);
        populateViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A fragment restored without a builder has nothing to show, so it closes itself as soon as it
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (builder == null) {
            dismiss();
        }
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setNormalAnimation(boolean normalAnimation) {
        this.normalAnimation = normalAnimation;
    }

    public @interface Position {
        int BOTTOM = 0;
        int CENTER = 1;
    }

    /**
     * Each value selects one confirm-button case in populateViews.
     */
    public @interface Style {
        int DEFAULT = 0;
        int BLUE = 1;
        int STROKE_GRAY = 2;
        int STROKE_ORANGE = 3;
        int STROKE_GRAY_DARK = 4;
    }
}
