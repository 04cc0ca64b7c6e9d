/*
 * Hosts a multi-step bank card flow in one container. It switches among an edit fragment, a
 * verification fragment, a result fragment and a page-3 BankCardSmallVerifyFragment as the view
 * model posts page numbers. The launch helpers put the bank info, source type and an optional
 * equity-package flag and agreement code into the intent. onViewModelObserved reads the flag and
 * code into static fields and hands the rest to BankCardEditVM.init. Live data from the view model
 * drives page changes, a 120-step countdown, message and progress dialogs, permission prompts and
 * the camera launch, whose photo comes back through onActivityResult for upload.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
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

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.account.BankInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConstants;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.Tuple4;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.fragment.BankCardEditFragment;
import com.belralor.booking.me.fragment.BankCardResultFragment;
import com.belralor.booking.me.fragment.BankCardSmallVerifyFragment;
import com.belralor.booking.me.fragment.BankCardVerifyFragment;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent;
import com.belralor.booking.photo.camera.DriverVerifyCameraActivity;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyImageSaveUtil;
import app.ui.SafetyEducationNavigator;

import java.util.HashMap;
import java.util.Map;

public class BankCardEditActivity extends BaseActivityWithVM<BankCardEditVM> {

    /**
     * Intent extra keys. The bank info is put as a Serializable and read back with
     * getSerializableExtra plus a cast, so BankInfoEntity has to stay serializable.
     */
    public static final String EXTRA_BANK_INFO = "extra_bank_info";
    public static final String EXTRA_FROM_TYPE = "from_type";
    public static final String EXTRA_EQUITY_PACKAGE = "extra_equity_package";
    public static final String EXTRA_AGREEMENT_CODE = "extra_agreementCode";

    /**
     * 银行卡页面
     */
    public static final int PAGE_EDIT = 0;
    /**
     * 银行卡打款验证页面
     */
    public static final int PAGE_VERIFY = 1;
    /**
     * 银行卡打款结果页面
     */
    public static final int PAGE_RESULT = 2;
    // 拍摄银行卡返回requestCode
    public static final int REQUEST_CODE_CAMERA = 110;
    /**
     * The single container that every page fragment is added to. It is also used to find the
     * current page and carries the status-bar and keyboard padding.
     */
    @BindView(R.id.fl_container)
    ViewGroup fl_container;
    /**
     * Page fragments are created lazily in showPage and then reused, so each page keeps one
     * instance for the life of the activity.
     */
    public BankCardEditFragment editFragment;

    public BankCardVerifyFragment verifyFragment;

    public BankCardResultFragment resultFragment;

    public BankCardSmallVerifyFragment smallVerifyFragment;

    /**
     * Replaced on every countdown start and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;

    /**
     * Overwritten by every currentPageStatus and showPage call with whatever fragment occupies the
     * container.
     */
    public Fragment currentFragment;

    public KeyboardStatusWatcher keyboardHelper;

    /**
     * These are static, so the values are shared by all instances of this activity.
     * onViewModelObserved overwrites both from each launching intent, using false and an empty
     * string when the extras are absent. They also feed the edit and result fragments and the
     * claim request.
     */
    public static boolean equityPackage = false;
    public static String agreementCode = "";

    /**
     * 携带权益包数据跳转
     *
     * @param activity       Activity
     * @param agreementCode  协议编码
     * @param requestCode    activity 返回code,
     * @param isEquityPackage 是否为权益包
     */
    public static void launchForResultWithEquity(Activity activity, BankInfoEntity bankInfoEntity, int fromType, int requestCode,boolean isEquityPackage,String agreementCode) {
        Intent intent = new Intent(activity, BankCardEditActivity.class);
        intent.putExtra(EXTRA_BANK_INFO, bankInfoEntity);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        // Same extras as launchForResult, plus the equity flag and agreement code that
        // onViewModelObserved reads back.
        intent.putExtra(EXTRA_EQUITY_PACKAGE, isEquityPackage);
        intent.putExtra(EXTRA_AGREEMENT_CODE, agreementCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Context context, BankInfoEntity bankInfoEntity, int fromType) {
        // A null context is ignored here, so nothing is started.
        if (context == null) return;
        Intent intent = new Intent(context, BankCardEditActivity.class);
        intent.putExtra(EXTRA_BANK_INFO, bankInfoEntity);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, BankInfoEntity bankInfoEntity, int fromType, int requestCode) {
        // Puts no equity extras, so the activity sees equityPackage as false and an empty
        // agreement code.
        Intent intent = new Intent(activity, BankCardEditActivity.class);
        intent.putExtra(EXTRA_BANK_INFO, bankInfoEntity);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(Fragment fragment, BankInfoEntity bankInfoEntity, int fromType, int requestCode, boolean isEquityPackage, String agreementOrderCode) {
        // Starting from the fragment delivers the result to that fragment's onActivityResult. The
        // order code is stored under the same agreement-code key as the other launchers use.
        Intent intent = new Intent(fragment.getContext(), BankCardEditActivity.class);
        intent.putExtra(EXTRA_BANK_INFO, bankInfoEntity);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_EQUITY_PACKAGE, isEquityPackage);
        intent.putExtra(EXTRA_AGREEMENT_CODE, agreementOrderCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 开启120秒倒计时
     */
    private void startCountdown(ResultGatherTpl resultGatherTpl) {
        // Cancelling any running timer first stops a repeated check result from leaving two timers
        // decrementing the same count.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        viewModel.setCountDown(120);
        // The total length is the count in milliseconds, 120 * 1000L = 120000, ticking every 1000.
        // The long literal keeps the multiplication in long arithmetic.
        countDownTimer = new CountDownTimer(viewModel.getCountDown() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick lowers the view-model count by one and publishes it; for example, 120
                // becomes 119 on the first tick.
                viewModel.setCountDown(viewModel.getCountDown() - 1);
                viewModel.postCountDown();
            }

            @Override
            public void onFinish() {
                // On finish the count is forced to 0, however many ticks actually ran, and
                // counting is switched off.
                viewModel.setCountDown(0);
                viewModel.postCountDown();
                viewModel.setCounting(false);
                cancel();
            }
        };
        countDownTimer.start();
        // Counting is flagged only after start and stays true until onFinish runs.
        viewModel.setCounting(true);
    }


    @Override
    public void onViewModelObserved() {
        //页面切换
        viewModel.getStatusLiveData().observe(this, this::showPage);
        //开启计时器
        viewModel.getCheckResultLiveData().observe(this, this::startCountdown);
        //错误Toast
        viewModel.getResultLiveDataRef().observe(this, this::showToastFromResult);
        //权限申请弹窗
        viewModel.getPermissionRequestLiveData().observe(this, this::handlePermissionRequest);
        //跳转到权限页面
        viewModel.getPermissionLiveData().observe(this, this::onOpenSettingsRequested);
        //进度弹窗
        viewModel.getLoadingLiveData().observe(this, this::toggleProgressDialog);
        //摄像头权限
        viewModel.getGrantedLiveDataRef().observe(this, this::handleCameraPermission);

        // fromType defaults to 0 when the extra is absent, and the bank info is null when none was
        // supplied.
        if (getIntent() != null) {
            BankInfoEntity bankInfoEntity = (BankInfoEntity) getIntent().getSerializableExtra(EXTRA_BANK_INFO);
            int fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
            equityPackage = getIntent().getBooleanExtra(EXTRA_EQUITY_PACKAGE,false);
            // getStringExtra gives null when the extra was not set, and that case becomes an empty
            // string.
            agreementCode = getIntent().getStringExtra(EXTRA_AGREEMENT_CODE)==null?"":getIntent().getStringExtra(EXTRA_AGREEMENT_CODE);
            viewModel.init(fromType, bankInfoEntity);
        }
    }

    private void showToastFromResult(ResultGatherTpl resultGatherTpl) {
        // The message text is taken from the second slot of the result tuple.
        showMessageDialog((String) resultGatherTpl.t2);
    }

    private void handlePermissionRequest(Tuple4<String[], String, BaseActivity.PermissionCallback, String> tuple4) {
        // The tuple slots are reordered for baseNewPermissions: the permissions array, then the
        // fourth slot, then the second, then the callback.
        baseNewPermissions(tuple4.first, tuple4.fourth, tuple4.second, tuple4.third);

    }

    private void onOpenSettingsRequested(Boolean isOpen) {
        // Only true opens the system settings; false does nothing.
        if (isOpen) {
            gotoSettings();
        }
    }

    private void toggleProgressDialog(ResultGatherTpl tpl) {
        // t1 carries the show or hide flag and t2 the dialog text; hiding ignores the text.
        boolean show = (Boolean) tpl.t1;
        if (show) {
            showProgressDialog((String) tpl.t2);
        } else {
            dismissProgressDialog();
        }
    }

    private void handleCameraPermission(Boolean isGranted) {
        if (isGranted) {
            // Once permission is granted, the camera screen opens with a fixed file name and fixed
            // size arguments. Its result comes back under REQUEST_CODE_CAMERA.
            DriverVerifyCameraActivity.start(topActivity, "bank_card_num.jpg", 470, 280, REQUEST_CODE_CAMERA);
        }
    }


    /**
     * 提交保险信息
     */
    public final void submitInsuranceClaim() {
        // The claim sends the user cid and the static agreement code; an empty code is sent as it
        // is.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("agreement_code",agreementCode);
        ChannelHelper.getInstance().postAsync("insurance/policy/claim", map, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity baseEntity) {
                // Only the response callback is overridden, and it posts the refresh event so
                // listeners reload their detail.
                EventBusHelper.post(new RefreshDetailAfterHandleBankEvent());
            }

        });
    }

    /**
     * 按照不同状态显示相应界面
     */
    public final void showPage(int page) {

        // Showing the page that is already on top does nothing. This also keeps the result-page
        // claim from being sent twice in a row.
        if (page == currentPageStatus()) {
            return;
        }

        BaseFragmentWithSingleVM showFragment = null;
        String transactionStackName = null;

        // Each case builds its fragment on first use and tags the transaction with the fragment's
        // class name, which popBackStackImmediate later uses to find it.
        switch (page) {
            case PAGE_EDIT:
                if (editFragment == null) {
                    //编辑页面
                    editFragment = BankCardEditFragment.newInstance(equityPackage);
                }
                showFragment = editFragment;
                transactionStackName = editFragment.getClass().getName();
                break;
            case PAGE_VERIFY:
                if (verifyFragment == null) {
                    //验证页面
                    verifyFragment = BankCardVerifyFragment.newInstance();
                }
                showFragment = verifyFragment;
                transactionStackName = verifyFragment.getClass().getName();
                break;
            case PAGE_RESULT:
                if (resultFragment == null) {
                    //结果页面
                    resultFragment = BankCardResultFragment.newInstance(agreementCode);

                }
                showFragment = resultFragment;
                transactionStackName = resultFragment.getClass().getName();
                // The claim is sent every time the result page is newly shown in an equity-package
                // flow, not only when the fragment is first created.
                if(equityPackage){
                    submitInsuranceClaim();
                }
                break;
            // Page 3 has no named constant; currentPageStatus and onBackPressed use the same
            // literal.
            case 3:
                if (smallVerifyFragment == null) {
                    //小额鉴权
                    smallVerifyFragment = BankCardSmallVerifyFragment.newInstance();
                }
                showFragment = smallVerifyFragment;
                transactionStackName = showFragment.getClass().getName();
                break;
        }

        // Any page number outside 0 to 3 leaves showFragment null and changes nothing.
        if (showFragment == null) {
            return;
        }

        hideSoftInput();

        // An empty container gets the fragment added directly. Otherwise popBackStackImmediate
        // with flags 0 pops every entry above the one with this class-name tag and returns true if
        // that entry exists. Only when no such entry exists is the current fragment hidden and the
        // new one added on top. For example, edit, then verify, then edit pops back to the first
        // edit entry instead of stacking a second copy.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment == null) {
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, although the change may then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, showFragment).
                    addToBackStack(transactionStackName).commitAllowingStateLoss();
        } else if (!getSupportFragmentManager().popBackStackImmediate(transactionStackName, 0)) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment)
                    .add(R.id.fl_container, showFragment).
                    addToBackStack(transactionStackName).commitAllowingStateLoss();
        }
    }


    public int currentPageStatus() {
        // Maps the type of the fragment now in the container to a page number, with -1 for an
        // empty container or any other type. It also refreshes currentFragment as a side effect.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment instanceof BankCardEditFragment) {
            return PAGE_EDIT;
        } else if (currentFragment instanceof BankCardVerifyFragment) {
            return PAGE_VERIFY;
        } else if (currentFragment instanceof BankCardResultFragment) {
            return PAGE_RESULT;
        } else if (currentFragment instanceof BankCardSmallVerifyFragment) {
            return 3;
        }

        return -1;
    }

    @Override
    public BankCardEditVM createViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        return new ViewModelProvider(this).get(BankCardEditVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_edit;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The window draws under the status bar, so the container's top padding is set to the
        // status-bar height to keep content below it.
        ScreenUtil.setFullScreenStatusBar(this);
        fl_container.setPadding(fl_container.getPaddingLeft(),
                ScreenUtil.getStatusBarHeightRes(this),
                fl_container.getPaddingRight(), fl_container.getPaddingBottom());

        // While the soft keyboard is up, the container's bottom padding equals the reported
        // keyboard height, and it goes back to 0 when the keyboard hides. The top padding set
        // above is kept in both cases.
        keyboardHelper = new KeyboardStatusWatcher(topActivity, fl_container);
        keyboardHelper.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean keyboardVisible, int height) {
                if (keyboardVisible) {
                    fl_container.setPadding(fl_container.getPaddingLeft(),
                            fl_container.getPaddingTop(),
                            fl_container.getPaddingRight(), height);
                } else {
                    fl_container.setPadding(fl_container.getPaddingLeft(),
                            fl_container.getPaddingTop(),
                            fl_container.getPaddingRight(), 0);
                }

            }
        });

        // The layout listener is removed again in onDestroy.
        keyboardHelper.addLayoutListener();

    }

    public final boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText can report an outside touch; a null or any other focused view
        // returns false.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Bounds are compared strictly in window coordinates, so a touch on an edge counts as
            // outside. With left 100 and width 200, right is 300, and x = 300 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 如果是点击在editText上
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 解决点击editText区域外，不能隐藏软键盘问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a gesture is checked. Requesting focus on the container takes focus
        // off the EditText once the keyboard is hidden, and the event always continues to normal
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                hideSoftInput();
                fl_container.requestFocus();

            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // querySmallAuthStatus runs on every creation, including re-creation after a configuration
        // change.
        viewModel.querySmallAuthStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than these two, and results that are not OK, are ignored.
        switch (requestCode) {
            // Request code 1 brings back the chosen bank's cid, name and auth type as string
            // extras; any missing extra arrives as null.
            case 1://选择银行卡
                if (resultCode == RESULT_OK) {
                    String bankCid = data.getStringExtra("result_code_select_bank_cid");
                    String bankName = data.getStringExtra("result_code_select_bank_name");
                    String bankAuthType = data.getStringExtra("result_code_select_bank_AUTH_TYPE");
                    viewModel.setBankInfoFields(bankCid, bankName, bankAuthType);

                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The cropped photo is read from the fixed crop path, compressed within the
                    // app's width, height and byte limits, and uploaded by the view model.
                    String filePath = VerifyImageSaveUtil.getCropImagePath(context);
                    byte[] bytes = BitmapUtils.compressToBytes(filePath, AppConstants.BITMAP_MAX_WIDTH, AppConstants.BITMAP_MAX_HEIGHT, AppConstants.BITMAP_MAX_BYTES);
                    viewModel.uploadBankCardPhoto(bytes);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the result page with result status 0 the activity closes. A caller with fromType 1
        // gets the bank info back under result_bank_info, and any other source is sent on through
        // SafetyEducationNavigator.
        if (currentPageStatus() == PAGE_RESULT &&
                viewModel.getResultStatus() == 0) {
            if(viewModel.getFromType() == 1){
                Intent intent = new Intent();
                intent.putExtra("result_bank_info", viewModel.getBankInfo());
                setResult(Activity.RESULT_OK, intent);
            }else{
                SafetyEducationNavigator.navigate(context,viewModel.getBankInfo());
            }
            finish();
        } else if (currentPageStatus() == 3) {
            showPage(PAGE_EDIT);
        } else if (currentPageStatus() == PAGE_EDIT) {
            // The edit page closes without asking when fromType is 2, the form can be submitted,
            // or a saved entity exists; otherwise the exit dialog asks first.
            if (viewModel.getFromType() == 2 ||
                    viewModel.canSubmit() || viewModel.getSavedBankEntity() != null) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                showExitDialog();
            }
            // 显示是否确认退出的dialog
        } else {
            hideSoftInput();
            // Other pages, including the verify page and a result page with a nonzero status,
            // leave only when at most one back-stack entry remains, using the same check without
            // the saved entity. Deeper stacks pop back to the previous page through the default
            // back handling.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                if (viewModel.getFromType() == 2 ||
                        viewModel.canSubmit()) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    showExitDialog();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    public final void showExitDialog() {
        // The dialog's cancel-side button is wired to onExitConfirmed, so that button closes the
        // activity with RESULT_CANCELED. No listener is set for the confirm button here.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_exit_dialog_title))
                .setMessage(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_exit_dialog_msg))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_exit_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_bank_card_exit_dialog_right_btn))
                .setCancelClickListener(this::onExitConfirmed);
        builder.create().show(getSupportFragmentManager(), getLogTag());
    }

    private void onExitConfirmed(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * 显示弹窗消息
     */
    public final void showMessageDialog(String message) {
        // Shows the message on a fixed background colour with fixed values for the other
        // arguments.
        DialogManager.showDialogWithBg(message, "#4D5663", null, -1, -1, null, 3500);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the status-bar style to the container here and reports false to the caller.
        ScreenUtil.applyStatusBarStyle(this, fl_container, true);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its ticks from updating the view model after the activity is
        // gone, and removing the layout listener detaches the keyboard watcher from the container.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }
}
