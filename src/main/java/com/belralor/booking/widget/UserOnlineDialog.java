/*
 * Shows a title, a description that starts with a bold, colored label, and a confirm button that
 * dismisses the dialog and opens a stored URL through SchemaActivity. newInstance packs title,
 * desc and url into the fragment's arguments. onCreate reads them back into fields, and
 * onViewCreated binds the views and fills them through initContent. A touch outside the dialog
 * does not close it, and the bottom close control is turned off.
 */
package com.belralor.booking.widget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;

public class UserOnlineDialog extends AbstractCustomDialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_Confirm)
    TextView tv_Confirm;

    /**
     * Filled from the arguments in onCreate. All three stay null when no arguments were set.
     */
    public String title;
    public String desc;
    public String url;

    public static final String KEY_TITLE = "title";
    public static final String KEY_DESC = "desc";
    public static final String KEY_URL = "url";
    private void onConfirmClick(View v){
        dismiss();
        SchemaActivity.launchFromUrl(getActivity(),url);
    }

    /**
     * Storing the values as arguments instead of setting fields lets them survive the fragment
     * being recreated, because onCreate reads them again.
     */
    public static UserOnlineDialog newInstance(String title, String desc, String url) {
        UserOnlineDialog networkTroubleDialog = new UserOnlineDialog();
        Bundle bundle = new Bundle();
        bundle.putString(UserOnlineDialog.KEY_TITLE, title);
        bundle.putString(UserOnlineDialog.KEY_DESC, desc);
        bundle.putString(UserOnlineDialog.KEY_URL, url);
        networkTroubleDialog.setArguments(bundle);
        return networkTroubleDialog;
    }

    @Override
    public boolean isShowBottomClose(){
        return false;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_online;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            desc = getArguments().getString(KEY_DESC);
            url = getArguments().getString(KEY_URL);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initContent();
    }


    public final void initContent(){
        tvTitle.setText(title);
        // The label is five characters including its full-width colon. Both spans cover indices 0
        // to 4, the four label characters, so the colon and desc keep the default style. A null
        // desc is appended as the text "null".
        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder("安全提示："+desc);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1C1F21));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(styleSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(spannableStringBuilder);
        // On confirm, the dialog is dismissed first and then the url is launched with the hosting
        // activity.
        tv_Confirm.setOnClickListener(this::onConfirmClick);
    }
}
