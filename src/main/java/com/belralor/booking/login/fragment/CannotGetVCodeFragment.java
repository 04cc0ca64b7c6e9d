/*
 * Shows the screen offered when a user cannot receive a verification code, with two tappable text
 * links. onCreate reads an optional mobile number from the arguments that newInstanceWithMobile
 * sets. onCreateView inflates the layout, binds the views through ButterKnife, wires the back
 * button and builds both links as spans. The first link dials a support number; the second works
 * only inside SelectLoginTypeActivity, where it posts a dismiss event, pops the back stack and
 * shows LoginSendMsgFragment for the stored mobile. The Unbinder created in onCreateView is
 * released in onDestroyView.
 */
package com.belralor.booking.login.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CannotGetVCodeFragmentDismissEvent;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BottomNavigationBar;

/***
 *无法获取验证码的页面
 */
public class CannotGetVCodeFragment extends BaseFragment {

    @BindView(R.id.tv_password_login)
    TextView tv_password_login;

    @BindView(R.id.upload_verification)
    TextView upload_verification;

    @BindView(R.id.tv_dial)
    TextView tv_dial;

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Argument key that newInstanceWithMobile writes and onCreate reads; if the two disagree,
     * mobile stays null.
     */
    public static final String MOBILE_EXTRA = "MOBILE";

    /**
     * Stays null when the fragment comes from newInstance() or the arguments lack the key, and is
     * then passed on unchecked to LoginSendMsgFragment.newInstance.
     */
    public String mobile;

    private Unbinder unbinder;

    public static CannotGetVCodeFragment newInstance() {
        return new CannotGetVCodeFragment();
    }

    public static CannotGetVCodeFragment newInstanceWithMobile(String mobile) {
        CannotGetVCodeFragment cannotGetVCodeFragment = new CannotGetVCodeFragment();
        Bundle args = new Bundle();
        args.putString(MOBILE_EXTRA, mobile);
        cannotGetVCodeFragment.setArguments(args);
        return cannotGetVCodeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept across re-creation, so mobile is restored here after a
        // configuration change as well.
        if(getArguments()!=null) {
            this.mobile = getArguments().getString(MOBILE_EXTRA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cannot_get_vcode, parent, false);
        // Fills the @BindView fields, so it must run before any of them is used below.
        unbinder = ButterKnife.bind(this, view);

        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                mActivity.onBackPressed();
            }
        });

        //方式一：拨打人工客服电话（末尾12个字符为电话号码）
        SpannableString spanString = new SpannableString("若当前手机号码已不用/丢失/注销，请联系「示例平台」人工客服：400-555-0100");
        // Offsets count back from the end, so edits to the leading text keep the span on the
        // number, but a number of another length needs the 12 changed in all three setSpan calls.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), spanString.length() - 12, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), spanString.length() - 12, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackViewOnClick(widget);
                // The number dialed comes from the string resource, not from the highlighted text,
                // so the two must be kept in step by hand.
                PhoneUtil.dial(requireActivity(), ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides ClickableSpan's default link colour and underline so the link keeps
                // the same orange as the ForegroundColorSpan and shows no underline.
                ds.setColor(Color.parseColor("#FF7700"));
                ds.setUnderlineText(false);
            }
        }, spanString.length() - 12, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_dial.setText(spanString);
        // A fully transparent highlight hides the background that LinkMovementMethod paints behind
        // a pressed span.
        tv_dial.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod the TextView does not pass touches to
        // ClickableSpan.onClick.
        tv_dial.setMovementMethod(LinkMovementMethod.getInstance());

        //方式二：若多次无法收到验证码，请尝试上行验证
        SpannableString spanString2 = new SpannableString("若多次无法收到验证码，请尝试上行验证");
        // The text has 18 characters, so length minus 4 gives 14 and the span covers indices 14 to
        // 18, the last four characters 上行验证.
        spanString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), spanString2.length() - 4, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new StyleSpan(Typeface.BOLD), spanString2.length() - 4, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                CydeZaHelp.trackViewOnClick(widget);
                // In any other host activity the tap does nothing beyond the call above.
                if(mActivity instanceof SelectLoginTypeActivity) {
                    // The event is posted before this fragment's back stack entry is popped and
                    // the new fragment is put in its place.
                    EventBusHelper.post(new CannotGetVCodeFragmentDismissEvent());
                    ((SelectLoginTypeActivity)mActivity).getSupportFragmentManager().popBackStack();
                    LoginSendMsgFragment loginSendMsgFragment =  LoginSendMsgFragment.newInstance(mobile,4);
                    ((SelectLoginTypeActivity) mActivity).replaceFragment(loginSendMsgFragment,LoginSendMsgFragment.class.getName(),true);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF7700"));
                ds.setUnderlineText(false);
            }
        }, spanString2.length() - 4, spanString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        upload_verification.setText(spanString2);
        upload_verification.setHighlightColor(Color.parseColor("#00000000"));
        upload_verification.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a repeated onDestroyView harmless, since the binding's
        // unbind throws once it has been cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
