/*
 * Bottom dialog that shows a fixed layout with one confirm button that closes it. onCreateView
 * inflates the layout through the monitoring SDK's inflater and binds views with ButterKnife.
 * onViewCreated then attaches the click listener, so tv_confirm must already be bound by then. The
 * confirm click is wrapped in the monitoring SDK's enter and end calls, records a tracking event,
 * and dismisses the dialog.
 */
package com.belralor.booking.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;

@Instrumented
public class NegativeCommentLabelsShowRulesDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @BindView(R.id.tv_confirm)
    public TextView tv_confirm;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_negative_comment_labels_show_rules;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If a patch claims index 1034 and supplies a View, that View is used and the inflation
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 1034, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        int layoutId = getLayoutId();
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            // attachToRoot is false because the fragment attaches the returned view itself.
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Binding has to happen here, before onViewCreated hands tv_confirm to initListeners.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1035,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    private void initListeners(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1036, new Class[0], void.class).isSupported) {
            return;
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Every call to onClickEventEnter is paired with onClickEventEnd on both exits,
                // including the path where a patch handles the click.
                MethodInfo.onClickEventEnter(v, NegativeCommentLabelsShowRulesDialog.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1037,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                // The click is recorded through CydeZaHelper before dismiss() closes the dialog.
                CydeZaHelper.trackClick(v);
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
    }

}
