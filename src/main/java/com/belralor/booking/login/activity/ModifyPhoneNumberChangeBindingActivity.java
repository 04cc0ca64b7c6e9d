/*
 * Runs a phone number change as fragment pages in one container, switched by page statuses from
 * the view model. Status 0 is phone input, 1 is the verification code and 3 is the result. Each
 * page goes on the fragment back stack tagged with its class name, and showPage either pops back
 * to that tag or hides the current page and adds the new one. A 30 second countdown runs on a
 * CountDownTimer here, while the remaining seconds and the counting flag live in the view model.
 */
package com.belralor.booking.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.login.fragment.AccountRetrievalInputPhoneNumberFragment;
import com.belralor.booking.login.fragment.AccountRetrievalInputVerificationCodeFragment;
import com.belralor.booking.login.fragment.AccountRetrievalResultFragment;
import com.belralor.booking.login.viewmodel.ModifyPhoneNumberChangeBindingVM;
import app.util2.ScreenUtil;

/**
 * 更换手机号
 */
public class ModifyPhoneNumberChangeBindingActivity extends BaseActivityWithVM<ModifyPhoneNumberChangeBindingVM> {

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    public Fragment currentFragment;
    public AccountRetrievalInputPhoneNumberFragment phoneNumberFragment;
    public AccountRetrievalInputVerificationCodeFragment verificationCodeFragment;
    public AccountRetrievalResultFragment resultFragment;

    public CountDownTimer countDownTimer;
    /**
     * onPostInitView overwrites this with the userCid extra, and it becomes null when the extra is
     * missing.
     */
    public String userCid = "";

    public static void start(Context context, String cid) {
        Intent starter = new Intent(context, ModifyPhoneNumberChangeBindingActivity.class);
        starter.putExtra("userCid", cid);
        context.startActivity(starter);
    }

    @Override
    public void onViewModelObserved() {
        viewModel.getStatusLiveData().observe(this, val -> {
            showPage(val);
        });
        viewModel.getCountingStateLiveData().observe(this, val -> {
            startCountDown(val);
        });
    }

    private void startCountDown(ResultGatherTpl val) {
        // A countdown that is already running is left alone, so repeated requests do not restart
        // it at 30.
        if (viewModel.isCounting()) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        viewModel.setCountDown(30);
        // The timer runs 30 seconds with one tick per second. Each tick lowers the stored count by
        // one and posts it, and onFinish sets the count to 0 whatever value the ticks reached.
        countDownTimer = new CountDownTimer(viewModel.getCountDown() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewModel.setCountDown(viewModel.getCountDown() - 1);
                viewModel.postCountDown();
            }

            @Override
            public void onFinish() {
                viewModel.setCountDown(0);
                viewModel.postCountDown();
                viewModel.setCounting(false);
                this.cancel();
            }
        };
        countDownTimer.start();
        viewModel.setCounting(true);
    }

    // 控制页面切换
    public final void showPage(int status) {
        // Asking for the page already shown does nothing. Statuses other than 0, 1 and 3 return
        // below without touching the fragments.
        if (status == getCurrentPageStatus()) {
            return;  // 已在当前页面
        }
        BaseFragmentWithSingleVM targetFragment = null;
        String targetFragmentTag = null;
        switch (status) {
            case 0:
                if (phoneNumberFragment == null) {
                    phoneNumberFragment = AccountRetrievalInputPhoneNumberFragment.newInstance();
                }
                targetFragment = phoneNumberFragment;
                targetFragmentTag = targetFragment.getClass().getName();
                break;
            case 1:
                if (verificationCodeFragment == null) {
                    verificationCodeFragment = AccountRetrievalInputVerificationCodeFragment.newInstance();
                }
                targetFragment = verificationCodeFragment;
                targetFragmentTag = targetFragment.getClass().getName();
                break;
            case 3:
                if (resultFragment == null) {
                    resultFragment = AccountRetrievalResultFragment.newInstance();
                }
                targetFragment = resultFragment;
                targetFragmentTag = targetFragment.getClass().getName();
                break;
            default:
        }
        if (targetFragment == null) {
            return;
        }
        hideSoftInput();
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment == null) { // 如果当前无任何页面，则直接显示相应页面
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, targetFragment)
                    .addToBackStack(targetFragmentTag)
                    .commitAllowingStateLoss();
        } else {
            // popBackStackImmediate with flag 0 pops every entry above the one tagged
            // targetFragmentTag and keeps that entry. So going from the code page back to status 0
            // removes the code page. When no entry has the tag, the call returns false and the
            // target is added with the current page hidden.
            if (!getSupportFragmentManager().popBackStackImmediate(targetFragmentTag, 0)) { // 如果栈中无该页面
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.fl_container, targetFragment)
                        .addToBackStack(targetFragmentTag)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * The page is read from the fragment in the container rather than from the view model, and the
     * result is -1 when that fragment is none of the three pages.
     */
    public int getCurrentPageStatus() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment instanceof AccountRetrievalInputPhoneNumberFragment) {
            return 0;
        } else if (currentFragment instanceof AccountRetrievalInputVerificationCodeFragment) {
            return 1;
        } else if (currentFragment instanceof AccountRetrievalResultFragment) {
            return 3;
        } else {
            return -1;
        }
    }

    public String getUserCid() {
        return userCid;
    }

    @Override
    public ModifyPhoneNumberChangeBindingVM createViewModel() {
        return new ViewModelProvider(this).get(ModifyPhoneNumberChangeBindingVM.class);
    }

    // 是否应该隐藏软键盘
    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // A null focus or any view other than an EditText returns false, so the keyboard is left
        // alone.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Strict bounds are used. For example, an EditText at (100, 200) sized 300 by 50
            // encloses x between 100 and 400 and y between 200 and 250. A touch at (50, 220) is
            // therefore outside and gives true, and so does a touch exactly on an edge.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, and the event is always passed on to normal dispatch
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideEditText(getCurrentFocus(), ev)) {
                hideSoftInput();
                fl_container.requestFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone_number_change_binding;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The top padding equals the status bar height, so the pages start below the status bar.
        fl_container.setPadding(fl_container.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(this), fl_container.getPaddingRight(), fl_container.getPaddingBottom());
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            userCid = intent.getStringExtra("userCid");
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, fl_container, true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the back stack, so this page is added only
        // on a fresh start. This instance is not the one kept in phoneNumberFragment; showPage
        // reaches it through its tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, AccountRetrievalInputPhoneNumberFragment.newInstance())
                    .addToBackStack(AccountRetrievalInputPhoneNumberFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the result page, and on the code page it returns to the phone page
        // through showPage.
        if (getCurrentPageStatus() == 3) {
            /* do nothing */
        } else if (getCurrentPageStatus() == 1) {
            // 返回至上一页
            showPage(0);
        } else {
            // With one entry or fewer, the activity finishes instead of popping, because popping
            // would leave the container empty.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            // The view model may outlive this activity, so its counting state is reset with the timer.
            viewModel.setCountDown(0);
            viewModel.postCountDown();
            viewModel.setCounting(false);
        }
    }
}
