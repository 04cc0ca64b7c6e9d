/*
 * Bottom dialog that shows a phone number, masked when it has eleven digits, with a call-out
 * button and an optional modify icon. The caller creates it with newInstance, then sets the
 * callback, number and modification flag, then calls show. Those values are read once in
 * onViewCreated, so changing them after the view exists does not change what is displayed. Both
 * buttons report the click through the listener and then dismiss the dialog. show also records a
 * display event with the tracker.
 */
package com.belralor.booking.communal.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;

public class VirtualNotAppDialog extends BaseBottomDialogFragment {
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;

    @BindView(R.id.img_modification)
    ImageView img_modification;

    @BindView(R.id.bt_call_out)
    TextView bt_call_out;

    public ActionListener callback;

    /**
     * Holds the display form of the number. It stays null until setPhoneNumber receives a
     * non-empty value, and it is written to the text view in onViewCreated.
     */
    public String maskedPhone;

    /**
     * Defaults to true, so the modify icon is shown unless setShowModification(false) is called
     * before the view is created.
     */
    public boolean showModification = true;

    public Typeface typeface;

    public static VirtualNotAppDialog newInstance() {
        return new VirtualNotAppDialog();
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    public void setShowModification(boolean showModification) {
        this.showModification = showModification;
    }

    public void setPhoneNumber(String number) {
        // Empty input returns early and leaves any earlier masked value in place.
        if (StringUtils.isEmpty(number)) {
            return;
        }

        // 11-digit numbers keep the first three and last four digits visible
        if (number.length() == 11) {
            // For example 12345678901 becomes 123 **** 8901: characters at indexes 3 to 6 are
            // replaced by the asterisks with a space on each side.
            maskedPhone = number.substring(0, 3) + " **** " + number.substring(7, 11);
        } else {
            maskedPhone = number;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_virtual_not_app;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by super.onCreateView, so it has to come after that
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();

        tv_phone_number.setTypeface(typeface);
        tv_phone_number.setText(maskedPhone);

        if (showModification) {
            img_modification.setVisibility(View.VISIBLE);
            img_modification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (callback != null) {
                        callback.onModifyClick();
                    }
                    // The dialog is dismissed even when no callback is set.
                    dismiss();
                }
            });
        } else {
            img_modification.setVisibility(View.GONE);
        }

        bt_call_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (callback != null) {
                    callback.onCallOutClick();
                    // The click is tracked only when a callback exists, and after the callback has
                    // run.
                    app.tracking.PhoneNotSupportedTracker.INSTANCE.trackClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show(@Nullable FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Tracking runs after super.show, once per call to show.
        app.tracking.PhoneNotSupportedTracker.INSTANCE.trackShow();
    }

    /**
     * 弹窗交互回调
     */
    public interface ActionListener {
        void onModifyClick();

        void onCallOutClick();
    }
}
