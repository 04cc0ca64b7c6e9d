/*
 * Runs an identity check form, with a name field and a card number field, inside the payment
 * password flow. Text watchers on both fields keep several things in step with whether each field
 * is empty: that field's clear icon, its bold or plain typeface, and the confirm button's
 * background. Clicks on the back icon, both clear icons and the confirm button all go to
 * onViewClicked. That handler either shows a toast for missing input or hands both values to the
 * inherited viewModel. The view fields are only filled once ButterKnife.bind runs in onCreateView,
 * so nothing may touch them before that.
 */
package com.belralor.booking.me.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.activity.PaymentPsdActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ResourceUtil;

public class AuthenticateFragment extends PaymentPsdBaseFragment {

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static AuthenticateFragment newInstance() {
        AuthenticateFragment fragment = new AuthenticateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.iv_clear_name)
    ImageView iv_clear_name;
    @BindView(R.id.et_card_number)
    EditText et_card_number;
    @BindView(R.id.iv_clear_card_number)
    ImageView iv_clear_card_number;
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.root_view)
    ViewGroup root_view;

    /**
     * Reacts to the keyboard state. While it shows, the given view's bottom padding becomes the
     * keyboard height; when hidden, it goes back to zero, and the other three paddings are kept.
     * The confirm button's bottom margin shrinks from 45dp to 25dp while the keyboard shows. The
     * null checks let this run before the views are bound.
     */
    @Override
    public void setInputState(@Nullable View v, boolean isShow, int height) {
        if (v != null) {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), isShow ? height : 0);
        }
        if (bt_confirm != null) {
            // The cast needs the button's parent layout to supply margin-aware params; any other
            // params type throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bt_confirm.getLayoutParams();
            layoutParams.bottomMargin = (int) ScreenUtil.dpToPxDefault(isShow ? 25f : 45f);
            bt_confirm.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager, which
        // returns it from here.
        View view = inflater.inflate(R.layout.fragment_authenticate, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button background only signals readiness. The click handler re-checks both fields
        // itself, so a button that looks disabled still gets clicks.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    iv_clear_name.setVisibility(View.VISIBLE);
                    et_name.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    iv_clear_name.setVisibility(View.GONE);
                    et_name.setTypeface(Typeface.DEFAULT);
                }
                // The normal background needs both fields non-empty. For example, name "A" with an
                // empty card number keeps the disabled shape.
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(et_card_number.getText().toString())) {
                    bt_confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                } else {
                    bt_confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                }
            }
        });
        // Losing focus hides the clear icon, so it shows only on a focused, non-empty name field
        // until typing shows it again.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !StringUtils.isEmpty(et_name.getText().toString())) {
                    iv_clear_name.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_name.setVisibility(View.GONE);
                }
            }
        });

        et_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus
                        && !StringUtils.isEmpty(et_card_number.getText().toString())) {
                    iv_clear_card_number.setVisibility(View.VISIBLE);
                } else {
                    iv_clear_card_number.setVisibility(View.GONE);
                }
            }
        });

        // Same logic as the name watcher with the two fields' roles swapped, so either field's
        // edit updates the shared button state.
        et_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {
                    iv_clear_card_number.setVisibility(View.VISIBLE);
                    et_card_number.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    iv_clear_card_number.setVisibility(View.GONE);
                    et_card_number.setTypeface(Typeface.DEFAULT);
                }
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(et_name.getText().toString())) {
                    bt_confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                } else {
                    bt_confirm.setBackgroundResource(R.drawable.public_button_morandi_grey_disable_bg_shape);
                }
            }
        });

        // Shows the stored real name as the hint, followed by a fixed suffix, only when the
        // inherited viewModel has a non-empty one.
        if (viewModel != null && !StringUtils.isEmpty(viewModel.getRealName())) {
            et_name.setHint(viewModel.getRealName() + "(请输入完整姓名)");
        }

        // Once the message queue is idle, let the hosting activity take over the name field
        Looper.myQueue().addIdleHandler(() -> {
            // When the host is some other activity, the handoff is skipped and the field keeps its
            // default handling.
            if (mActivity instanceof PaymentPsdActivity) {
                ((PaymentPsdActivity) mActivity).superHandleEditText(et_name);
            }

            // Returning false removes the idle handler after its first run, so the handoff happens
            // once per onViewCreated.
            return false;
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_clear_name,
            R.id.iv_clear_card_number, R.id.bt_confirm})
    public void onViewClicked(View view) {
        // Setting empty text fires afterTextChanged, which then hides the clear icon and resets
        // the typeface and button background.
        switch (view.getId()) {
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.iv_clear_name:
                et_name.setText("");
                break;
            case R.id.iv_clear_card_number:
                et_card_number.setText("");
                break;
            case R.id.bt_confirm:
                // If either field is empty, only a toast from a string resource is shown.
                // Otherwise verifyIdentity gets the name first and the card number second.
                if (StringUtils.isEmpty(et_name.getText().toString())
                        || StringUtils.isEmpty(et_card_number.getText().toString())) {
                    ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.userinfo_nameVerify_identityInfoCheckToast));
                } else {
                    viewModel.verifyIdentity(et_name.getText().toString(), et_card_number.getText().toString());
                }
                break;
        }
    }
}
