/*
 * Bottom-sheet dialog that shows a masked phone number with a call-out button and an optional
 * change-number link. The host sets the callback, the number and the link flag before the view is
 * built, since onViewCreated reads them once. Both buttons notify the callback if one is set and
 * then dismiss the dialog.
 */
package com.belralor.booking.communal.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.SimpleRoundImageView;

import app.ui.SpannableTextBuilder;

public class VirtualNoDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_modification)
    TextView tv_modification;
    @BindView(R.id.bt_call_out)
    TextView bt_call_out;
    @BindView(R.id.image)
    SimpleRoundImageView roundImageView;

    /**
     * May stay null; clicks still dismiss the dialog.
     */
    private OnVirtualNoActionListener callback;

    private String phoneNumber;
    private Typeface typeface;
    /**
     * Defaults to true, so the change link shows unless the host turns it off.
     */
    private boolean showModification = true;

    public VirtualNoDialog() {

    }

    /**
     * 虚拟号弹窗操作回调
     */
    public interface OnVirtualNoActionListener {
        /**
         * 直接呼出
         */
        void onCallOut();

        /**
         * 点击修改
         */
        void onModify();
    }


    public static VirtualNoDialog newInstance() {
        return new VirtualNoDialog();
    }

    public void setCallback(OnVirtualNoActionListener callback) {
        this.callback = callback;
    }

    public void setShowModification(boolean show) {
        this.showModification = show;
    }

    /**
     * Empty input is ignored and keeps the previous value. An 11-character number keeps its first
     * three and last four characters and masks the middle, e.g. "12345678901" becomes "123 ****
     * 8901". Other lengths are stored as given.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (phoneNumber.length() == 11) {
            phoneNumber = phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(7, 11);
        }
        this.phoneNumber = phoneNumber;

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_virtual_no;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the view; binding here fills the annotated fields before
        // onViewCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始化资源
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();

        tv_phone_number.setTypeface(typeface);
        // If no number was set, phoneNumber is null and the field shows empty text.
        tv_phone_number.setText(phoneNumber);

        // When the link is hidden with GONE it takes no space and gets no click listener.
        if (showModification) {
            tv_modification.setVisibility(View.VISIBLE);
            SpannableTextBuilder builder = new SpannableTextBuilder(getActivity());
            builder.appendColored("若不是本机号码，", Color.parseColor("#FF4D535A"));
            builder.appendColoredBold("请修改", Color.parseColor("#FF7700"));
            tv_modification.setText(builder.getText());
            tv_modification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (callback != null) {
                        callback.onModify();
                    }
                    VirtualNoDialog.this.dismiss();
                }
            });
        } else {
            tv_modification.setVisibility(View.GONE);
        }

        bt_call_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (callback != null) {
                    callback.onCallOut();
                }
                VirtualNoDialog.this.dismiss();
            }
        });

        // 20dp is converted to pixels and passed for the first two corner arguments, with 0 for
        // the last two.
        int cornerRadius = ScreenUtil.dpToPxInt(getContext(), 20);

        roundImageView.setRound(cornerRadius, cornerRadius, 0, 0);

    }


}
