/*
 * Bottom-sheet dialog that shows a title and a message taken from a ContentEntity, with cancel and
 * confirm buttons that dismiss the dialog and then report through a WaitCallback. newInstance
 * stores the entity in the fragment arguments under CONTENT_ENTITY_KEY, and onCreate reads it back
 * into mEntity. onViewCreated first finds the views in initViews and then fills them in
 * bindContent. That order matters because bindContent writes to view fields that only initViews
 * assigns. Every method first lets PatchProxy's redirect take the call and returns early when it
 * does.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.home.entity.ContentEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PassengerRecommendPlaceWaitDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 标题
    public TextView subTitleView;
    // 子标题
    public TextView subMsgView;
    public TextView cancelButton;

    public TextView confirmButton;

    /**
     * Read from the arguments in onCreate. It is null when there are no arguments or the entity
     * passed in was null, and then bindContent leaves the layout's own text.
     */
    public ContentEntity mEntity;
    /**
     * A plain field that is not part of the arguments, so it has to be set with setListener on
     * every instance that is shown.
     */
    public PassengerRecommendPlaceWaitDialog.WaitCallback listener;

    public static final String CONTENT_ENTITY_KEY = "KEY_CONTENT_ENTITY";

    public static PassengerRecommendPlaceWaitDialog newInstance(ContentEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 26114, new Class[]{ContentEntity.class}, PassengerRecommendPlaceWaitDialog.class);
        if (result.isSupported) {
            return (PassengerRecommendPlaceWaitDialog) result.result;
        }
        Bundle bundle = new Bundle();
        // The entity goes into the arguments rather than a field because the fragment framework
        // saves arguments and restores them when it recreates the fragment.
        bundle.putSerializable(CONTENT_ENTITY_KEY, entity);
        PassengerRecommendPlaceWaitDialog dialog = new PassengerRecommendPlaceWaitDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26115, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEntity = (ContentEntity) getArguments().getSerializable(CONTENT_ENTITY_KEY);
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 26116, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);

        // 绑定文案
        bindContent();
    }

    private void initViews(@NonNull View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 26117, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        cancelButton = rootView.findViewById(R.id.btCancel);
        confirmButton = rootView.findViewById(R.id.btConfirm);
        // 标题
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        // 子标题
        subMsgView = rootView.findViewById(R.id.tv_sub_msg);
        cancelButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26120, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The dialog is dismissed even when no listener is set; the callback, if there is one,
            // runs afterwards.
            this.dismiss();
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26119, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            this.dismiss();
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        });
    }

    private void bindContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mEntity == null) {
            return;
        }

        // The entity's title goes to subTitleView and its subtitle to subMsgView, both of which
        // initViews has already found.
        subTitleView.setText(mEntity.getTitle());
        subMsgView.setText(mEntity.getSubtitle());
    }

    public void setListener(PassengerRecommendPlaceWaitDialog.WaitCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_confirm_waiting_too_long;
    }

    public interface WaitCallback {
        void onCancel();

        void onConfirm();
    }
}
