/*
 * Lets a driver enter a vehicle VIN, checks it while it is typed, and submits it for a server
 * check. start nests the caller's source code in a bundle, and onCreate reads it into from and
 * logs a page view; from is then added as "source" to every later tracking event. onPreInitView
 * gets the view model and observes its VIN result, and initView binds the views and wires the
 * submit button, the back button and a text watcher. Each edit runs validateVin to show or hide
 * the error. Submit shows a wait dialog and queries the trimmed text, and handleVinResponse
 * dismisses the dialog, then shows the error, opens vehicle verification or closes the screen.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.viewmodel.DriverVehicleVinViewModel;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.HashMap;

public class DriverVehicleVINActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.view_root)
    ConstraintLayout rootView;
    @BindView(R.id.ll_vin)
    LinearLayout ll_vin;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.bottom)
    BottomNavigationBar bottom;
    /**
     * Set in onPreInitView, where the observer that feeds handleVinResponse is also registered.
     */
    public DriverVehicleVinViewModel viewModel;
    /**
     * Starts at 1 and is replaced in onCreate by the caller's from_source value.
     */
    public int from = 1;

    /**
     * Used by the submit listener to reach the view model.
     */
    public static DriverVehicleVinViewModel getViewModel(DriverVehicleVINActivity activity) {
        return activity.viewModel;
    }

    public static int getFrom(DriverVehicleVINActivity activity) {
        return activity.from;
    }

    public static void checkVin(DriverVehicleVINActivity activity, Editable editable) {
        activity.validateVin(editable);
    }

    /**
     * Runs for every result, so the wait dialog opened on submit is closed first whatever the
     * outcome.
     */
    private void handleVinResponse(DriverVinResp resp) {
        dismissWaitDialog();
        HashMap<String, Object> param = new HashMap();
        HashMap<String, Object> p;
        // A null result counts as a failed request and is logged with click_tab "2"; any non-null
        // result is logged with "1".
        if (resp == null) {
            param.put("click_tab", "2");
            param.put("source", from);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_vinPage_click", param);
            ToastUtil.showToastText("提交失败");
        } else {
            p = new HashMap();
            p.put("click_tab", "1");
            p.put("source", from);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_vinPage_click", p);
            // A non-empty message marks the input as wrong; the screen stays open so the VIN can
            // be corrected.
            if (!resp.getMessage().isEmpty()) {
                this.ll_vin.setBackground(getDrawable(R.drawable.bg_vin_input_error));
                this.tv_error.setVisibility(View.VISIBLE);
                this.tv_error.setText(resp.getMessage());
                ToastUtil.showToastText(resp.getMessage());
            } else if (resp.getNeedUpCarPhoto()) {
                CarInfoEntity entity = new CarInfoEntity();
                entity.setCar_id(resp.getCarId());
                VerifyUtil.startDriverVerify(this, 0, entity);
                this.finish();
            } else {
                this.finish();
            }

        }
    }

    public static void start(Activity context, int fromSource) {
        // A null context is ignored; otherwise the source is nested in a Bundle under "bundle",
        // which onCreate reads back in the same way.
        if (context == null) return;
        Intent intent = new Intent(context, DriverVehicleVINActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from_source", fromSource);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    // A VIN has 17 characters and never contains the letters I or O.
    public final void validateVin(Editable s) {
        int length_vin = s.length();
        String vin = s.toString();
        if (length_vin < 17 && length_vin > 0) {
            this.ll_vin.setBackground(getDrawable(R.drawable.bg_vin_input_error));
            this.tv_error.setVisibility(View.VISIBLE);
            this.tv_error.setText("请输入17位VIN(车架号)信息");
        } else if (vin.contains("I") || vin.contains("O")) {
            this.ll_vin.setBackground(getDrawable(R.drawable.bg_vin_input_error));
            this.tv_error.setVisibility(View.VISIBLE);
            this.tv_error.setText("VIN(车架号)不含I O 请检查填写内容");
        } else if (length_vin == 0 || length_vin == 17) {
            this.ll_vin.setBackground(getResources().getDrawable(R.drawable.bg_vin_input_normal));
            this.tv_error.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_vehicle_vin;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        this.bottom.setRightText("提交信息");
        this.bottom.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {

            @Override
            public void onRightTextClick() {
                // The empty check and the query both use the trimmed text.
                // Input made only of spaces is therefore treated as empty.
                if (DriverVehicleVINActivity.this.edit_code.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToastText("请先填写VIN(车架号)信息");
                } else {
                    DriverVehicleVINActivity.this.showWaitDialog("");
                    // The same trimmed text that passed the empty check is sent, and the reply
                    // arrives later through the observer registered in onPreInitView.
                    DriverVehicleVINActivity.getViewModel(DriverVehicleVINActivity.this).queryVin(DriverVehicleVINActivity.this.edit_code.getText().toString().trim());
                }
            }
        });
        this.bottom.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {

            @Override
            public void onBackClick() {
                // Back is logged with click_tab "3" and the current source before the screen
                // closes.
                HashMap<String, Object> p = new HashMap<>();
                p.put("click_tab", "3");
                p.put("source", DriverVehicleVINActivity.getFrom(DriverVehicleVINActivity.this));
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_vinPage_click", p);
                DriverVehicleVINActivity.this.finish();
            }
        });
        this.edit_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, so the error state always follows the text as it
                // stands.
                DriverVehicleVINActivity.this.validateVin(editable);
            }
        });
    }

    @Override
    public void onPreInitView() {
        super.onPreInitView();
        // Scoped to this activity, so the same view model instance is returned again after a
        // configuration change.
        this.viewModel = ViewModelProviders.of(this).get(DriverVehicleVinViewModel.class);
        // LiveData delivers values only while this activity is at least started, and it removes
        // the observer when the activity is destroyed.
        this.viewModel.getVinResult().observe(this, new androidx.lifecycle.Observer<DriverVinResp>() {

            @Override
            public void onChanged(@androidx.annotation.Nullable DriverVinResp vinResp) {
                DriverVehicleVINActivity.this.handleVinResponse(vinResp);
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, this.rootView);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the view event is logged, so that event and every later event carry the
        // caller's source.
        this.from = this.getIntent().getBundleExtra("bundle").getInt("from_source");
        HashMap<String, Object> p = new HashMap<>();
        p.put("source", this.from);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_vinPage_view", p);
    }
}
