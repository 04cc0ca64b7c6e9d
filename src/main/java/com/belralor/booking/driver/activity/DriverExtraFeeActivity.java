/*
 * Lets a driver enter an extra fee for the ride passed in through the intent, keeps it within the
 * view model's maximum, checks it against the minimum and submits it through ExtraFeeVM. start()
 * opens the page for a result. onViewModelObserved then hands the intent's RideEntity to the view
 * model and wires LiveData observers that drive the submit button's loading state, a
 * non-cancelable progress dialog, tracking events and closing the page. Each text change stores
 * the trimmed entry as the view model's remark, which validation and submission read back later.
 * Amounts are compared in hundredths: the entered value times 100, as an int, against getMinFeeFen
 * and getMaxFeeFen. Most methods first offer their call to PatchProxy with a numeric id, and when
 * it reports isSupported they return its result instead of running their own body.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.viewmodel.ExtraFeeVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.me.widget.LoadingButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import com.belralor.booking.util.DecimalInputFilter;
import app.util.TextHelper;
import com.belralor.booking.friend.entity.Quadruple;
import app.util2.AdReporter;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardLocationWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

@Instrumented
public class DriverExtraFeeActivity extends BaseActivityWithVM<ExtraFeeVM> {

    /**
     * Intent key under which start() stores the RideEntity that onViewModelObserved reads back
     * with getSerializableExtra.
     */
    public static final String EXTRA_RIDE_INFO = "extra_ride_info";
    /**
     * Result key under which the ride id is returned to the caller when a price result arrives.
     */
    public static final String RESULT_RIDE_ID = "result_ride_id";
    /**
     * Static hook that every PatchProxy.proxy call in this class is given; the nested TextWatcher
     * has its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.edit_extra_fee)
    public EditText edit_extra_fee;
    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tv_unit_extra_fee)
    public TextView tv_unit_extra_fee;
    @BindView(R.id.btn_submit)
    public LoadingButton btn_submit;
    /**
     * Created in initView and asked to remove its layout listener in onDestroy; it stays null if
     * initView's body never ran, which is why onDestroy checks it.
     */
    public SoftKeyboardLocationWatcher keyboardHelper;

    /**
     * The caller gets the outcome in onActivityResult under requestCode, with RESULT_RIDE_ID set
     * only after a successful price result.
     */
    public static void start(Activity activity, RideEntity rideEntity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, rideEntity, new Integer(requestCode)}, null, changeQuickRedirect, true, 5352, new Class[]{Activity.class, RideEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, DriverExtraFeeActivity.class);
        intent.putExtra(EXTRA_RIDE_INFO, rideEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5354, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Applies the light status bar against root_view, so that view must already be bound when
        // this is called.
        ScreenUtil.applyLightStatusBar(this, root_view);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch;
    }

    @Override
    public ExtraFeeVM createViewModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5353, new Class[0], ExtraFeeVM.class);
        if (result.isSupported) {
            return (ExtraFeeVM) result.result;
        }
        // The provider is scoped to this activity, so the same ExtraFeeVM instance survives
        // configuration changes.
        return new ViewModelProvider(this).get(ExtraFeeVM.class);
    }

    @Override
    public void onViewModelObserved() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Observers are tied to this activity's lifecycle; a price result (posted only on
        // success) closes the page with RESULT_OK and the ride id.
        viewModel.getPriceResultLiveData().observe(this, resultGatherTpl -> {
            if (PatchProxy.proxy(new Object[]{resultGatherTpl}, this, changeQuickRedirect, false, 5371, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(RESULT_RIDE_ID, viewModel.getRideEntity().getId()));
            finish();
        });

        // Shows the spinner on the submit button while the view model reports a request in flight.
        viewModel.getLoadingLiveData().observe(this, aBoolean -> {
            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 5370, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            btn_submit.setLoading(aBoolean);
        });

        // The pair's t1 is read as a Boolean that picks showing or dismissing the dialog, and t2
        // as the String message shown while it stays up.
        viewModel.getCancelStatusLiveData().observe(this, t1 -> {
            if (PatchProxy.proxy(new Object[]{t1}, this, changeQuickRedirect, false, 5369, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if ((Boolean) t1.t1) {
                showProgressDialogUnCancel((String) t1.t2);//持续loading
            } else {
                dismissProgressDialog();//结束loading
            }
        });

        // The four values map in order to the ride, the fee, the response code and the message of
        // the fee-click tracking event.
        viewModel.getHighwayInfoLiveData().observe(this, info -> {
            if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 5368, new Class[]{Quadruple.class}, Void.TYPE).isSupported) {
                return;
            }
            trackFeeClick(info.getFirst(), info.getSecond().intValue(), info.getThird().intValue(), info.getFourth());
        });

        // If the extra is missing, rideEntity is null; the view model still receives it, and
        // trackRideView returns early on null.
        if (getIntent() != null) {
            RideEntity rideEntity = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_INFO);
            viewModel.setRideEntity(rideEntity);
            trackRideView(rideEntity);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 5362, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks only on ACTION_DOWN, so each gesture is tested once, and the event is always
        // passed on to super so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInput();
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5356, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding must come first, because every view field used below and in the observers is
        // null until then.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenTranslucent(this);
        keyboardHelper = new SoftKeyboardLocationWatcher(this, root_view);
        // While the keyboard is visible the bottom padding equals its height, which lifts the
        // content above it; hiding the keyboard resets the padding to 0, and the other three sides
        // are kept.
        keyboardHelper.setListener((isVisible, keyboardHeight) -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0), new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 5372, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            root_view.setPadding(root_view.getPaddingLeft(), root_view.getPaddingTop(),
                    root_view.getPaddingRight(), isVisible ? keyboardHeight : 0);
        });
        keyboardHelper.addLayoutListener();
        edit_extra_fee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        tv_unit_extra_fee.setTypeface(ResourceUtil.getInstance().getBoldTypeface());

        // Numeric keyboard with a decimal point; DecimalInputFilter then limits what text may be
        // typed.
        edit_extra_fee.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        edit_extra_fee.setFilters(new InputFilter[]{new DecimalInputFilter()});

        edit_extra_fee.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5373, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The trimmed text is stored as the remark before any capping, so the view model
                // always holds what the field shows or the capped value set just below.
                String sExtraFee = s.toString().trim();
                viewModel.setRemark(sExtraFee);
                //判断额度是不是超过最大额度
                if (!TextUtils.isEmpty(sExtraFee) && (new BigDecimal(sExtraFee).multiply(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).intValue()
                        > viewModel.getMaxFeeFen())) {
                    // Example: "12.345" times 100 is 1234.500, which setScale(2, HALF_UP) keeps as
                    // 1234.50 and intValue makes 1234; with a maximum of 1000 the field is
                    // replaced by the formatted maximum, and that setText runs this watcher again
                    // with the new text.
                    edit_extra_fee.setText(NumberFormatUtil.formatIntRounded(viewModel.getMaxFeeFen()));
                    // Moves the cursor to the end of the replaced text so further typing appends.
                    edit_extra_fee.setSelection(edit_extra_fee.getText().length());
                    // Keeps the remark in step with the capped text shown in the field.
                    viewModel.setRemark(NumberFormatUtil.formatIntRounded(viewModel.getMaxFeeFen()));
                }
                // Re-evaluated after every change, so the button's selected state always reflects
                // the current entry.
                updateSubmitButton();
            }
        });
        // The button starts unselected until a valid amount is typed.
        btn_submit.setSelected(false);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 5363, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only a focused EditText counts; any other focused view returns false, so the keyboard is
        // not hidden.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Points on the edges count as outside: with left 100 and width 300, right is 400, so
            // x of 100 or 400 returns true while x of 250 with y inside returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void updateSubmitButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5364, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes true so the minimum-fee toast is not shown while typing; an empty entry still
        // shows it.
        btn_submit.setSelected(validateAmount(true));
    }

    private boolean validateAmount(boolean isAuto) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isAuto ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5365, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An empty remark shows the minimum-fee toast whether or not isAuto is set.
        if (TextHelper.isEmpty(viewModel.getRemark())) {
            ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.mi, NumberFormatUtil.formatIntHundredths(viewModel.getMinFeeFen())));
            return false;
        } else {
            try {
                // FLOOR at scale 2, then intValue, drops fractions: "0.12345" times 100 is
                // 12.34500, which becomes 12.34 and then 12 hundredths.
                int amount = new BigDecimal(viewModel.getRemark()).multiply(new BigDecimal("100")).setScale(2, RoundingMode.FLOOR).intValue();
                if (amount < viewModel.getMinFeeFen()) {
                    // Only an explicit submit (isAuto false) shows the toast when the amount is
                    // below the minimum.
                    if (!isAuto) {
                        ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.mi, NumberFormatUtil.formatIntHundredths(viewModel.getMinFeeFen())));
                    }
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                //金额无法解析时不提示
                return false;
            }
        }
    }

    @Override
    @OnClick({2131363883, 2131362701, 2131370212, 2131363054, 2131362270})
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5361, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every click is reported to tracking before the view id is dispatched.
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateAmount(false)) {
                    // Submits the remark string as typed or capped, not the parsed hundredths; a
                    // result then arrives through the LiveData observers.
                    viewModel.submitHighwayFee(viewModel.getRemark());
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            // Tapping the unit label or the surrounding area moves focus to the fee field.
            case R.id.tv_unit_extra_fee:
            case R.id.click_area_edit:
                edit_extra_fee.requestFocus();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5358, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace is closed on both the patched path and the normal path, so each start call is
        // matched by an end call.
        ActivityInfo.startTraceActivity(DriverExtraFeeActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5355, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverExtraFeeActivity.class.getName());
            return;
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(DriverExtraFeeActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5359, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Null when initView's body was skipped, so there is no listener to remove.
        if (keyboardHelper != null) {
            keyboardHelper.removeLayoutListener();
        }
    }

    @Override
    public void onResume() {
        // As in onCreate, the resume trace is ended on both return paths.
        ActivityInfo.resumeActivity(DriverExtraFeeActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5357, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DriverExtraFeeActivity.class.getName());
            return;
        }
        super.onResume();
        ActivityInfo.endResumeTrace(DriverExtraFeeActivity.class.getName());
    }

    /**
     * 上传埋点-页面曝光
     */
    private void trackRideView(RideEntity rideEntity) {
        // Returns without reporting when the ride is missing, such as when the intent carried no
        // RideEntity.
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 5366, new Class[]{RideEntity.class}, Void.TYPE).isSupported || rideEntity == null) {
            return;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("order_id", rideEntity.getId());
        dataMap.put("status", rideEntity.getBigStatus());
        // type is 2 when the ride has a multi-ride value and 1 otherwise; trackFeeClick uses the
        // same rule.
        dataMap.put("type", rideEntity.getMulti_ride() != null ? 2 : 1);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_onride_highway_view", dataMap);
    }

    /**
     * 上传埋点-接口返回
     */
    private void trackFeeClick(RideEntity rideEntity, int fee, int code, String msg) {
        // Called from the highway-info observer; a null ride skips the event.
        if (PatchProxy.proxy(new Object[]{rideEntity, new Integer(fee), new Integer(code), msg}, this, changeQuickRedirect, false, 5367, new Class[]{RideEntity.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported || rideEntity == null) {
            return;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("order_id", rideEntity.getId());
        dataMap.put("fee", fee);
        dataMap.put("status", rideEntity.getBigStatus());
        dataMap.put("code", code);
        dataMap.put("msg", msg);
        dataMap.put("type", rideEntity.getMulti_ride() != null ? 2 : 1);
        AdReporter.onEvent(this, "ckd_service_sfc_driver_onride_click_highway_fee", dataMap);
    }

    @Override
    public void finish() {
        super.finish();
        // Reported after super.finish(), and this override does not pass through PatchProxy.
        ActivityInfo.finishActivity(DriverExtraFeeActivity.class.getName());
    }

    @Override
    public void onPause() {
        // The lifecycle trace calls bracket super.onPause, as they do in onRestart and onStart
        // below.
        ActivityInfo.pauseActivity(DriverExtraFeeActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverExtraFeeActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverExtraFeeActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverExtraFeeActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverExtraFeeActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverExtraFeeActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other lifecycle methods, this trace call comes after super.onStop and has no
        // matching end call.
        ActivityInfo.stopActivity();
    }
}
