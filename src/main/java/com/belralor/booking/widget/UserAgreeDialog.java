/*
 * Shows a dialog that holds HTML agreement text from ConfigDynamic, with an agree button and a
 * visitor-mode button, and reports the user's choice to an AgreeListener. The framework cannot
 * dismiss it on its own. onViewCreated binds the views and calls initContent, which fills and
 * restyles the text, installs a back-key handler, caps the scroll area's height and links the top
 * and bottom shadow views to the scroll position. One-shot layout listeners fill textHeight and
 * scrollHeight, which both refreshShadows and the scroll listener use. A shadow appears only once
 * both heights are known and the text is taller than its viewport. Agreeing stores the config's
 * update date, notifies the listener and dismisses the dialog, in that order.
 */
package com.belralor.booking.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import storage2.UserPrefs;

/**
 * 用户协议更新弹窗
 */
public class UserAgreeDialog extends BaseDialogFragment {

    @BindView(R.id.tv_user_agree_update_content)
    TextView tv_user_agree_update_content;

    @BindView(R.id.sv_user_agree_update_content)
    MaxHeightNestedScrollView sv_user_agree_update_content;

    @BindView(R.id.shadow_top)
    View shadow_top;

    @BindView(R.id.shadow_bottom)
    View shadow_bottom;

    @BindView(R.id.tv_disagree_enter_visitor_mode)
    TextView tv_disagree_view;

    /**
     * Set in initContent and read again when agree is clicked. It stays null when ConfigDynamic
     * has no config, and then no text is set and no date is stored.
     */
    public ConfigDynamicConfig configDynamicConfig;
    
    /**
     * Measured pixel heights of the text and its scroll container. A value of 0 means the view is
     * not laid out yet, and the shadow logic treats either 0 as no overflow.
     */
    public int textHeight = 0;
    public int scrollHeight = 0;

    /**
     * Receives the agree, disagree and back-key results. When it is null, disagreeing finishes
     * every activity and the back key only dismisses the dialog.
     */
    public AgreeListener listener;

    public UserAgreeDialog() {
        // Stops the framework's own back and outside-touch dismissal. The only ways out are the
        // two buttons and the key listener installed in initContent.
        setCancelable(false);
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agree_dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidth(0.835f);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != getContext() && null != getRoot()) {
            // Adds bottom padding equal to the status-bar height to the root view each time the
            // dialog starts. This is skipped when the context or the root is not available yet.
            getRoot().setPadding(0, 0, 0, ScreenUtil.getStatusBarHeightRes(getContext()));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initContent();
        // initContent reads sp_show_start_privacy before this line sets it. On the first showing
        // the disagree button keeps its default text; on every later showing it switches to
        // visitor_mode_again.
        UserPrefs.getInstance().putBoolean2("sp_show_start_privacy", true);
    }

    @OnClick({R.id.btn_user_agree_update_confirm, R.id.tv_disagree_enter_visitor_mode})
    public void onClick(View view) {
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btn_user_agree_update_confirm:
                AdTrackUtil.onEvent(getActivity(), "ckd_base_app_agreement_click_agree", null);
                // The update date is saved only when a config exists and its date is non-empty, so
                // an empty date never overwrites a date stored earlier.
                if (null != configDynamicConfig && !StringUtils.isEmpty(configDynamicConfig.getUserAgreeUpdateDate())) {
                    CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", configDynamicConfig.getUserAgreeUpdateDate());
                }
                if(null != listener){
                    listener.onAgreeResult(true);
                }
                // Dismisses the dialog even when no listener is set.
                dismiss();
            break;
            case R.id.tv_disagree_enter_visitor_mode:
                // Any exception thrown from the listener callback falls back to finishing all
                // activities, the same result as having no listener.
                try {
                    exitOnDisagree();
                }catch (Exception e){
                    DiDaApplicationLike.finishAllActivity();
                }

                break;
        }
    }

    public final void exitOnDisagree() {
        if(null != listener){
            listener.onAgreeResult(false);
        }else{
            DiDaApplicationLike.finishAllActivity();
        }
    }

    public final void initContent() {

        // Each layout listener keeps firing until its view reports a non-zero height. It then
        // records the height, refreshes the shadows and removes itself. The two listeners can
        // finish in either order, and refreshShadows keeps both shadows hidden until both heights
        // are set.
        tv_user_agree_update_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                         @Override
                                                                                         public void onGlobalLayout() {
                                                                                             // 获取TextView的高度 并 判断
                                                                                             textHeight = tv_user_agree_update_content.getHeight();
                                                                                             if (textHeight > 0){
                                                                                                 refreshShadows();
                                                                                                 tv_user_agree_update_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                             }
                                                                                         }
                                                                                     }
        );
        sv_user_agree_update_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                         @Override
                                                                                         public void onGlobalLayout() {
                                                                                             scrollHeight = sv_user_agree_update_content.getHeight();
                                                                                             if (scrollHeight > 0){
                                                                                                 refreshShadows();
                                                                                                 sv_user_agree_update_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                             }
                                                                                         }
                                                                                     }
        );
        // When the content overflows, the shadows depend on the scroll offset y. For example,
        // textHeight 1000 and scrollHeight 600 give a maximum offset of 400: y 0 shows only the
        // bottom shadow, y 200 shows both, and y 400 shows only the top one. With no overflow, or
        // before either height is known, both stay hidden.
        sv_user_agree_update_content.setCustomScrollChangeListener(new MaxHeightNestedScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
                if (scrollHeight > 0 && textHeight > 0 && scrollHeight < textHeight){
                    if (y <= 0) {
                        shadow_top.setVisibility(View.GONE);
                        shadow_bottom.setVisibility(View.VISIBLE);
                    } else if (y < textHeight - scrollHeight) {
                        shadow_top.setVisibility(View.VISIBLE);
                        shadow_bottom.setVisibility(View.VISIBLE);
                    } else {
                        shadow_top.setVisibility(View.VISIBLE);
                        shadow_bottom.setVisibility(View.GONE);
                    }
                }else{
                    shadow_top.setVisibility(View.GONE);
                    shadow_bottom.setVisibility(View.GONE);
                }
            }
        });

        configDynamicConfig = ConfigDynamic.getInstance().getConfigm();

        if (null != configDynamicConfig) {
            // Html.fromHtml turns the configured HTML into styled text with URLSpans for links. A
            // trailing pair of newlines is then cut off; for example, "abc\n\n" of length 5
            // becomes "abc".
            CharSequence charSequence = Html.fromHtml(configDynamicConfig.getUserAgreeHtml());
            // Text shorter than two characters is compared against an empty string and kept whole.
            CharSequence end = charSequence.length() >= 2 ? charSequence.subSequence(charSequence.length() - 2, charSequence.length()) : "";
            if (StringUtils.equalsText(end.toString(),"\n\n")){
                charSequence = charSequence.subSequence(0, charSequence.length() - 2);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            URLSpan[] urls = spannableStringBuilder.getSpans(0, charSequence.length(), URLSpan.class);
            // Each link keeps its URLSpan for clicking and gets two more spans over the same
            // range. One is an UnderlineSpan subclass whose updateDrawState turns underlining off;
            // the other is a fixed foreground color.
            for (URLSpan span : urls) {
                int start = spannableStringBuilder.getSpanStart(span);
                int end2 = spannableStringBuilder.getSpanEnd(span);
                int flags = spannableStringBuilder.getSpanFlags(span);
                UnderlineSpan underlineSpan = new UnderlineSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                spannableStringBuilder.setSpan(span, start, end2, flags);
                spannableStringBuilder.setSpan(underlineSpan, start, end2, flags);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), start, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv_user_agree_update_content.setText(spannableStringBuilder);
            // LinkMovementMethod sends taps on the URLSpans to their click handling. Without it
            // the links would only be styled text.
            tv_user_agree_update_content.setMovementMethod(LinkMovementMethod.getInstance());

            boolean show = UserPrefs.getInstance().getBooleanRaw("sp_show_start_privacy",false);
            if (show){
                tv_disagree_view.setText(R.string.visitor_mode_again);
            }
        }

        // Because the dialog cannot be cancelled, the back key is handled here. On key release the
        // listener's onBackPressed runs and the dialog is dismissed. Returning false leaves the
        // event unconsumed, and the key-down event passes through untouched.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode ==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if(null != listener){
                        listener.onBackPressed();
                    }
                    dismiss();
                }
                return false;
            }
        });

        // The scroll area may use at most 80% of the real screen height minus 250dp. For example,
        // a 2400px screen gives 1920px; at 3 pixels per dp, 250dp is 750px, which leaves a 1170px
        // maximum.
        int screenHeight = (int) (ScreenUtil.getRealScreenHeight(getActivity()) * 0.80);
        int scrollContentMaxHeight = screenHeight - (int) ScreenUtil.dpToPxDefault(250f);

        sv_user_agree_update_content.setMaxHeight(scrollContentMaxHeight);
    }

    /**
     * Sets the shadows before any scrolling. With overflow the text starts at offset 0, so only
     * the bottom shadow shows; otherwise both are hidden.
     */
    public final void refreshShadows() {
        if (scrollHeight > 0 && textHeight > 0 && scrollHeight < textHeight){
            shadow_top.setVisibility(View.GONE);
            shadow_bottom.setVisibility(View.VISIBLE);
        }else{
            shadow_top.setVisibility(View.GONE);
            shadow_bottom.setVisibility(View.GONE);
        }
    }
    public void setListener(AgreeListener listener){
        this.listener   =listener;
    }

    /**
     * Implemented by the host. onAgreeResult(true) follows the confirm button,
     * onAgreeResult(false) follows the visitor-mode button, and onBackPressed follows a released
     * back key.
     */
    public interface AgreeListener {
        public void onAgreeResult(boolean agree);
        public void onBackPressed();
    }

    /**
     * Builds a separate AlertDialog with the refuse title and confirm text from resources. It
     * shows that dialog on this fragment's FragmentManager, tagged with its class name, and leaves
     * this dialog open.
     */
    public final void showRefuseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.common_user_agree_refuse_dialog_title))
                .setStyle(0).setHide(true)
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_user_agree_refuse_dialog_btn_confirm));
        BaseDialogFragment disagreeDialog = builder.create();
        disagreeDialog.show(getFragmentManager(), disagreeDialog.getClass().getName());
    }
}
