/*
 * Shows a bottom dialog with a content text and an agreement line whose tail opens url in a web
 * view. The confirm button does nothing until the checkbox image is toggled on, and its background
 * switches between two drawables to show whether it is enabled. content and url are written in
 * onSaveInstanceState and read back in onCreateView before setupAgreement uses them. Views are
 * bound in onCreateView and unbound in onDestroyView.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;

public class JDBTEnableDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvCheckbox)
    TextView tvCheckbox;
    @BindView(R.id.ivCheckbox)
    ImageView ivCheckbox;
    @BindView(R.id.btConfirm)
    TextView btConfirm;

    public interface ConfirmListener {
        void onConfirmed();
    }

    public ConfirmListener confirmListener;
    public String content;
    public String url;
    private Unbinder unbinder;

    /**
     * The system recreates fragments through this constructor, so content and url are also kept in
     * the saved state.
     */
    public JDBTEnableDialog() {
        this("", "");
    }

    public JDBTEnableDialog(String content, String url) {
        // Values that StringUtils.isEmpty reports as empty become "".
        this.content = StringUtils.isEmpty(content) ? "" : content;
        this.url = StringUtils.isEmpty(url) ? "" : url;
    }

    /**
     * Must run after binding, because it writes to the bound views.
     */
    public final void setupAgreement() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ResourceUtil.getInstance().getStringById(R.string.common_account_jdbt_enable_dialog_agree));
        // The span covers the last eight characters of the agreement string, and tapping it opens
        // url.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackClick(widget);
                WebviewActivity.openWebview(getActivity(), url, "", false, false, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.DEFAULT_BOLD);
                ds.setColor(getResources().getColor(R.color.color_DF9900));
            }
        }, spannableStringBuilder.length() - 8, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckbox.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox resets to unchecked each time the view is created, so confirm starts with
        // the gray background.
        ivCheckbox.setSelected(false);
        btConfirm.setBackgroundResource(ivCheckbox.isSelected() ? R.drawable.public_dialog_square_button_bg_r28_style : R.drawable.public_dialog_gray_square_button_bg_r28_style);
        tvContent.setText(content);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_check_box;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @OnClick({R.id.ivCheckbox, R.id.btConfirm})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        int id = view.getId();
        if (id == R.id.btConfirm) {
            // Taps on confirm are ignored while the box is unchecked. When it is checked, the
            // listener runs before the dialog is dismissed.
            if (ivCheckbox.isSelected()) {
                if (confirmListener != null) {
                    confirmListener.onConfirmed();
                }
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.ivCheckbox) {
            // Toggles the checkbox and updates the confirm background to match.
            ivCheckbox.setSelected(!ivCheckbox.isSelected());
            btConfirm.setBackgroundResource(ivCheckbox.isSelected() ? R.drawable.public_dialog_square_button_bg_r28_style : R.drawable.public_dialog_gray_square_button_bg_r28_style);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding needs the view returned here. Saved values are restored first, so setupAgreement
        // shows them.
        View counterfoil = super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            content = StringUtils.isEmpty(savedInstanceState.getString("content")) ? "" : savedInstanceState.getString("content");
            url = StringUtils.isEmpty(savedInstanceState.getString("url")) ? "" : savedInstanceState.getString("url");
        }
        unbinder = ButterKnife.bind(this, counterfoil);
        setupAgreement();
        return counterfoil;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never bound, and nulling it stops a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
        outState.putString("url", url);
    }
}
