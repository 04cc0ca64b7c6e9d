/*
 * Bottom-sheet dialog with a cancel and a confirm button; each button dismisses the dialog and
 * then reports the choice through a CloseCallback. The caller creates it with newInstance,
 * registers the callback with setListener and shows it. The base class inflates the layout named
 * by getLayoutId, and onViewCreated then wires the two buttons. Every method and click handler
 * first asks PatchProxy whether the static changeQuickRedirect takes the call, and returns without
 * running its own body when it does.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PassengerRecommendPlaceCloseDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setListener is called; both click handlers check for null, so the dialog
     * still dismisses without a listener.
     */
    public PassengerRecommendPlaceCloseDialog.CloseCallback listener;

    public static PassengerRecommendPlaceCloseDialog newInstance() {
        // When an installed redirect reports isSupported, its result is returned instead of a new
        // instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26108, new Class[0], PassengerRecommendPlaceCloseDialog.class);
        if (result.isSupported) {
            return (PassengerRecommendPlaceCloseDialog) result.result;
        }
        return new PassengerRecommendPlaceCloseDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26109, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 26110, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        // The buttons exist only after the base class has inflated the layout, so they are looked
        // up here rather than in onCreate.
        initViews(rootView);
    }
    private void initViews(@NonNull View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 26111, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView cancelButton = rootView.findViewById(R.id.btCancel);
        TextView confirmButton = rootView.findViewById(R.id.btConfirm);
        cancelButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26113, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Dismissing before notifying means the dialog closes even when no listener is set.
            this.dismiss();
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26112, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            this.dismiss();
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        });
    }

    public void setListener(PassengerRecommendPlaceCloseDialog.CloseCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_recommend_close;
    }

    /**
     * Each button tap calls exactly one of these methods, after the dialog has been dismissed.
     */
    public interface CloseCallback {
        void onCancel();

        void onConfirm();
    }
}
