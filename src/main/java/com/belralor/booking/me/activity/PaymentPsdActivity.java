/*
 * Runs the payment-password flow as one activity that swaps fragments in a single container,
 * driven by integer step codes posted by the view model. Three observers connect them: the step
 * code picks and shows a fragment, a countdown message starts or cancels a one-second timer that
 * writes the remaining seconds back, and a verifying message shows or dismisses a progress dialog.
 * Keyboard show and hide events are passed to the current fragment, and a touch outside the
 * focused EditText hides the keyboard. Back presses are routed by the current step.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.fragment.AuthenticateFragment;
import com.belralor.booking.me.fragment.PaymentPsdBaseFragment;
import com.belralor.booking.me.fragment.PaymentPsdEditFragment;
import com.belralor.booking.me.fragment.PaymentPsdMainFragment;
import com.belralor.booking.me.fragment.PaymentPsdResultFragment;
import com.belralor.booking.me.fragment.PaymentPsdSendCodeFragment;
import com.belralor.booking.me.fragment.PaymentPsdVerifyFragment;
import app.util2.ScreenUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.AdTrackUtil;

/**
 * 支付密码
 */
public class PaymentPsdActivity extends BaseActivityWithVM<PaymentPsdVM> {

    @BindView(R.id.fl_container)
    ViewGroup fl_container;

    public CountDownTimer countDownTimer;
    public PaymentPsdMainFragment mainFragment;
    public PaymentPsdVerifyFragment verifyFragment;
    public PaymentPsdResultFragment resultFragment;
    public PaymentPsdEditFragment editFragment;
    public PaymentPsdSendCodeFragment sendCodeFragment;
    public AuthenticateFragment authenticateFragment;

    /**
     * Cached shown page; findCurrentFragment and getPageStatus refresh it from the fragment
     * manager, and showPageForStatus sets it to the new page after each switch.
     */
    public PaymentPsdBaseFragment currentFragment;
    public KeyboardStatusWatcher keyboardHelper;

    /**
     * t1 is a Boolean start flag and t2 a number of seconds; for example, t2 = 60 sets the count
     * to 60 and runs a 60000 ms timer with 1000 ms ticks.
     */
    private void handleCountdown(ResultGatherTpl data) {
        if ((Boolean) data.t1) {
            // Cancel any running timer first so two timers never decrement the same counter.
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            viewModel.setCountdown((Integer) data.t2);
            countDownTimer = new CountDownTimer((Integer) data.t2 * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The count drops by one per tick instead of being taken from
                    // millisUntilFinished, so its value depends on how many ticks fire.
                    viewModel.setCountdown(viewModel.getCountdown() - 1);
                    viewModel.postCountdownSeconds();
                }

                @Override
                public void onFinish() {
                    // Force the end state to zero and not counting, then post it so observers see
                    // that the countdown is over.
                    viewModel.setCountdown(0);
                    viewModel.setCounting(false);
                    viewModel.postCountdownSeconds();
                    this.cancel();
                }
            }.start();
            viewModel.setCounting(true);
        } else {
            // A false flag only cancels the timer and leaves the stored count and counting flag as
            // they are.
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }
    }

    private void handleProgress(ResultGatherTpl data) {
        if ((Boolean) data.t1) {
            // t2 is the dialog message; the dialog can't be dismissed by the user and stays until
            // a false flag arrives.
            showProgressDialogUnCancel((String) data.t2);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Keyboard watcher callback; the container is passed so the current fragment can adjust its
     * layout, and events are dropped while no page is set.
     */
    private void notifyFragmentKeyboard(boolean hasKeyboard, int keyboardHeight) {
        if (null != currentFragment) {
            currentFragment.setInputState(fl_container, hasKeyboard, keyboardHeight);
        }
    }

    /**
     * No extras are added, so onPostInitView reads password_status as its default 0.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentPsdActivity.class));
    }

    @Override
    public void onViewModelObserved() {
        super.onViewModelObserved();

        //主状态
        viewModel.getStepLiveData().observe(this, this::showPageForStatus);
        //倒计时
        viewModel.getCountdownLiveData().observe(this, this::handleCountdown);
        //验证中弹窗
        viewModel.getVerifyingLiveData().observe(this, this::handleProgress);
    }

    /**
     * Codes are 0 main, 1 verify, 2 edit, 3 result, 4 send code and 5 authenticate; each fragment
     * is created once and reused, and any other code returns without change.
     */
    public final void showPageForStatus(int pageStatus) {
        if (pageStatus == getPageStatus()) return;

        PaymentPsdBaseFragment newFragment = null;
        String tagPopName = null;

        switch (pageStatus) {
            case 0:
                if (null == mainFragment) {
                    mainFragment = PaymentPsdMainFragment.newInstance();
                }
                newFragment = mainFragment;
                tagPopName = newFragment.getClass().getName();
                break;
            case 1:
                if (null == verifyFragment) {
                    verifyFragment = PaymentPsdVerifyFragment.newInstance();
                }
                newFragment = verifyFragment;
                tagPopName = newFragment.getClass().getName();
                break;
            case 2:
                if (null == editFragment) {
                    editFragment = PaymentPsdEditFragment.newInstance();
                }
                newFragment = editFragment;
                tagPopName = newFragment.getClass().getName();
                break;
            case 3:
                if (null == resultFragment) {
                    resultFragment = PaymentPsdResultFragment.newInstance();
                }
                newFragment = resultFragment;
                tagPopName = newFragment.getClass().getName();
                break;
            case 4:
                if (null == sendCodeFragment) {
                    sendCodeFragment = PaymentPsdSendCodeFragment.newInstance();
                }
                // Steps 4 and 5 leave the tag null, so they are always added as new back-stack
                // entries and never reached by popping.
                newFragment = sendCodeFragment;
                break;
            case 5:
                if (null == authenticateFragment) {
                    authenticateFragment = AuthenticateFragment.newInstance();
                }
                newFragment = authenticateFragment;
                break;

            default:
        }

        if (null == newFragment) {
            return;
        }

        // 无当前页面则直接添加，否则先尝试回退到已有页面，失败再隐藏当前页并添加
        currentFragment = findCurrentFragment();
        if (null == currentFragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, newFragment)
                    .addToBackStack(tagPopName)
                    .commitAllowingStateLoss();
        } else {
            // Flag 0 pops everything above the newest entry with this name and leaves that entry
            // on top; for example, going from result back to main pops down to main's entry. It
            // returns false when no such entry exists, and then the page is added.
            boolean isPoped = (null != tagPopName) && getSupportFragmentManager().popBackStackImmediate(tagPopName, 0);
            if (!isPoped) {
                // Hide instead of replace so the old page keeps its view and state under the new
                // one.
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.fl_container, newFragment)
                        .addToBackStack(tagPopName)
                        .commitAllowingStateLoss();
            }
        }

        // The committed transaction runs later, so until then this field is the only record of the
        // new page, and findCurrentFragment falls back to it.
        currentFragment = newFragment;
    }

    /**
     * Uses the fragment manager's view of the container first and the cached field only when the
     * container holds no payment-password fragment.
     */
    public final PaymentPsdBaseFragment findCurrentFragment() {
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fl_container);
        if (currentFragment instanceof PaymentPsdBaseFragment) {
            return ((PaymentPsdBaseFragment) currentFragment);
        }

        return this.currentFragment;
    }

    /**
     * Also refreshes the cached page; returns -1 when no page is set or the page is one without a
     * code here, such as the authenticate page.
     */
    public final int getPageStatus() {
        currentFragment = findCurrentFragment();

        if (currentFragment instanceof PaymentPsdMainFragment) {
            return 0;
        }
        if (currentFragment instanceof PaymentPsdVerifyFragment) {
            return 1;
        }
        if (currentFragment instanceof PaymentPsdEditFragment) {
            return 2;
        }
        if (currentFragment instanceof PaymentPsdResultFragment) {
            return 3;
        }
        if (currentFragment instanceof PaymentPsdSendCodeFragment) {
            return 4;
        }

        return -1;
    }

    @Override
    public PaymentPsdVM createViewModel() {
        return new ViewModelProvider(this).get(PaymentPsdVM.class);
    }

    /**
     * A null or non-EditText view yields false; the bounds are window coordinates and the checks
     * are strict, so a touch exactly on an edge counts as outside.
     */
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // 判断当前 View 是否为 EditText 类型
        if (v instanceof EditText) {
            // 获取当前 View 的位置坐标
            int[] leftTop = new int[]{0, 0};
            v.getLocationInWindow(leftTop);

            // 当前 View 的位置坐标
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // 判断触摸的坐标是否在当前 View 的范围内
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Step 2 hands the press to the edit page, steps 0 and 3 close the whole activity, and all
        // others hide the keyboard and pop the back stack.
        int status = getPageStatus();
        switch (status) {
            case 2:
                ((PaymentPsdEditFragment) currentFragment).onBackPressed();
                break;
            case 3:
            case 0:
                this.finish();
                break;

            default:
                finishBackPressSuper();
                break;
        }
    }

    /**
     * Public so fragments can fall back to the default back behavior.
     */
    public void finishBackPressSuper() {
        hideSoftInput();
        super.onBackPressed();
    }

    public void superHandleEditText(EditText editText) {
        super.showKeyboardWhenFocused(editText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下位置不在当前获得焦点的 EditText 内时收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOutsideEditText(getCurrentFocus(), ev)) {
            hideSoftInput();
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_psd_modify;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenStatusBar(this);
        // With the status bar drawn over the content, top padding equal to its height keeps the
        // pages below it.
        fl_container.setPadding(
                fl_container.getPaddingLeft(),
                ScreenUtil.getStatusBarHeightRes(this),
                fl_container.getPaddingRight(),
                fl_container.getPaddingBottom()
        );

        // Watches the container's layout for keyboard changes; the listener is removed in
        // onDestroy.
        keyboardHelper = new KeyboardStatusWatcher(PaymentPsdActivity.this, fl_container);
        keyboardHelper.setStatusListener(this::notifyFragmentKeyboard);
        keyboardHelper.addLayoutListener();
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Defaults to 0 when the launching intent has no such extra, as with start().
        int passwordStatus = getIntent().getIntExtra("password_status", 0);
        if (null != viewModel) {
            viewModel.setPasswordStatus(passwordStatus);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the main page; after recreation the fragment manager restores
        // the pages and the cached field is filled later from it.
        if (null == savedInstanceState) {
            currentFragment = PaymentPsdMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, currentFragment)
                    .addToBackStack(PaymentPsdMainFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_come_wbar_password");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the timer and the layout listener so neither calls into this activity after it is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != keyboardHelper) {
            keyboardHelper.removeLayoutListener();
        }
    }

}
