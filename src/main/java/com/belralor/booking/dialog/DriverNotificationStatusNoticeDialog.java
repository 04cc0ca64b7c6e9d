/*
 * Shows a bottom dialog with the amount of order income a driver has missed, and confirm and
 * cancel buttons that report to an optional listener. onCreate reads the arguments from
 * newInstance and logs a show event. onCreateView binds the views, and onViewCreated fills the
 * title. The cancel button and the bottom close control both end in onCancel, and only confirm
 * logs a click event.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;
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
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.util.AdTrackUtil;

import java.util.Locale;

public class DriverNotificationStatusNoticeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_ok)
    TextView tv_ok;

    /**
     * The amount read from the arguments, divided by 100 when shown.
     */
    public int money;
    public String title;
    public String content;
    public DialogClickListener listener;

    public static DriverNotificationStatusNoticeDialog newInstance(int money, String title, String content) {
        Bundle args = new Bundle();
        DriverNotificationStatusNoticeDialog fragment = new DriverNotificationStatusNoticeDialog();
        args.putInt("money", money);
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_notification_status_notice;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay 0 and null, and the show event below is logged either
        // way.
        if (getArguments() != null) {
            money = getArguments().getInt("money", 0);
            title = getArguments().getString("title", "");
            content = getArguments().getString("content", "");
        }
        trackShowEvent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog bottomDialog = super.onCreateDialog(savedInstanceState);
        // Only a BottomDialog offers the close-control hook. This listener reports cancel but does
        // not call dismiss itself.
        if (bottomDialog instanceof BottomDialog) {
            ((BottomDialog) bottomDialog)
                    .setBottomCloseClickListener(new BottomDialog.BottomCloseClickListener() {
                        @Override
                        public void onClose() {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        return bottomDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateTitle();
    }

    public final void updateTitle() {
        // Example: a money value of 1234 gives 1234 / 100.0 = 12.34, printed with two decimals in
        // the device locale, so some locales show a comma separator.
        tv_title.setText("你已累计错失了" + String.format(Locale.getDefault(), "%.2f", money / 100.0) + "元顺路订单收益");
    }

    @Override
    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            handleCancel();
        } else if (id == R.id.tv_ok) {
            handleConfirm();
        }
    }

    public final void handleCancel() {
        // Dismissal is requested before the listener is told.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void handleConfirm() {
        // Only the confirm path logs a click event, and the cancel paths log nothing.
        trackClickEvent();
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public final void trackShowEvent() {
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_unopen_receive_order_notice_loss_sw");
    }

    public final void trackClickEvent() {
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_unopen_receive_order_notice_loss_ck");
    }

    public interface DialogClickListener {

        void onConfirm();

        void onCancel();
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        // The listener is kept only in this field, not in the arguments. While it is null, the
        // buttons still dismiss, but no one is notified.
        this.listener = listener;
    }
}
