/*
 * Runs the multi-step flow for changing the account phone number inside one fragment container,
 * switching among guide, edit, verify, occupied and result pages as the view model posts page
 * statuses. The activity observes the view model's LiveData. Page status drives showPageStatus. A
 * successful code send starts a 30-second resend countdown whose ticks are written back into the
 * view model. An occupied signal opens face detection, and submit outcomes are sent as tracking
 * events. A successful face-detection return triggers the view model's submit call, back presses
 * are routed by the current page, and a touch outside a focused EditText hides the keyboard.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.fragment.ModifyPhoneNoEditFragment;
import com.belralor.booking.me.fragment.ModifyPhoneNoGuideFragment;
import com.belralor.booking.me.fragment.ModifyPhoneNoOccupiedFragment;
import com.belralor.booking.me.fragment.ModifyPhoneNoResultFragment;
import com.belralor.booking.me.fragment.ModifyPhoneNoVerifyFragment;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换电话
 */
public class ModifyPhoneNoActivity extends BaseActivityWithVM<ModifyPhoneNoVM> {
    /**
     * Holds every page fragment, and its bottom padding follows the keyboard height. It takes
     * focus when a touch outside an EditText dismisses the keyboard.
     */
    @BindView(R.id.fl_container)
    ViewGroup fl_container;

    /**
     * Page fragments are created lazily by showPageStatus and reused on later visits. The guide
     * fragment added in onCreate is a separate instance that is not stored in guideFragment.
     */
    public ModifyPhoneNoEditFragment editFragment;

    public ModifyPhoneNoGuideFragment guideFragment;

    public ModifyPhoneNoOccupiedFragment occupiedFragment;

    public ModifyPhoneNoResultFragment resultFragment;

    /**
     * Entry source read from the "from" extra; getStringExtra gives null when the extra is absent.
     * The view model's getter maps null to "".
     */
    public String from = "";

    /**
     * Refreshed from the container on each showPageStatus or getCurrentPageStatus call, so it is
     * only as current as the last such call.
     */
    public Fragment currentFragment;

    public ModifyPhoneNoVerifyFragment verifyFragment;

    /**
     * Resend countdown timer; cancelled before a new one replaces it and in onDestroy so no ticks
     * arrive after the activity is gone.
     */
    public CountDownTimer countDownTimer;

    /**
     * Keyboard watcher on fl_container; its layout listener is added in initView and removed in
     * onDestroy.
     */
    public KeyboardStatusWatcher keyboardHelper;

    /**
     * onActivityResult submits the phone change only when this code returns with RESULT_OK.
     */
    public static final int REQUEST_CODE_FACE_DETECT = 10030;

    /**
     * The from value travels as the "from" extra and is later reported as "come" in the view
     * tracking event.
     */
    public static void launch(Context context, String from) {
        Intent starter = new Intent(context, ModifyPhoneNoActivity.class);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone_no;
    }

    @Override
    public void initView() {
        // Binding must happen first, because fl_container is used below for the keyboard watcher.
        ButterKnife.bind(this);
        Window window = topActivity.getWindow();
        //沉浸式状态栏
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // This call replaces the flags set above rather than adding to them, so the final flags
        // are light status bar plus layout fullscreen.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        keyboardHelper = new KeyboardStatusWatcher(topActivity, fl_container);
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
                // Bottom padding equals the keyboard height while it is shown and 0 when hidden,
                // so content stays above the keyboard; left, top and right padding are kept as
                // they are.
                if (isShowing) {
                    fl_container.setPadding(fl_container.getPaddingLeft(), fl_container.getPaddingTop(), fl_container.getPaddingRight(), keyboardHeight);
                } else {
                    fl_container.setPadding(fl_container.getPaddingLeft(), fl_container.getPaddingTop(), fl_container.getPaddingRight(), 0);
                }
            }
        });
        keyboardHelper.addLayoutListener();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // The status-bar adjustment is applied to fl_container here, and false is returned to the
        // base activity.
        StatusBarUtil.adjustForStatusBar(this, fl_container, true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the guide page; after recreation the fragment manager restores
        // the back stack itself. The class-name tag lets showPageStatus pop back to this entry
        // later.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ModifyPhoneNoGuideFragment.newInstance())
                    .addToBackStack(ModifyPhoneNoGuideFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        from = getIntent().getStringExtra("from");
        Map<String, Object> param = new HashMap<>();
        param.put("come", from);
        AdTrackUtil.onEvent(this, "ckd_changepd_view", param);
        // The source is copied into the view model only when the view model already exists at this
        // point.
        if (viewModel != null) {
            viewModel.setFromPage(from);
        }
    }

    @Override
    public void onViewModelObserved() {
        viewModel.getPageStatusLive().observe(this, status -> showPageStatus(status));
        viewModel.getResultLive().observe(this, result -> startCountDown(result));
        viewModel.getToastLive().observe(this, toast -> showToast(toast));
        viewModel.getOccupiedLive().observe(this, occupied -> openFaceDetection(occupied));
        viewModel.getApiResultLive().observe(this, result -> reportModifyResult(result));
    }

    /**
     * The posted value is not read; face detection is always opened, and its outcome arrives in
     * onActivityResult.
     */
    private void openFaceDetection(Boolean occupied) {
        FaceDetectionActivity.startForResult(this, 100013, "", REQUEST_CODE_FACE_DETECT);
    }

    /**
     * Returns early when that page is already shown. If the container is empty, the target is
     * simply added. Otherwise popBackStackImmediate with the target's class-name tag (flags 0)
     * returns to an earlier instance of that page, discarding pages above it. Only when that tag
     * is not on the stack is the current fragment hidden and the target added as a new entry.
     * Example: guide, edit, verify, then PAGE_EDIT pops verify and shows edit again.
     */
    public final void showPageStatus(int pageStatus) {
        if (pageStatus == getCurrentPageStatus()) {
            return;
        }
        BaseFragmentWithSingleVM targetFragment = null;
        String targetTag = null;

        switch (pageStatus) {
            case ModifyPhoneNoVM.PAGE_GUIDE:
                if (guideFragment == null) {
                    guideFragment = ModifyPhoneNoGuideFragment.newInstance();
                }
                targetFragment = guideFragment;
                targetTag = guideFragment.getClass().getName();
                break;
            case ModifyPhoneNoVM.PAGE_EDIT:
                if (editFragment == null) {
                    editFragment = ModifyPhoneNoEditFragment.newInstance();
                }
                targetFragment = editFragment;
                targetTag = editFragment.getClass().getName();
                break;
            case ModifyPhoneNoVM.PAGE_RESULT:
                if (resultFragment == null) {
                    resultFragment = ModifyPhoneNoResultFragment.newInstance();
                }
                targetFragment = resultFragment;
                targetTag = resultFragment.getClass().getName();
                break;
            case ModifyPhoneNoVM.PAGE_VERIFY:
                if (verifyFragment == null) {
                    verifyFragment = ModifyPhoneNoVerifyFragment.newInstance();
                }
                targetFragment = verifyFragment;
                targetTag = verifyFragment.getClass().getName();
                break;
            case ModifyPhoneNoVM.PAGE_OCCUPIED:
                if (occupiedFragment == null) {
                    occupiedFragment = ModifyPhoneNoOccupiedFragment.newInstance();
                }
                targetFragment = occupiedFragment;
                targetTag = occupiedFragment.getClass().getName();
                break;
        }
        // A status matching no case leaves the page unchanged.
        if (targetFragment == null) {
            return;
        }
        // The keyboard is hidden before switching so it does not stay open over the new page.
        hideSoftInput();

        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, targetFragment)
                    .addToBackStack(targetTag)
                    .commitAllowingStateLoss();
        } else {
            if (!getSupportFragmentManager().popBackStackImmediate(targetTag, 0)) {
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.fl_container, targetFragment)
                        .addToBackStack(targetTag)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; the comparisons are strict, so edge points count as outside. Example: left 40, top
     * 300, size 600x120 gives x 40 to 640 and y 300 to 420, so a tap at (700, 350) returns true.
     * Null or any other focus returns false.
     */
    public final boolean isTouchOutsideEditText(View currentFocus, MotionEvent event) {
        if (currentFocus instanceof EditText) {
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public final void showToast(String toast) {
        DialogManager.showDialogWithBg(toast, "#4D5663", null, -1, -1, null, 3500);
    }

    /**
     * Countdown state lives in the view model. The method returns at once while a countdown is
     * running, so repeated send-code successes do not restart it. Each tick lowers the stored
     * count by one and posts it. onFinish forces the count to COUNTDOWN_FINISHED whatever the
     * number of ticks, then clears the counting flag. The result argument is not read.
     */
    private void startCountDown(ResultGatherTpl<Boolean, Integer> result) {
        if (viewModel.isCounting()) {
            return;
        }
        // Cancelling first keeps an earlier timer from ticking on after its reference is replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        viewModel.setCountDown(ModifyPhoneNoVM.COUNTDOWN_SECONDS);
        countDownTimer = new CountDownTimer(viewModel.getCountDown() * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                viewModel.setCountDown(viewModel.getCountDown() - 1);
                viewModel.postCountDownTick();
            }

            @Override
            public void onFinish() {
                viewModel.setCountDown(ModifyPhoneNoVM.COUNTDOWN_FINISHED);
                viewModel.postCountDownTick();
                viewModel.setCounting(false);
                cancel();
            }
        };
        countDownTimer.start();
        // The flag is set right after start, so the guard at the top blocks re-entry until
        // onFinish.
        viewModel.setCounting(true);
    }

    /**
     * The pair comes from submitModifyPhone: (0, "") on success, or the server code and message on
     * failure. It is sent with the user role.
     */
    private void reportModifyResult(ResultGatherTpl<Integer, String> result) {
        Map<String, Object> param = new HashMap<>();
        param.put("role", UserManager.getUserRole());
        param.put("code", result.t1);
        param.put("msg", result.t2);
        AdTrackUtil.onEvent(this, "ckd_basic_app_set_modifyPhone_result", param);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN so each gesture is tested once; the event is always passed
        // to super so the tapped view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View currentFocus = getCurrentFocus();
            if (isTouchOutsideEditText(currentFocus, ev)) {
                hideSoftInput();
                // The container takes focus away from the EditText.
                fl_container.requestFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed face detection leaves the user on the current page without
        // submitting.
        if (requestCode == REQUEST_CODE_FACE_DETECT && resultCode == RESULT_OK) {
            viewModel.submitModifyPhone();
        }
    }

    @Override
    public void onBackPressed() {
        // The result page logs out and closes, and the verify page goes to edit through
        // showPageStatus. Otherwise the fragment back stack is popped while it holds more than one
        // entry, and the activity closes on the last entry so the container is never emptied.
        if (getCurrentPageStatus() == ModifyPhoneNoVM.PAGE_RESULT) {
            UserManager.logout2(this);
            finish();
        } else if (getCurrentPageStatus() == ModifyPhoneNoVM.PAGE_VERIFY) {
            showPageStatus(ModifyPhoneNoVM.PAGE_EDIT);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer write into the view model after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

    /**
     * The page is derived from the fragment now in the container, so it stays correct after
     * back-stack pops and restores. Returns -1 when the container is empty or holds another type;
     * currentFragment is updated as a side effect.
     */
    public int getCurrentPageStatus() {
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment instanceof ModifyPhoneNoGuideFragment) {
            return ModifyPhoneNoVM.PAGE_GUIDE;
        } else if (currentFragment instanceof ModifyPhoneNoEditFragment) {
            return ModifyPhoneNoVM.PAGE_EDIT;
        } else if (currentFragment instanceof ModifyPhoneNoVerifyFragment) {
            return ModifyPhoneNoVM.PAGE_VERIFY;
        } else if (currentFragment instanceof ModifyPhoneNoResultFragment) {
            return ModifyPhoneNoVM.PAGE_RESULT;
        } else if (currentFragment instanceof ModifyPhoneNoOccupiedFragment) {
            return ModifyPhoneNoVM.PAGE_OCCUPIED;
        }
        return -1;
    }

    @Override
    public ModifyPhoneNoVM createViewModel() {
        // Returns the activity-scoped instance, which ViewModelProvider keeps across configuration
        // changes.
        return new ViewModelProvider(this).get(ModifyPhoneNoVM.class);
    }


}
