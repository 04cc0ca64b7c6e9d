/*
 * Asks the user to agree before face detection, in a bottom dialog with a subtitle holding a
 * tappable agreement link and cancel and confirm buttons. newInstance stores whether this is the
 * first showing, and onCreate reads it. onCreateView binds the views and builds the subtitle, then
 * onViewCreated picks the confirm label from the same flag. Taps on either button are reported to
 * an optional AgreeListener, after which the dialog dismisses itself.
 */
package com.belralor.booking.me.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.ResourceUtil;

public class FaceDetectionAgreeDialog extends BaseBottomDialogFragment {

    public static final String ARG_IS_FIRST_SHOW = "is_first_show";

    public AgreeListener listener;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    /**
     * Stays true when the fragment has no arguments. It selects the confirm label and is passed
     * back through onConfirm.
     */
    public boolean isFirstShow = true;

    public static FaceDetectionAgreeDialog newInstance(boolean isFirstShow) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FIRST_SHOW, isFirstShow);
        FaceDetectionAgreeDialog fragment = new FaceDetectionAgreeDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_detection_agree_dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            isFirstShow = getArguments().getBoolean(ARG_IS_FIRST_SHOW);
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        setupSubtitle();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateConfirmText();
    }

    public final void updateConfirmText(){
        // The first showing uses the first confirm string; any later showing uses the second.
        int confirmText = isFirstShow?R.string.userinfo_face_detection_agree_dialog_btn_confirm1:R.string.userinfo_face_detection_agree_dialog_btn_confirm2;
        btn_confirm.setText(ResourceUtil.getInstance().getStringById(confirmText));
    }

    /**
     * The subtitle must contain both 《 and 》, with the opening mark first. The span covers both
     * marks and the text between them; for example, marks at 5 and 12 give the range 5 to 13, end
     * exclusive. If either mark is missing, indexOf returns -1 and setSpan rejects the range.
     */
    public final void setupSubtitle(){
        String subTitle = ResourceUtil.getInstance().getStringById(R.string.userinfo_face_detection_agree_dialog_subtitle);
        SpannableStringBuilder builder = new SpannableStringBuilder(subTitle);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackClick(widget);
                String url = AppConfig.getH5Url("web/baseh5/go/code/1UJED");
                WebviewActivity.openWebviewWithAnimation(getContext(), url , "", false, false, false, false);
            }

            // Replaces the default link look with orange, bold text that has no underline and no
            // shadow.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_FF7700));
                Typeface font = Typeface.DEFAULT_BOLD;
                ds.setTypeface(font);             //加粗
                ds.clearShadowLayer();
            }
        };
        builder.setSpan(clickableSpan,builder.toString().indexOf("《"),builder.toString().indexOf("》")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_subtitle.setText(builder);
        // A transparent highlight keeps the tapped span from being painted over.
        // LinkMovementMethod is what routes touches to the ClickableSpan in the first place.
        tv_subtitle.setHighlightColor(getResources().getColor(R.color.transparent));
        tv_subtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    // The listener receives the same first-show flag the dialog was created with.
                    listener.onConfirm(isFirstShow);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Callbacks for the two buttons. Neither method is called if no listener was set before the
     * tap.
     */
    public interface AgreeListener {
        void onConfirm(boolean isFirstShow);
        void onCancel();
    }
}
