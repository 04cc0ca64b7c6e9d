/*
 * Shows a transparent-background dialog with a fixed title and an HTML agreement text inside a
 * scroll view, with top and bottom shadow views that hint at more text above or below. After
 * ButterKnife binds the views in onCreateView, initViews registers two one-shot layout listeners
 * and a scroll listener. The layout listeners record the heights of the text and of the scroll
 * view, and the scroll listener picks which shadows to show from the scroll offset. contentHeight
 * and scrollHeight are shared by all three listeners and stay 0 until measured, which keeps both
 * shadows hidden. The confirm button notifies the optional listener and then dismisses the dialog.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.widget.MaxHeightNestedScrollView;

public class RecordContractDialog extends BaseDialogFragment {

    @BindView(R.id.tv_user_agree_update_title)
    TextView tvUserAgreeUpdateTitle;
    @BindView(R.id.tv_user_agree_update_content)
    TextView tvUserAgreeUpdateContent;
    @BindView(R.id.sv_user_agree_update_content)
    MaxHeightNestedScrollView svUserAgreeUpdateContent;
    @BindView(R.id.shadow_top)
    View shadowTop;
    @BindView(R.id.shadow_bottom)
    View shadowBottom;
    @BindView(R.id.btn_user_agree_update_confirm)
    TextView btnUserAgreeUpdateConfirm;

    /**
     * Callback for the confirm button; it runs before the dialog is dismissed.
     */
    public interface ContractConfirmListener {
        void onConfirmClicked();
    }

    public ContractConfirmListener confirmListener;
    /**
     * Measured height of the agreement text in pixels; stays 0 until a layout pass gives it a
     * positive height.
     */
    public int contentHeight = 0;
    /**
     * Measured height of the scroll view in pixels; stays 0 until a layout pass gives it a
     * positive height.
     */
    public int scrollHeight = 0;

    public void setConfirmListener(ContractConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * {@inheritDoc} 采用透明背景
     *
     * @return true
     */
    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_agree;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this, mRoot);
        initViews();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void initViews() {
        // Each layout listener removes itself once it reads a positive height, so each height is
        // taken once per view creation. A 0 height on an early pass leaves the listener in place
        // for the next pass.
        ViewTreeObserver contentViewTreeObserver = tvUserAgreeUpdateTitle.getViewTreeObserver();
        contentViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentHeight = tvUserAgreeUpdateContent.getHeight();
                if (contentHeight > 0) {
                    refreshShadows();
                    tvUserAgreeUpdateContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        ViewTreeObserver scrollViewTreeObserver = svUserAgreeUpdateContent.getViewTreeObserver();
        scrollViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollHeight = svUserAgreeUpdateContent.getHeight();
                if (scrollHeight > 0) {
                    refreshShadows();
                    svUserAgreeUpdateContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        svUserAgreeUpdateContent.setCustomScrollChangeListener(new MaxHeightNestedScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                // Worked case: scrollHeight 300 and contentHeight 800 give a maximum offset of
                // 500. At t 0 only the bottom shadow shows, at t 250 both show, and at t 500 or
                // more only the top shows. If the text fits (800 in a 900 view) or either height
                // is still 0, both shadows stay hidden.
                if (scrollHeight <= 0 || contentHeight <= 0 || scrollHeight >= contentHeight) {
                    shadowTop.setVisibility(View.GONE);
                    shadowBottom.setVisibility(View.GONE);
                } else {
                    if (t <= 0) {
                        shadowTop.setVisibility(View.GONE);
                        shadowBottom.setVisibility(View.VISIBLE);
                    } else if (t >= contentHeight - scrollHeight) {
                        shadowTop.setVisibility(View.VISIBLE);
                        shadowBottom.setVisibility(View.GONE);
                    } else {
                        shadowTop.setVisibility(View.VISIBLE);
                        shadowBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tvUserAgreeUpdateTitle.setText("录音信息收集协议");
        // The string resource is parsed as HTML, so its markup shows as styled text.
        tvUserAgreeUpdateContent.setText(Html.fromHtml(getResources().getString(R.string.record_contract_content)));
    }

    // Only the bottom shadow is shown when the content is taller than the scroll area
    public final void refreshShadows() {
        // This treats the view as sitting at offset 0, which holds when the layout listeners call
        // it before any scroll; after that, the scroll listener sets the shadows.
        if (scrollHeight > 0 && contentHeight > 0 && scrollHeight < contentHeight) {
            shadowTop.setVisibility(View.GONE);
            shadowBottom.setVisibility(View.VISIBLE);
        } else {
            shadowTop.setVisibility(View.GONE);
            shadowBottom.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_user_agree_update_confirm})
    public void onViewClicked(View view) {
        int i = view.getId();
        // The id check guards the shared handler; the confirm button is the only view wired to it.
        if (i == R.id.btn_user_agree_update_confirm) {
            // The listener is optional; the dialog closes whether or not one is set.
            if (confirmListener != null) {
                confirmListener.onConfirmClicked();
            }
            dismiss();
        }
    }
}
